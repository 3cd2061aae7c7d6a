// Stand-in for okhttputils (com.zhy.http.okhttp) in this project: builder of a POST with a string
// body (OkHttpUtils.postString()).
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostStringBuilder {
    private static final MediaType TEXT_PLAIN = MediaType.parse("text/plain;charset=utf-8");

    private String url;
    private final Headers.Builder headers = new Headers.Builder();
    private String content;
    private MediaType mediaType;

    public PostStringBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostStringBuilder addHeader(String key, String value) {
        headers.add(key, value);
        return this;
    }

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public RequestCall build() {
        return new RequestCall() {
            @Override
            protected Request createRequest() {
                // A null content goes out as an empty body in this stub; the library throws
                // IllegalArgumentException for it instead.
                RequestBody body = RequestBody.create(mediaType != null ? mediaType : TEXT_PLAIN,
                        content == null ? "" : content);
                return new Request.Builder().url(url).headers(headers.build()).post(body).build();
            }
        };
    }
}
