/*
 * Adds delete and editor actions, keyed by item position, to the raw list click listener.
 */
package com.jaltarex.xinqiv2.inter;

import android.view.View;

public interface StationListOnClick extends ListOnClickListener {
    void delete(View v, int position);

    void editor(View v, int position);
}
