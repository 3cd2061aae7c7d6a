/*
 * Owns one spinner ProgressDialog built in the constructor for the given Context. show and dismiss
 * check isShowing first, so repeated calls do nothing extra.
 */
package com.jaltarex.xinqiv2.widgets;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogManager {
    private Context ctx;
    private String message;
    private ProgressDialog progressDialog;

    public ProgressDialogManager(Context context) {
        ctx = context;
        message = "";
        initProgress();
    }

    public ProgressDialogManager(Context context, String message) {
        ctx = context;
        this.message = message;
        initProgress();
    }

    private void initProgress() {
        progressDialog = new ProgressDialog(ctx);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The back key may cancel the dialog, but touches outside it do not.
        progressDialog.setCancelable(true);
        progressDialog.setMessage(message);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    public void setMessage(String message) {
        this.message = message;
        // The field and the dialog are updated together, so the stored message and the shown one
        // stay equal.
        progressDialog.setMessage(message);
    }

    public void show() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismiss() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
