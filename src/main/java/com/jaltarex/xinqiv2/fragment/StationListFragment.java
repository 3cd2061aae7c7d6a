/*
 * Shows a paged list of power stations fetched through HttpApi, with pull-to-refresh, load-more,
 * sortable column headers, a "more" sort pop-up, a status-filter dialog, and per-row open, edit
 * and delete actions. One SearchStation request object is kept for the fragment's life. Each fetch
 * copies searchType and searchStatus into it and moves its page number. Every sort, filter or
 * delete change reloads from page 1. onCreate reads the guest flag first, initView finds the
 * views, initData builds the request, adapter, dialogs and animations from those views, and
 * initListener wires the taps and starts the first load.
 */
package com.jaltarex.xinqiv2.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltarex.xinqiv2.R;
import com.jaltarex.xinqiv2.activity.SearchViewActivity;
import com.jaltarex.xinqiv2.activity.StationDetailsActivity;
import com.jaltarex.xinqiv2.activity.StationEditActivity;
import com.jaltarex.xinqiv2.adapter.StationListAdapter;
import com.jaltarex.xinqiv2.anim.SearchCursorControl;
import com.jaltarex.xinqiv2.base.BaseBean;
import com.jaltarex.xinqiv2.base.BaseFragment;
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

/**
 * Handles taps on the search bar and the four header cells itself through onClick; the pop-up,
 * dialog and list rows use their own listeners.
 */
public class StationListFragment extends BaseFragment implements View.OnClickListener {

    private DisplayMetrics dm;
    private RecyclerView mRecyclerView;
    private StationListAdapter mStationListAdapter;
    /**
     * The same list instance is handed to the adapter and mutated in place, so a row position
     * reported by the adapter indexes straight into it.
     */
    private List<StationListResult.DataBean> mStationListResults;
    private ImageView iv_cursor;  // 滑块
    /**
     * Remembered direction per sortable column, true meaning ascending; it survives switching to
     * another column, so returning to a column reuses its last direction.
     */
    private boolean bTime = true, bKWH = true, bTotal = true;  // 升序
    /**
     * Copied into the request's order-by field on every fetch; holds a column name, optionally
     * followed by " DESC".
     */
    private String searchType = ""; // 数据查询时的排序类型
    /**
     * Copied into the request's status field on every fetch; set only by the status dialog.
     */
    private String searchStatus = "";// 电站状态筛选
    private LinearLayout mSearchButton;
    private TextView tvPWlistHint;
    /**
     * Carries page, page size, name, SN, status, order and public flag between requests;
     * getStationList advances or resets its page.
     */
    private SearchStation mSearchStation;
    private ProgressDialogManager mProgressDialogManager;
    /**
     * Decides whether the request asks for public stations and is also passed to the adapter.
     */
    private boolean isGuest = false;
    private SmartRefreshLayout stationListRefresh;
    private ImageView ivCreateArr, ivKWHArr, ivTOTALArr;
    private TextView create_time, kwh, total_energy, more;
    private SearchCursorControl mSearchCursorControl;
    /**
     * Zero-length rotations with fillAfter: animation_desc leaves an arrow turned 180 degrees,
     * animation returns it to 0, so they act as instant arrow flips.
     */
    private Animation animation, animation_desc;
    /**
     * The header view tapped last; a second tap on the same view flips its direction, while a tap
     * on a new view keeps that column's stored direction.
     */
    private View currentSortType;
    private Dialog mDialog;
    private PopupWindow moreSelectorPop;

    @Override
    public int getContentLayout() {
        return R.layout.fragment_station_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs an arguments Bundle; getArguments() returning null would throw here. A missing
        // "guest" key reads as false.
        isGuest = getArguments().getBoolean("guest", false);
    }

