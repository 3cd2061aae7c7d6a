// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting) in this project: easing choices
// for the chart animations (the stand-in does not animate).
package com.github.mikephil.charting.animation;

public class Easing {
    public enum EasingOption {
        Linear
    }
}
