/*
 * Lists LocationBean.DataBean regions in a RecyclerView. Each bound row shows the Chinese or
 * English region name and reports a tap, with its position, to a ListOnClickListener set through
 * setOnClickListener.
 */
package com.jaltarex.xinqiv2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltarex.xinqiv2.R;
import com.jaltarex.xinqiv2.base.BaseRecyclerViewAdapter;
import com.jaltarex.xinqiv2.base.BaseViewHolder;
import com.jaltarex.xinqiv2.bean.result.LocationBean;
import com.jaltarex.xinqiv2.inter.ListOnClickListener;
import com.jaltarex.xinqiv2.utils.Utils;

import java.util.List;

public class SelectRegionsAdapter extends BaseRecyclerViewAdapter<LocationBean.DataBean> {
    public SelectRegionsAdapter(Context context, List<LocationBean.DataBean> args) {
        super(context, args);
    }

    public void setOnClickListener(ListOnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    /**
     * Stays null until setOnClickListener is called, and while it is null taps are ignored.
     */
    private ListOnClickListener mOnClickListener;

    @Override
    protected View getItemView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(mContext).inflate(R.layout.item_ragions, parent, false);
    }

    @Override
    protected void bandViewHolder(BaseViewHolder holder, final int position) {

        // A new listener replaces the previous one on every bind of a recycled row, so the
        // position passed on is always the one from the latest bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(view, position);
                }
            }
        });
        // The language text "zh-cn" selects getCnName; any other value falls back to getEnName.
        if (Utils.getString(R.string.language).equals("zh-cn")) {
            holder.getTextView(R.id.tv_region).setText(data.get(position).getCnName());
        } else {
            holder.getTextView(R.id.tv_region).setText(data.get(position).getEnName());
        }

    }

    @Override
    protected int getInnerType(int position) {
        return 0;
    }
}
