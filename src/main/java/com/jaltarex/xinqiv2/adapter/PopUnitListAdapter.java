/*
 * Shows a list of units in a popup ListView, one row per CurrencyBean.DataBean with its getTVal
 * text. A tap on a row is reported to a ListOnClickListener together with that row's position. The
 * list is supplied after construction through setMenuItem.
 */
package com.jaltarex.xinqiv2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltarex.xinqiv2.R;
import com.jaltarex.xinqiv2.bean.result.CurrencyBean;
import com.jaltarex.xinqiv2.inter.ListOnClickListener;

import java.util.List;

public class PopUnitListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<CurrencyBean.DataBean> menuItem;
    private int itemHeight = 0;
    private ListOnClickListener mOnClickListener;

    public PopUnitListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Does not notify the ListView; call notifyDataSetChanged afterwards if the adapter is already
     * attached.
     */
    public void setMenuItem(List<CurrencyBean.DataBean>  menuItem) {
        this.menuItem = menuItem;
    }
    public void setOnClickListener(ListOnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }
    @Override
    public int getCount() {
        // Until setMenuItem runs, or if it receives null, the count is 0, so getView is never
        // asked for rows.
        if (menuItem != null)
            return menuItem.size();
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates a fresh row on every call instead of reusing convertView, so no holder is
        // needed and no listener from an older row carries over.
        View view = inflater.inflate(R.layout.item_unit, null);
        final TextView textView = view.findViewById(R.id.tv_unit);
        textView.setText(menuItem.get(position).getTVal());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnClickListener != null) {
                    // The listener receives the row's TextView rather than the tapped row view,
                    // together with the position captured when the row was built.
                    mOnClickListener.onClick(textView, position);
                }
            }
        });
        return view;
    }

}
