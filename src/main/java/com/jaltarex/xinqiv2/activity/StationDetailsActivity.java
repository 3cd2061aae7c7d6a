/*
 * Hosts a station's detail screen: a pager with five tabs driven by a bottom bar, and a title bar
 * whose right icon changes meaning per tab. The bottom bar's callback moves the pager, sets the
 * title and icon, and records the tab in page (1 to 5). The right icon's handler reads page and
 * either jumps from the curve tab to the map tab or opens a dialog for adding an inverter by
 * serial number. The add request uses the station id from the launching Intent and, on reply,
 * refreshes the pager and reloads the inverter list if that tab is still current.
 */
package com.jaltarex.xinqiv2.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltarex.xinqiv2.R;
import com.jaltarex.xinqiv2.adapter.DetailViewPagerAdapter;
import com.jaltarex.xinqiv2.base.BaseActivity;
import com.jaltarex.xinqiv2.customview.MyBottomLayout;
import com.jaltarex.xinqiv2.customview.MyViewPager;
import com.jaltarex.xinqiv2.fragment.CurveFragment;
import com.jaltarex.xinqiv2.fragment.EquipmentFragment;
import com.jaltarex.xinqiv2.fragment.HomePageFragment;
import com.jaltarex.xinqiv2.https.CallBackModule;
import com.jaltarex.xinqiv2.https.HttpApi;
import com.jaltarex.xinqiv2.inter.HttpCallBack;
import com.jaltarex.xinqiv2.utils.ErrorCode;
import com.jaltarex.xinqiv2.utils.SPUtil;
import com.jaltarex.xinqiv2.utils.Utils;

