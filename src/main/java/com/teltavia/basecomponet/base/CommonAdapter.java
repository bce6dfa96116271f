package com.teltavia.basecomponet.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter for list and grid views whose rows are one layout: a new row gets a holder object of
 * the given class, whose View fields are bound by name to the row's views (a field ivPic gets
 * R.id.ivPic; see the app's BaseActivity.initComponents), and is kept as the row's tag. Filling
 * the row is the callback's job: it receives the row and its position on every bind.
 */
public class CommonAdapter<T> extends BaseAdapter {

    private final Context mContext;
    private final List<T> mData;
    private final int mLayoutId;
    private final Class<?> mHolderClass;
    private final HandleCallBack mHandler;
    private final LayoutInflater mInflater;

    public CommonAdapter(Context context, List<T> data, int layoutId, Class<?> holderClass, HandleCallBack handler) {
        mContext = context;
        mData = data;
        mLayoutId = layoutId;
        mHolderClass = holderClass;
        mHandler = handler;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<T> getList() {
        return mData;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(mLayoutId, parent, false);
            Object holder = newHolder();
            if (holder != null) {
                com.teltavia.beibei.activity.BaseActivity.initComponents(mContext, convertView, holder);
            }
            convertView.setTag(holder);
        }
        if (mHandler != null) {
            mHandler.handlerChildViewOrSetData(convertView, position);
        }
        return convertView;
    }

    private Object newHolder() {
        if (mHolderClass == null) {
            return null;
        }
        try {
            java.lang.reflect.Constructor<?> constructor = mHolderClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create row holder " + mHolderClass.getName(), e);
        }
    }

    public interface HandleCallBack {
        /**
         * Fills a row.
         *
         * @param parentView the row; its tag is the holder with the bound views
         * @param position   the row's position in the data
         */
        void handlerChildViewOrSetData(View parentView, int position);
    }
}
