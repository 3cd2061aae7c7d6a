/*
 * Shared string constants: device_name, guest, and the language codes zh-cn and pl.
 */
package com.jaltarex.xinqiv2.constant;

public class Default {
    public static final String DEVICE_NAME = "device_name";
    public static final String GUEST = "guest";
    public static final String LANGUAGE_ZH_CN = "zh-cn";
    public static final String LANGUAGE_PL = "pl";
}
