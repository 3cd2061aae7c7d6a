/*
 * Turns each raw HTTP reply into a CallBackModule for the request methods. The body is parsed with
 * Gson and also kept on the module as text. A status of "2" additionally shows that code's error
 * message, removes the saved x_token and opens LoginActivity, yet the module is still returned
 * afterwards.
 */
package com.jaltarex.xinqiv2.https;

import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jaltarex.xinqiv2.activity.LoginActivity;
import com.jaltarex.xinqiv2.application.MyApplication;
import com.jaltarex.xinqiv2.utils.ErrorCode;
import com.jaltarex.xinqiv2.utils.L;
import com.jaltarex.xinqiv2.utils.SPUtil;
import com.jaltarex.xinqiv2.utils.Utils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

/**
 * 网络请求回调基类
 */

public abstract class BaseCall extends Callback<CallBackModule> {
    @Override
    public CallBackModule parseNetworkResponse(Response response, int id) throws IOException {
        // An OkHttp body can be read only once, so the text is held here and stored on the module
        // for later use.
        String string = response.body().string();
        CallBackModule module = new Gson().fromJson(string, CallBackModule.class);
        module.setResponse(string);
        if ("2".equals(module.getStatus())) {
            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MyApplication.getContext(), ErrorCode.getInstance().errorMsg("2"), Toast.LENGTH_LONG).show();
                }
            });
            SPUtil.getInstance().removeData("x_token");
            Intent intent = new Intent(MyApplication.getContext(), LoginActivity.class);
            // NEW_TASK is required to start an activity from the application context; CLEAR_TASK
            // drops the back stack under the new LoginActivity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            MyApplication.getContext().startActivity(intent);
        }
        L.api(string);
        return module;
    }
}
