/*
 * Wraps Android runtime permission requests in a chained builder: with() stores the Activity,
 * permissions() records the request code and keeps only the permissions not yet granted, and
 * call() stores the callback and immediately issues the request. The host Activity must forward
 * its own onRequestPermissionsResult here. That method compares the request code and reports
 * either the refused permissions or a full grant through the callback. All state lives in instance
 * fields, so the calls must go with, permissions, call in that order on one instance.
 */
package com.jaltarex.xinqiv2.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 权限申请管理，统一传参入口
 * 运行时动态权限申请（6.0以上）
 */
public class PermissionUtil {

    private int mRequestCode;
    /**
     * 检测过后未获得的权限集合
     */
    private List<String> permissionList;
    private Activity mActivity;
    private PermissionCallBack mCallBack;

    /**
     * 设置申请权限所用的Activity
     */
    public PermissionUtil with(Context activity) {
        // The cast throws ClassCastException when a Context that is not an Activity is passed,
        // because requestPermissions needs an Activity.
        this.mActivity = (Activity) activity;
        return this;
    }

    /**
     * 申请单个或多个权限
     */
    public PermissionUtil permissions(int requestCode, String... permissions) {
        //第一步：根据传参创建对应的未获得权限的集合，每次检测自行判断
        if (permissionList == null)
            permissionList = new ArrayList<>();
        // Replaces the list made just above with a new one holding only the ungranted permissions,
        // and needs with() to have run first because the check uses mActivity. Asking for two
        // permissions when one is already granted leaves a one-element list.
        this.permissionList = checkMorePermissions(mActivity, permissions);
        //第二步：传进来的请求码
        this.mRequestCode = requestCode;
        return this;

    }

    /**
     * 申请单个或多个权限回调
     */
    public PermissionUtil call(PermissionCallBack mCallBack) {

        this.mCallBack = mCallBack;
        // The request is issued only after both the list and the callback are set, so any callback
        // fired during it reaches this callback.
        request();
        return this;
    }

    /**
     * 申请权限
     */
    private PermissionUtil request() {
        //第一步：判断是否需要进行申请，检测没有拥有权限的结合若长度为0，即已经处理了所有的权限申请
        if (permissionList.size() == 0) {
            if (mCallBack != null)
                //执行接口回调方法
                mCallBack.onGranted();
        }
        //第二步：将list转换为数组
        String[] params = permissionList.toArray(new String[permissionList.size()]);
        ActivityCompat.requestPermissions(mActivity, params, mRequestCode);
        return this;
    }

    /**
     * 权限回调接口
     */
    public interface PermissionCallBack {
        void onGranted();

        /**
         * 拒绝选项的弹出并选择拒绝选项
         */
        void onRefuseRequest(List<String> mReFusedPermissionList);

        /**
         * 有权限，直接执行的方法回调
         */
        void onHasPermission();
    }

    /**
     * 检查权限
     */
    private boolean checkPermission(Context context, String permission) {
        // Only PERMISSION_GRANTED counts as held; any other result puts the permission in the
        // missing list.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 检查多个权限 返回未获得的权限
     */
    private List<String> checkMorePermissions(Context context, String... permissions) {
        List<String> mPermissionList = new ArrayList<>();
        // Input order is kept, and a permission passed twice and not granted appears twice.
        for (int i = 0; i < permissions.length; i++) {
            if (!checkPermission(context, permissions[i])) {
                mPermissionList.add(permissions[i]);
            }
        }
        return mPermissionList;
    }

    /**
     * 请求权限回调
     *
     * @param requestCode  请求码
     * @param permissions  权限
     * @param grantResults 请求结果
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        List<String> mReFusedPermissionList = new ArrayList<>();
        // Results carrying any other request code trigger no callback at all.
        if (requestCode == mRequestCode) {
            // grantResults and permissions are parallel arrays, so index i names the permission
            // whose result is checked. An empty result array leaves the refused list empty and
            // ends in onHasPermission.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    mReFusedPermissionList.add(permissions[i]);
                }
            }
            //拒绝了权限申请
            if (mReFusedPermissionList.size() > 0) {
                if (mCallBack != null)
                    mCallBack.onRefuseRequest(mReFusedPermissionList);
            } else {
                if (mCallBack != null)
                    mCallBack.onHasPermission();
            }

        }
    }
}
