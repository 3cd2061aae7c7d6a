/*
 * Contract for a fragment base: supply a layout resource id and build the root view from an
 * inflater, container and saved state.
 */
package com.jaltarex.xinqiv2.inter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface FgBaseImp {
    int getContentLayout();

    View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
}
