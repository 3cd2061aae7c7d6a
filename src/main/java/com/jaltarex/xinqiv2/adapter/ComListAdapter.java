/*
 * Builds a sectioned ListView from two sources. The first two ABean entries of data each give a
 * titled group of named rows that show their getI and getV values, and data2 gives a third titled
 * group with one row per BBean entry. getCount and getItemViewType share the same position
 * arithmetic. getView uses the resulting type to pick one of four layouts and view holders, then
 * reverses that arithmetic to find the entry for the row. When data is not empty it must hold at
 * least two entries, because the type and binding code read data.get(0) and data.get(1) directly.
 */
package com.jaltarex.xinqiv2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltarex.xinqiv2.R;
import com.jaltarex.xinqiv2.bean.result.InverterDetailsResult;
import com.jaltarex.xinqiv2.utils.ElectricPowerFormat;
import com.jaltarex.xinqiv2.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 接入及输出界面
 */

public class ComListAdapter extends BaseAdapter {
    /**
     * getViewTypeCount reports four types, so ListView only hands getView a convertView built for
     * the same type, which keeps the holder casts below matching.
     */
    public static final int TYPE_TITLE = 0;//标题
    public static final int TYPE_ITEM = 1;//内容
    public static final int TYPE_OTHER_TITLE = 2;//标题
    public static final int TYPE_OTHER_ITEM = 3;//内容

    private Context context;
    private List<InverterDetailsResult.DataBeanXX.ABean> data = new ArrayList<>();
    private List<InverterDetailsResult.DataBeanXX.BBean> data2 = new ArrayList<>();

    /**
     * Keeps the caller's lists by reference, so later changes to them show once the adapter is
     * notified.
     */
    public ComListAdapter(Context context, List<InverterDetailsResult.DataBeanXX.ABean> data, List<InverterDetailsResult.DataBeanXX.BBean> data2) {
        this.context = context;
        this.data = data;
        this.data2 = data2;
    }

    @Override
    public int getCount() {
        // Counts the rows of every ABean entry in data, plus every data2 entry, plus 3 for the
        // three title rows. An empty data gives 0 rows even if data2 has entries. Example: groups
        // of 2 and 3 rows with 2 data2 entries give 2 + 3 + 2 + 3 = 10.
        if (data.size() > 0) {
            int count = 0;
            for (int i = 0; i < data.size(); i++) {
                count += data.get(i).getData().size();
            }
            return count + data2.size() + 3;
        } else {
            return 0;
        }

    }

