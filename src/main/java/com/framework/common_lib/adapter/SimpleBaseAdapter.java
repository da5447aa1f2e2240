/*
 * Generic ListView adapter base: a subclass supplies a row layout id through getResId, fills rows
 * in bindDataView and implements getCount, while this class keeps the data in its own ArrayList.
 * Rows are recycled through a ViewHolder stored in each row's tag, and that holder caches child
 * views by id, so repeat lookups on a recycled row skip findViewById.
 */
package com.framework.common_lib.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 直接用万能的BaseAdapter
 *
 * @param <T>
 */
public abstract class SimpleBaseAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDataSet;
    private int resId;

    public SimpleBaseAdapter(Context context) {
        this.mContext = context;
        // getResId runs inside this constructor, before subclass fields are initialized, so it
        // must return a value that does not depend on subclass state.
        this.resId = getResId();
        mDataSet = new ArrayList<T>();
    }

    @Override
    public Object getItem(int position) {
        return mDataSet.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.getViewHolder(mContext, convertView, resId);
        bindDataView(viewHolder, position);
        return viewHolder.getConvertView();
    }

    public List<T> getData() {
        return mDataSet;
    }

    /**
     * 设置数据
     */
    public void setData(List<T> entityList) {
        // Elements are copied into the adapter's own list in place of the old ones; with null the
        // list is just emptied.
        mDataSet.clear();
        if (entityList != null) {
            mDataSet.addAll(entityList);
            notifyDataSetChanged();
        }
    }

    /**
     * 数据加载更多
     */
    public void loadMoreData(List<T> entityList) {
        if (entityList != null) {
            mDataSet.addAll(entityList);
            notifyDataSetChanged();
        }
    }

    /**
     * 加载一条
     *
     * @param item
     */
    public void loadOneData(T item) {
        if (item != null) {
            // New items go to the front, moving every existing position up by one.
            mDataSet.add(0, item);
            notifyDataSetChanged();
        }
    }

    /**
     * 绑定数据
     */
    protected abstract void bindDataView(ViewHolder holder, int postion);

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 获取布局文件的ID
     *
     * @return 布局文件的id
     */
    protected abstract int getResId();

    /**
     * ViewHolder找View
     */
    protected static class ViewHolder {
        private View convertView;
        private SparseArray<View> views = new SparseArray<View>();

        private ViewHolder(View convertView) {
            this.convertView = convertView;
            convertView.setTag(this);
        }

        /**
         * The constructor tags a newly inflated row with its holder, which is how a recycled row
         * hands that holder back here.
         */
        public static ViewHolder getViewHolder(Context context, View convertView, int resId) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(resId, null);
                return new ViewHolder(convertView);
            }
            return (ViewHolder) convertView.getTag();
        }

        public View getConvertView() {
            return this.convertView;
        }

        /**
         * Each id is looked up once per row and then served from the SparseArray.
         */
        public View findViewById(int id) {
            View view = views.get(id);
            if (view == null) {
                view = convertView.findViewById(id);
                views.put(id, view);
            }
            return view;
        }

    }
}
