// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting) in this project: the data of a bar chart,
// with the bar width and the grouping the app asks for (kept, not applied: nothing is drawn).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData extends ChartData<IBarDataSet> {
    private float barWidth = 0.85f;
    private float[] groupBars;

    public BarData() {
        super();
    }

    public BarData(IBarDataSet... sets) {
        super(sets);
    }

    public BarData(List<IBarDataSet> sets) {
        super(sets);
    }

    public float getBarWidth() {
        return barWidth;
    }

    public void setBarWidth(float width) {
        barWidth = width;
    }

    /** Keeps the grouping: start x, space between groups, space between bars. */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        groupBars = new float[]{fromX, groupSpace, barSpace};
    }

    public float[] getGroupBars() {
        return groupBars;
    }
}
