/*
 * Shows a paged list of stations matching the name, serial number and public flag passed in the
 * launching intent, and lets the user open, edit or delete each one. onCreate fills the
 * SearchStation request and the adapter, wires the listeners, and then calls getStationList(true)
 * for the first page. getStationList shares the mStationListResults list and the page cursor in
 * mSearchStation with the pull-to-refresh and load-more callbacks. A delete is confirmed through
 * showHintDialog, and deleteStation then rebuilds the list from page 1.
 */
package com.jaltarex.xinqiv2.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltarex.xinqiv2.R;
import com.jaltarex.xinqiv2.adapter.StationListAdapter;
import com.jaltarex.xinqiv2.base.BaseActivity;
import com.jaltarex.xinqiv2.base.BaseBean;
import com.jaltarex.xinqiv2.bean.request.SearchStation;
import com.jaltarex.xinqiv2.bean.result.StationListResult;
import com.jaltarex.xinqiv2.https.CallBackModule;
import com.jaltarex.xinqiv2.https.HttpApi;
import com.jaltarex.xinqiv2.inter.HttpCallBack;
import com.jaltarex.xinqiv2.inter.StationListOnClick;
import com.jaltarex.xinqiv2.utils.ErrorCode;
import com.jaltarex.xinqiv2.utils.Utils;
import com.jaltarex.xinqiv2.widgets.ProgressDialogManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends BaseActivity {
    private TextView tvTitle;
    private RecyclerView rec_station_list;
    private ImageView ivBack;
    /**
     * Raw "ispub" extra; it is copied into the request unchanged and also decides whether the
     * adapter is built in public mode.
     */
    private String isGuest = "";
    private StationListAdapter mStationListAdapter;
    /**
     * Backing list shared with the adapter, so positions reported by the adapter index straight
     * into it; a refresh clears it and every successful page is appended to it.
     */
    private List<StationListResult.DataBean> mStationListResults;
    /**
     * Request object reused by every getStationList call; its page field is the paging cursor that
     * load-more moves forward and a failed load-more moves back.
     */
    private SearchStation mSearchStation;
    private SmartRefreshLayout stationListRefresh;
    private ProgressDialogManager mProgressDialogManager;
    private TextView tvPWlistHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        initView();
        // initData must run before initListener, because the click listener is set on the adapter
        // created there, and both must run before getStationList, which uses the request and the
        // list.
        initData();
        initListener();
        initRefreshLayout();
        getStationList(true);
    }

    private void initView() {
        tvPWlistHint = findViewById(R.id.tvPWlistHint);
        tvTitle = findViewById(R.id.tv_title);
        ivBack = findViewById(R.id.iv_titlebar_left);
        rec_station_list = findViewById(R.id.rec_station_list);
        stationListRefresh = findViewById(R.id.stationListRefresh);
        mProgressDialogManager = new ProgressDialogManager(mContext, "");
    }

    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mStationListAdapter.setListOnClickListener(new StationListOnClick() {
            @Override
            public void onClick(View v, int position) {
                Intent intent = new Intent(mContext, StationDetailsActivity.class);
                // The details screen gets the raw station id under "STATIONID", while the edit
                // screen below gets it as a string under "id".
                intent.putExtra("STATIONID", mStationListResults.get(position).getSTATIONID());
                startActivity(intent);
            }

            @Override
            public void editor(View view, int position) {
                Intent intent = new Intent(mContext, StationEditActivity.class);
                intent.putExtra("id", String.valueOf(mStationListResults.get(position).getSTATIONID()));
                startActivity(intent);
            }

            @Override
            public void delete(View view, int position) {
                // Nothing is deleted here; the hint dialog calls deleteStation with this id only
                // after the user confirms.
                showHintDialog(Utils.getString(R.string.delete_station), String.valueOf(mStationListResults.get(position).getSTATIONID()));
            }

            @Override
            public void onClick(View v, int position, BaseBean baseBean) {

            }
        });

        // Pull-down reloads from page 1, and pull-up asks for the page after the current one.
        stationListRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getStationList(true);
            }
        });

        stationListRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getStationList(false);
            }
        });
    }

    private void initData() {
        tvTitle.setText(Utils.getString(R.string.station_search));
        isGuest = getIntent().getStringExtra("ispub");
        mSearchStation = new SearchStation();
        mSearchStation.setIsPub(isGuest);
        mSearchStation.setStationName(getIntent().getStringExtra("name"));
        mSearchStation.setSN(getIntent().getStringExtra("sn"));
        // The first request asks for page 1 with 10 stations per page, with an empty order field
        // and status.
        mSearchStation.setPage(1);
        mSearchStation.setPerPage(10);
        mSearchStation.setOrderByField("");
        mSearchStation.setStatus("");

        boolean ispub = true;
        // Only the exact string "0" makes the adapter non-public; null or any other value leaves
        // it public.
        if ("0".equals(isGuest)) {
            ispub = false;
        } else {
            ispub = true;
        }
        mStationListResults = new ArrayList<>();
        mStationListAdapter = new StationListAdapter(mContext, mStationListResults, ispub);
        rec_station_list.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(Utils.getDrawalbe(R.drawable.station_list_divider));
        rec_station_list.addItemDecoration(itemDecoration);
        rec_station_list.setAdapter(mStationListAdapter);
    }


    /**
     * 获取电站列表
     *
     * @param refresh true 重新加载第一页，false 加载下一页
     */
    private void getStationList(final boolean refresh) {
        // The progress dialog is shown for every call and closed in both callbacks once the
        // response or failure has been handled.
        mProgressDialogManager.show();
        if (refresh) {
            // A refresh empties the list and rewinds to page 1 before the request is sent, and
            // lets load-more reach the pages after it again.
            mStationListResults.clear();
            mStationListAdapter.notifyDataSetChanged();
            mSearchStation.setPage(1);
            stationListRefresh.setLoadmoreFinished(false);
        } else {
            // Load-more moves the cursor forward before sending, for example from page 2 to 3;
            // both failure paths step it back to 2.
            int page = mSearchStation.getPage();
            mSearchStation.setPage(++page);
        }
        HttpApi.getInstance().getStationList(mSearchStation, getApplicationContext(), new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule callBackModule) {
                if (callBackModule.isSuccess()) {
                    StationListResult stationListResult = callBackModule.toBean(StationListResult.class);
                    List<StationListResult.DataBean> data = stationListResult.getData();
                    // Rows are appended, so after a refresh (which emptied the list) it holds page
                    // 1 only, and after each load-more it holds every page fetched so far.
                    mStationListResults.addAll(data);
                    mStationListAdapter.setData(mStationListResults);
                    mStationListAdapter.notifyDataSetChanged();
                    // The empty hint appears only when no rows are loaded at all, not when a later
                    // page comes back empty.
                    tvPWlistHint.setVisibility(mStationListResults.size() == 0 ? View.VISIBLE : View.GONE);
                    if (refresh) {
                        if (stationListRefresh.isRefreshing()) {
                            stationListRefresh.finishRefresh(true);
                        }
                    } else {
                        if (stationListRefresh.isLoading()) {
                            // Load-more is closed once the fetched pages cover the total. With 25
                            // stations and 10 per page, page 2 gives 20 < 25 so loading stays
                            // open, and page 3 gives 30 >= 25 so it is closed until a refresh
                            // reopens it.
                            if (callBackModule.getTotalCount() <= mSearchStation.getPage() * mSearchStation
                                    .getPerPage()) {
                                stationListRefresh.setLoadmoreFinished(true);// 设置为加载完成，后续将不能再进行上拉加载
                            }
                            stationListRefresh.finishLoadmore(true);
                        }
                    }
                } else {
                    // An error status from the server is shown to the user as text from ErrorCode;
                    // the onFailure path below shows no message.
                    showShort(ErrorCode.getInstance().errorMsg(callBackModule.getStatus()));
                    if (refresh) {
                        if (stationListRefresh.isRefreshing()) {
                            stationListRefresh.finishRefresh(false);
                        }
                    } else {
                        // The page that failed is asked for again by the next load-more.
                        mSearchStation.setPage(mSearchStation.getPage() - 1);
                        if (stationListRefresh.isLoading()) {
                            stationListRefresh.finishLoadmore(false);
                        }
                    }
                }
                mProgressDialogManager.dismiss();
            }

            @Override
            public void onFailure(String msg) {
                // The refresh and load-more animations are each ended if running, whatever the
                // refresh flag is, while the page is rolled back only for a load-more.
                if (stationListRefresh.isRefreshing()) {
                    stationListRefresh.finishRefresh(false);
                }
                if (!refresh) {
                    mSearchStation.setPage(mSearchStation.getPage() - 1);
                }
                if (stationListRefresh.isLoading()) {
                    stationListRefresh.finishLoadmore(false);
                }
                mProgressDialogManager.dismiss();
            }
        });
    }

    private void initRefreshLayout() {
        // Both pull-down refresh and pull-up load-more are enabled, using the library's classic
        // header and footer views.
        stationListRefresh.setEnableRefresh(true);
        stationListRefresh.setEnableLoadmore(true);
        stationListRefresh.setRefreshHeader(new ClassicsHeader(mContext));
        stationListRefresh.setRefreshFooter(new ClassicsFooter(mContext));
    }

    /**
     * 删除电站
     *
     * @param StationID 电站编号
     */
    private void deleteStation(String StationID) {
        // Deletes on the server by id; the local list is not edited directly and only changes when
        // it is reloaded.
        mProgressDialogManager.show();
        HttpApi.getInstance().deleteStation(StationID, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule callBackModule) {
                if (callBackModule.isSuccess()) {
                    showShort(Utils.getString(R.string.delete_success));
                    // The list is reloaded from page 1 only on Android 6.0 (API 23) and later; on
                    // older versions the deleted row stays visible until the next refresh.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        getStationList(true);
                    }
                } else {
                    showShort(ErrorCode.getInstance().errorMsg(callBackModule.getStatus()));
                }
                mProgressDialogManager.dismiss();
            }

            @Override
            public void onFailure(String msg) {
                // A transport failure shows the generic delete-failure text and leaves the list as
                // it is.
                showShort(Utils.getString(R.string.delete_fail));
                mProgressDialogManager.dismiss();
            }
        });
    }

    private void showHintDialog(String msg, final String StationID) {
        // Confirmation dialog built from the dialog_hint layout: confirm starts the delete and
        // closes the dialog, and the cancel icon, made visible here, only closes it.
        final Dialog dialog = new Dialog(mContext, R.style.mydialog);
        View view = getLayoutInflater().inflate(R.layout.dialog_hint, null);
        dialog.setContentView(view);
        TextView tvDialogTitle = view.findViewById(R.id.tvDialogTitle);
        Button btnConfirm = view.findViewById(R.id.btnConfirm);
        ImageView tvCancel = view.findViewById(R.id.tvCancel);
        tvCancel.setVisibility(View.VISIBLE);
        tvDialogTitle.setText(msg);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteStation(StationID);
                dialog.dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
