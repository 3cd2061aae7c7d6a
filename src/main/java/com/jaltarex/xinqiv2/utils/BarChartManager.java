/*
 * Wraps one MPAndroidChart BarChart and caches its X, left Y and right Y axis objects at
 * construction. Each show method first calls initBarChart to reset styling, animation, legend and
 * axis minimums. It then builds BarEntry data sets from parallel lists, sets bar width and labels,
 * attaches the data and invalidates to redraw. The single-set variants put all bars in one data
 * set. showBarChart2 gives each bar its own set so each gets its own colour and legend entry. The
 * grouped variant lays several sets side by side per category. setYAxis, setXAxis, the limit lines
 * and setDescription adjust the same chart afterwards and redraw it.
 */
package com.jaltarex.xinqiv2.utils;

import android.graphics.Color;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName BarChartManager 柱状图管理类
 */
public class BarChartManager {
    /**
     * Axis objects are fetched once in the constructor and shared by every method, so each change
     * applies to the chart passed in.
     */
    private XAxis xAxis;//X轴
    private YAxis leftAxis; //左侧Y轴
    private YAxis rightAxis;//右侧Y轴

    private BarChart mBarChart;

    public BarChartManager(BarChart barChart) {
        mBarChart = barChart;
        leftAxis = mBarChart.getAxisLeft();
        rightAxis = mBarChart.getAxisRight();
        xAxis = mBarChart.getXAxis();
    }

    /**
     * 初始化BarChart
     */
    public void initBarChart() {

        // Every show method calls this first, so axis minimums return to 0 on each show; call
        // setYAxis after showing to use another range.
        mBarChart.setBackgroundColor(Color.WHITE);
        //是否显示表格颜色
        mBarChart.setDrawGridBackground(false);
        mBarChart.setDrawBarShadow(false);
        mBarChart.setHighlightFullBarEnabled(false);
        //是否显示边框
        mBarChart.setDrawBorders(false);

        mBarChart.animateY(1000, Easing.EasingOption.Linear);
        mBarChart.animateX(1000, Easing.EasingOption.Linear);
        //折线图例 标签 设置
        Legend legend = mBarChart.getLegend();
        legend.setForm(Legend.LegendForm.SQUARE);
        legend.setTextSize(10f);
        //显示位置 左下方
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        //是否绘制在图表里面
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        //不可以缩放
        mBarChart.setScaleEnabled(false);
        //X轴设置显示位置在底部
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Keeps X labels at least 1 unit apart, so integer bar positions never get fractional
        // labels between them.
        xAxis.setGranularity(1f);
        //保证Y轴从0开始，不然会上移一点
        leftAxis.setAxisMinimum(0f);
        rightAxis.setAxisMinimum(0f);
        mBarChart.getAxisRight().setEnabled(false);
        //不绘制零线
        mBarChart.getAxisLeft().setDrawZeroLine(false);
        mBarChart.getXAxis().setDrawGridLines(false);
    }

    /**
     * @param xAxisValues
     * @param yAxisValues
     * @param label       显示的label
     * @param color
     */
    public void showBarChart(List<Float> xAxisValues, List<Float> yAxisValues, String label, int color) {
        initBarChart();
        ArrayList<BarEntry> barEntries1 = new ArrayList<>();
        // Pairs xAxisValues[i] with yAxisValues[i]; yAxisValues must be at least as long as
        // xAxisValues or get throws IndexOutOfBoundsException.
        for (int i = 0; i < xAxisValues.size(); i++) {
            barEntries1.add(new BarEntry(xAxisValues.get(i), yAxisValues.get(i)));
        }
        BarDataSet barDataSet = new BarDataSet(barEntries1, label);
        barDataSet.setColor(color);
        barDataSet.setValueTextSize(9f);
        barDataSet.setFormLineWidth(1f);
        barDataSet.setFormSize(15.f);
        List<IBarDataSet> barDataSets1 = new ArrayList<>();
        barDataSets1.add(barDataSet);
        BarData barData = new BarData(barDataSets1);
        //设置柱子宽度
        if (xAxisValues.size() <= 3) {
            // Three or fewer bars get a narrower 0.3 x-unit width.
            barData.setBarWidth(0.3f);
        } else if (xAxisValues.size() <= 3 && xAxisValues.size() > 10) {
            barData.setBarWidth(0.8f);
        } else {
            barData.setBarWidth(0.5f);
        }

        // With force set to false the count is only a hint to the axis renderer; one label per bar
        // is requested.
        xAxis.setLabelCount(xAxisValues.size(), false);
        mBarChart.setData(barData);
        mBarChart.invalidate();
    }

