/*
 * Gathers the app's server calls as methods that each build an OkHttpUtils POST, send it
 * asynchronously and pass the outcome to the caller's HttpCallBack. Small inputs go as form
 * fields; beans are serialized by Gson into JSON bodies. Every request carries a Token header.
 * Account lookups, registration and the credential call use the time-derived value from
 * getTokenUTC, while password change and the other station calls use the x_token saved in SPUtil.
 * getStationList picks between the two. All replies pass through BaseCall, which parses them and
 * may clear the saved token before the callback runs.
 */
package com.jaltarex.xinqiv2.https;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaltarex.xinqiv2.bean.request.CreateStationBean;
import com.jaltarex.xinqiv2.bean.request.RegisterBean;
import com.jaltarex.xinqiv2.bean.request.SearchStation;
import com.jaltarex.xinqiv2.bean.request.StationEdtBean;
import com.jaltarex.xinqiv2.bean.request.WarningBean;
import com.jaltarex.xinqiv2.inter.HttpCallBack;
import com.jaltarex.xinqiv2.utils.SPUtil;
import com.jaltarex.xinqiv2.utils.ToDes;
import com.jaltarex.xinqiv2.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 网络请求集中管理类
 */

public class HttpApi {

    /**
     * Private so the shared instance below is the only one.
     */
    private HttpApi() {
    }

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking. The class keeps no per-request state, so all callers can share this one object.
     */
    private static volatile HttpApi instance = new HttpApi();

    public static HttpApi getInstance() {
        return instance;
    }

    /**
     * Reads the token stored under x_token, the same key BaseCall removes when a reply has status
     * "2".
     */
    private String getToken() {
        return SPUtil.getInstance().getString("x_token");
    }

    /**
     * Formats the current time with Utils.timeFormat, turns that text into bytes with the platform
     * default charset and passes them with the context to ToDes.sharedPreferencesEncryption. A
     * null result becomes an empty string, so addHeader is always given a non-null value.
     */
    private String getTokenUTC(Context context) {
        String time = Utils.timeFormat();
        String token = ToDes.sharedPreferencesEncryption(time.getBytes(), context);
        if (token == null) {
            return "";
        } else {
            return token;
        }
    }

    /**
     * HOST ends with a colon, so concatenating PORT yields host:port. ACCOUNT and STATION then
     * differ only in path; for example, ACCOUNT ends in ":8100/api/account".
     */
    private static final String PORT = "8100";
    private static final String HOST = "http://www.solar-portal.example:";
    private static final String ACCOUNT = HOST + PORT + "/api/account";
    private static final String STATION = HOST + PORT + "/api/station";

    /**
     * Public constants used outside this class. They are complete addresses and are not built from
     * HOST or PORT.
     */
    public static final String DOWNLOAD = "http://www.solar-portal.example/download/xinqi_android.apk";//下载APP
    public static final String GET_APP_VER = "http://portal.app-update.example:2018/api/prjs/appautoupdate/AppUpdate/GetAndroidVer";//获取APP最新版本

