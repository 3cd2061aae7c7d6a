/*
 * Shows the inverters of one station in a list and lets the user open, inspect or delete each one.
 * initView binds the views, and initData must follow it: it reads the station id, attaches the
 * adapters and makes the first list fetch. After that the listeners drive everything: a tap calls
 * showDetails, a long press opens the confirm dialog that leads to deleteSN, and the back label
 * swaps back to the list. Every request sends the same id. getInverters refills the shared data
 * list, and it runs again after a delete or when onLoad is called.
 */
package com.jaltarex.xinqiv2.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.jaltarex.xinqiv2.R;
import com.jaltarex.xinqiv2.adapter.ComListAdapter;
import com.jaltarex.xinqiv2.adapter.InverterListViewAdapter;
import com.jaltarex.xinqiv2.base.BaseFragment;
import com.jaltarex.xinqiv2.bean.result.InverterDetailsResult;
import com.jaltarex.xinqiv2.bean.result.InverterListResult;
import com.jaltarex.xinqiv2.bean.result.PowerDataResult;
import com.jaltarex.xinqiv2.https.CallBackModule;
import com.jaltarex.xinqiv2.https.HttpApi;
import com.jaltarex.xinqiv2.inter.HttpCallBack;
import com.jaltarex.xinqiv2.utils.ChartUtils;
import com.jaltarex.xinqiv2.utils.ErrorCode;
import com.jaltarex.xinqiv2.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Inverters of the station whose id comes in the "STATIONID" intent extra. A tap opens that
 * inverter's details and today's power curve in place of the list; a long press deletes its SN.
 */
public class EquipmentFragment extends BaseFragment {

    private ListView inverterListView;
    private LinearLayout llDetails;
    private TextView tvBack;
    private TextView tvSn;
    private LineChart chart;
    private ListView comListView;

    private InverterListViewAdapter adapter;
    private ComListAdapter comListAdapter;

    /**
     * Backs the inverter adapter and is indexed by the click positions. getInverters refills it in
     * place, so the adapter and the listeners keep seeing the same list object.
     */
    private List<InverterListResult.DataBean.DevicesBean> data = new ArrayList<>();

    /**
     * Station id sent with every request. It is -1 when the activity was started without the
     * extra, and that value is then sent unchanged.
     */
    private int id;

    /**
     * Lets initData start the request only once per instance. Later reloads go through onLoad.
     */
    private boolean isFirst = true;

    @Override
    public int getContentLayout() {
        return R.layout.fragment_equipment;
    }

    @Override
    protected void initView() {

        inverterListView = mRootView.findViewById(R.id.inverter_list);
        llDetails = mRootView.findViewById(R.id.ll_details);
        tvBack = mRootView.findViewById(R.id.tv_back);
        tvSn = mRootView.findViewById(R.id.tv_sn);
        chart = mRootView.findViewById(R.id.chart);
        comListView = mRootView.findViewById(R.id.com_list);

    }

    @Override
    protected void initData() {

        this.id = getActivity().getIntent().getIntExtra("STATIONID", -1);

        adapter = new InverterListViewAdapter(getActivity(), data);
        inverterListView.setAdapter(adapter);
        // Starts with two empty lists; showDetails fills them for one inverter at a time.
        comListAdapter = new ComListAdapter(getActivity(), new ArrayList<InverterDetailsResult.DataBeanXX.ABean>(),
                new ArrayList<InverterDetailsResult.DataBeanXX.BBean>());
        comListView.setAdapter(comListAdapter);
        ChartUtils.initChart(chart);

        // If initData runs again on this instance, the adapters are rebuilt around the kept data
        // list but no second request is made.
        if (isFirst) {
            getInverters();
            isFirst = false;
        }

    }

