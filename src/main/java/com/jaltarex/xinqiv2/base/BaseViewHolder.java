package com.jaltarex.xinqiv2.base;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder for BaseRecyclerViewAdapter rows. The getters look the view up by id in the row and
 * return null when the row has no view with that id.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    protected Context mContext;

    public BaseViewHolder(Context context, @NonNull View itemView) {
        super(itemView);
        mContext = context;
    }

    public TextView getTextView(int id) {
        return itemView.findViewById(id);
    }

    public ImageView getImageView(int id) {
        return itemView.findViewById(id);
    }

    public EditText getEditText(int id) {
        return itemView.findViewById(id);
    }

    public View getItemView() {
        return itemView;
    }
}