public class StationDetailsActivity extends BaseActivity{
    private MyViewPager mMyViewPager;
    private DetailViewPagerAdapter mViewPagerAdapter;
    private MyBottomLayout mMyBottomLayout;
    private TextView tvTitle;
    private ImageView ivTitleBarLeft;
    private ImageView ivTitleBarRight;
    private String sn;
    private int id;//电站id
    private Dialog customizeDialog;
    /**
     * Number of the tab last picked in the bottom bar, 1 to 5; stays 0 until a tab is clicked, and
     * the right icon's handler acts only on 2 and 4.
     */
    private int page;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_detail);
        initView();
        initData();
        initListener();
    }
    private void initView(){
        mMyViewPager = findViewById(R.id.myViewPager);
        mMyBottomLayout = findViewById(R.id.bottom_layout);
        ivTitleBarLeft = findViewById(R.id.iv_titlebar_left);
        ivTitleBarRight = findViewById(R.id.iv_titlebar_right);
        tvTitle = findViewById(R.id.tv_title);
        ivTitleBarRight.setVisibility(View.GONE);
        // Falls back to -1 when the Intent carries no STATIONID, and that value is then sent as
        // the station id when adding an inverter.
        id = getIntent().getIntExtra("STATIONID",-1);
    }

    private void initData(){
        tvTitle.setText(Utils.getString(R.string.detail));
        mViewPagerAdapter = new DetailViewPagerAdapter(getSupportFragmentManager());
        mMyViewPager.setAdapter(mViewPagerAdapter);
        mMyViewPager.setOffscreenPageLimit(0);
    }
    private void initListener(){
        mMyBottomLayout.setOnCallbackListener(new MyBottomLayout.ICallbackListener() {
            @Override
            public void click(int residID) {
                switch (residID) {
                    case R.id.id_tab_bottom_home:
                        mMyViewPager.setCurrentItem(0);
                        tvTitle.setText(Utils.getString(R.string.detail));
                        ivTitleBarRight.setVisibility(View.GONE);
                        // The next line's cast assumes the adapter's current fragment is the home
                        // page once item 0 is shown; any other type would throw
                        // ClassCastException.
                        page = 1;
                        ((HomePageFragment)mViewPagerAdapter.getFragment()).onLoad();
                        break;
                    case R.id.id_tab_bottom_curve:
                        mMyViewPager.setCurrentItem(1);
                        tvTitle.setText(Utils.getString(R.string.curve));
                        ivTitleBarRight.setVisibility(View.VISIBLE);
                        ivTitleBarRight.setBackgroundResource(R.drawable.map3);
                        // As on the home tab, the cast below expects the curve fragment to be
                        // current; the right icon on this tab becomes a map shortcut.
                        page = 2;
                        ((CurveFragment)mViewPagerAdapter.getFragment()).onLoad();
                        break;
                    case R.id.id_tab_bottom_device:
                        mMyViewPager.setCurrentItem(2);
                        tvTitle.setText(R.string.station_map);
                        ivTitleBarRight.setVisibility(View.GONE);
                        page = 3;
                        break;
                    case R.id.id_tab_bottom_alert:
                        mMyViewPager.setCurrentItem(3);
                        tvTitle.setText(R.string.inverter_detail);
                        ivTitleBarRight.setVisibility(View.GONE);
                        // Only a stored role_id other than "2", including a null value, shows the
                        // add icon on this tab; role "2" sees the tab without it.
                        if(!"2".equals(SPUtil.getInstance().getString("role_id"))){
                            ivTitleBarRight.setVisibility(View.VISIBLE);
                            ivTitleBarRight.setBackgroundResource(R.drawable.add_to);
                        }
                        page = 4;
                        break;
                    case R.id.id_tab_bottom_setting:
                        mMyViewPager.setCurrentItem(4);
                        tvTitle.setText(R.string.warning_message);
                        ivTitleBarRight.setVisibility(View.GONE);
                        page = 5;
                        break;
                    default:
                        break;
                }
            }
        });
        ivTitleBarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivTitleBarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On page 4 the icon opens the add-inverter dialog.
                if(page == 4)
                showCustomizeDialog();
                // On page 2 the icon acts like tapping the map tab, and setResidAndColor(2) keeps
                // the bottom bar's highlight in step with the pager.
                if(page == 2){
                    mMyViewPager.setCurrentItem(2);
                    mMyBottomLayout.setResidAndColor(2);
                    tvTitle.setText(R.string.station_map);
                    ivTitleBarRight.setVisibility(View.GONE);
                    page = 3;
                }
            }
        });
    }
    private void showCustomizeDialog(){
        // A new dialog is built on each tap and stored in customizeDialog, so the request
        // callbacks dismiss whichever dialog was opened last.
        customizeDialog = new Dialog(this,R.style.mydialog);
        View view=LayoutInflater.from(this).inflate(R.layout.dialog_add_equipment_number,null);
        customizeDialog.setContentView(view);
        // The back key and outside taps can't close it; only the close icon or a reply to the add
        // request does.
        customizeDialog.setCancelable(false);
        customizeDialog.show();
        Button button = view.findViewById(R.id.que_ding);
        ImageView ivClose = view.findViewById(R.id.image);
        EditText theInverterNumber = view.findViewById(R.id.the_inverter_number);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customizeDialog.dismiss();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is sent as typed, with no trimming or empty check, and is kept in the
                // sn field for addInverterToStation to read.
                sn = theInverterNumber.getText().toString();
                addInverterToStation();
            }
        });
    }
    //电站下添加逆变器
    private void addInverterToStation(){
        // Sends the typed serial and the station id; the pager refreshes only on success, but the
        // dialog closes whether the server accepts the request or not.
        HttpApi.getInstance().addInverterToStation(sn, id,new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule mCallBackModule) {
                if(mCallBackModule.isSuccess()){
                    mViewPagerAdapter.notifyDataSetChanged();
                }
                customizeDialog.dismiss();
                // The same status-to-message lookup serves success and error replies, so the user
                // sees the outcome text either way.
                showShort(ErrorCode.getInstance().errorMsg(mCallBackModule.getStatus()));
                // The user may have left the inverters tab before the reply came.
                if (mViewPagerAdapter.getFragment() instanceof EquipmentFragment)
                ((EquipmentFragment) mViewPagerAdapter.getFragment()).onLoad();
            }
            @Override
            public void onFailure(String msg) {
                customizeDialog.dismiss();
                // A transport failure shows a generic failure string instead of a status message,
                // and no page is refreshed.
                showShort(Utils.getString(R.string.shibai));
            }
        });
    }
}
