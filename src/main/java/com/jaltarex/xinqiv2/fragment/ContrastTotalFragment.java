/*
 * Shows one bar per year of energy totals from a YearEnergyComparisonResult delivered over
 * EventBus on the main thread. The fragment registers in onCreate and unregisters in onDestroy.
 * initData fills a three-colour list and sets up the chart. The handler turns each data entry into
 * an x index, a bar value and a year label, then passes them to showBarChart2, or clears the chart
 * when the list is empty.
 */
package com.jaltarex.xinqiv2.fragment;

import android.os.Bundle;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.jaltarex.xinqiv2.R;
import com.jaltarex.xinqiv2.base.BaseFragment;
import com.jaltarex.xinqiv2.bean.result.YearEnergyComparisonResult;
import com.jaltarex.xinqiv2.utils.BarChartManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContrastTotalFragment extends BaseFragment {

    private BarChartManager barChartManager;
    private BarChart mChart;
    /**
     * Starts as an empty list so it is never null; initData replaces it with the three chart
     * colours.
     */
    private List<Integer> colours = new ArrayList<>();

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
        colours = new ArrayList<>();
        colours.add(ContextCompat.getColor(getActivity(), R.color.chart_yellow));
        colours.add(ContextCompat.getColor(getActivity(), R.color.chart_blue));
        colours.add(ContextCompat.getColor(getActivity(), R.color.chart_green));
        barChartManager.setDescription("");
        barChartManager.initBarChart();
    }

    @Override
    protected void initListener() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(YearEnergyComparisonResult chartData) {
        Log.e("---------6-----------", "" + (chartData.getData().size() + chartData.getClass().getName()));
        // Clearing on an empty list removes the bars from any earlier event.
        if (chartData.getData().size() > 0) {
            ArrayList<Float> xvalue = new ArrayList<>();
            ArrayList<String> xName = new ArrayList<>();
            List<Float> yvalue = new ArrayList<>();
            List<String> name = new ArrayList<>();
            // Three entries give x values 0, 1 and 2, their data as bar heights, and three year
            // strings in both the label array and the legend list, in the order the data arrives.
            for (int i = 0; i < chartData.getData().size(); i++) {
                String sTime = chartData.getData().get(i).getStrDate();
                // strDate must start with a four-digit year, or parseInt throws. That year is the
                // label; the x value is the bar's index, which the label formatter looks up.
                int iTime = Integer.parseInt(sTime.substring(0, 4));

                String str = sTime.substring(0, 4);

                xvalue.add(Float.valueOf(i));

                yvalue.add((float) chartData.getData().get(i).getData());

                xName.add(str);
                // The legend gets the year as re-parsed by parseInt, while xName keeps the raw
                // four characters.
                name.add(String.valueOf(iTime));
            }
            // The label array is indexed by x value, so its order must match the order in which
            // xvalue was filled.
            String[] ss = new String[xName.size()];
            xName.toArray(ss);
            barChartManager.showBarChart2(xvalue, yvalue, name, colours, ss);
        } else {
            mChart.clear();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus stops delivering year results once
        // the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
