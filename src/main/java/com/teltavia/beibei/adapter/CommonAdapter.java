/*
 * A generic list adapter that leaves all data binding to a caller-supplied callback. For each new
 * row it inflates the given layout, instantiates the given class through its no-arg constructor,
 * lets BaseActivity.initComponents link the row's views to that object, and stores the object as
 * the view's tag. The callback then gets the position, views, that object and the data item on
 * every bind. The removal methods change the caller's own list and refresh the view.
 */
package com.teltavia.beibei.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.teltavia.beibei.activity.BaseActivity;

import java.util.List;

public class CommonAdapter extends BaseAdapter {

    /**
     * Adapter上下文
     */
    private Context mContext;
    /**
     * 资源id
     */
    private int mLayoutId;
    /**
     * DataBinding类
     */
    private Class mClazz;
    /**
     * 当前数据
     */
    private List mData = null;
    /**
     * 回调接口
     */
    private HandleCallBack mHandler = null;
    /**
     * 子View抓取器
     */
    private LayoutInflater mInflater;

    /**
     * 构造函数
     *
     * @param aContext aContext
     * @param data   data
     * @param layout layout
     */
    public CommonAdapter(Context aContext, List data, int layout, Class clazz, HandleCallBack handler) {
        mContext = aContext;
        mData = data;
        mLayoutId = layout;
        mClazz = clazz;
        mHandler = handler;
        mInflater = LayoutInflater.from(aContext);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    /**
     * Returns the very list given to the constructor, so changes made through it need
     * notifyDataSetChanged to show.
     */
    public List getList() {
        return mData;
    }

    /**
     * Index-based removal: an out-of-range position throws from the list before any refresh.
     */
    public void removeItem(int position) {
        mData.remove(position);
        notifyDataSetChanged();
    }

    public void removeItemAll() {
        mData.clear();
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object component = null;
        if (convertView == null) {
            convertView = mInflater.inflate(mLayoutId, null);
            // If instantiation fails, the stack trace is printed and component stays null, and
            // that null is still passed to initComponents, stored as the tag and given to the
            // callback.
            try {
                component = mClazz.newInstance();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            BaseActivity.initComponents(mContext, convertView, component);
            convertView.setTag(component);
        } else {
            component = convertView.getTag();
        }

        // Runs for both new and recycled rows, so the callback must set every view state itself
        // rather than rely on defaults.
        mHandler.handle(position, convertView, parent, component, mData.get(position));
        return convertView;
    }

    public interface HandleCallBack {
        /**
         * 回调数据动作
         *
         * @param position    循环状态
         * @param convertView 缓存View
         * @param parent      ViewGroup
         * @param aComponent  数据绑定类
         * @param aData       数据
         */
        void handle(int position, View convertView, ViewGroup parent, Object aComponent, Object aData);
    }

}
