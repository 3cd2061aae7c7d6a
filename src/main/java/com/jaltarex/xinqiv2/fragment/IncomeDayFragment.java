/*
 * Draws a line chart from PowerDataResult events posted on the default EventBus. The fragment
 * registers in onCreate and unregisters in onDestroy, and its handler runs on the main thread
 * because it draws. Chart style is applied once in initData. Each event replaces the previous
 * points with one point per reply item, where x is the item's index and the label is its time of
 * day.
 */
package com.jaltarex.xinqiv2.fragment;

import android.os.Bundle;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.jaltarex.xinqiv2.R;
import com.jaltarex.xinqiv2.base.BaseFragment;
import com.jaltarex.xinqiv2.bean.result.PowerDataResult;
import com.jaltarex.xinqiv2.utils.ChartUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IncomeDayFragment extends BaseFragment {

    /**
     * Chart points, cleared and rebuilt from scratch on each event.
     */
    private List<Entry> values = new ArrayList<>();
    private List<PowerDataResult.DataBean.ChartDataBean> data = new ArrayList<>(); //数据源
    private LineChart chart;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_income_day;
    }

    @Override
    protected void initView() {

        chart = mRootView.findViewById(R.id.chart);

    }

    @Override
    protected void initData() {

        ChartUtils.initChart(chart);

    }

    @Override
    protected void initListener() {

    }

    /**
     * Refills data from the reply, takes one label and one value per item, and then places value i
     * at x = i.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(PowerDataResult ChartData) {
        data.clear();
        data.addAll(ChartData.getData().getChartData());
        List<String> xAxisValue = new ArrayList<>();
        List<Float> yValue = new ArrayList<>();
        values.clear();

        for (int i = 0; i < data.size(); i++) {
            // Characters 11 to 15 of a "yyyy-MM-dd HH:mm:ss" string are "HH:mm". A string shorter
            // than 16 characters throws StringIndexOutOfBoundsException.
            xAxisValue.add(data.get(i).getStrDate().substring(11, 16));
            yValue.add((float) data.get(i).getData());
        }
        for (int i = 0; i < yValue.size(); i++) {
            // x is the item's position, so the i-th entry of xValues labels the i-th point.
            values.add(new Entry(i, yValue.get(i)));
        }

        String[] xValues = new String[xAxisValue.size()];
        xAxisValue.toArray(xValues);
        // A reply with no items clears the chart instead of keeping the old line.
        if (values.size() > 0) {
            ChartUtils.setChartData(chart, values, xValues);
        } else {
            chart.clear();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
