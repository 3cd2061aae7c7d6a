/*
 * Slides a cursor bar under the selected tab of the search page and recolors the tab labels. The
 * constructor waits for the first global layout, when views have real positions and widths, and
 * then places the cursor under the initial tab. Later calls to moveCursor animate the bar from the
 * remembered current tab to the clicked one and then record the clicked tab as current.
 */
package com.jaltarex.xinqiv2.anim;

import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltarex.xinqiv2.R;
import com.jaltarex.xinqiv2.utils.Utils;

/**
 * 电站搜索页 移动条
 */

public class SearchCursorControl {

    private ImageView cursorView;   //移动条
    /**
     * Tab the cursor currently sits under; it is the start point of the next animation.
     */
    private TextView currentView;   //当前view
    /**
     * Makes the layout callback act only once, although the listener stays registered.
     */
    private boolean isFirstLoad = true;   //是否第一次加载onGlobalLayout

    public SearchCursorControl(ImageView cursorView, final TextView createView) {
        this.cursorView = cursorView;
        this.currentView = createView;

        // Positions read before layout would be zero, so the first placement is deferred until the
        // tree has been laid out.
        cursorView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // 在这里就可以得到正确的宽度和高度了
                        if(isFirstLoad){
                            // Index 0 hits a handled case, so this first move always animates.
                            moveCursor(createView, 0);
                            isFirstLoad = false;
                            return;
                        }
                    }
                }
        );
    }

    /** 刷新移动条
     *
     * @param clickView
     * @param targetIndex
     */
    public void moveCursor(TextView clickView, int targetIndex) {
        int[] locationUncheck = new int[2];
        clickView.getLocationInWindow(locationUncheck);
        int uncheckLeft = locationUncheck[0];
        // The cursor is offset by one third of the tab's width; for example, a 150 px tab gives 50
        // px.
        int bottombarwidth33 = clickView.getWidth() / 3;
        Animation animation = null;
        int[] locationCurrent = new int[2];
        int currentLeft;
        // With no current tab, start and end are the same point, so the bar appears in place
        // without sliding.
        if(currentView == null){
            clickView.getLocationInWindow(locationCurrent);
            currentLeft = locationCurrent[0];
        }else{
            currentView.getLocationInWindow(locationCurrent);
            currentLeft = locationCurrent[0];
            currentView.setTextColor(Utils.getColor(R.color.about_text_gray));// 去掉之前字体的颜色
        }
        clickView.setTextColor(Utils.getColor(R.color.bottombar_green));// 改变字体的颜色

        // Indices 0 to 3 build the same animation. For example, a current tab at x=0 and a clicked
        // tab at x=200, each 150 px wide, translate the bar from 50 to 250.
        switch (targetIndex) {
            case 0:
                animation = new TranslateAnimation(
                        currentLeft + bottombarwidth33,
                        uncheckLeft + bottombarwidth33, 0, 0);
                break;

            case 1:
                animation = new TranslateAnimation(
                        currentLeft + bottombarwidth33,
                        uncheckLeft + bottombarwidth33, 0, 0);
                break;

            case 2:
                animation = new TranslateAnimation(
                        currentLeft + bottombarwidth33,
                        uncheckLeft + bottombarwidth33, 0, 0);
                break;
            case 3:
                animation = new TranslateAnimation(
                        currentLeft + bottombarwidth33,
                        uncheckLeft + bottombarwidth33, 0, 0);
                break;
        }
        // 未知的index不执行动画
        if(animation == null){
            // An unknown index leaves currentView unchanged, although the color changes above have
            // already been applied.
            return;
        }
        currentView = clickView; // 当前index As oldIndex
        // 1、TranslateAnimation属性要设置fillAfter=true，移动了位置不还回原来的位置
        animation.setFillAfter(true);
        // 2、动画要设置时长
        animation.setDuration(300);
        // fillAfter keeps the bar at its end point, and the next move starts from the position
        // recorded in currentView.
        cursorView.startAnimation(animation);
    }

}