    /**
     * 获取token
     *
     * @param userName
     * @param pwd
     */
    public void getToken(String userName, String pwd, Context context, final HttpCallBack callBack) {
        // Sends the user name, password and device UUID as form fields under the time-based header
        // rather than x_token. This method stores nothing itself; the reply module goes straight
        // to the callback.
        OkHttpUtils.post().url(ACCOUNT + "/GetToken").addHeader("Token", getTokenUTC(context))
                .addParams("UserName", userName)
                .addParams("Pwd", pwd)
                .addParams("UUID", Utils.getUUID())
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // This method passes getMessage(), which is null for an exception created
                        // without a message. The other methods pass toString(), which always
                        // includes the exception class name.
                        callBack.onFailure(e.getMessage());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        // Runs only after BaseCall.parseNetworkResponse, so on status "2" the
                        // token has already been removed and LoginActivity started by the time the
                        // caller sees this module.
                        callBack.onResponse(response);
                    }
                });
    }

    /**
     * 获取币种信息
     */
    public void getCurrency(final HttpCallBack httpCallBack, Context context) {
        // Sends no form fields; the time-based header is the only input.
        OkHttpUtils.post()
                .url(ACCOUNT + "/GetCurrency")
                .addHeader("Token", getTokenUTC(context))
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        httpCallBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        httpCallBack.onResponse(response);
                    }
                });
    }

    /**
     * 获取时区信息
     */
    public void getTimeZoneList(final HttpCallBack httpCallBack, Context context) {
        // Same shape as getCurrency: no parameters and a time-based header, with only the path
        // changed.
        OkHttpUtils
                .post()
                .url(ACCOUNT + "/GetTimeZoneList")
                .addHeader("Token", getTokenUTC(context))
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        httpCallBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        httpCallBack.onResponse(response);
                    }
                });
    }

    /**
     * 获取国家列表
     */
    public void getCountrys(final HttpCallBack httpCallBack, Context context) {
        // A lookup with no parameters under the time-based header, like the currency and time zone
        // calls.
        OkHttpUtils
                .post()
                .url(ACCOUNT + "/GetCountrys")
                .addHeader("Token", getTokenUTC(context))
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        httpCallBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        httpCallBack.onResponse(response);
                    }
                });
    }

    /**
     * Sends parentId unchanged as the ParentID form field, under the time-based header.
     */
    public void getProvinces(String parentId, Context context, final HttpCallBack httpCallBack) {
        OkHttpUtils
                .post()
                .url(ACCOUNT + "/GetProvinces")
                .addHeader("Token", getTokenUTC(context))
                .addParams("ParentID", parentId)
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        httpCallBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        httpCallBack.onResponse(response);
                    }
                });
    }

    /**
     * 注册
     *
     * @param bean
     */
    public void register(RegisterBean bean, Context context, final HttpCallBack httpCallBack) {
        // Sends the whole bean as a JSON body with an explicit UTF-8 charset. Plain Gson leaves
        // out null fields, unlike the serializeNulls serializer used in editStation.
        OkHttpUtils
                .postString()
                .url(ACCOUNT + "/Register")
                .addHeader("Token", getTokenUTC(context))
                .content(new Gson().toJson(bean))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        httpCallBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        httpCallBack.onResponse(response);
                    }
                });
    }

    /**
     * 修改密码
     *
     * @param oldPwd
     * @param newPwd
     */
    public void ModifyPwd(String oldPwd, String newPwd, final HttpCallBack httpCallBack) {
        // Uses the stored x_token, so it only works after a token has been saved. Both passwords
        // travel as plain form fields inside the request body.
        OkHttpUtils.post().url(ACCOUNT + "/ModifyPwd")
                .addHeader("Token", getToken())
                .addParams("OldPwd", oldPwd)
                .addParams("NewPwd", newPwd)
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        httpCallBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        httpCallBack.onResponse(response);
                    }
                });
    }

    /**
     * 获取电站列表
     *
     * @param station
     * @param context
     * @param callBack
     */
    public void getStationList(SearchStation station, Context context, final HttpCallBack callBack) {
        // station.getIsPub() must not be null, because equals is called on it directly. For
        // example, "1" or any value other than "0" leads to the time-based header.
        String token = "";
        // IsPub 为 "0" 时使用登录 token，否则使用加密时间 token
        if (station.getIsPub().equals("0")) {
            token = getToken();
        } else {
            token = getTokenUTC(context);
        }
        // The whole SearchStation bean, IsPub included, is serialized into the JSON body; the
        // header choice above does not change that body.
        OkHttpUtils.postString()
                .url(STATION + "/GetStationList")
                .addHeader("Token", token)
                .content(new Gson().toJson(station))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

    /**
     * 创建电站
     *
     * @param bean
     * @param httpCallBack
     */
    public void createStation(CreateStationBean bean, final HttpCallBack httpCallBack) {
        // The bean becomes a JSON body, and the stored x_token identifies the user creating the
        // station.
        OkHttpUtils
                .postString()
                .url(STATION + "/CreateStation")
                .addHeader("Token", getToken())
                .content(new Gson().toJson(bean))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        httpCallBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        httpCallBack.onResponse(response);
                    }
                });
    }

    /**
     * 删除电站
     *
     * @param stationId
     * @param httpCallBack
     */
    public void deleteStation(String stationId, final HttpCallBack httpCallBack) {
        // addHeader comes before url here, which is harmless because the builder only gathers
        // values until build().
        OkHttpUtils
                .post()
                .addHeader("Token", getToken())
                .url(STATION + "/DeleteStation")
                .addParams("ID", stationId)
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        httpCallBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        httpCallBack.onResponse(response);
                    }
                });
    }

    /**
     * 编辑电站
     *
     * @param bean
     * @param httpCallBack
     */
    public void editStation(StationEdtBean bean, final HttpCallBack httpCallBack) {
        // serializeNulls writes null fields as explicit JSON nulls instead of omitting them. The
        // server therefore receives every field of the bean, including empty ones.
        OkHttpUtils.postString()
                .url(STATION + "/EditStation")
                .addHeader("Token", getToken())
                .content(new GsonBuilder().serializeNulls().create().toJson(bean))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        httpCallBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        httpCallBack.onResponse(response);
                    }
                });

    }

    /**
     * 获取电站编辑信息
     */
    public void getStationInfoForEdit(final String id, final HttpCallBack httpCallBack) {
        // The station id is a String here but an int in the other station methods. Inside the
        // callbacks, the parameter named id is the request id from OkHttpUtils and hides this
        // station id; neither callback reads it.
        OkHttpUtils
                .post()
                .url(STATION + "/GetStationInfoForEdit")
                .addHeader("Token", getToken())
                .addParams("ID", id)
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        httpCallBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        httpCallBack.onResponse(response);
                    }
                });
    }

    /**
     * 获取电站详情
     *
     * @param id
     * @param callBack
     */
    public void getStationOverView(int id, final HttpCallBack callBack) {
        // The int id is sent as its decimal text, for example 42 becomes "42", with no range
        // check. The callbacks' own id parameter hides this one.
        OkHttpUtils.post()
                .url(STATION + "/StationOverView")
                .addHeader("Token", getToken())
                .addParams("ID", String.valueOf(id))
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

    /**
     * 查询告警
     *
     * @param station
     * @param callBack
     */
    public void getQueryAlarms(WarningBean station, final HttpCallBack callBack) {
        // The WarningBean is sent as a JSON body with the stored token; its fields decide which
        // alarms are asked for.
        OkHttpUtils.postString()
                .url(STATION + "/QueryAlarms")
                .addHeader("Token", getToken())
                .content(new Gson().toJson(station))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

    /**
     * 电站逆变器列表
     */
    public void getInvertersByStationID(int id, final HttpCallBack callBack) {
        // Sends the station id as ID, the same field name used by StationOverView and
        // SingleStationMap.
        OkHttpUtils.post()
                .url(STATION + "/GetInvertersByStationID")
                .addHeader("Token", getToken())
                .addParams("ID", String.valueOf(id))
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

    /**
     * 单个电站地图信息
     *
     * @param id
     * @param callBack
     */
    public void getSingleStationMap(int id, final HttpCallBack callBack) {
        // Sends the station id as the ID form field under the stored token.
        OkHttpUtils.post()
                .url(STATION + "/SingleStationMap")
                .addHeader("Token", getToken())
                .addParams("ID", String.valueOf(id))
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

    /**
     * 获取功率图表数据
     *
     * @param date
     * @param id       电站ID
     * @param callBack
     */
    public void getPowerChartData(String date, int id, final HttpCallBack callBack) {
        // date is forwarded unchanged as the Date field; this class neither formats nor validates
        // it. The station id goes as StationID, not ID.
        OkHttpUtils.post()
                .url(STATION + "/PowerChartData")
                .addHeader("Token", getToken())
                .addParams("Date", date)
                .addParams("StationID", String.valueOf(id))
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

    /**
     * 月发电量
     *
     * @param date
     * @param id
     * @param callBack
     */
    public void getMonthEnergyChartData(String date, int id, final HttpCallBack callBack) {
        // Same request shape as getPowerChartData (Date plus StationID); only the path differs.
        OkHttpUtils.post()
                .url(STATION + "/MonthEnergyChartData")
                .addHeader("Token", getToken())
                .addParams("Date", date)
                .addParams("StationID", String.valueOf(id))
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

    /**
     * 年发电量
     *
     * @param date
     * @param id
     * @param callBack
     */
    public void getYearEnergyChartData(String date, int id, final HttpCallBack callBack) {
        // Same form fields as the month chart call, sent to the year endpoint.
        OkHttpUtils.post()
                .url(STATION + "/YearEnergyChartData")
                .addHeader("Token", getToken())
                .addParams("Date", date)
                .addParams("StationID", String.valueOf(id))
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

    /**
     * 获取总发电量图表数据
     *
     * @param id
     * @param callBack
     */
    public void getTotalEnergyChartData(int id, final HttpCallBack callBack) {
        // Takes only the station id; unlike the day, month and year charts it sends no Date.
        OkHttpUtils
                .post()
                .url(STATION + "/TotalEnergyChartData")
                .addHeader("Token", getToken())
                .addParams("StationID", String.valueOf(id))
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

    /**
     * 月发电量对比
     *
     * @param year
     * @param id
     * @param callBack
     */
    public void getMonthEnergyComparison(int year, int id, final HttpCallBack callBack) {
        // year and id are both sent as decimal text through String.valueOf, with no range check.
        OkHttpUtils.post()
                .url(STATION + "/MonthEnergyComparison")
                .addHeader("Token", getToken())
                .addParams("Year", String.valueOf(year))
                .addParams("StationID", String.valueOf(id))
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

    /**
     * 年发电量对比
     *
     * @param year
     * @param id
     * @param callBack
     */
    public void getYearEnergyComparison(int year, int id, final HttpCallBack callBack) {
        // Same fields as getMonthEnergyComparison (Year, StationID), sent to the year comparison
        // path.
        OkHttpUtils.post()
                .url(STATION + "/YearEnergyComparison")
                .addHeader("Token", getToken())
                .addParams("Year", String.valueOf(year))
                .addParams("StationID", String.valueOf(id))
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

    /**
     * 获取地图电站信息
     *
     * @param httpCallBack
     */
    public void stationsMap(final HttpCallBack httpCallBack) {
        // Sends no form fields; the stored token alone is the only input the request carries.
        OkHttpUtils
                .post()
                .url(STATION + "/StationsMap")
                .addHeader("Token", getToken())
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        httpCallBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        httpCallBack.onResponse(response);
                    }
                });
    }

    /**
     * 电站添加逆变器
     *
     * @param sn       SN序列号
     * @param id       电站ID
     * @param callBack
     */
    public void addInverterToStation(String sn, int id, final HttpCallBack callBack) {
        // Sends the serial number unchanged as SN, together with the target station's id as
        // StationID.
        OkHttpUtils
                .post()
                .url(STATION + "/AddInverterToStation")
                .addHeader("Token", getToken())
                .addParams("SN", sn)
                .addParams("StationID", String.valueOf(id))
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        callBack.onResponse(response);
                    }
                });

    }

    /**
     * 逆变器功率数据图表
     *
     * @param sn       SN序列号
     * @param id       电站ID
     * @param date
     * @param callBack
     */
    public void getInverterPowerChartData(String sn, int id, String date, final HttpCallBack callBack) {
        // The date goes in a field named DayTime, not the Date field used by the station chart
        // methods.
        OkHttpUtils
                .post()
                .url(STATION + "/InverterPowerChartData")
                .addHeader("Token", getToken())
                .addParams("SN", sn)
                .addParams("StationID", String.valueOf(id))
                .addParams("DayTime", date)
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

    /**
     * 逆变器详情
     *
     * @param sn 逆变器SN
     * @param id 电站ID
     */
    public void getInverterDetails(String sn, int id, final HttpCallBack callBack) {
        // Identifies the inverter by both its SN and the StationID it belongs to.
        OkHttpUtils
                .post()
                .url(STATION + "/InverterDetails")
                .addHeader("Token", getToken())
                .addParams("SN", sn)
                .addParams("StationID", String.valueOf(id))
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

    /**
     * Sends the same SN and StationID pair as getInverterDetails, but to the DeleteSN path.
     */
    public void DeleteSN(String sn, int stationID, final HttpCallBack callBack) {
        OkHttpUtils
                .post()
                .url(STATION + "/DeleteSN")
                .addHeader("Token", getToken())
                .addParams("SN", sn)
                .addParams("StationID", String.valueOf(stationID))
                .build()
                .execute(new BaseCall() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFailure(e.toString());
                    }

                    @Override
                    public void onResponse(CallBackModule response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

}
