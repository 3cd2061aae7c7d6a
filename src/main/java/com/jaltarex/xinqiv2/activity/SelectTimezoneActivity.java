/*
 * Shows a list of time zones fetched from the server and returns the one the user taps to the
 * calling activity. onCreate builds the views, binds the adapter to an empty list, sets the click
 * handlers, then starts the request. The reply replaces the list field and refreshes the adapter.
 * A tap puts the zone's language-specific key and its ID into a result Intent and finishes; the
 * back icon finishes without setting a result.
 */
package com.jaltarex.xinqiv2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltarex.xinqiv2.R;
import com.jaltarex.xinqiv2.adapter.TimezoneAdapter;
import com.jaltarex.xinqiv2.base.BaseActivity;
import com.jaltarex.xinqiv2.base.BaseBean;
import com.jaltarex.xinqiv2.bean.result.TimeZoneBean;
import com.jaltarex.xinqiv2.https.CallBackModule;
import com.jaltarex.xinqiv2.https.HttpApi;
import com.jaltarex.xinqiv2.inter.HttpCallBack;
import com.jaltarex.xinqiv2.inter.ListOnClickListener;
import com.jaltarex.xinqiv2.utils.ErrorCode;
import com.jaltarex.xinqiv2.utils.Utils;
import com.jaltarex.xinqiv2.widgets.ProgressDialogManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择时区
 */
public class SelectTimezoneActivity extends BaseActivity {
    private TextView tv_title;
    private ImageView iv_titlebar_left;
    private RecyclerView rec_timezone;
    /**
     * Starts empty and is replaced, not filled, by the server reply, so the click handler reads
     * this field at tap time and indexes the same list the adapter shows.
     */
    private List<TimeZoneBean.DataBean> timezoneList;
    private TimezoneAdapter mTimezoneAdapter;
    private ProgressDialogManager mProgressDialogManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_timezone);
        initView();
        initData();
        initListener();
        getTimezone();
    }

    private void initView() {
        rec_timezone = findViewById(R.id.rec_timezone);
        tv_title = findViewById(R.id.tv_title);
        iv_titlebar_left = findViewById(R.id.iv_titlebar_left);
        mProgressDialogManager = new ProgressDialogManager(mContext, "");
    }

    private void initData() {
        tv_title.setText(Utils.getString(R.string.time));
        timezoneList = new ArrayList<>();
        rec_timezone.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mTimezoneAdapter = new TimezoneAdapter(mContext, timezoneList);
        rec_timezone.setAdapter(mTimezoneAdapter);
    }

    private void initListener() {
        mTimezoneAdapter.setOnClickListener(new ListOnClickListener() {
            @Override
            public void onClick(View v, int position) {
                String tkey;
                // The label follows the app's language string resource: only the exact value
                // "zh-cn" picks the Chinese key, and any other value gets the English one.
                if (Utils.getString(R.string.language).equals("zh-cn")) {
                    tkey = timezoneList.get(position).getTKEY_CN();
                } else {
                    tkey = timezoneList.get(position).getTKEY_EN();
                }
                Intent intent = new Intent();
                intent.putExtra("timezone", tkey);
                intent.putExtra("timezoneID", timezoneList.get(position).getID());
                // The caller reads the extras "timezone" and "timezoneID" when this result code
                // arrives.
                setResult(CreateStationActivity.SELECT_RESULT_SUCCESS, intent);
                finish();
            }

            @Override
            public void onClick(View v, int position, BaseBean baseBean) {

            }
        });
        iv_titlebar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void getTimezone() {
        // Each of the two callbacks below dismisses this dialog, so it closes after either a reply
        // or a failure.
        mProgressDialogManager.show();
        HttpApi.getInstance().getTimeZoneList(new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule mCallBackModule) {
                if (mCallBackModule.isSuccess()) {
                    // The new list goes both into the field and into the adapter, so positions
                    // reported by clicks match the rows on screen.
                    timezoneList = mCallBackModule.toBean(TimeZoneBean.class).getData();
                    mTimezoneAdapter.setData(timezoneList);
                    mTimezoneAdapter.notifyDataSetChanged();
                } else {
                    showShort(ErrorCode.getInstance().errorMsg(mCallBackModule.getStatus()));
                }
                mProgressDialogManager.dismiss();
            }

            @Override
            public void onFailure(String msg) {
                // A network failure only closes the dialog; the list stays empty and no message is
                // shown.
                mProgressDialogManager.dismiss();
            }
        }, getApplicationContext());
    }
}
