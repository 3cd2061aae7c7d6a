// Stand-in for okhttputils (com.zhy.http.okhttp) in this project: builder of a form POST
// (OkHttpUtils.post()).
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Request;

/**
 * Only url, headers and params are kept in this stub; the library's builder also takes files, a
 * tag and an id.
 */
public class PostFormBuilder {
    private String url;
    private final Headers.Builder headers = new Headers.Builder();
    private final Map<String, String> params = new LinkedHashMap<>();

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostFormBuilder addHeader(String key, String value) {
        headers.add(key, value);
        return this;
    }

    public PostFormBuilder addParams(String key, String value) {
        params.put(key, value);
        return this;
    }

    public RequestCall build() {
        return new RequestCall() {
            @Override
            protected Request createRequest() {
                FormBody.Builder body = new FormBody.Builder();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    body.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
                }
                return new Request.Builder().url(url).headers(headers.build()).post(body.build()).build();
            }
        };
    }
}
