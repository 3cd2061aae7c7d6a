/*
 * Receives the outcome of a request: a CallBackModule when a response arrives, or a message string
 * on failure.
 */
package com.jaltarex.xinqiv2.inter;

import com.jaltarex.xinqiv2.https.CallBackModule;

public interface HttpCallBack {
    void onResponse(CallBackModule callBackModule);

    void onFailure(String message);
}
