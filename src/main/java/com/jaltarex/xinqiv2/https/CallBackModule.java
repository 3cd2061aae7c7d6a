package com.jaltarex.xinqiv2.https;

import com.google.gson.Gson;

/**
 * Reply envelope {"Status","Message","TotalCount","Data"}. Data is an object for some calls and a
 * list for others, so it is not mapped here: toBean parses the whole raw body into the result bean.
 */
public class CallBackModule {

    private String Status;
    private String Message;
    private int TotalCount;
    /**
     * Raw response body, kept by BaseCall; transient so Gson leaves it alone.
     */
    private transient String response;

    public String getStatus() {
        return Status;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    /**
     * "00000" is the portal's success status.
     */
    public boolean isSuccess() {
        return "00000".equals(Status);
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public <T> T toBean(Class<T> clazz) {
        return new Gson().fromJson(response, clazz);
    }
}
