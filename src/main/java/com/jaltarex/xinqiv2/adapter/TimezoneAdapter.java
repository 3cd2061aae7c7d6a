/*
 * Lists time zones and forwards a tap on a row, with its position, to an optional
 * ListOnClickListener. The language string resource decides whether each row shows the Chinese or
 * the English name of the zone.
 */
package com.jaltarex.xinqiv2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltarex.xinqiv2.R;
import com.jaltarex.xinqiv2.base.BaseRecyclerViewAdapter;
import com.jaltarex.xinqiv2.base.BaseViewHolder;
import com.jaltarex.xinqiv2.bean.result.TimeZoneBean;
import com.jaltarex.xinqiv2.inter.ListOnClickListener;
import com.jaltarex.xinqiv2.utils.Utils;

import java.util.List;

/**
 * 时区适配器
 */

public class TimezoneAdapter extends BaseRecyclerViewAdapter<TimeZoneBean.DataBean> {

    private ListOnClickListener mOnClickListener;

    public TimezoneAdapter(Context context, List<TimeZoneBean.DataBean> data) {
        super(context, data);
    }

    public void setOnClickListener(ListOnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    @Override
    protected View getItemView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(mContext).inflate(R.layout.item_timezone, parent, false);
    }

    @Override
    protected void bandViewHolder(BaseViewHolder holder, final int position) {
        // Only the exact value "zh-cn" selects the Chinese name; any other language value falls
        // back to the English name.
        if (Utils.getString(R.string.language).equals("zh-cn")) {
            holder.getTextView(R.id.tv_timezone).setText(data.get(position).getTKEY_CN());
        } else {
            holder.getTextView(R.id.tv_timezone).setText(data.get(position).getTKEY_EN());
        }
        // The listener is rebuilt on every bind so that it captures the position currently bound
        // to this recycled row; with no listener set, taps do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(v, position);
                }
            }
        });
    }

    @Override
    protected int getInnerType(int position) {
        // One layout for all rows, so a single view type.
        return 0;
    }
}
