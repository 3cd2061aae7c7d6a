/*
 * Binds each station record to one row of the station list and forwards taps to a
 * StationListOnClick listener. Each tap passes the position that was bound, for the row itself and
 * for its edit and delete icons. In guest mode the edit and delete icons are hidden and get no
 * listeners. Power, energy and capacity values go through ElectricPowerFormat. The picture is
 * loaded with Picasso, falling back to a placeholder drawable, and the status code chooses the
 * label and background of the status badge.
 */
package com.jaltarex.xinqiv2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltarex.xinqiv2.R;
import com.jaltarex.xinqiv2.base.BaseRecyclerViewAdapter;
import com.jaltarex.xinqiv2.base.BaseViewHolder;
import com.jaltarex.xinqiv2.bean.result.StationListResult;
import com.jaltarex.xinqiv2.inter.StationListOnClick;
import com.jaltarex.xinqiv2.utils.ElectricPowerFormat;
import com.jaltarex.xinqiv2.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 电站列表
 */

public class StationListAdapter extends BaseRecyclerViewAdapter<StationListResult.DataBean> {

    /**
     * Optional; while it is null, every tap in the row is silently ignored.
     */
    private StationListOnClick mListOnClickListener;
    /**
     * Set only by the three-argument constructor and never changed afterwards, so every row of one
     * adapter takes the same branch below; a recycled row never needs its icon visibility
     * restored.
     */
    private boolean isGuest;

    public void setListOnClickListener(StationListOnClick listOnClickListener) {
        mListOnClickListener = listOnClickListener;
    }

    public StationListAdapter(Context context, List<StationListResult.DataBean> data) {
        super(context, data);
    }

    public StationListAdapter(Context context, List<StationListResult.DataBean> data, boolean isGuest) {
        super(context, data);
        this.isGuest = isGuest;
    }

    @Override
    protected View getItemView(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the returned row itself.
        return mInflater.inflate(R.layout.item_station_list, parent, false);

    }

    @Override
    protected void bandViewHolder(final BaseViewHolder holder, final int pos) {
        // A new listener is set on each bind, so a recycled row reports the position it was last
        // bound to rather than a stale one.
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListOnClickListener != null) {
                    mListOnClickListener.onClick(v, pos);
                }
            }
        });
        // INVISIBLE rather than GONE keeps the icons' space, so guest rows keep the same layout as
        // owner rows.
        if (isGuest) {
            holder.getImageView(R.id.iv_edit).setVisibility(View.INVISIBLE);
            holder.getImageView(R.id.iv_delete).setVisibility(View.INVISIBLE);
        } else {
            holder.getImageView(R.id.iv_edit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListOnClickListener != null) {
                        mListOnClickListener.editor(v, pos);
                    }
                }
            });
            holder.getImageView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListOnClickListener != null) {
                        mListOnClickListener.delete(v, pos);
                    }
                }
            });
        }

        // Each metric uses the formatter for its unit: power for current output, kWh for the
        // energy totals and kW for installed capacity.
        holder.getTextView(R.id.tv_power).setText(ElectricPowerFormat.
                toFormatPower(data.get(pos).getPOWERN()));
        holder.getTextView(R.id.tv_e_today).setText(ElectricPowerFormat.
                toFormatKWH(data.get(pos).getETODAYN()));
        holder.getTextView(R.id.tv_cap).setText(ElectricPowerFormat.
                toFormatKW(data.get(pos).getCAPACITYN()));
        holder.getTextView(R.id.tv_station_kwh).setText(ElectricPowerFormat.
                toFormatKWH(data.get(pos).getKWENERGYN()));
        holder.getTextView(R.id.tv_e_total).setText(ElectricPowerFormat.
                toFormatKWH(data.get(pos).getETOTALN()));
        // Creation time and station name are shown as the raw strings from the record.
        holder.getTextView(R.id.tv_create_time).setText(data.get(pos).getCREATETIME());
        holder.getTextView(R.id.tv_station_name).setText(data.get(pos).getPOWERSTATIONNAME());

        //图片
        Picasso.get().load(data.get(pos).getPWIMG()).
                error(Utils.getDrawalbe(R.drawable.photo)).
                into(holder.getImageView(R.id.tvstationimg));
        //状态
        TextView textView = holder.getTextView(R.id.tv_status);
        // Status arrives as a string code; a value other than "0" to "3" matches no case, and
        // nothing is set on the badge.
        switch (data.get(pos).getSTATUS()) {
            case "0":  //在线
                textView.setText(Utils.getString(R.string.online));
                textView.setBackground(Utils.getDrawalbe(R.drawable.online));
                break;
            case "1":  //部分在线
                textView.setText(R.string.part);
                // Partly online shares the offline background and differs from offline only in its
                // label.
                textView.setBackground(Utils.getDrawalbe(R.drawable.offline));
                break;
            case "2":  //离线
                textView.setText(Utils.getString(R.string.offline));
                textView.setBackground(Utils.getDrawalbe(R.drawable.offline));
                break;
            case "3": //报警
                textView.setText(Utils.getString(R.string.alert));
                textView.setBackground(Utils.getDrawalbe(R.drawable.baojing));
                break;
        }
    }

    @Override
    protected int getInnerType(int position) {
        // Every row uses the same layout, so there is a single view type.
        return 0;
    }
}
