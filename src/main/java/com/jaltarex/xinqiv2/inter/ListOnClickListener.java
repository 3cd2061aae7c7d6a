/*
 * Click callback for list items, called either with only the position or with the BaseBean-typed
 * item at that position.
 */
package com.jaltarex.xinqiv2.inter;

import android.view.View;

import com.jaltarex.xinqiv2.base.BaseBean;

public interface ListOnClickListener<T extends BaseBean> {
    void onClick(View v,int position);

    void onClick(View v, int position,T data);
}
