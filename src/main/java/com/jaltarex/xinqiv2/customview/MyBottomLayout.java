/*
 * Five-tab bottom bar that inflates bottom_bar inside itself, highlights one tab at a time and
 * reports clicks. Construction runs initView: findView fills the five tab fields, initData selects
 * tab 0, and initListener makes this view the click handler of each tab, in that order because the
 * later steps use the fields. A click sets the highlight first, then passes the raw view id to the
 * ICallbackListener, whose type MainBottomLayout also uses.
 */
package com.jaltarex.xinqiv2.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaltarex.xinqiv2.R;

public class MyBottomLayout extends LinearLayout implements View.OnClickListener {

    private ICallbackListener iCallbackListener = null;

    /**
     * Field names differ from what the tabs show: device is labelled with the map string and map
     * icons, alert with the equipment string and icons, and about with the event string and
     * warning icons, and about is bound to id_tab_bottom_setting.
     */
    private LinearLayout home, curve, device, alert, about;

    private Context context;

    public MyBottomLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public MyBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public MyBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        findView(LayoutInflater.from(context).inflate(R.layout.bottom_bar, this));
        initData();
        initListener();
    }

    private void initData() {
        setResidAndColor(0);
    }

    /**
     * Both arrays need at least five entries, in the order home, curve, device, alert, about.
     */
    private void changeDataItem(int[] resid, int[] color) {
        initDataItem(home, resid[0], getContext().getResources().getString(R.string.homepage), color[0]);
        initDataItem(curve, resid[1], getContext().getResources().getString(R.string.curve), color[1]);
        initDataItem(device, resid[2], getContext().getResources().getString(R.string.map), color[2]);
        initDataItem(alert, resid[3], getContext().getResources().getString(R.string.equipment), color[3]);
        initDataItem(about, resid[4], getContext().getResources().getString(R.string.event), color[4]);
    }

    private void initDataItem(View view, int resid, String name, int color) {
        view.findViewById(R.id.tabImg).setBackgroundResource(resid);
        TextView tabText = view.findViewById(R.id.tabText);
        tabText.setText(name);
        // Colour follows only the flag: 1 gives green, anything else gray.
        tabText.setTextColor(color == 1 ? ContextCompat.getColor(getContext(), R.color.bottombar_green) : ContextCompat.getColor(getContext(), R.color.bottombar_text_gray));
    }

    private void findView(View v) {
        home = v.findViewById(R.id.id_tab_bottom_home);
        curve = v.findViewById(R.id.id_tab_bottom_curve);
        device = v.findViewById(R.id.id_tab_bottom_device);
        alert = v.findViewById(R.id.id_tab_bottom_alert);
        about = v.findViewById(R.id.id_tab_bottom_setting);
    }

    private void initListener() {
        home.setOnClickListener(this);
        curve.setOnClickListener(this);
        device.setOnClickListener(this);
        alert.setOnClickListener(this);
        about.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Indexes follow tab position, not case order: home 0, curve 1, device 2, alert 3, setting
        // 4.
        switch (v.getId()) {
            case R.id.id_tab_bottom_alert:
                setResidAndColor(3);
                break;
            case R.id.id_tab_bottom_curve:
                setResidAndColor(1);
                break;
            case R.id.id_tab_bottom_device:
                setResidAndColor(2);
                break;
            case R.id.id_tab_bottom_home:
                setResidAndColor(0);
                break;
            case R.id.id_tab_bottom_setting:
                setResidAndColor(4);
                break;
        }
        // Notified after the highlight changes, with the view id rather than the index.
        if (iCallbackListener != null) {
            iCallbackListener.click(v.getId());
        }
    }

    /**
     * Example: index 3 gives flags {0,0,0,1,0}, so only the alert tab shows the equipment icon and
     * green text; values outside 0 to 4 change nothing.
     */
    public void setResidAndColor(int index) {
        switch (index) {
            case 0:
                changeDataItem(setResid(new int[]{1, 0, 0, 0, 0}), new int[]{1, 0, 0, 0, 0});
                break;
            case 1:
                changeDataItem(setResid(new int[]{0, 1, 0, 0, 0}), new int[]{0, 1, 0, 0, 0});
                break;
            case 2:
                changeDataItem(setResid(new int[]{0, 0, 1, 0, 0}), new int[]{0, 0, 1, 0, 0});
                break;
            case 3:
                changeDataItem(setResid(new int[]{0, 0, 0, 1, 0}), new int[]{0, 0, 0, 1, 0});
                break;
            case 4:
                changeDataItem(setResid(new int[]{0, 0, 0, 0, 1}), new int[]{0, 0, 0, 0, 1});
                break;
        }
    }

    /**
     * A flag of 1 picks the unsuffixed drawable and any other value the one ending in 2, e.g.
     * resid[4] == 1 gives warning, else warning2.
     */
    public int[] setResid(int[] resid) {
        int[] residArr = {
                resid[0] == 1 ? R.drawable.home : R.drawable.home2,
                resid[1] == 1 ? R.drawable.curve : R.drawable.curve2,
                resid[2] == 1 ? R.drawable.map : R.drawable.map2,
                resid[3] == 1 ? R.drawable.equipment : R.drawable.equipment2,
                resid[4] == 1 ? R.drawable.warning : R.drawable.warning2
        };
        return residArr;
    }

    // 点击
    public interface ICallbackListener {

        /**
         * Receives the clicked tab's view id, so handlers compare it against the R.id values.
         */
        void click(int id);
    }

    /**
     * Replaces any earlier listener; null stops notifications.
     */
    public void setOnCallbackListener(ICallbackListener iCallbackListener) {
        this.iCallbackListener = iCallbackListener;
    }
}
