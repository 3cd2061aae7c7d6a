package com.jaltarex.xinqiv2.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jaltarex.xinqiv2.R;
import com.jaltarex.xinqiv2.base.BaseFragment;
import com.jaltarex.xinqiv2.bean.result.MonthEnergyComparisonResult;
import com.jaltarex.xinqiv2.bean.result.PowerDataResult;
import com.jaltarex.xinqiv2.bean.result.PowerDataResult2;
import com.jaltarex.xinqiv2.bean.result.PowerDataResult3;
import com.jaltarex.xinqiv2.bean.result.PowerDataResult4;
import com.jaltarex.xinqiv2.bean.result.YearEnergyComparisonResult;
import com.jaltarex.xinqiv2.https.CallBackModule;
import com.jaltarex.xinqiv2.https.HttpApi;
import com.jaltarex.xinqiv2.inter.HttpCallBack;
import com.jaltarex.xinqiv2.utils.ErrorCode;
import com.jaltarex.xinqiv2.utils.Utils;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Curves of the station whose id comes in the "STATIONID" intent extra. Six tabs switch between
 * the chart fragments, which are all added at once and fed through the default EventBus.
 */
public class CurveFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Tab order: day power, month energy, year energy, total energy, month comparison, year
     * comparison. The same index is used for tabs, tags, chart fragments and pending beans.
     */
    private static final String[] TAGS = {"day", "month", "year", "total", "contrast_month", "contrast_total"};

    private TextView[] tabs = new TextView[6];
    private Fragment[] fragments = new Fragment[6];

    /**
     * Replies waiting for their chart fragment's view. A chart subscribes in onCreate but draws on
     * views made later, so a bean is posted only once that fragment has its view.
     */
    private Object[] pending = new Object[6];

    private int id;

    private int current;

    /**
     * Lets initData start the requests only once per instance. Later reloads go through onLoad.
     */
    private boolean isFirst = true;

    /**
     * Only the first failed reply of a load is shown, so one expired token does not queue six
     * toasts.
     */
    private boolean errorShown;

    @Override
    public int getContentLayout() {
        return R.layout.fragment_curve;
    }

    @Override
    protected void initView() {

        tabs[0] = mRootView.findViewById(R.id.tab_day);
        tabs[1] = mRootView.findViewById(R.id.tab_month);
        tabs[2] = mRootView.findViewById(R.id.tab_year);
        tabs[3] = mRootView.findViewById(R.id.tab_total);
        tabs[4] = mRootView.findViewById(R.id.tab_contrast_month);
        tabs[5] = mRootView.findViewById(R.id.tab_contrast_total);

    }

    @Override
    protected void initData() {

        this.id = getActivity().getIntent().getIntExtra("STATIONID", -1);

        // The children survive view recreation and state restore, so they are looked up by tag
        // before new ones are made.
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        for (int i = 0; i < TAGS.length; i++) {
            fragments[i] = fm.findFragmentByTag(TAGS[i]);
            if (fragments[i] == null) {
                fragments[i] = newChart(i);
                transaction.add(R.id.curve_content, fragments[i], TAGS[i]);
            }
        }
        transaction.commitNowAllowingStateLoss();
        showTab(current);

        if (isFirst) {
            getChartData();
            isFirst = false;
        }

    }

    @Override
    protected void initListener() {
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Children have their views by now, so replies that came in earlier are delivered here.
        postPending();
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                showTab(i);
            }
        }
    }

    /**
     * Re-fetches all six charts.
     */
    public void onLoad() {
        // Before initData has run there is no id yet; initData then makes the first fetch itself.
        if (isFirst) {
            return;
        }
        getChartData();
    }

    private Fragment newChart(int index) {
        switch (index) {
            case 0:
                return new IncomeDayFragment();
            case 1:
                return new IncomeMonthFragment();
            case 2:
                return new IncomeYearFragment();
            case 3:
                return new IncomeTotalFragment();
            case 4:
                return new ContrastMonthFragment();
            default:
                return new ContrastTotalFragment();
        }
    }

    /**
     * Shows one chart and hides the others; the selected tab is white on green, the rest black on
     * grey, as on the home page.
     */
    private void showTab(int index) {
        current = index;
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                transaction.show(fragments[i]);
                tabs[i].setTextColor(Utils.getColor(R.color.white));
                tabs[i].setBackgroundColor(Utils.getColor(R.color.bottombar_green));
            } else {
                transaction.hide(fragments[i]);
                tabs[i].setTextColor(Utils.getColor(R.color.black));
                tabs[i].setBackgroundColor(Utils.getColor(R.color.grey));
            }
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Dates sent (contract): PowerChartData, MonthEnergyChartData and YearEnergyChartData get
     * today as "yyyy-MM-dd" (the portal takes its day, month and year); MonthEnergyComparison and
     * YearEnergyComparison get this year, "yyyy" (an int).
     */
    private void getChartData() {
        errorShown = false;
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        int year = Calendar.getInstance().get(Calendar.YEAR);

        HttpApi.getInstance().getPowerChartData(today, id, new ChartCallBack(0, PowerDataResult.class));
        HttpApi.getInstance().getMonthEnergyChartData(today, id, new ChartCallBack(1, PowerDataResult2.class));
        HttpApi.getInstance().getYearEnergyChartData(today, id, new ChartCallBack(2, PowerDataResult3.class));
        HttpApi.getInstance().getTotalEnergyChartData(id, new ChartCallBack(3, PowerDataResult4.class));
        HttpApi.getInstance().getMonthEnergyComparison(year, id, new ChartCallBack(4, MonthEnergyComparisonResult.class));
        HttpApi.getInstance().getYearEnergyComparison(year, id, new ChartCallBack(5, YearEnergyComparisonResult.class));
    }

    private void postPending() {
        for (int i = 0; i < pending.length; i++) {
            if (pending[i] != null && fragments[i] != null && fragments[i].getView() != null) {
                Object bean = pending[i];
                pending[i] = null;
                EventBus.getDefault().post(bean);
            }
        }
    }

    /**
     * Turns a reply into the bean its chart subscribes to and posts it. A failed status is shown
     * as its error text; a network failure changes nothing.
     */
    private class ChartCallBack implements HttpCallBack {

        private int index;
        private Class<?> type;

        ChartCallBack(int index, Class<?> type) {
            this.index = index;
            this.type = type;
        }

        @Override
        public void onResponse(CallBackModule result) {
            if (result.isSuccess()) {
                pending[index] = result.toBean(type);
                postPending();
            } else if (!errorShown && isAdded()) {
                errorShown = true;
                showShort(ErrorCode.getInstance().errorMsg(result.getStatus()));
            }
        }

        @Override
        public void onFailure(String error_msg) {

        }
    }

}
