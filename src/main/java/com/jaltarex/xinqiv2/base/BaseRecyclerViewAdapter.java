/*
 * Base RecyclerView adapter that keeps the item list and an inflater and leaves view creation,
 * binding and view types to subclasses. It counts positions as the list size plus the rows
 * reported by getExtraNumber.
 */
package com.jaltarex.xinqiv2.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected List<T> data;
    protected LayoutInflater mInflater;
    // 上下文
    protected Context mContext;

    /**
     * 子类要想返回头尾部，要将头尾部的数量叠加到data长度上来
     *
     * @return 返回头尾部的数量
     */
    public int getExtraNumber() {
        return 0;
    }

    /**
     * 获取子Item的type
     *
     * @param position position
     * @return type
     */
    protected abstract int getInnerType(int position);

    public BaseRecyclerViewAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public BaseRecyclerViewAdapter(Context context, List<T> data) {
        this.data = data;
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Only the list reference is swapped, so the caller must notify the adapter, for example with
     * notifyDataSetChanged, before the list redraws.
     */
    public void setData(List<T> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(mContext,getItemView(parent, viewType));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        bandViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 even when extra rows exist. With 10 items and getExtraNumber
        // returning 2, the count is 12, and subclasses must map positions past the list
        // themselves.
        return data != null ? data.size() + getExtraNumber() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return getInnerType(position);
    }

    protected abstract void bandViewHolder(@NonNull BaseViewHolder holder, int position);

    protected abstract View getItemView(@NonNull ViewGroup parent, int viewType);
}
