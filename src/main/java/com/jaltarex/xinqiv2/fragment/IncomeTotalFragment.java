/*
 * Draws a bar chart of per-year totals from PowerDataResult4 events on the default EventBus,
 * registered from onCreate to onDestroy and handled on the main thread. It reuses the month
 * fragment's layout and chart id. For each reply item, the year in the first four characters of
 * its date becomes both a numeric x value and a text label. These go with the item values to
 * showBarChart3 under the R.string.total_energy label.
 */
package com.jaltarex.xinqiv2.fragment;

import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.jaltarex.xinqiv2.R;
import com.jaltarex.xinqiv2.base.BaseFragment;
import com.jaltarex.xinqiv2.bean.result.PowerDataResult4;
import com.jaltarex.xinqiv2.utils.BarChartManager;
import com.jaltarex.xinqiv2.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IncomeTotalFragment extends BaseFragment {

    private BarChart mChart;
    BarChartManager barChartManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public int getContentLayout() {
        // Shares fragment_income_month with the month and year fragments, so chart1 must exist in
        // that layout.
        return R.layout.fragment_income_month;
    }

    @Override
    protected void initView() {
        mChart = mRootView.findViewById(R.id.chart1);
        barChartManager = new BarChartManager(mChart);
    }

    @Override
    protected void initData() {
        barChartManager.setDescription("");
        barChartManager.initBarChart();
    }

    @Override
    protected void initListener() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(PowerDataResult4 ChartData) {
        List<PowerDataResult4.DataBean.ChartDataBean> chart2 = new ArrayList<>();
        if (chart2.size() == 0) {
            chart2.addAll(ChartData.getData().getChartData());
        }

        int length = chart2.size();

        ArrayList<Float> xdata = new ArrayList<>();
        ArrayList<String> xAxisValue = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            String strDate = chart2.get(i).getStrDate();
            // The first four characters are taken as the year, once parsed to a float for the bar
            // position and once kept as text for the axis label. Non-digit text there throws
            // NumberFormatException.
            xdata.add((float) Integer.parseInt(strDate.substring(0, 4)));
            xAxisValue.add(strDate.substring(0, 4));
        }

        List<Float> ydata = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            if (i < ChartData.getData().getChartData().size()) {
                // Values are read from the reply at the same index as the year, so each bar keeps
                // its own year.
                ydata.add((float) ChartData.getData().getChartData().get(i).getData());
            }
        }

        // The year strings go to showBarChart3 as axis labels, in the same order as xdata.
        String[] xValues = new String[xAxisValue.size()];
        xAxisValue.toArray(xValues);

        // When the reply has no items, the chart is cleared instead of drawn.
        if (xdata.size() > 0 && ydata.size() > 0) {
            barChartManager.showBarChart3(xdata, ydata, Utils.getString(R.string.total_energy), ContextCompat.getColor(getActivity(), R.color.chart_green), xValues);
        } else {
            mChart.clear();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
