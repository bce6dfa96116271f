/*
 * Stores and reads single values in one private SharedPreferences file, choosing the typed put or
 * get from the runtime type of the given object. Only String, Long, Boolean, Float and Integer are
 * handled; any other type, or null, is ignored.
 */
package com.teltavia.beibei.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 描述：对SP的工具类
 */
public class SPreferencesmyy {   
    public static final String SP_NAME = "save_shared_data";  
    
    /**
     * 保存SP里面的字段
     * @param ctx
     * @param key
     * @param obj
     * @return 返回是否保存成功
     */
    public static boolean setData(Context ctx, String key, Object obj){  
        // Stays false when the context is null or the value is not one of the five handled types,
        // including a null value, because instanceof is false for null.
        boolean commit = false;  
 
        if (ctx == null) return false;  
        SharedPreferences sp = ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);  
        // 对不同的数据类型分别进行保存
        if (obj instanceof String)  
        {  
            String value = (String)obj;
            // Each branch writes with commit, which blocks until the write finishes and returns
            // whether it succeeded.
            commit = sp.edit().putString(key, value).commit();  
        }  
        else if (obj instanceof Long)  
        {  
            Long value = (Long)obj;
            commit = sp.edit().putLong(key, value).commit();  
        }  
        else if (obj instanceof Boolean)  
        {  
            Boolean value = (Boolean)obj;
            commit = sp.edit().putBoolean(key, value).commit();  
        }  
        else if (obj instanceof Float)  
        {  
            Float value = (Float)obj;
            commit = sp.edit().putFloat(key, value).commit();  
        }  
        else if (obj instanceof Integer)  
        {  
            Integer value = (Integer)obj;
            commit = sp.edit().putInt(key, value).commit();  
        }  
          
        return commit;  
    }  

    /**
     * 根据对应的数据类型，将SP里面的字段返回出去
     * @param ctx
     * @param key
     * @param obj
     * @return 查询出来的结果，无结果为null
     */
    public static Object getData(Context ctx, String key, Object obj){   
        // The third argument both picks the type to read and serves as the default: getData(ctx,
        // "k", 0) returns the stored Integer, or 0 if the key is missing.
        if (ctx == null) return null;  
        SharedPreferences sp = ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);  
   
        if (obj instanceof String)  
        {  
            String def = (String)obj;
            // If the key holds a value of a different type, SharedPreferences throws
            // ClassCastException rather than returning the default.
            return sp.getString(key, def);  
        }  
        else if (obj instanceof Long)  
        {  
        	Long def = (Long)obj;
            return sp.getLong(key, def);  
        }  
        else if (obj instanceof Boolean)  
        {  
        	Boolean def = (Boolean)obj;
            return sp.getBoolean(key, def);  
        }  
        else if (obj instanceof Float)  
        {  
        	Float def = (Float)obj;
            return sp.getFloat(key, def);  
        }  
        else if (obj instanceof Integer)  
        {  
        	Integer def = (Integer)obj;
            return sp.getInt(key, def);  
        }  
   
        // Reached for a null or unhandled default type, so callers get null instead of an
        // exception.
        return null;  
    }
}
