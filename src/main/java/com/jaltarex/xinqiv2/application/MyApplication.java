/*
 * Sets up process-wide state when the app starts. It keeps the application context, the main
 * thread id and a main-thread Handler in static fields that any code can read through the getters.
 * It localizes the pull-to-refresh texts and installs one shared OkHttp client with 30-second
 * connect and read timeouts, which tags every request with a Culture header. Before onCreate has
 * run, the getters return null or 0.
 */
package com.jaltarex.xinqiv2.application;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.StrictMode;

import com.google.android.gms.maps.MapsInitializer;
import com.jaltarex.xinqiv2.R;
import com.jaltarex.xinqiv2.utils.ErrorCode;
import com.jaltarex.xinqiv2.utils.Utils;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class MyApplication extends Application {

    private static Context mContext;
    private static int mainTid;
    private static Handler handler;
    private final static String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        // onCreate runs on the main thread, so the stored id is the main thread's id.
        mainTid = android.os.Process.myTid();
        // The Handler is created on the main thread with no Looper argument, so it binds to the
        // main looper and anything posted through getHandler runs on the UI thread.
        handler=new Handler();

        // The ClassicsHeader and ClassicsFooter text fields are static, so setting them once here
        // applies to every header and footer created afterwards. They are read from resources only
        // at this point and do not follow a later language change in the same process.
        initRefreshContext();
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        //设置拦截器
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Each outgoing request is rebuilt with a Culture header taken from the language
                // string resource. The value is looked up per request, not cached.
                return chain.proceed(chain.request().newBuilder().
                        addHeader("Culture",
                                Utils.getString(R.string.language)).build());
            }
        };
        // 用OkHttp的构建出OkHttpClient
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .connectTimeout(30000L, TimeUnit.MILLISECONDS)
                .readTimeout(30000L, TimeUnit.MILLISECONDS)
                .build();
        // 初始化OkHttpUtils：
        OkHttpUtils.initClient(okHttpClient);
        //初始化全局获取code信息
        ErrorCode.getInstance();

        //初始化地图
        MapsInitializer.initialize(mContext);
    }

    /**
     * 获取全局上下文的方法
     */
    public static Context getContext() {
        return mContext;
    }

    /**
     * 获取主线程id的方法
     */
    public static int getMainTid() {
        return mainTid;
    }

    public static Handler getHandler(){
        return handler;
    }
    /**
     * 初始化刷新控件显示的文字
     */
    private void initRefreshContext() {
        //RefreshHeader
        ClassicsHeader.REFRESH_HEADER_PULLDOWN = Utils.getString(R.string.can_be_refreshed);
        // The footer's REFRESHING text below reuses this same string.
        ClassicsHeader.REFRESH_HEADER_REFRESHING = Utils.getString(R.string.refreshing);
        ClassicsHeader.REFRESH_HEADER_LOADING = Utils.getString(R.string.loading);
        ClassicsHeader.REFRESH_HEADER_RELEASE = Utils.getString(R.string.refresh);
        ClassicsHeader.REFRESH_HEADER_FINISH = Utils.getString(R.string.refresh_finish);
        ClassicsHeader.REFRESH_HEADER_FAILED = Utils.getString(R.string.refresh_failed);
        ClassicsHeader.REFRESH_HEADER_LASTTIME = Utils.getString(R.string.last_update);
        //RefreshFooter
        ClassicsFooter.REFRESH_FOOTER_PULLUP = Utils.getString(R.string.pull_up_more);
        ClassicsFooter.REFRESH_FOOTER_RELEASE = Utils.getString(R.string.release_load);
        ClassicsFooter.REFRESH_FOOTER_LOADING = Utils.getString(R.string.loading);
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = Utils.getString(R.string.refreshing);
        ClassicsFooter.REFRESH_FOOTER_FINISH = Utils.getString(R.string.load_finish);
        ClassicsFooter.REFRESH_FOOTER_FAILED = Utils.getString(R.string.load_failed);
    }

}
