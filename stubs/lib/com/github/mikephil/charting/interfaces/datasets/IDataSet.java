// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting) in this project: what every data set gives.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface IDataSet<T extends Entry> {
    String getLabel();

    int getEntryCount();

    T getEntryForIndex(int index);

    List<T> getValues();

    int getColor();

    YAxis.AxisDependency getAxisDependency();
}
