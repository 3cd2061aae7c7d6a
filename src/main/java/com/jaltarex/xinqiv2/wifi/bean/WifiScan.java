package com.jaltarex.xinqiv2.wifi.bean;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * QR capture screen that WifiScanData hands to IntentIntegrator.setCaptureActivity; the scan
 * itself and its result are the library's CaptureActivity unchanged.
 */
public class WifiScan extends CaptureActivity {
}
