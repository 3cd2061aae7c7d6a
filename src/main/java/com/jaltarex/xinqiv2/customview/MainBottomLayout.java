/*
 * Three-tab bottom bar (all stations, station distribution, about) that inflates bottom_bar_main
 * into itself, keeps one tab highlighted and passes clicks on. Each constructor stores the context
 * and runs initView, which finds the tabs, selects tab 0 and then attaches click listeners. A
 * click maps the view id to an index; setResidAndColor turns it into one-hot flags, setResid into
 * drawables, and changeDataItem applies icon, label and colour before the listener is told.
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
import com.jaltarex.xinqiv2.utils.Utils;

public class MainBottomLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Typed as MyBottomLayout's callback interface, so both bottom bars accept the same listener
     * type.
     */
    private MyBottomLayout.ICallbackListener iCallbackListener = null;

    private LinearLayout list, map, about;

    private Context context;

    public MainBottomLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public MainBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public MainBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // With a non-null root the two-argument inflate attaches the layout to this view and
        // returns this, so findView searches the inflated children; findView must run first
        // because initData and initListener use those fields.
        findView(LayoutInflater.from(context).inflate(R.layout.bottom_bar_main, this));
        initData();
        initListener();
    }

    private void initData() {
        setResidAndColor(0);
    }

    private void changeDataItem(int[] resid, int[] color) {
        initDataItem(list, resid[0], Utils.getString(R.string.all_station), color[0]);
        initDataItem(map, resid[1], Utils.getString(R.string.station_distribution), color[1]);
        initDataItem(about, resid[2], Utils.getString(R.string.about), color[2]);
    }

    private void initDataItem(View view, int resid, String name, int color) {
        view.findViewById(R.id.tabImg).setBackgroundResource(resid);
        TextView tabText = view.findViewById(R.id.tabText);
        tabText.setText(name);
        // Flag 1 gives the green colour, any other value the gray one.
        tabText.setTextColor(color == 1 ? ContextCompat.getColor(getContext(), R.color.bottombar_green) : ContextCompat.getColor(getContext(), R.color.bottombar_text_gray));
    }

    private void findView(View v) {
        list = v.findViewById(R.id.station_list);
        map = v.findViewById(R.id.station_distribution);
        about = v.findViewById(R.id.about);
    }

    private void initListener() {
        list.setOnClickListener(this);
        map.setOnClickListener(this);
        about.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about:
                setResidAndColor(2);
                break;
            case R.id.station_distribution:
                setResidAndColor(1);
                break;
            case R.id.station_list:
                setResidAndColor(0);
                break;
        }
        // Runs after the highlight update and passes the view id, not the tab index.
        if (iCallbackListener != null) {
            iCallbackListener.click(v.getId());
        }
    }

    /**
     * Example: index 1 gives flags {0,1,0}, so the map tab gets the distributed icon and green
     * text while the others go gray; an index outside 0 to 2 matches no case and leaves the bar
     * unchanged.
     */
    public void setResidAndColor(int index) {
        switch (index) {
            case 0:
                changeDataItem(setResid(new int[]{1, 0, 0}), new int[]{1, 0, 0});
                break;
            case 1:
                changeDataItem(setResid(new int[]{0, 1, 0}), new int[]{0, 1, 0});
                break;
            case 2:
                changeDataItem(setResid(new int[]{0, 0, 1}), new int[]{0, 0, 1});
                break;
        }
    }

    /**
     * Reads only the first three flags; unlike the other two, the about tab uses about2 when
     * selected and about when not.
     */
    public int[] setResid(int[] resid) {
        int[] residArr = {
                resid[0] == 1 ? R.drawable.power : R.drawable.power2,
                resid[1] == 1 ? R.drawable.distributed : R.drawable.distributed2,
                resid[2] == 1 ? R.drawable.about2 : R.drawable.about
        };
        return residArr;
    }
    // 点击
    public interface ICallbackListener {

        void click(int id);
    }

    /**
     * Replaces any earlier listener; passing null stops click notifications.
     */
    public void setOnCallbackListener(MyBottomLayout.ICallbackListener iCallbackListener) {
        this.iCallbackListener = iCallbackListener;
    }
}
