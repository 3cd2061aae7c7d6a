/*
 * Fills a ListView of alarms, one row per alarm. Each row shows a 1-based row number, the device
 * serial, the alarm time, the code and the description. setDate swaps the backing list without
 * refreshing the list, so the caller has to notify the ListView itself.
 */
package com.jaltarex.xinqiv2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltarex.xinqiv2.R;
import com.jaltarex.xinqiv2.bean.result.WarningResult;

import java.util.List;

public class WarningListViewAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    List<WarningResult.DataBean.AlarmsBean> data;

    public WarningListViewAdapter(Context context, List<WarningResult.DataBean.AlarmsBean> alarmBeanList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = alarmBeanList;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id, so ids are not stable across data changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A row is inflated without a parent; its child views are cached in a ViewHolder tag so
        // that later binds skip findViewById.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.mylistview_item, null);
            holder.number = view.findViewById(R.id.number);
            holder.inverter = view.findViewById(R.id.inverter);
            holder.date = view.findViewById(R.id.date);
            holder.errorCode = view.findViewById(R.id.error_code);
            holder.errorMessage = view.findViewById(R.id.error_message);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Row numbers are 1-based, so position 0 shows "1".
        holder.number.setText(String.valueOf(i + 1));
        // The fields are filled only while the list has entries; the row number above is set
        // either way.
        if (data.size() > 0) {
            holder.inverter.setText(data.get(i).getSN());
            holder.date.setText(data.get(i).getStrAlarmTime());
            holder.errorCode.setText(data.get(i).getAlarmCode());
            holder.errorMessage.setText(data.get(i).getAlarmDesc());
        }


        return view;
    }

    /**
     * Stores the given list reference directly, with no copy and no notify call.
     */
    public void setDate(List<WarningResult.DataBean.AlarmsBean> warningResultList) {
        data = warningResultList;
    }

    class ViewHolder {
        TextView number;
        TextView inverter;
        TextView date;
        TextView errorCode;
        TextView errorMessage;
    }
}
