/*
 * Static helpers that configure an MPAndroidChart LineChart and load it with a single series.
 * initChart sets styling, axes, touch behaviour and legend, then returns the same chart so the
 * call can be chained. setChartData builds a data set from the entries and installs an X-axis
 * formatter that maps positions to dayValues. It then fixes the X range to 0..n-1 and animates the
 * redraw. An empty entries list still sets empty LineData and hides the X labels.
 */
package com.jaltarex.xinqiv2.utils;

import android.graphics.Color;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.jaltarex.xinqiv2.R;

import java.util.List;

public class ChartUtils {
    public static LineChart initChart(LineChart chart) {
        // 去掉图表描述
        Description description = new Description();
        // With empty text, the colour and size below have no visible effect unless text is set
        // later.
        description.setText("");
        description.setTextColor(Color.RED);
        description.setTextSize(20);
        chart.setDescription(description);
        // 是否显示网格背景
        chart.setDrawGridBackground(false);
        // 是否显示边界
        chart.setDrawBorders(false);
        // 是否可以触摸
        chart.setTouchEnabled(true);
        XAxis xAxis = chart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // This later call wins over the setDrawGridLines(true) above, so vertical grid lines stay
        // off.
        xAxis.setDrawGridLines(false);
        xAxis.setLabelRotationAngle(0);
        YAxis rightYAxis = chart.getAxisRight();
        //设置图表右边的y轴禁用
        rightYAxis.setEnabled(false);
        YAxis leftYAxis = chart.getAxisLeft();
        //设置图表左边的y轴启用
        leftYAxis.setEnabled(true);
        leftYAxis.setDrawZeroLine(false);
        leftYAxis.setAxisMinimum(0f);
        leftYAxis.setAxisLineColor(Color.WHITE);
        // The right axis is disabled above, but its minimum is still set to match the left axis.
        rightYAxis.setAxisMinimum(0f);
        chart.setTouchEnabled(true);
        // 设置拖动
        chart.setDragEnabled(true);
        // 是否可以缩放
        chart.setScaleEnabled(false);
        //设置x轴缩放
        chart.setScaleXEnabled(true);
        // This is the View scale transform, left at its default of 1; it is not chart zoom.
        chart.setScaleX(1f);
        //是否双击缩放
        chart.setDoubleTapToZoomEnabled(false);
        //设置高亮显示
        chart.setHighlightPerDragEnabled(true);
        //设置拖动时为减速状态
        chart.setDragDecelerationEnabled(true);
        //设置摩擦系数（0-1）
        chart.setDragDecelerationFrictionCoef(0.99f);
        Legend legend = chart.getLegend();
        legend.setTextSize(10);
        // 设置是否画在图内
        legend.setDrawInside(false);
        // 设置标签水平对齐方式
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        // 标签位移量(x轴偏离，y轴偏离)
        legend.setXOffset(-15f);
        legend.setYOffset(15f);
        // 设置标签样式
        legend.setForm(Legend.LegendForm.EMPTY);
        legend.setFormSize(10f);
        legend.setWordWrapEnabled(true);
        legend.setFormLineWidth(10);
        return chart;
    }


    public static void setChartData(LineChart chart, List<Entry> entries, final String[] dayValues) {
        LineData data;
        // Only a non-empty list gets a data set, a formatter and an X range.
        if (entries.size() > 0) {
            chart.getXAxis().setDrawLabels(true);
            LineDataSet dataSet = new LineDataSet(entries, Utils.getString(R.string.charts_power_w));
            // Line and circles are transparent, so only the filled area under the values is
            // visible.
            dataSet.setColor(Color.TRANSPARENT);
            // 设置圆点颜色
            dataSet.setCircleColor(Color.TRANSPARENT);
            dataSet.setLineWidth(0.8f);
            dataSet.setCircleRadius(1.6f);
            dataSet.enableDashedHighlightLine(10f, 5f, 0f);
            dataSet.setHighlightLineWidth(0f);//高亮线的宽度
            // Highlighting is off here and again below, so the dashed-line and highlight-colour
            // settings have no effect unless it is re-enabled.
            dataSet.setHighlightEnabled(false);//是否高亮显示
            dataSet.setHighLightColor(Color.RED);
            // A value text size of 0 hides the per-point value labels.
            dataSet.setValueTextSize(0f);
            dataSet.setValueTextColor(Color.WHITE);
            dataSet.setDrawFilled(false);
            dataSet.setCircleColorHole(Color.BLUE);
            dataSet.setHighlightEnabled(false);
            //在下方灌入背景颜色配置
            dataSet.setFillColor(Utils.getColor(R.color.bg_day));
            // This overrides setDrawFilled(false) above, so the area fill uses the bg_day colour.
            dataSet.setDrawFilled(true);

            // With exactly two points, only x=0 and x=1 get labels (dayValues[0] and dayValues[1])
            // and other positions are blank, so dayValues needs at least two items.
            if (entries.size() == 2) {
                chart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        if (value == 0) {
                            return dayValues[0];
                        } else if (value == 1) {
                            return dayValues[1];
                        } else {
                            return "";
                        }
                    }
                });
            } else {
                chart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        if (value >= 0) {
                            // Wraps positions around dayValues: with 7 labels, x=9 shows
                            // dayValues[2].
                            return dayValues[(int) value % dayValues.length];
                        } else {
                            return String.valueOf(value + 1);
                        }
                    }
                });
            }
            chart.getXAxis().setAxisMinimum(0);
            // The X range is 0..n-1, so entries are expected at integer x from 0; for example, 24
            // entries give 0..23.
            chart.getXAxis().setAxisMaximum(entries.size() - 1);
            // Label count is a hint: 5 points ask for 4 labels, and more than 8 points are capped
            // at 8.
            if (entries.size() <= 8) {
                chart.getXAxis().setLabelCount(entries.size() - 1);
            } else {
                chart.getXAxis().setLabelCount(8);
            }


            data = new LineData(dataSet);
        } else {
            // An empty LineData still goes through setData and the animation so old data is
            // replaced.
            data = new LineData();
            chart.getXAxis().setDrawLabels(false);
        }

        chart.setData(data);
        chart.animateXY(1000, 1000);
        chart.invalidate();
    }

}