    /**
     * Items and ids are not exposed; getView finds each row's entry from its position alone.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        if (data.size() > 0) {
            // With n0 and n1 as the row counts of data.get(0) and data.get(1), positions 0 and n0
            // + 1 are the two group titles, n0 + n1 + 2 is the "other" title, later positions are
            // data2 rows, and the rest are group rows. Example: n0 = 2 and n1 = 3 give titles at 0
            // and 3, group rows 1–2 and 4–6, the other title at 7 and data2 rows from 8.
            if (position == 0 || position == data.get(0).getData().size() + 1) {//标题
                return TYPE_TITLE;
            } else if (position == data.get(0).getData().size() + data.get(1).getData().size() + 2) {//标题
                return TYPE_OTHER_TITLE;
            } else if (position > data.get(0).getData().size() + data.get(1).getData().size() + 2) {//内容
                return TYPE_OTHER_ITEM;
            } else {
                return TYPE_ITEM;

            }
        } else {
            return 5;
        }

    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        int type = getItemViewType(i);
        View view = null;
        TitleViewHolder titleViewHolder = null;
        ComViewHolder comViewHolder = null;
        HeadViewHolder headViewHolder = null;
        OtherViewHolder otherViewHolder = null;
        // These values are overwritten from the matching group entry before they are written into
        // a row.
        double current = 2.0;
        double voltage = 2.0;
        switch (type) {
            case TYPE_TITLE:
                if (convertView == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.recycleview_head, null);
                    titleViewHolder = new TitleViewHolder();
                    titleViewHolder.title = view.findViewById(R.id.title);
                    view.setTag(titleViewHolder);
                } else {
                    titleViewHolder = (TitleViewHolder) convertView.getTag();
                    view = convertView;
                }
                // Position 0 is the first group's title; the only other TYPE_TITLE position, n0 +
                // 1, gets the second group's text.
                if (i == 0) {
                    titleViewHolder.title.setText(Utils.getString(R.string.dc_input));
                } else {
                    titleViewHolder.title.setText(Utils.getString(R.string.ac_output));
                }
                break;
            case TYPE_ITEM:
                // In the first group, row i maps to entry i - 1 because position 0 is its title.
                // The second group subtracts n0 + 2 to skip both titles and the first group's
                // rows, so with n0 = 2 position 4 reads entry 0 of data.get(1).
                if (i > 0 && i <= data.get(0).getData().size()) {
                    current = data.get(0).getData().get(i - 1).getI();
                    voltage = data.get(0).getData().get(i - 1).getV();
                }
                if (i > data.get(0).getData().size() + 1 && i <= data.get(0).getData().size() + 1 + data.get(1).getData().size()) {
                    current = data.get(1).getData().get(i - data.get(0).getData().size() - 2).getI();
                    voltage = data.get(1).getData().get(i - data.get(0).getData().size() - 2).getV();
                }
                if (convertView == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.recycleview_item, null);
                    comViewHolder = new ComViewHolder();
                    comViewHolder.name = view.findViewById(R.id.name);
                    comViewHolder.electricity = view.findViewById(R.id.electricity);
                    comViewHolder.voltage = view.findViewById(R.id.voltage);
                    comViewHolder.llItem = view.findViewById(R.id.ll_item);
                    view.setTag(comViewHolder);
                } else {
                    comViewHolder = (ComViewHolder) convertView.getTag();
                    view = convertView;
                }
                // Alternates two background colours by position parity and inverts the choice in
                // the second group. With n0 = 2, both groups start with bg_color (positions 1 and
                // 4).
                if (i <= data.get(0).getData().size()) {
                    if (i % 2 == 0) {
                        comViewHolder.llItem.setBackgroundColor(Utils.getColor(R.color.white));
                    } else {
                        comViewHolder.llItem.setBackgroundColor(Utils.getColor(R.color.bg_color));
                    }
                } else {
                    if (i - data.get(0).getData().size() - 2 < data.get(1).getData().size()) {
                        data.get(0).getData().size();
                    }
                    if (i % 2 == 0) {
                        comViewHolder.llItem.setBackgroundColor(Utils.getColor(R.color.bg_color));
                    } else {
                        comViewHolder.llItem.setBackgroundColor(Utils.getColor(R.color.white));
                    }
                }

                // The name comes from the same entry that supplied the values above, using the
                // same index offsets.
                if (i > 0 && i <= data.get(0).getData().size()) {
                    comViewHolder.name.setText(data.get(0).getData().get(i - 1).getName());
                    comViewHolder.electricity.setText(String.valueOf(current));
                    comViewHolder.voltage.setText(String.valueOf(voltage));
                }

                if (i > data.get(0).getData().size() + 1 && i <= data.get(1).getData().size() + data.get(0).getData().size() + 1) {
                    comViewHolder.name.setText(data.get(1).getData().get(i - data.get(0).getData().size() - 2).getName());
                    comViewHolder.electricity.setText(String.valueOf(current));
                    comViewHolder.voltage.setText(String.valueOf(voltage));
                }
                break;
            case TYPE_OTHER_TITLE:
                if (convertView == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.head_item, null);
                    headViewHolder = new HeadViewHolder();
                    headViewHolder.title = view.findViewById(R.id.title);
                    view.setTag(headViewHolder);
                } else {
                    headViewHolder = (HeadViewHolder) convertView.getTag();
                    view = convertView;
                }
                // The "other" header always shows the same text and uses its own layout,
                // head_item, rather than the group title layout.
                headViewHolder.title.setText(Utils.getString(R.string.other));
                break;
            case TYPE_OTHER_ITEM:
                if (convertView == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.head_item2, null);
                    otherViewHolder = new OtherViewHolder();
                    otherViewHolder.title = view.findViewById(R.id.title);
                    otherViewHolder.title1 = view.findViewById(R.id.title1);
                    otherViewHolder.title2 = view.findViewById(R.id.title2);
                    view.setTag(otherViewHolder);
                } else {
                    otherViewHolder = (OtherViewHolder) convertView.getTag();
                    view = convertView;
                }
                // One TYPE_OTHER_ITEM row per data2 entry: the row after the "other" header
                // (n0+n1+3) shows the first value of data2[0], the next one data2[1], and so on.
                int k = i - data.get(0).getData().size() - data.get(1).getData().size() - 3;
                // Each data2 row shows only the first element of its entry's getData list, so
                // every data2 entry needs at least one element. getPac is formatted as power,
                // while getEToday and getETotal are formatted as kWh.
                otherViewHolder.title.setText(ElectricPowerFormat.toFormatPower(data2.get(k).getData().get(0).getPac()));
                otherViewHolder.title1.setText(ElectricPowerFormat.toFormatKWH(data2.get(k).getData().get(0).getEToday()));
                otherViewHolder.title2.setText(ElectricPowerFormat.toFormatKWH(data2.get(k).getData().get(0).getETotal()));
                break;
            // Any other type returns convertView as given, without binding anything.
            default:
                view = convertView;
                break;
        }


        return view;
    }

    /**
     * Replaces both lists without notifying the ListView; the caller has to call
     * notifyDataSetChanged so getCount and the rows are recomputed.
     */
    public void setData(List<InverterDetailsResult.DataBeanXX.ABean> data, List<InverterDetailsResult.DataBeanXX.BBean> data2) {
        this.data = data;
        this.data2 = data2;
    }

    /**
     * Each holder is cached in its row's tag so a recycled convertView skips findViewById, and
     * each one holds the views of a single layout.
     */
    class TitleViewHolder {
        TextView title;
    }

    class HeadViewHolder {
        TextView title;
    }

    class OtherViewHolder {
        TextView title;
        TextView title1;
        TextView title2;
    }

    class ComViewHolder {
        TextView name, electricity, voltage;
        LinearLayout llItem;
    }


}
