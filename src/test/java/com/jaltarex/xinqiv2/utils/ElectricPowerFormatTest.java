/*
 * Pins the text of the four energy and power formatters at their unit boundaries. toFormatKWH
 * keeps kWh with one decimal at most, while the other three step to the next unit only once a
 * value exceeds a thousand of the current one, so exactly 1000 keeps the smaller unit.
 */
package com.jaltarex.xinqiv2.utils;

import com.jaltarex.xinqiv2.AppTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ElectricPowerFormatTest extends AppTestBase {

    @Test
    public void unitsStepByThousandsAboveEachBoundary() {
        // energy in kWh: one decimal, no scaling
        assertEquals("0kWh", ElectricPowerFormat.toFormatKWH(0));
        assertEquals("12.3kWh", ElectricPowerFormat.toFormatKWH(12.34));
        assertEquals("2500000kWh", ElectricPowerFormat.toFormatKWH(2500000));
        // energy scaled from kWh
        assertEquals("1000KWh", ElectricPowerFormat.toFormatKWHen(1000));
        // 1000.4 is just over the boundary: 1.0004 MWh rounds to "1MWh", and no trailing zeros are
        // shown.
        assertEquals("1MWh", ElectricPowerFormat.toFormatKWHen(1000.4));
        assertEquals("2.5GWh", ElectricPowerFormat.toFormatKWHen(2500000));
        // capacity in kW
        assertEquals("4kW", ElectricPowerFormat.toFormatKW(4));
        assertEquals("1000kW", ElectricPowerFormat.toFormatKW(1000));
        assertEquals("1.5MW", ElectricPowerFormat.toFormatKW(1500));
        assertEquals("2.5GW", ElectricPowerFormat.toFormatKW(2500000));
        // 1.0001e9 kW is 1.0001 TW, which rounds to "1TW".
        assertEquals("1TW", ElectricPowerFormat.toFormatKW(1.0001e9));
        // power in W
        assertEquals("999.9W", ElectricPowerFormat.toFormatPower(999.94));
        assertEquals("1000W", ElectricPowerFormat.toFormatPower(1000));
        assertEquals("1.5kW", ElectricPowerFormat.toFormatPower(1500));
        assertEquals("1000kW", ElectricPowerFormat.toFormatPower(1000000));
        assertEquals("2.5MW", ElectricPowerFormat.toFormatPower(2500000));
    }
}
