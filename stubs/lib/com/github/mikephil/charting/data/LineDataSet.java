// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting) in this project: a set of line points with
// the line's look (circles, fill, highlight line).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    private int circleColor = 0xFF8CEAFF;
    private int circleColorHole = 0xFFFFFFFF;
    private float circleRadius = 4f;
    private float lineWidth = 1f;
    private boolean drawFilled;
    private int fillColor = 0xFF8CEAFF;
    private int highLightColor = 0xFFBB7373;
    private float highlightLineWidth = 0.5f;
    private float[] dashedHighlightLine;

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    public int getCircleColor() {
        return circleColor;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public int getCircleColorHole() {
        return circleColorHole;
    }

    public void setCircleColorHole(int color) {
        circleColorHole = color;
    }

    public float getCircleRadius() {
        return circleRadius;
    }

    /**
     * Has no minimum check and no dp conversion, unlike the library, which ignores radii under 1.
     */
    public void setCircleRadius(float radius) {
        circleRadius = radius;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    /**
     * Stores the width as given, whereas the library clamps it to 0.2–10 and converts it from dp
     * to pixels.
     */
    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    public int getHighLightColor() {
        return highLightColor;
    }

    public void setHighLightColor(int color) {
        highLightColor = color;
    }

    public float getHighlightLineWidth() {
        return highlightLineWidth;
    }

    public void setHighlightLineWidth(float width) {
        highlightLineWidth = width;
    }

    /** Keeps the dash: line length, space length, phase. */
    public void enableDashedHighlightLine(float lineLength, float spaceLength, float phase) {
        // Keeps the three numbers, whereas the library builds a DashPathEffect from them.
        dashedHighlightLine = new float[]{lineLength, spaceLength, phase};
    }

    public float[] getDashedHighlightLine() {
        return dashedHighlightLine;
    }
}
