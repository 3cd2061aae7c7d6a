/*
 * Fetches one station's overview figures and fills the header views, while two clickable labels
 * switch between the income and environmental panels. getStationOverView shows a progress dialog
 * and requests the overview for id. It fills the views on a successful reply, and the dialog is
 * dismissed on any reply or failure. initData reads id from the hosting activity's intent and
 * fetches only on its first run for this fragment instance, and onLoad lets a caller fetch again.
 * id is set only in initData, so onLoad must follow it.
 */
package com.jaltarex.xinqiv2.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltarex.xinqiv2.R;
import com.jaltarex.xinqiv2.base.BaseFragment;
import com.jaltarex.xinqiv2.bean.result.StationOverViewResult;
import com.jaltarex.xinqiv2.https.CallBackModule;
import com.jaltarex.xinqiv2.https.HttpApi;
import com.jaltarex.xinqiv2.inter.HttpCallBack;
import com.jaltarex.xinqiv2.utils.ElectricPowerFormat;
import com.jaltarex.xinqiv2.utils.NumberUtils;
import com.jaltarex.xinqiv2.utils.Utils;
import com.jaltarex.xinqiv2.widgets.ProgressDialogManager;
import com.squareup.picasso.Picasso;

/**
 * Overview of one station: image, name, energy figures and two tab panels. The income tab shows
 * rlDayIncome and rlTotalIncome, and the environmental tab shows rlSaveTree and rlSaveCo2.
 */
public class HomePageFragment extends BaseFragment implements View.OnClickListener {

    private TextView income;
    private TextView environmentalProtection;

    private RelativeLayout rlSaveTree;
    private RelativeLayout rlSaveCo2;
    private RelativeLayout rlDayIncome;
    private RelativeLayout rlTotalIncome;

    private ImageView imageView1;
    private TextView stationName;
    private TextView createTime;
    private TextView capacity;
    private TextView currentPower;
    private TextView dayGeneratedEnergy;
    private TextView monthGeneratedEnergy;
    private TextView totalGeneratedEnergy;
    private TextView dayIncome;
    private TextView totalIncome;
    private TextView saveTree;
    private TextView saveCo2;
    private TextView yearGeneratedEnergy;

    private StationOverViewResult.DataBean dataBean;

    /**
     * Station id from the intent extra "STATIONID". It is -1 when the extra is missing and 0
     * before initData has run.
     */
    private int id;

    /**
     * Created in initView. It is shown before each request and dismissed in both callbacks, so
     * each show is matched by one dismiss.
     */
    private ProgressDialogManager manager;

    /**
     * Cleared after the first fetch, so later initData runs only reread id and send no request.
     * Only onLoad requests again after that.
     */
    private boolean isFirst = true;

    @Override
    public int getContentLayout() {
        return R.layout.fragment_homepage;
    }

    @Override
    protected void initView() {

        income = mRootView.findViewById(R.id.income);
        environmentalProtection = mRootView.findViewById(R.id.environmental_protection);
        rlSaveTree = mRootView.findViewById(R.id.relative1);
        rlSaveCo2 = mRootView.findViewById(R.id.relative2);
        rlDayIncome = mRootView.findViewById(R.id.relative3);
        rlTotalIncome = mRootView.findViewById(R.id.relative4);
        imageView1 = mRootView.findViewById(R.id.image1);
        stationName = mRootView.findViewById(R.id.station_name);
        createTime = mRootView.findViewById(R.id.create_time);
        capacity = mRootView.findViewById(R.id.capacity);
        currentPower = mRootView.findViewById(R.id.current_power);
        dayGeneratedEnergy = mRootView.findViewById(R.id.day_generated_energy);
        monthGeneratedEnergy = mRootView.findViewById(R.id.month_generated_energy);
        yearGeneratedEnergy = mRootView.findViewById(R.id.year_generated_energy);
        totalGeneratedEnergy = mRootView.findViewById(R.id.total_generated_energy);
        dayIncome = mRootView.findViewById(R.id.day_income);
        totalIncome = mRootView.findViewById(R.id.total_income);
        saveTree = mRootView.findViewById(R.id.save_tree);
        saveCo2 = mRootView.findViewById(R.id.save_co2);
        manager = new ProgressDialogManager(getActivity());

    }

