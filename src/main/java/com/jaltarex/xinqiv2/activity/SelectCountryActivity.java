/*
 * Lets the user fill ordered region slots, country then province, by tapping a slot to open
 * SelectRegionsActivity for that level. The current choices arrive in the "selected_regions" extra
 * and are put back as the "result" extra with CreateStationActivity.SELECT_RESULT_SUCCESS.
 * initData pads the list with placeholder rows so there is always a next slot to tap.
 * onActivityResult writes each picked region into the slot that matches the request code, and
 * picking a different country discards the province.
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
import com.jaltarex.xinqiv2.adapter.SelectCountryProAdapter;
import com.jaltarex.xinqiv2.base.BaseActivity;
import com.jaltarex.xinqiv2.base.BaseBean;
import com.jaltarex.xinqiv2.bean.CountryBean;
import com.jaltarex.xinqiv2.inter.ListOnClickListener;
import com.jaltarex.xinqiv2.utils.Utils;

import java.util.ArrayList;

/**
 * 国家地区
 */
public class SelectCountryActivity extends BaseActivity {

    public static final int SELECT_COUNTRY_RESULT = 6600;//选择地区
    /**
     * The three request codes also travel as the "type" extra, which SelectRegionsActivity uses to
     * decide which list to load.
     */
    public static final int TO_SELECT_COUNTRY = 5001;//选择国家
    public static final int TO_SELECT_PROVINCE = 5002;//选择省份
    public static final int TO_SELECT_CITY = 5003;//选择市
    private RecyclerView rec_region_select;
    private ImageView iv_titlebar_left;
    private TextView tv_title;
    private SelectCountryProAdapter mSelectCountryProAdapter;
    /**
     * Ordered slots: index 0 is the country, 1 the province, 2 the city; placeholder rows carry an
     * empty id.
     */
    private ArrayList<CountryBean> regions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_country);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than SelectRegionsActivity.SELECT_REGIONS_SUCCESS, such as leaving the
        // picker with its back arrow, changes nothing.
        if (resultCode == SelectRegionsActivity.SELECT_REGIONS_SUCCESS) {
            switch (requestCode) {
                case TO_SELECT_COUNTRY:
                    // Picking the country already shown (same ID) keeps the current province; a
                    // different country resets the list to the new country plus an empty province
                    // placeholder.
                    if (!regions.get(0).getId().equals(data.getStringExtra("ID"))) {
                        regions.clear();
                        CountryBean countryBean = new CountryBean(data.getStringExtra("CnName"), data.getStringExtra
                                ("EnName"), data.getStringExtra("ID"));
                        regions.add(countryBean);
                        //添加省
                        CountryBean provinceBean = new CountryBean(Utils.getString(R.string.province), Utils.getString(R
                                .string.province), "");
                        regions.add(provinceBean);
                        mSelectCountryProAdapter.notifyDataSetChanged();
                    }
                    break;
                case TO_SELECT_PROVINCE:
                    // A new province replaces slot 1 in place and leaves the country untouched.
                    if (!regions.get(1).getId().equals(data.getStringExtra("ID"))) {
                        CountryBean provinceBean = new CountryBean(data.getStringExtra("CnName"), data.getStringExtra
                                ("EnName"), data.getStringExtra("ID"));
                        regions.set(1, provinceBean);
                        mSelectCountryProAdapter.notifyDataSetChanged();
                    }
                    break;
                case TO_SELECT_CITY:
                    // A new city replaces slot 2 in place, again only when its ID differs from the
                    // current one.
                    if (!regions.get(2).getId().equals(data.getStringExtra("ID"))) {
                        CountryBean cityBean = new CountryBean(data.getStringExtra("CnName"), data.getStringExtra
                                ("EnName"), data.getStringExtra("ID"));
                        regions.set(2, cityBean);
                        mSelectCountryProAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    private void initView() {
        iv_titlebar_left = findViewById(R.id.iv_titlebar_left);
        tv_title = findViewById(R.id.tv_title);
        rec_region_select = findViewById(R.id.rec_region_select);
    }

    private void initData() {
        regions = new ArrayList<>();
        // The incoming list replaces the empty one created just above; it is the list placed in
        // the result intent and shown by the adapter.
        regions = (ArrayList<CountryBean>) getIntent().getSerializableExtra("selected_regions");
        Intent intent = new Intent();
        intent.putExtra("result", regions);
        // The result is set before anything is chosen, so closing this screen with the back arrow
        // still returns SELECT_RESULT_SUCCESS with the list.
        setResult(CreateStationActivity.SELECT_RESULT_SUCCESS, intent);
        tv_title.setText(Utils.getString(R.string.pls_select));
        // An empty list gets a country placeholder and a one-entry list gets a province
        // placeholder; longer lists are shown as they are.
        if (regions.size() == 0) {
            CountryBean country = new CountryBean(Utils.getString(R.string.country), Utils.getString(R.string
                    .country), "");
            regions.add(country);
        } else if (regions.size() == 1) {
            CountryBean province = new CountryBean(Utils.getString(R.string.province),
                    Utils.getString(R.string.province),
                    "");
            regions.add(province);
        }

        rec_region_select.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mSelectCountryProAdapter = new SelectCountryProAdapter(mContext, regions);
        rec_region_select.setAdapter(mSelectCountryProAdapter);
    }

    private void initListener() {
        iv_titlebar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mSelectCountryProAdapter.setOnClickListener(new ListOnClickListener() {
            @Override
            public void onClick(View v, int position) {
                // Province and city pickers receive the id of the slot above as "locationID",
                // which is an empty string while that slot still holds a placeholder.
                switch (position) {
                    case 0://选择国家
                        Intent intent = new Intent(mContext, SelectRegionsActivity.class);
                        intent.putExtra("titlename", Utils.getString(R.string.country));
                        intent.putExtra("type", SelectCountryActivity.TO_SELECT_COUNTRY);
                        startActivityForResult(intent, SelectCountryActivity.TO_SELECT_COUNTRY);
                        break;
                    case 1://选择省
                        Intent provinceIntent = new Intent(mContext, SelectRegionsActivity.class);
                        provinceIntent.putExtra("titlename", Utils.getString(R.string.province));
                        provinceIntent.putExtra("type", SelectCountryActivity.TO_SELECT_PROVINCE);
                        provinceIntent.putExtra("locationID", regions.get(0).getId());
                        startActivityForResult(provinceIntent, SelectCountryActivity.TO_SELECT_PROVINCE);
                        break;
                    case 2://选择市
                        Intent cityIntent = new Intent(mContext, SelectRegionsActivity.class);
                        cityIntent.putExtra("titlename", Utils.getString(R.string.city));
                        cityIntent.putExtra("type", SelectCountryActivity.TO_SELECT_CITY);
                        cityIntent.putExtra("locationID", regions.get(1).getId());
                        startActivityForResult(cityIntent, SelectCountryActivity.TO_SELECT_CITY);
                        break;
                }
            }

            @Override
            public void onClick(View v, int position, BaseBean baseBean) {

            }
        });
    }
}
