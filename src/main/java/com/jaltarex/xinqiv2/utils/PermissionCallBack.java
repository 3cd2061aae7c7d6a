/*
 * Reports a permission request outcome: either the refused permission names, or that the
 * permission is already held.
 */
package com.jaltarex.xinqiv2.utils;

public interface PermissionCallBack {
    void onRefuseRequest(String... permission);

    void onHasPermission();
}