    @Override
    protected void initData() {

        this.id = getActivity().getIntent().getIntExtra("STATIONID", -1);

        if(isFirst){
            getStationOverView();
            isFirst = false;
        }

    }

    @Override
    protected void initListener() {

        income.setOnClickListener(this);
        environmentalProtection.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Each tab shows its own pair of panels and hides the other pair. The chosen label turns
        // white on green and the other black on grey, and clicks on any other view do nothing.
        switch (v.getId()) {
            case R.id.income:

                rlSaveTree.setVisibility(View.GONE);
                rlSaveCo2.setVisibility(View.GONE);
                rlDayIncome.setVisibility(View.VISIBLE);
                rlTotalIncome.setVisibility(View.VISIBLE);

                income.setTextColor(Utils.getColor(R.color.white));
                income.setBackgroundColor(Utils.getColor(R.color.bottombar_green));
                environmentalProtection.setTextColor(Utils.getColor(R.color.black));
                environmentalProtection.setBackgroundColor(Utils.getColor(R.color.grey));

                break;
            case R.id.environmental_protection:
                rlDayIncome.setVisibility(View.GONE);
                rlTotalIncome.setVisibility(View.GONE);
                rlSaveTree.setVisibility(View.VISIBLE);
                rlSaveCo2.setVisibility(View.VISIBLE);

                environmentalProtection.setTextColor(Utils.getColor(R.color.white));
                environmentalProtection.setBackgroundColor(Utils.getColor(R.color.bottombar_green));
                income.setTextColor(Utils.getColor(R.color.black));
                income.setBackgroundColor(Utils.getColor(R.color.grey));
                break;
            default:
                break;
        }
    }


    /**
     * Fetches again whatever isFirst holds, using the id read by the last initData. It needs
     * initView, for manager and the views, and initData, for id, to have run first.
     */
    public void onLoad() {
        getStationOverView();
    }

    private void getStationOverView() {

        // The dialog goes up before the request so it covers the whole wait.
        manager.show();

        HttpApi.getInstance().getStationOverView(id, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule result) {
                if (result.isSuccess()) {

                    StationOverViewResult dataResult = result.toBean(StationOverViewResult.class);
                    dataBean = dataResult.getData();

                    Picasso.get().load(dataBean.getStationImg())
                            .error(Utils.getDrawalbe(R.drawable.photo))
                            .into(imageView1);

                    stationName.setText(dataBean.getStationName());
                    createTime.setText(dataBean.getStrCreateTime());
                    // Capacity goes through the kW formatter, current power through the power
                    // formatter and the four energy totals through the kWh formatter. The two
                    // income values are shown as the server sends them.
                    capacity.setText(ElectricPowerFormat.toFormatKW(dataBean.getCapacity()));
                    currentPower.setText(ElectricPowerFormat.toFormatPower(dataBean.getPower()));
                    dayGeneratedEnergy.setText(ElectricPowerFormat.toFormatKWH(dataBean.getEToday()));
                    monthGeneratedEnergy.setText(ElectricPowerFormat.toFormatKWH(dataBean.getEMonth()));
                    yearGeneratedEnergy.setText(ElectricPowerFormat.toFormatKWH(dataBean.getEYear()));
                    totalGeneratedEnergy.setText(ElectricPowerFormat.toFormatKWH(dataBean.getETotal()));
                    dayIncome.setText(dataBean.getIncomeDay());
                    totalIncome.setText(dataBean.getIncomeTotal());
                    // Both figures come from the lifetime energy total. With eTotal 36500, the
                    // first is 36500 × 0.99 / 365 = 99 and the second is 36500 × 0.997 / 1000 =
                    // 36.3905. Each is passed through NumberUtils.formateDouble and followed by
                    // its unit string.
                    saveTree.setText(NumberUtils.formateDouble(dataBean.getETotal() * 0.99 / 365) + Utils.getString(R.string.ke));
                    saveCo2.setText(NumberUtils.formateDouble(dataBean.getETotal() * 0.997 / 1000) + Utils.getString(R.string.dun));

                }

                // Dismissed after any reply, successful or not, so a rejected request does not
                // leave the dialog up.
                manager.dismiss();

            }

            @Override
            public void onFailure(String error_msg) {
                manager.dismiss();
            }
        });

    }


}
