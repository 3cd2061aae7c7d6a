/*
 * Lists inverters in a ListView, one reused row per device showing its serial number and today's
 * energy. Rows cache their views through a ViewHolder in the view tag, and setDate swaps the list
 * behind the adapter.
 */
package com.jaltarex.xinqiv2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltarex.xinqiv2.R;
import com.jaltarex.xinqiv2.bean.result.InverterListResult;
import com.jaltarex.xinqiv2.utils.ElectricPowerFormat;
import com.jaltarex.xinqiv2.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class InverterListViewAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<InverterListResult.DataBean.DevicesBean> data = new ArrayList<>();

    /**
     * Keeps the caller's list and builds the inflater once for getView.
     */
    public InverterListViewAdapter(Context context, List<InverterListResult.DataBean.DevicesBean> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;

    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View view=null;
        ViewHolder viewHolder;
        // A new row gets a holder stored in its tag; a recycled convertView reuses its holder and
        // skips findViewById.
        if (convertView==null){
            viewHolder=new ViewHolder();
            view=inflater.inflate(R.layout.inverter_listview_item,null);
            viewHolder.inverterNumber=view.findViewById(R.id.inverter_number);
            viewHolder.eToday=view.findViewById(R.id.e_today);
            viewHolder.imageView=view.findViewById(R.id.image2);
            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
            view=convertView;
        }
        if (data.size()>0){
            viewHolder.inverterNumber.setText(String.valueOf(data.get(i).getSN()));
            // The energy text is the etoday label followed by getETODAY formatted as kWh.
            viewHolder.eToday.setText(Utils.getString(R.string.etoday)+ElectricPowerFormat.toFormatKWH(data.get(i).getETODAY()));
        }

        return view;
    }
    class ViewHolder{
        TextView inverterNumber,eToday;
        ImageView imageView;
    }

    /**
     * Replaces the list without notifying the ListView; callers call notifyDataSetChanged so
     * getCount reads the new size.
     */
    public void setDate(List<InverterListResult.DataBean.DevicesBean> date){
        data=date;
    }
}
