/*
 * Loads either the country list or the province list of one country from the server and returns
 * the row the user taps. The "type" extra chooses the list in getLocation, "locationID" names the
 * parent for a province list, and "titlename" becomes the title. A tap sends back ID, EnName and
 * CnName with SELECT_REGIONS_SUCCESS and closes the screen; the back arrow closes it without
 * setting that result.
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
import com.jaltarex.xinqiv2.adapter.SelectRegionsAdapter;
import com.jaltarex.xinqiv2.base.BaseActivity;
import com.jaltarex.xinqiv2.base.BaseBean;
import com.jaltarex.xinqiv2.bean.result.LocationBean;
import com.jaltarex.xinqiv2.https.CallBackModule;
import com.jaltarex.xinqiv2.https.HttpApi;
import com.jaltarex.xinqiv2.inter.HttpCallBack;
import com.jaltarex.xinqiv2.inter.ListOnClickListener;
import com.jaltarex.xinqiv2.utils.ErrorCode;
import com.jaltarex.xinqiv2.widgets.ProgressDialogManager;

import java.util.List;

/**
 * 地区选择
 */
public class SelectRegionsActivity extends BaseActivity {

    private RecyclerView rec_regions;
    private TextView tv_title;
    private ImageView iv_titlebar_left;
    /**
     * Result code that SelectCountryActivity checks before it reads the picked region.
     */
    public static final int SELECT_REGIONS_SUCCESS = 9001;//选择地区成功
    private String titleName;
    /**
     * One of SelectCountryActivity's TO_SELECT_* codes, or 0 when the extra is missing.
     */
    private int type;
    private SelectRegionsAdapter mSelectRegionsAdapter;
    /**
     * Null until a fetch succeeds, then replaced by the fetched list, which the adapter also
     * receives through setData, so tapped positions index into it.
     */
    private List<LocationBean.DataBean> locationList;
    /**
     * Null when the caller passes no parent; getLocation then sends an empty string.
     */
    private String locationId;
    private ProgressDialogManager mProgressDialogManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_ragions);
        initView();
        initData();
        initListener();
        getLocation();
    }

    private void initView() {
        rec_regions = findViewById(R.id.rec_regions);
        tv_title = findViewById(R.id.tv_title);
        iv_titlebar_left = findViewById(R.id.iv_titlebar_left);
        mProgressDialogManager = new ProgressDialogManager(mContext);
    }

    private void initData() {

        titleName = getIntent().getStringExtra("titlename");
        type = getIntent().getIntExtra("type", 0);
        locationId = getIntent().getStringExtra("locationID");
        tv_title.setText(titleName);
        // The adapter starts with the list still null; rows appear only after getLocation's
        // response calls setData.
        mSelectRegionsAdapter = new SelectRegionsAdapter(this.mContext, locationList);
        rec_regions.setLayoutManager(new LinearLayoutManager(this.mContext, LinearLayoutManager.VERTICAL, false));
        rec_regions.setAdapter(mSelectRegionsAdapter);
    }

    private void initListener() {
        mSelectRegionsAdapter.setOnClickListener(new ListOnClickListener() {
            @Override
            public void onClick(View v, int position) {
                Intent intent = new Intent();
                // These three keys are the extras SelectCountryActivity reads to build a
                // CountryBean.
                intent.putExtra("ID", locationList.get(position).getID());
                intent.putExtra("EnName", locationList.get(position).getEnName());
                intent.putExtra("CnName", locationList.get(position).getCnName());
                setResult(SELECT_REGIONS_SUCCESS, intent);
                finish();
            }

            @Override
            public void onClick(View v, int position, BaseBean baseBean) {

            }
        });
        iv_titlebar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing here leaves no result set, so the caller's check for
                // SELECT_REGIONS_SUCCESS ignores it.
                finish();
            }
        });
    }


    /**
     * 获取地区信息
     * type  TO_SELECT_COUNTRY：国家列表
     * TO_SELECT_PROVINCE：省列表
     */
    private void getLocation() {
        // The progress dialog opens before the type check; each request's callbacks close it after
        // a response or a failure.
        mProgressDialogManager.show();
        switch (type) {
            case SelectCountryActivity.TO_SELECT_COUNTRY:
                //获取国家列表
                HttpApi.getInstance().getCountrys(new HttpCallBack() {
                    @Override
                    public void onResponse(CallBackModule callBackModule) {
                        if (callBackModule.isSuccess()) {
                            LocationBean locationBean = callBackModule.toBean(LocationBean.class);
                            locationList = locationBean.getData();
                            mSelectRegionsAdapter.setData(locationList);
                            mSelectRegionsAdapter.notifyDataSetChanged();
                        } else {
                            // An error status is shown as text from ErrorCode, while onFailure
                            // only closes the dialog without a message.
                            showShort(ErrorCode.getInstance().errorMsg(callBackModule.getStatus()));
                        }
                        mProgressDialogManager.dismiss();
                    }

                    @Override
                    public void onFailure(String msg) {
                        mProgressDialogManager.dismiss();
                    }
                }, getApplicationContext());
                break;
            case SelectCountryActivity.TO_SELECT_PROVINCE:
                //获取省份列表
                HttpApi.getInstance().getProvinces(locationId == null ? "" : locationId, getApplicationContext(), new
                        HttpCallBack() {
                            @Override
                            public void onResponse(CallBackModule callBackModule) {
                                if (callBackModule.isSuccess()) {
                                    LocationBean locationBean = callBackModule.toBean(LocationBean.class);
                                    locationList = locationBean.getData();
                                    mSelectRegionsAdapter.setData(locationList);
                                    mSelectRegionsAdapter.notifyDataSetChanged();
                                } else {
                                    showShort(ErrorCode.getInstance().errorMsg(callBackModule.getStatus()));
                                }
                                mProgressDialogManager.dismiss();
                            }

                            @Override
                            public void onFailure(String msg) {
                                mProgressDialogManager.dismiss();
                            }
                        });
                break;
            // Any other type, TO_SELECT_CITY included, sends no request, so the list stays empty.
            default:
                break;
        }

    }

}
