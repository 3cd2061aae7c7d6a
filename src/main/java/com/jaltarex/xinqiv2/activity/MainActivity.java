/*
 * Hosts the main three-page screen: a custom ViewPager fed by MainViewpagerAdapter, and a bottom
 * bar whose callback switches pages, sets the title and shows or hides the right title-bar button.
 * The guest flag from the starting intent is read before initView and initData, because both use
 * it to hide the add button and to build the adapter. The left title-bar button closes the
 * activity and the right one opens CreateStationActivity.
 */
package com.jaltarex.xinqiv2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltarex.xinqiv2.R;
import com.jaltarex.xinqiv2.adapter.MainViewpagerAdapter;
import com.jaltarex.xinqiv2.base.BaseActivity;
import com.jaltarex.xinqiv2.customview.MainBottomLayout;
import com.jaltarex.xinqiv2.customview.MyBottomLayout;
import com.jaltarex.xinqiv2.customview.MyViewPager;
import com.jaltarex.xinqiv2.fragment.StationDistributionFragment;
import com.jaltarex.xinqiv2.fragment.StationListFragment;
import com.jaltarex.xinqiv2.utils.Utils;

public class MainActivity extends BaseActivity {

    private MainBottomLayout mMyBottomLayout;
    private MyViewPager mMyViewPager;
    private TextView tv_title;
    private ImageView iv_titlebar_right;
    private ImageView iv_titlebar_left;
    private MainViewpagerAdapter mViewPagerAdapter;
    private boolean isgGuest = false;
    private String userID = "10000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must be read before initView, which hides the right button for guests.
        isgGuest = getIntent().getBooleanExtra("guest",false);
        //软键盘弹出时平移窗口，不调整布局大小
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        initView();
        initData();
        initListener();
    }

    private void initView() {

        mMyBottomLayout = findViewById(R.id.bottom_layout);
        mMyViewPager = findViewById(R.id.main_viewpager);
        tv_title = findViewById(R.id.tv_title);
        iv_titlebar_right = findViewById(R.id.iv_titlebar_right);
        iv_titlebar_left = findViewById(R.id.iv_titlebar_left);

        if (isgGuest) { //游客
            iv_titlebar_right.setVisibility(View.GONE);
        }
    }

    private void initData() {

        tv_title.setText(Utils.getString(R.string.station_list));
        mViewPagerAdapter = new MainViewpagerAdapter(getSupportFragmentManager(),isgGuest);
        mMyViewPager.setAdapter(mViewPagerAdapter);
        // With three pages, a limit of 2 keeps both other pages alive around any current page, so
        // all three fragments stay in memory.
        mMyViewPager.setOffscreenPageLimit(2);
    }

    private void initListener() {

        mMyBottomLayout.setOnCallbackListener(new MyBottomLayout.ICallbackListener() {
            @Override
            public void click(int id) {

                // Each tab selects a fixed page, 0, 1 or 2, and sets the matching title.
                switch(id){
                    case R.id.station_list:
                        // The type check runs before the cast, so nothing is called when
                        // getFragment returns another fragment or null.
                        if(mViewPagerAdapter.getFragment() instanceof StationListFragment) {

                            ((StationListFragment)mViewPagerAdapter.getFragment()).showDialog();
                        }
                        mMyViewPager.setCurrentItem(0);
                        tv_title.setText(Utils.getString(R.string.station_list));
                        // The button comes back only for non-guests, because the other two tabs
                        // make it invisible.
                        if (!isgGuest && iv_titlebar_right.getVisibility() != View.VISIBLE) {  //游客不显示添加按钮
                            iv_titlebar_right.setVisibility(View.VISIBLE);
                        }
                        break;
                    case R.id.station_distribution:
                        mMyViewPager.setCurrentItem(1);
                        // This tab switches pages before refreshing the map, while the list tab
                        // calls showDialog before switching.
                        if(mViewPagerAdapter.getFragment() instanceof StationDistributionFragment) {
                            ((StationDistributionFragment)mViewPagerAdapter.getFragment()).getStationsMap();
                        }
                        tv_title.setText(Utils.getString(R.string.station_distribution));
                        // INVISIBLE rather than GONE keeps the button's space in the title bar.
                        if (iv_titlebar_right.getVisibility() != View.INVISIBLE) {
                            iv_titlebar_right.setVisibility(View.INVISIBLE);
                        }
                        break;
                    case R.id.about:
                        mMyViewPager.setCurrentItem(2);
                        tv_title.setText(Utils.getString(R.string.about));
                        if (iv_titlebar_right.getVisibility() != View.INVISIBLE) {
                            iv_titlebar_right.setVisibility(View.INVISIBLE);
                        }
                        break;
                }
            }
        });


        iv_titlebar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Can only be tapped while the button is visible, which happens on the list page for
        // non-guests.
        iv_titlebar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, CreateStationActivity.class);
                startActivity(intent);
            }
        });
    }

}