    @Override
    protected void initView() {
        mRecyclerView = mRootView.findViewById(R.id.rec_station_list);
        iv_cursor = mRootView.findViewById(R.id.iv_cursor);
        mSearchButton = mRootView.findViewById(R.id.Search);
        tvPWlistHint = mRootView.findViewById(R.id.tvPWlistHint);
        stationListRefresh = mRootView.findViewById(R.id.stationListRefresh);
        ivCreateArr = mRootView.findViewById(R.id.ivCreateArr);
        ivKWHArr = mRootView.findViewById(R.id.ivKWHArr);
        ivTOTALArr = mRootView.findViewById(R.id.ivTOTALArr);
        create_time = mRootView.findViewById(R.id.create_time);
        kwh = mRootView.findViewById(R.id.kwh);
        total_energy = mRootView.findViewById(R.id.total_energy);
        more = mRootView.findViewById(R.id.more);
        // Built after the views because getStationList and deleteStation show it before every
        // request.
        mProgressDialogManager = new ProgressDialogManager(mContext, "");
    }

    @Override
    protected void initData() {
        // The request starts at page 1 with 10 rows per page and every text filter set to its
        // initial value.
        mSearchStation = new SearchStation();
        mSearchStation.setOrderByField("");
        mSearchStation.setPage(1);
        mSearchStation.setStationName("");
        mSearchStation.setSN("");
        mSearchStation.setPerPage(10);
        mSearchStation.setStatus("");
        // Guests get isPub "1", signed-in users "0"; the same value is forwarded to the search
        // screen.
        if (isGuest) {
            mSearchStation.setIsPub("1");
        } else {
            mSearchStation.setIsPub("0");
        }

        mStationListResults = new ArrayList<>();
        // Takes the cursor image and the create-time header, so the cursor is tied to the first
        // column from the start.
        mSearchCursorControl = new SearchCursorControl(iv_cursor, create_time);
        mStationListAdapter = new StationListAdapter(mContext, mStationListResults, isGuest);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(Utils.getDrawalbe(R.drawable.station_list_divider));
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        mRecyclerView.setAdapter(mStationListAdapter);

        // Both pop-ups are built once here and reused; showDialog depends on mDialog existing, so
        // it must not be called before initData.
        searchTypeDialog();
        moreSelector();

        animation_desc = new RotateAnimation(180, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation = new RotateAnimation(0, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation_desc.setDuration(10);
        animation_desc.setFillAfter(true);
        animation.setDuration(10);
        animation.setFillAfter(true);
        // Header and footer must be set before listeners fire; the first load is started in
        // initListener, after this.
        initRefreshLayout();
    }

    @Override
    protected void initListener() {
        mStationListAdapter.setListOnClickListener(new StationListOnClick() {
            @Override
            public void onClick(View v, int position) {
                Intent intent = new Intent(mContext, StationDetailsActivity.class);
                // Position comes from the adapter and indexes the shared list; with the list
                // cleared and refilled on refresh, it stays valid only while the adapter shows
                // that same content.
                intent.putExtra("STATIONID", mStationListResults.get(position).getSTATIONID());
                startActivity(intent);
            }

            // This overload is part of the StationListOnClick interface and does nothing here.
            @Override
            public void onClick(View v, int position, BaseBean baseBean) {

            }

            @Override
            public void editor(View view, int position) {
                Intent intent = new Intent(mContext, StationEditActivity.class);
                // StationEditActivity gets the id as a String under "id", whereas the details
                // screen gets it under "STATIONID" in its own type.
                intent.putExtra("id", String.valueOf(mStationListResults.get(position).getSTATIONID()));
                startActivity(intent);
            }

            @Override
            public void delete(View view, int position) {
                // Deletion needs confirmation: the id goes to showHintDialog, and only its confirm
                // button calls deleteStation.
                showHintDialog(Utils.getString(R.string.delete_station), String.valueOf(mStationListResults.get(position).getSTATIONID()));
            }
        });

        mSearchButton.setOnClickListener(this);
        create_time.setOnClickListener(this);
        kwh.setOnClickListener(this);
        total_energy.setOnClickListener(this);
        more.setOnClickListener(this);
        stationListRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-down restarts at page 1; the load-more listener below asks for the next
                // page instead.
                getStationList(true);
            }
        });

        stationListRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                getStationList(false);
            }
        });

        // First load, run after all listeners exist, so its response can close the refresh states
        // it touches.
        getStationList(true);
    }

    private void initRefreshLayout() {
        stationListRefresh.setEnableRefresh(true);
        stationListRefresh.setEnableLoadmore(true);

        stationListRefresh.setRefreshHeader(new ClassicsHeader(mContext));
        stationListRefresh.setRefreshFooter(new ClassicsFooter(mContext));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Search:
                Intent intent = new Intent(mContext, SearchViewActivity.class);
                intent.putExtra("ispub", mSearchStation.getIsPub());
                startActivity(intent);
                break;
            case R.id.create_time:
                mSearchCursorControl.moveCursor(create_time, 0);
                // Toggle rule, traced for create_time with bTime true and no header picked: tap 1
                // is a new header, so "CREATETIME"; tap 2 is the same header and searchType is not
                // "CREATETIME DESC", so it becomes "CREATETIME DESC", the arrow turns and bTime is
                // false; tap 3 matches "CREATETIME DESC" with !bTime and goes back to
                // "CREATETIME". Any other searchType, such as one set from the "more" pop-up,
                // falls through to the descending branch.
                if (currentSortType == v) {
                    if (searchType.equals("CREATETIME DESC") && !bTime) {
                        searchType = "CREATETIME";// 设置成升序
                        ivCreateArr.startAnimation(animation);
                        bTime = true;
                    } else {
                        ivCreateArr.startAnimation(animation_desc);
                        searchType = "CREATETIME DESC";// 设置成降序
                        bTime = false;
                    }
                } else {
                    // Coming from another header, the stored direction is reused without an
                    // animation; the arrow kept its last rotation through fillAfter.
                    if (bTime) {
                        searchType = "CREATETIME";// 设置成升序
                    } else {
                        searchType = "CREATETIME DESC";// 设置成降序
                    }
                }
                currentSortType = v;
                // A sort change always reloads from page 1 so the pages already shown are not
                // mixed with rows in the new order.
                getStationList(true);
                break;
            case R.id.kwh:
                mSearchCursorControl.moveCursor(kwh, 1);
                // Same toggle as create_time, applied to KWENERGY and bKWH.
                if (currentSortType == v) {
                    if (searchType.equals("KWENERGY DESC") && !bKWH) {
                        searchType = "KWENERGY";// 设置成升序
                        ivKWHArr.startAnimation(animation);
                        bKWH = true;
                    } else {
                        ivKWHArr.startAnimation(animation_desc);
                        searchType = "KWENERGY DESC";// 设置成降序
                        bKWH = false;
                    }
                } else {
                    if (bKWH) {
                        searchType = "KWENERGY";// 设置成升序
                    } else {
                        searchType = "KWENERGY DESC";// 设置成降序
                    }
                }
                currentSortType = v;
                getStationList(true);
                break;
            case R.id.total_energy:
                mSearchCursorControl.moveCursor(total_energy, 2);
                // Same toggle as create_time, applied to ETOTAL and bTotal.
                if (currentSortType == v) {
                    if (searchType.equals("ETOTAL DESC") && !bTotal) {
                        searchType = "ETOTAL";// 设置成升序
                        ivTOTALArr.startAnimation(animation);
                        bTotal = true;
                    } else {
                        ivTOTALArr.startAnimation(animation_desc);
                        searchType = "ETOTAL DESC";// 设置成降序
                        bTotal = false;
                    }
                } else {
                    if (bTotal) {
                        searchType = "ETOTAL";// 设置成升序
                    } else {
                        searchType = "ETOTAL DESC";// 设置成降序
                    }
                }
                currentSortType = v;
                getStationList(true);
                break;
            case R.id.more:
                // Moves the cursor but leaves currentSortType untouched, so a later tap on the
                // previously picked header still counts as a repeat tap.
                mSearchCursorControl.moveCursor(more, 3);
                moreSelectorPop.showAsDropDown(more, 0, 0);
                break;
            default:
                break;
        }
    }

    private void moreSelector() {
        View view = getLayoutInflater().inflate(R.layout.dialog_more_selector, null);
        // Wrap-content sized; being focusable, it takes touch focus while shown.
        moreSelectorPop = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        moreSelectorPop.setFocusable(true);
        // 设置点击屏幕以外关闭popupWindow
        moreSelectorPop.setOutsideTouchable(true);
        moreSelectorPop.setOutsideTouchable(false);
        TextView tvMore1 = view.findViewById(R.id.tv_more1);
        TextView tvMore2 = view.findViewById(R.id.tv_more2);
        tvMore1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets the order directly and does not update any bTime/bKWH/bTotal flag or arrow.
                searchType = "ETODAY DESC";
                getStationList(true);
                moreSelectorPop.dismiss();
            }
        });
        tvMore2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchType = "POWERSTATIONNAME";
                getStationList(true);
                moreSelectorPop.dismiss();
            }
        });
    }

    /**
     * Shows the status-filter dialog built in searchTypeDialog; it never builds one itself.
     */
    public void showDialog() {
        mDialog.show();
    }

    /**
     * 创建 查询类型的 Dialog
     */
    private void searchTypeDialog() {
        mDialog = new Dialog(mContext, R.style.mydialog);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_station_search_tpye, null);
        // A local metrics object; the dialog content gets at least the full screen width so that,
        // with bottom gravity, it spans the screen edge to edge.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        dialogView.setMinimumWidth(dm.widthPixels);
        // 获得dialog的window窗口
        Window window = mDialog.getWindow();
        // 设置dialog在屏幕底部
        window.setGravity(Gravity.BOTTOM);
        // 获得window窗口的属性
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;// 新位置X坐标
        lp.y = 0;// 新位置Y坐标
        // Attributes are applied before setContentView; x and y stay 0, so only the bottom gravity
        // places it.
        window.setAttributes(lp);
        mDialog.setContentView(dialogView);

        TextView tvSearchAlert = dialogView.findViewById(R.id.tv_search_alert);
        TextView tvSearchOffline = dialogView.findViewById(R.id.tv_search_offline);
        TextView tvSearchAll = dialogView.findViewById(R.id.tv_search_all);

        tvSearchAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each dialog row stores its own status value, reloads from page 1 and closes the
                // dialog; the "all" row returns searchStatus to its initial value.
                searchStatus = "3";
                getStationList(true);
                mDialog.dismiss();
            }
        });

        tvSearchOffline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchStatus = "2";
                getStationList(true);
                mDialog.dismiss();
            }
        });
        tvSearchAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchStatus = "";
                getStationList(true);
                mDialog.dismiss();
            }
        });

    }


    /**
     * 获取电站列表
     */
    private void getStationList(final boolean isRefresh) {
        // A refresh restarts at page 1; the shown rows stay until its response replaces them. A
        // load-more moves to the next page, so each page holds perPage (10) rows: page 3 asks for
        // rows 21–30. A failed request puts the page back, so the next load-more asks for it again.
        mProgressDialogManager.show();
        // The page as it was before this call, kept so a failed response can restore it. Example:
        // the request is on page 2, load-more sets 3, the server fails, and the request is put
        // back to 2.
        final int page = mSearchStation.getPage();
        if (isRefresh) {
            mSearchStation.setPage(1);
        } else {
            mSearchStation.setPage(mSearchStation.getPage() + 1);
        }
        // Status and order are copied in on every call, so any change to searchType or
        // searchStatus made before the call is sent with it.
        mSearchStation.setStatus(searchStatus);
        mSearchStation.setOrderByField(searchType);
        HttpApi.getInstance().getStationList(mSearchStation, getContext(), new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule module) {
                if (module.isSuccess()) {
                    List<StationListResult.DataBean> tempData = module.toBean(StationListResult.class).getData();
                    if (isRefresh) {
                        // Cleared only once a refresh has succeeded; a failed refresh leaves the
                        // old rows showing.
                        mStationListResults.clear();
                    }
                    mStationListResults.addAll(tempData);
                    // Passes the same list instance back to the adapter, then forces a full
                    // redraw.
                    mStationListAdapter.setData(mStationListResults);
                    mStationListAdapter.notifyDataSetChanged();
                    // The hint depends on the whole list, not the page; an empty load-more page
                    // leaves it hidden when earlier rows exist.
                    if (mStationListResults.size() == 0) {
                        tvPWlistHint.setVisibility(View.VISIBLE);
                    } else {
                        tvPWlistHint.setVisibility(View.GONE);
                    }
                    if (isRefresh) {
                        // Sort and filter taps call this without a pull gesture, so these checks
                        // close the header or footer only if one is actually in progress.
                        if (stationListRefresh.isRefreshing()) {
                            stationListRefresh.finishRefresh(true);
                        }
                    } else {
                        if (stationListRefresh.isLoading()) {
                            stationListRefresh.finishLoadmore(true);
                        }
                    }
                } else {
                    mSearchStation.setPage(page);
                    if (isRefresh) {
                        if (stationListRefresh.isRefreshing()) {
                            stationListRefresh.finishRefresh(false);
                        }
                    } else {
                        if (stationListRefresh.isLoading()) {
                            stationListRefresh.finishLoadmore(false);
                        }
                    }
                }

                mProgressDialogManager.dismiss();
            }

            @Override
            public void onFailure(String msg) {
                // Unlike onResponse, this path does not look at isRefresh and closes whichever of
                // refresh or load-more is active.
                mSearchStation.setPage(page);
                if (stationListRefresh.isRefreshing()) {
                    stationListRefresh.finishRefresh(false);
                }
                if (stationListRefresh.isLoading()) {
                    stationListRefresh.finishLoadmore(false);
                }
                // Shown at the start of getStationList and dismissed on every callback path.
                mProgressDialogManager.dismiss();
            }
        });
    }

    private void deleteStation(String stationID) {
        Log.e("stationID", stationID);
        mProgressDialogManager.show();
        HttpApi.getInstance().deleteStation(stationID, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule module) {
                if (module.isSuccess()) {
                    showShort(Utils.getString(R.string.delete_success));
                    // A successful delete reloads from page 1, which also resets any load-more
                    // progress.
                    getStationList(true);
                } else {
                    // Turns the server status into a message through ErrorCode; the list is left
                    // as it is.
                    showShort(ErrorCode.getInstance().errorMsg(module.getStatus()));
                }
                mProgressDialogManager.dismiss();
            }

            @Override
            public void onFailure(String msg) {
                showShort(Utils.getString(R.string.delete_fail));
                mProgressDialogManager.dismiss();
            }
        });
    }

    private void showHintDialog(String str, final String id) {
        // A new dialog is built on every call, so its listeners capture this call's station id.
        final Dialog dialog = new Dialog(mContext, R.style.mydialog);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_hint, null);
        dialog.setContentView(dialogView);
        TextView tvDialogTitle = dialogView.findViewById(R.id.tvDialogTitle);
        Button btnConfirm = dialogView.findViewById(R.id.btnConfirm);
        ImageView tvCancel = dialogView.findViewById(R.id.tvCancel);
        // The cancel icon is made visible here; it only closes the dialog.
        tvCancel.setVisibility(View.VISIBLE);
        tvDialogTitle.setText(str);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the request and closes the dialog at once; the result shows up later as a
                // toast and, on success, a reload.
                deleteStation(id);
                dialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


}
