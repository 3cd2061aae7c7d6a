/*
 * Shows one station's alarms as a paged list, with the station's image, name and alarm count above
 * it. initData builds one WarningBean query from the station id in the hosting activity's intent
 * and hands the shared data list to the adapter. getQueryAlarms sends that query and, on success,
 * appends the returned page to data and refreshes the adapter. A load-more gesture advances the
 * page counter and calls getQueryAlarms again, while a pull-to-refresh only closes its header.
 * initData reads warnListView, so initView must run before it.
 */
package com.jaltarex.xinqiv2.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltarex.xinqiv2.R;
import com.jaltarex.xinqiv2.adapter.WarningListViewAdapter;
import com.jaltarex.xinqiv2.base.BaseFragment;
import com.jaltarex.xinqiv2.bean.request.WarningBean;
import com.jaltarex.xinqiv2.bean.result.WarningResult;
import com.jaltarex.xinqiv2.https.CallBackModule;
import com.jaltarex.xinqiv2.https.HttpApi;
import com.jaltarex.xinqiv2.inter.HttpCallBack;
import com.jaltarex.xinqiv2.utils.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class EventFragment extends BaseFragment {

    private ListView warnListView;

    private WarningListViewAdapter adapter;

    private SmartRefreshLayout mSmartRefreshLayout;
    private ImageView imageView;
    private TextView stationName;
    private TextView stationNumber;
    private TextView noMessage;

    /**
     * Rows shown by the adapter. The adapter holds this same list, and the code shown only appends
     * to it, so each page's rows follow those of the pages before it.
     */
    private List<WarningResult.DataBean.AlarmsBean> data = new ArrayList<>();

    private WarningResult.DataBean dataBean;

    /**
     * Query reused for every request. The station id, the empty query text and 10 rows per page
     * are set once in initData, and load-more changes only the page.
     */
    private WarningBean warningBean;

    /**
     * Page number sent with the query. It starts at 1 once, for the fragment's life, keeps its
     * value when the view is made again, and goes up once per load-more.
     */
    private int number = 1;
    /**
     * Station id from the intent extra "STATIONID", or -1 when the extra is absent. It is sent as
     * text, so a missing id goes out as "-1".
     */
    private int id;

    @Override
    public int getContentLayout() {
        return R.layout.fragment_event;
    }

    @Override
    protected void initView() {

        warnListView = mRootView.findViewById(R.id.my_listView);
        mSmartRefreshLayout = mRootView.findViewById(R.id.refresh_layout);
        imageView = mRootView.findViewById(R.id.image1);
        stationName = mRootView.findViewById(R.id.station_name);
        stationNumber = mRootView.findViewById(R.id.station_number);
        noMessage = mRootView.findViewById(R.id.no_message);

        mSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        mSmartRefreshLayout.setRefreshFooter(new ClassicsFooter(mContext));

    }

    @Override
    protected void initData() {

        this.id = getActivity().getIntent().getIntExtra("STATIONID", -1);
        warningBean = new WarningBean();
        warningBean.setStationID(String.valueOf(id));
        warningBean.setQueryText("");
        warningBean.setPage(number);
        warningBean.setPerPage(10);

        // Because the adapter holds the same list object, appending to data and calling
        // notifyDataSetChanged is enough to show new rows.
        adapter = new WarningListViewAdapter(getActivity(),data);
        warnListView.setAdapter(adapter);

        // A request is sent only when no rows are held. When the view is rebuilt and data already
        // has rows, the new adapter shows them without a request.
        if(data.size() == 0){
            getQueryAlarms();
        }

    }

    @Override
    protected void initListener() {
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                // Nothing is reloaded here, and the header is closed straight away.
                mSmartRefreshLayout.finishRefresh();

            }
        });

        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {


                // After a 2000 ms delay the page advances and the next page is requested. This
                // runs on the Timer's own thread, and the footer is closed once the request is
                // issued, before any reply arrives. The timer then ends its thread.
                Timer timer2 = new Timer();
                timer2.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        number++;
                        warningBean.setPage(number);
                        getQueryAlarms();
                        mSmartRefreshLayout.finishLoadmore();
                        timer2.cancel();
                    }
                }, 2000);


            }
        });

    }

    /**
     * Sends the shared warningBean as it stands, so the page it asks for is whatever number was
     * last written into it.
     */
    private void getQueryAlarms() {

        HttpApi.getInstance().getQueryAlarms(warningBean, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule result) {
                // A reply that is not a success changes no view and leaves the page counter where
                // load-more put it.
                if (result.isSuccess()) {

                    WarningResult dataResult = result.toBean(WarningResult.class);
                    dataBean = dataResult.getData();

                    // If the station image cannot be loaded, the placeholder drawable is shown
                    // instead.
                    Picasso.get().load(dataBean.getStationImg())
                            .error(Utils.getDrawalbe(R.drawable.photo))
                            .into(imageView);
                    stationName.setText(dataBean.getStationName());
                    // The count is the server's figure, not the number of rows held in data.
                    stationNumber.setText(String.valueOf(dataBean.getAlarmCount()));

                    data.addAll(dataBean.getAlarms());

                    // The empty message shows only while no page has brought any row. Once rows
                    // exist, a later empty page keeps them on screen and the message stays hidden.
                    if(data.size() == 0){
                        noMessage.setVisibility(View.VISIBLE);
                    }else {
                        noMessage.setVisibility(View.GONE);
                        adapter.setDate(data);
                        adapter.notifyDataSetChanged();
                    }


                }
            }

            // A failed load-more (a page past the first) puts the page counter back, so the next
            // load-more asks for that page again.
            @Override
            public void onFailure(String error_msg) {
                if (number > 1) {
                    number--;
                }
            }
        });

    }


}
