/*
 * Shows each scanned name as one text row and passes taps on that text, with the row position, to
 * the listener set by the owning activity; BaseRecyclerViewAdapter supplies data and mInflater.
 */
package com.jaltarex.xinqiv2.wifi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jaltarex.xinqiv2.R;
import com.jaltarex.xinqiv2.base.BaseRecyclerViewAdapter;
import com.jaltarex.xinqiv2.base.BaseViewHolder;
import com.jaltarex.xinqiv2.inter.ListOnClickListener;

/**
 * Description 扫出来的wifi适配器
 */
public class WifiListAdapter extends BaseRecyclerViewAdapter<String>{

    /**
     * Optional; taps are dropped while it is null.
     */
    private ListOnClickListener mListOnClickListener;

    public void setListOnClickListener(ListOnClickListener listOnClickListener) {
        mListOnClickListener = listOnClickListener;
    }

    public WifiListAdapter(Context context) {
        super(context);
    }

    @Override
    protected View getItemView(ViewGroup parent, int viewType) {
        return mInflater.inflate(R.layout.item_wifilist, parent, false);
    }

    @Override
    protected void bandViewHolder(BaseViewHolder holder, final int position) {
        // position is captured at bind time and passed unchanged to the listener.
        holder.getTextView(R.id.tvWifiName).setText(data.get(position));
        holder.getTextView(R.id.tvWifiName).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListOnClickListener != null) {
                    mListOnClickListener.onClick(v, position);
                }
            }
        });
    }

    /**
     * 返回各个子布局类型值，用于多样式布局
     */
    @Override
    protected int getInnerType(int position) {
        // Every row uses item_wifilist, so each position reports type 0.
        return 0;
    }
}
