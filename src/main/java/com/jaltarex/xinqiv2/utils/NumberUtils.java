/*
 * Formats a double as display text through a single static method.
 */
package com.jaltarex.xinqiv2.utils;

import java.text.DecimalFormat;

/**
 * 双精度格式化，最多保留两位小数
 */
public class NumberUtils {

    public static String formateDouble(double num){
        // The "#.##" pattern drops trailing zeros, so 3.10 gives "3.1" and 5.0 gives "5", with
        // DecimalFormat's default HALF_EVEN rounding.
        DecimalFormat df=new DecimalFormat("#.##");
        return df.format(num);
    }
}
