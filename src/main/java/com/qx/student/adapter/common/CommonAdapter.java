/*
 * Generic list adapter built on BaseAdapter that holds a shared item list and one row layout id.
 * For each row, getView gets a ViewHolder from ViewHolder.get, passing in the convertView, parent,
 * layout id and position. It then hands the holder, the item and its position to the subclass's
 * convert method to fill in. getCount and getItem read the list directly, so the list must stay
 * non-null for the adapter's lifetime.
 */
package com.qx.student.adapter.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import viewholder.ViewHolder;

/**
 * Filename:    CommonAdapter.java
 * Description: Adapter
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    private LayoutInflater mInflater;
    public Context mContext;
    public List<T> mData;
    private int mLayId; //布局ID
    /**
     * Stays -1 until setPosition is called; getView never reads it, so it is only meaningful to
     * subclasses or callers that use getPosition.
     */
    private int position = -1;

    public CommonAdapter(Context context, List<T> data, int layoutId) {
        mContext = context;
        mData = data;
        mInflater = LayoutInflater.from(mContext);
        mLayId = layoutId;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so an item's id changes whenever items before it are
        // added or removed.
        return position;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayId, position);

        // 绑定数据
        convert(holder, getItem(position), position);

        return holder.getConvertView();
    }

    /**
     * 绑定数据
     */
    public abstract void convert(ViewHolder holder, T t, int position);

}
