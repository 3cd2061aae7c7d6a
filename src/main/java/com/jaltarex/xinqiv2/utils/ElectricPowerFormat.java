/*
 * Formats energy and power values as text with at most one decimal place, dividing by 1000 per
 * step and picking the matching unit from the tables.
 */
package com.jaltarex.xinqiv2.utils;

import com.jaltarex.xinqiv2.R;

import java.text.DecimalFormat;

public class ElectricPowerFormat {
    /**
     * Index 0 is the kilo unit and each later index is 1000 times the previous, matching the
     * number of divisions in the loops.
     */
    private static final int[] unit={R.string.kw,R.string.MW,R.string.GW,R.string.TW,R.string.PW};

    private static final String [] unit2={"KWh","MWh","GWh","TWh","PWh"};

    public static String toFormatKWH(double energy) {
        DecimalFormat df=new DecimalFormat("#.#");
        // Appends a unit string resource without any scaling.
        return df.format(energy)+Utils.getString(R.string.du);
    }
    public static String toFormatKWHen(double energy) {
        DecimalFormat df=new DecimalFormat("#.#");
        int i=0;
        // The test is strictly greater than 1000, so 1000 stays at index 0 as "1000KWh", while
        // 2500 becomes "2.5MWh".
        while (energy>1000){
            energy/=1000;
            i++;
        }
        return df.format(energy)+unit2[i];
    }
    /**
     *
     * @param power_W
     * @return  格式化成 kW MW GW
     */
    public static String toFormatKW(double power_W) {
        DecimalFormat df=new DecimalFormat("#.#");
        int i=0;
        // Input is counted in the unit at index 0; for example, 3,500,000 divides twice to 3.5 and
        // takes unit[2].
        while (power_W>1000){
            power_W/=1000;
            i++;
        }
        return df.format(power_W)+Utils.getString(unit[i]);
    }

    public static String toFormatPower(double power){
        DecimalFormat df=new DecimalFormat("#.#");
        if(power>1000){
            // Starting at -1 makes the first division land on unit[0]. For example, 1500 becomes
            // 1.5 with unit[0], and 2,000,000 becomes 2 with unit[1]. Values of 1000 or less keep
            // the W resource.
            int i=-1;
            while (power>1000){
                power/=1000;
                i++;
            }
            return df.format(power)+Utils.getString(unit[i]);
        }else {
            return df.format(power)+Utils.getString(R.string.W);
        }
    }
}