    @Override
    protected void initListener() {

        inverterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                // position indexes data directly, and String.valueOf turns whatever getSN returns
                // into the text the requests take.
                showDetails(String.valueOf(data.get(position).getSN()));
            }
        });

        inverterListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long l) {
                showHintDialog(Utils.getString(R.string.equipment_delete_inverter), String.valueOf(data.get(position).getSN()));
                // Returning true consumes the long press, so the item click does not also fire.
                return true;
            }
        });

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only swaps visibility; the details keep the last inverter's rows and curve until
                // showDetails clears them.
                llDetails.setVisibility(View.GONE);
                inverterListView.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Re-fetches the inverter list, for example after an SN was added.
     */
    public void onLoad() {
        // Before initData has run there is no id yet; initData then makes the first fetch itself.
        if (isFirst) {
            return;
        }
        getInverters();
    }

    private void getInverters() {

        HttpApi.getInstance().getInvertersByStationID(id, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule result) {
                if (result.isSuccess()) {
                    InverterListResult dataResult = result.toBean(InverterListResult.class);
                    // Replaces the list, so a deleted SN disappears on reload.
                    data.clear();
                    // Uses the reply's data and devices without a null check, so a successful
                    // reply must carry both.
                    data.addAll(dataResult.getData().getDevices());
                    adapter.setDate(data);
                    adapter.notifyDataSetChanged();
                } else if (isAdded()) {
                    showShort(ErrorCode.getInstance().errorMsg(result.getStatus()));
                }
            }

            @Override
            public void onFailure(String error_msg) {

            }
        });

    }

    /**
     * Swaps the list for the details part of one inverter and fetches its details and today's
     * power curve.
     */
    private void showDetails(final String sn) {

        inverterListView.setVisibility(View.GONE);
        llDetails.setVisibility(View.VISIBLE);
        tvSn.setText(sn);
        // Cleared before the requests so the previous inverter's curve and rows are not shown
        // while the new ones load.
        chart.clear();
        comListAdapter.setData(new ArrayList<InverterDetailsResult.DataBeanXX.ABean>(),
                new ArrayList<InverterDetailsResult.DataBeanXX.BBean>());
        comListAdapter.notifyDataSetChanged();

        // The details request and the chart request are independent, and each fills its own part
        // whenever its reply arrives.
        HttpApi.getInstance().getInverterDetails(sn, id, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule result) {
                if (result.isSuccess()) {
                    InverterDetailsResult detailsResult = result.toBean(InverterDetailsResult.class);
                    comListAdapter.setData(detailsResult.getData().getA(), detailsResult.getData().getB());
                    comListAdapter.notifyDataSetChanged();
                } else if (isAdded()) {
                    showShort(ErrorCode.getInstance().errorMsg(result.getStatus()));
                }
            }

            @Override
            public void onFailure(String error_msg) {

            }
        });

        // DayTime is sent as today, "yyyy-MM-dd" (contract).
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        // Today is formatted in the device's default time zone, because the formatter is given
        // none.
        HttpApi.getInstance().getInverterPowerChartData(sn, id, today, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule result) {
                if (result.isSuccess()) {
                    // Same shape as the station's day curve: "yyyy-MM-dd HH:mm" dates and values.
                    PowerDataResult chartResult = result.toBean(PowerDataResult.class);
                    List<PowerDataResult.DataBean.ChartDataBean> points = chartResult.getData().getChartData();
                    List<Entry> values = new ArrayList<>();
                    String[] xValues = new String[points.size()];
                    for (int i = 0; i < points.size(); i++) {
                        // Characters 11 to 15 of "yyyy-MM-dd HH:mm" are the HH:mm part, e.g. "
                        // 10:05" after the date gives the label "10:05". A strDate shorter than 16
                        // characters throws here, and the whole reply is then not drawn.
                        xValues[i] = points.get(i).getStrDate().substring(11, 16);
                        // x is the point's index, not its time, so points are spaced evenly
                        // whatever the gaps between their times; xValues supplies the time labels.
                        values.add(new Entry(i, (float) points.get(i).getData()));
                    }
                    // An empty curve clears the chart instead of handing ChartUtils empty data. A
                    // failed reply leaves the chart as showDetails cleared it.
                    if (values.size() > 0) {
                        ChartUtils.setChartData(chart, values, xValues);
                    } else {
                        chart.clear();
                    }
                }
            }

            @Override
            public void onFailure(String error_msg) {

            }
        });

    }

    private void showHintDialog(String str, final String sn) {
        final Dialog dialog = new Dialog(mContext, R.style.mydialog);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_hint, null);
        dialog.setContentView(dialogView);
        TextView tvDialogTitle = dialogView.findViewById(R.id.tvDialogTitle);
        Button btnConfirm = dialogView.findViewById(R.id.btnConfirm);
        ImageView tvCancel = dialogView.findViewById(R.id.tvCancel);
        tvCancel.setVisibility(View.VISIBLE);
        tvDialogTitle.setText(str);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only starts the delete; the toast and the list reload come later from deleteSN's
                // callback.
                deleteSN(sn);
                dialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void deleteSN(String sn) {
        HttpApi.getInstance().DeleteSN(sn, id, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule module) {
                if (module.isSuccess()) {
                    showShort(Utils.getString(R.string.delete_success));
                    // After a delete the list is fetched again from the server rather than edited
                    // locally, so it shows what the server now holds.
                    getInverters();
                } else {
                    showShort(ErrorCode.getInstance().errorMsg(module.getStatus()));
                }
            }

            @Override
            public void onFailure(String msg) {
                // The only request here whose transport failure is reported to the user; the other
                // requests' onFailure methods are empty.
                showShort(Utils.getString(R.string.delete_fail));
            }
        });
    }

}
