/*
 * Draws a grouped bar chart comparing monthly energy for three series A, B and C, received as a
 * MonthEnergyComparisonResult over EventBus on the main thread. The fragment registers with the
 * default bus in onCreate and unregisters in onDestroy, so events are handled only between those
 * calls. The handler takes x-axis month labels from the longest series, pads the value lists with
 * zeros, and builds a legend of years from each series' first end date. It passes all of this to
 * the BarChartManager that initView built on the chart view and initData set up.
 */
package com.jaltarex.xinqiv2.fragment;

import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.jaltarex.xinqiv2.R;
import com.jaltarex.xinqiv2.base.BaseFragment;
import com.jaltarex.xinqiv2.bean.result.MonthEnergyComparisonResult;
import com.jaltarex.xinqiv2.utils.BarChartManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContrastMonthFragment extends BaseFragment {

    private BarChartManager barChartManager;
    private BarChart mChart;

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

    /**
     * Exactly one of the three branches below runs: A when it is at least as long as both others,
     * else B when it is at least as long as C, else C. For example, sizes A=5, B=5, C=2 take the A
     * branch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MonthEnergyComparisonResult ChartData) {
        ArrayList<String> xvalue = new ArrayList<String>();          //x坐标轴集合
        List<List<Float>> yvalue = new ArrayList<>();                 //y坐标轴集合

        List<Float> yValueA = new ArrayList<>();                   //显示DataA的集合
        List<Float> yValueB = new ArrayList<>();                   //显示DataB的集合
        List<Float> yValueC = new ArrayList<>();                   //显示DataC的集合
        List<MonthEnergyComparisonResult.DataBean.EnergyCBean> DataA = ChartData.getData().getEnergyA();
        List<MonthEnergyComparisonResult.DataBean.EnergyCBean> DataB = ChartData.getData().getEnergyB();
        List<MonthEnergyComparisonResult.DataBean.EnergyCBean> DataC = ChartData.getData().getEnergyC();
        Float zore = 0f;
//---------------------------------DataA作为x轴上的参数---------------------------------------------------------------------
        if (DataA.size() >= DataB.size() && DataA.size() >= DataC.size()) {   //DataA的条数大于等于DataB与DataC的条数

            for (int i = 0; i < DataA.size(); i++) {
                // Characters 5 and 6 of strDate must be the month digits; parseInt drops a leading
                // zero, so "03" becomes label "3", and a short or non-numeric date throws.
                xvalue.add(String.valueOf(Integer.parseInt(DataA.get(i).getStrDate().substring(5, 7))));  //x坐标轴的值（月份）
            }
            for (int i = 0; i < DataA.size(); i++) {    //DataA集合中的Y坐标轴的值（收益）

                yValueA.add((float) DataA.get(i).getData());

                // Positions past the end of B or C get zero, so B and C line up index by index
                // with A's month labels.
                if (i < DataB.size()) {
                    yValueB.add((float) DataB.get(i).getData());
                } else {
                    yValueB.add(zore);
                }
                if (i < DataC.size()) {
                    yValueC.add((float) DataC.get(i).getData());
                } else {
                    yValueC.add(zore);
                }
            }
            // A gets its zeros after its values, so it always holds 12 entries and its bars stand
            // at its own months' labels. For example, 5 entries become 5 values followed by 7 zeros.
            if (DataA.size() < 12) {
                int num = 12 - DataA.size();
                for (int i = 0; i < num; i++) {
                    yValueA.add(zore);
                }
            }
        }
//-------------------------------DataB作为x轴上的参数--------------------------------------------------------------------
        if (DataB.size() > DataA.size() && DataB.size() >= DataC.size()) {   //DataB的条数大于DataA,并且大于等于DataC的条数

            for (int i = 0; i < DataB.size(); i++) {

                xvalue.add(String.valueOf(Integer.parseInt(DataB.get(i).getStrDate().substring(5, 7))));  //x坐标轴的值（月份）
            }
            // Filler labels count on from B's size. For example, A=3 and B=5 give B's five months,
            // then "6" to "9", then A's three months, 12 labels in all; when A+B reaches 12, only
            // B's labels are used.
            if ((DataA.size() + DataB.size()) < 12) {
                for (int i = 0; i < 12 - DataA.size() - DataB.size(); i++) {
                    xvalue.add(String.valueOf(DataB.size() + 1 + i));         //月份自动相加补全12个月份
                }
                for (int i = 0; i < DataA.size(); i++) {                 //xvalue补全后再加上原DataA的月份
                    xvalue.add(String.valueOf(Integer.parseInt(DataA.get(i).getStrDate().substring(5, 7))));
                }
            }
            // Here the zeros come before the values. With A=3 and B=5, yValueB becomes 7 zeros
            // then B's 5 values, and yValueA becomes 9 zeros then A's 3 values.
            if(DataB.size() < 12){
                for(int i = 0; i < 12 - DataB.size(); i++){
                    yValueB.add(zore);
                }
            }
            if (DataA.size() < 12) {
                for (int i = 0; i < 12 - DataA.size(); i++) {
                    yValueA.add(zore);
                }
            }
            // C takes one entry per B index, a value or a zero, so it holds B.size() entries. A's
            // values are appended only for its own indices, after its padding zeros.
            for (int i = 0; i < DataB.size(); i++) {
                yValueB.add((float) DataB.get(i).getData());

                if (i < DataC.size()) {
                    yValueC.add((float) DataC.get(i).getData());
                } else {
                    yValueC.add(zore);
                }
                if (i < DataA.size()) {
                    yValueA.add((float) DataA.get(i).getData());
                }
            }
        }
//--------------------------------DataC作为X轴的参数--------------------------------------------------------------------------
        if (DataC.size() > DataB.size() && DataC.size() > DataA.size()) {

            for (int i = 0; i < DataC.size(); i++) {
                xvalue.add(String.valueOf(Integer.parseInt(DataC.get(i).getStrDate().substring(5, 7))));  //x坐标轴的值（月份）
            }
            // Same label scheme as the B branch, with B's months filling the tail: C=6 and B=2
            // give C's six months, "7" to "10", then B's two months.
            if ((DataC.size() + DataB.size()) < 12) {
                for (int i = 0; i < 12 - DataB.size() - DataC.size(); i++) {
                    xvalue.add(String.valueOf(DataC.size() + 1 + i));         //月份自动相加补全12个月份
                }
                for (int i = 0; i < DataB.size(); i++) {                 //xvalue补全后再加上原DataB的月份
                    xvalue.add(String.valueOf(Integer.parseInt(DataB.get(i).getStrDate().substring(5, 7))));
                }
            }
            if(DataB.size() < 12){
                for(int i = 0; i < 12 - DataB.size(); i++){
                    yValueB.add(zore);
                }
            }
            if(DataA.size() < 12){
                for(int i = 0; i < 12 - DataA.size(); i++){
                    yValueA.add(zore);
                }
            }
            for (int i = 0; i < DataC.size(); i++) {
                yValueC.add((float) DataC.get(i).getData());

                if (i < DataB.size()) {
                    yValueB.add((float) DataB.get(i).getData());
                }
                if (i < DataA.size()) {
                    yValueA.add((float) DataA.get(i).getData());
                }
            }
            // C gets its zeros after its values, while A and B in this branch get theirs before.
            if (DataC.size() < 12) {
                for (int i = 0; i < 12 - DataC.size(); i++) {
                    yValueC.add(zore);
                }
            }
        }

        yvalue.clear();
        yvalue.add(yValueA);
        yvalue.add(yValueB);
        yvalue.add(yValueC);

        List<Integer> colours = new ArrayList<>();
        colours.add(ContextCompat.getColor(getActivity(), R.color.chart_yellow));
        colours.add(ContextCompat.getColor(getActivity(), R.color.chart_blue));
        colours.add(ContextCompat.getColor(getActivity(), R.color.chart_green));

        /**
         * 由于颜色和年份和脚标是一一对应的
         */
        List<String> name = new ArrayList<>();

        if (DataA.size() > 0) {
            name.add(DataA.get(0).getEDate().substring(0, 4));
        } else if (DataC.size() > 0) {
            // When A is empty, its legend year is derived from C's: a first end year Y in C labels
            // A as Y minus 2.
            name.add(String.valueOf(Integer.parseInt(DataC.get(0).getEDate().substring(0, 4)) - 2));
        } else {
            // An empty label keeps the name list at three entries, matching the three series and
            // three colours.
            name.add("");
        }
        if (DataB.size() > 0) {
            name.add(DataB.get(0).getEDate().substring(0, 4));
        } else {
            name.add("");
        }
        if (DataC.size() > 0) {
            name.add(DataC.get(0).getEDate().substring(0, 4));
        } else {
            name.add("");
        }
        // yvalue always holds three lists, so this only tests the labels. xvalue is empty only
        // when all three series are empty, which runs the A branch with no months.
        if (xvalue.size() > 0 && yvalue.size() > 0) {
            barChartManager.showBarChart(xvalue, yvalue, name, colours, 1);          //添加数据
            // The axis gets one slot per label, spanning indices 0 through size minus 1.
            barChartManager.setXAxis(xvalue.size(), 0, xvalue.size() - 1);//未知数据要自己调试
        } else {
            mChart.clear();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it the default bus would keep
        // delivering events to the destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
