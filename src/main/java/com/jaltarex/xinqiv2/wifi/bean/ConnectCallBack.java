package com.jaltarex.xinqiv2.wifi.bean;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

/**
 * Callback of the module's CGI calls: hands on the reply body as text.
 */
public abstract class ConnectCallBack extends Callback<String> {
    @Override
    public String parseNetworkResponse(Response response, int id) throws IOException {
        return response.body().string();
    }
}