    /**
     * Builds one single-entry data set per index, so each bar takes its own colour, value-text
     * colour and legend label from colours[i] and labels[i]. All four lists must be at least as
     * long as xAxisValues. X labels come from strings by position.
     */
    public void showBarChart2(List<Float> xAxisValues, List<Float> yAxisValues, List<String> labels, List<Integer> colours, final String[] strings) {
        initBarChart();
        BarData barData = new BarData();
        for (int i = 0; i < xAxisValues.size(); i++) {

            List<BarEntry> list = new ArrayList<BarEntry>();
            list.add(new BarEntry(xAxisValues.get(i), yAxisValues.get(i)));
            BarDataSet barDataSet = new BarDataSet(list, labels.get(i));
            barDataSet.setColor(colours.get(i));
            barDataSet.setValueTextColor(colours.get(i));
            barDataSet.setValueTextSize(10f);
            barDataSet.setFormLineWidth(1f);
            barDataSet.setFormSize(15.f);
            barData.addDataSet(barDataSet);
        }
        mBarChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Non-negative positions wrap around strings: with 3 names, x=4 gives (int)4 % 3 =
                // 1, so strings[1] is shown. Negative positions are shown as value+1.
                if (value >= 0) {
                    return strings[(int) value % strings.length];

                } else {
                    return String.valueOf(value + 1);
                }

            }
        });
        barData.setBarWidth(0.3f);
        xAxis.setLabelCount(xAxisValues.size(), false);
        mBarChart.setData(barData);
        mBarChart.invalidate();
    }

    /**
     * Builds the same single data set as the float showBarChart, but always uses a 0.3 bar width
     * whatever the bar count.
     */
    public void showBarChart3(List<Float> xAxisValues, List<Float> yAxisValues, String label, int color, final String[] strings) {
        initBarChart();
        ArrayList<BarEntry> barEntries1 = new ArrayList<>();
        for (int i = 0; i < xAxisValues.size(); i++) {
            barEntries1.add(new BarEntry(xAxisValues.get(i), yAxisValues.get(i)));
        }
        BarDataSet barDataSet = new BarDataSet(barEntries1, label);
        barDataSet.setColor(color);
        barDataSet.setValueTextSize(9f);
        barDataSet.setFormLineWidth(1f);
        barDataSet.setFormSize(15.f);
        List<IBarDataSet> barDataSets1 = new ArrayList<>();
        barDataSets1.add(barDataSet);
        BarData barData = new BarData(barDataSets1);
        barData.setBarWidth(0.3f);
        xAxis.setLabelCount(xAxisValues.size(), false);
        mBarChart.setData(barData);
        mBarChart.invalidate();
    }


    /**
     * 展示柱状图(多组)
     *
     * @param xAxisValues
     * @param yAxisValues
     * @param labels      标签
     * @param colours     柱子颜色
     * @param number      为1时与其他值时使用不同的组间距和柱宽
     */
    public void showBarChart(List<String> xAxisValues, List<List<Float>> yAxisValues, List<String> labels, List<Integer> colours
            , final int number) {

        // yAxisValues holds one inner list per series. Entry j of every series starts at x=j, and
        // groupBars later shifts the entries into side-by-side clusters.
        initBarChart();
        BarData barData = new BarData();
        // 循环灌输柱状图数据，yAxisValues.size()：柱子组数
        for (int i = 0; i < yAxisValues.size(); i++) {
            ArrayList<BarEntry> barEntries = new ArrayList<>();
            for (int j = 0; j < yAxisValues.get(i).size(); j++) {
                barEntries.add(new BarEntry(j, yAxisValues.get(i).get(j)));
            }
            BarDataSet barDataSet = new BarDataSet(barEntries, labels.get(i));
            barDataSet.setColor(colours.get(i));
            barDataSet.setValueTextColor(colours.get(i));
            barDataSet.setValueTextSize(10f);
            barDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            barData.addDataSet(barDataSet);
        }

        // size is the number of series, which is the number of bars in each group.
        int size = yAxisValues.size();
        //设置多柱子组间距和组宽
        float groupSpace = 0f;
        float barSpace = 0f;
        float barWidth = 0f;
        // Here each group spans exactly 1 x-unit: (barWidth+barSpace)*size+groupSpace =
        // 10*barSpace*size+groupSpace = 1. For example, 5 categories and 2 series give groupSpace
        // 0.05, barSpace 0.95/2/10 = 0.0475 and barWidth 0.4275.
        if (number == 1) {
            groupSpace = xAxisValues.size() / 100f;
            barSpace = (1f - groupSpace) / size / 10;
            barWidth = barSpace * 9;
        } else {
            // With 2 series the base unit is 0.88/2/10 = 0.044, giving barSpace 0.264 and barWidth
            // 0.132. A group then spans 2*(0.132+0.264)+0.12 = 0.912 x-units.
            groupSpace = 0.12f;
            barWidth = 0.88f / size / 10;
            barSpace = barWidth * 6;
            barWidth = barWidth * 3;
        }
        xAxis.setLabelCount(xAxisValues.size() - 1, false);
        barData.setBarWidth(barWidth);
        // Puts labels between axis positions so each name sits at the centre of its bar group
        // rather than at the group's left edge.
        xAxis.setCenterAxisLabels(true);
        // Copies the category names into an array read by the formatter below.
        final String[] strings = new String[xAxisValues.size()];
        xAxisValues.toArray(strings);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Wraps non-negative positions around the category names the same way as
                // showBarChart2; negative positions return null.
                if (value >= 0) {
                    return strings[(int) value % strings.length];
                } else {
                    return null;
                }
            }
        });
        //设置组间距
        barData.groupBars(0, groupSpace, barSpace);
        mBarChart.getAxisRight().setEnabled(false);
        //显示柱状图
        mBarChart.setData(barData);
        // Arguments are max, min, labelCount: the X range becomes 0..n for n categories, matching
        // groups laid out from x=0.
        setXAxis(xAxisValues.size(), 0, xAxisValues.size() - 1);
        mBarChart.invalidate();
    }

    /**
     * 根据最大值和最小值设置Y轴坐标的值
     *
     * @param max
     * @param min
     * @param labelCount Y轴的数量
     */
    public void setYAxis(float max, float min, int labelCount) {
        //最大值小于最小值时不设置
        if (max < min) {
            // When max is below min the axes stay unchanged and no redraw happens; equal values
            // are accepted.
            return;
        }
        // Applies the same range to both axes; the right axis is hidden by initBarChart but kept
        // in step.
        leftAxis.setAxisMaximum(max);
        leftAxis.setAxisMinimum(min);
        leftAxis.setLabelCount(labelCount, false);
        rightAxis.setAxisMaximum(max);
        rightAxis.setAxisMinimum(min);
        rightAxis.setLabelCount(labelCount, false);
        mBarChart.invalidate();
    }

    /**
     * 设置X轴
     *
     * @param max        X轴最大值
     * @param min        X轴最小值
     * @param labelCount x轴的样列
     */

    public void setXAxis(float max, float min, int labelCount) {
        // initBarChart never resets the X range, so these limits persist across later show calls
        // until changed here again.
        xAxis.setAxisMaximum(max);
        xAxis.setAxisMinimum(min);
        xAxis.setLabelCount(labelCount, false);
        mBarChart.invalidate();
    }

    /**
     * @param shangxian 上限值
     * @param limitName 显示的文字
     * @param color     文字颜色
     */
    public void setHightLimitLine(float shangxian, String limitName, int color) {
        // A null label falls back to a fixed default text.
        if (limitName == null) {
            limitName = "高限制线";
        }
        LimitLine hightLimit = new LimitLine(shangxian, limitName);
        hightLimit.setLineWidth(4f);
        hightLimit.setTextSize(10f);
        hightLimit.setLineColor(color);
        hightLimit.setTextColor(color);
        // Limit lines accumulate on the left axis; each call adds another line and none are
        // removed here.
        leftAxis.addLimitLine(hightLimit);
        mBarChart.invalidate();
    }

    /**
     * 设置低限制线
     *
     * @param xiaxian
     * @param limitName
     */
    public void setLowLimitLine(int xiaxian, String limitName) {
        if (limitName == null) {
            limitName = "低限制线";
        }
        // The int limit is widened to float. No colour is set, so the line and its text keep
        // LimitLine's defaults.
        LimitLine lowLimit = new LimitLine(xiaxian, limitName);
        lowLimit.setLineWidth(4f);
        lowLimit.setTextSize(10f);
        leftAxis.addLimitLine(lowLimit);
        mBarChart.invalidate();

    }


    /**
     * 设置描述信息
     *
     * @param str
     */
    public void setDescription(String str) {
        // A new Description replaces the previous one on every call.
        Description description = new Description();
        description.setText(str);
        mBarChart.setDescription(description);
        mBarChart.invalidate();
    }

}
