/*
 * Draws a bar chart of daily values from PowerDataResult2 events on the default EventBus. The
 * fragment is registered from onCreate to onDestroy, and its handler runs on the main thread.
 * initView wraps the chart in a BarChartManager and initData configures it. Each event turns the
 * reply's items into day-of-month x values and matching y values, then passes both to showBarChart
 * with the R.string.month_energy label and the chart_green colour.
 */
package com.jaltarex.xinqiv2.fragment;

import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.jaltarex.xinqiv2.R;
import com.jaltarex.xinqiv2.base.BaseFragment;
import com.jaltarex.xinqiv2.bean.result.PowerDataResult2;
import com.jaltarex.xinqiv2.utils.BarChartManager;
import com.jaltarex.xinqiv2.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IncomeMonthFragment extends BaseFragment {

    private BarChart mChart;
    /**
     * Wraps mChart. It is made in initView, so initData and the event handler both depend on
     * initView having run.
     */
    BarChartManager barChartManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public int getContentLayout() {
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
    public void Event(PowerDataResult2 ChartData) {
        List<PowerDataResult2.DataBean.ChartDataBean> chart2 = new ArrayList<>();
        chart2.clear();
        if (chart2.size() == 0) {
            chart2.addAll(ChartData.getData().getChartData());
        }

        int length = chart2.size();

        ArrayList<Float> xdata = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            // Characters 8 and 9 of a "yyyy-MM-dd" date give the day, so "05" becomes 5.0f. Text
            // that is not digits throws NumberFormatException.
            String strDay = chart2.get(i).getStrDate().substring(8, 10);
            xdata.add((float) Integer.parseInt(strDay));
        }

        List<Float> ydata = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            // Each value comes from the reply at the same index, so bar i pairs day xdata[i] with
            // ydata[i].
            if (i < ChartData.getData().getChartData().size()) {
                ydata.add((float) ChartData.getData().getChartData().get(i).getData());
            }
        }

        // A reply with no items leaves both lists empty, and the chart is cleared.
        if (xdata.size() > 0 && ydata.size() > 0) {
            barChartManager.showBarChart(xdata, ydata, Utils.getString(R.string.month_energy), ContextCompat.getColor(getActivity(), R.color.chart_green));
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
