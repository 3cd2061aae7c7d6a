/*
 * Edits a list of serial number strings in a RecyclerView, with one EditText row per string plus a
 * footer view after the last one. The first row carries an add button and the other rows carry
 * delete buttons, and both kinds of tap are reported to MyOnClickListener. Typed text is written
 * back into the list by one shared TextWatcher, which targets whichever row last gained focus.
 */
package com.jaltarex.xinqiv2.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jaltarex.xinqiv2.R;
import com.jaltarex.xinqiv2.base.BaseRecyclerViewAdapter;
import com.jaltarex.xinqiv2.base.BaseViewHolder;
import com.jaltarex.xinqiv2.utils.Utils;

import java.util.List;

public class CreateStationAdapter extends BaseRecyclerViewAdapter<String> {
    /**
     * View type for the footer slot; ordinary rows use 0.
     */
    private static final int BOTTOM_VIEW = 10;
    /**
     * Set through setFootView and returned as-is for the footer type, so it has to be set before
     * the footer is first created.
     */
    private View footView;

    public void setFootView(View footView) {
        this.footView = footView;
    }

    public void setMyOnClickListener(CreateStationAdapter.MyOnClickListener myOnClickListener) {
        mMyOnClickListener = myOnClickListener;
    }

    private CreateStationAdapter.MyOnClickListener mMyOnClickListener;

    public CreateStationAdapter(Context context, List<String> args) {
        super(context, args);
    }

    /**
     * Index in data that mTextWatcher writes to. Each row's focus listener sets it, and it stays 0
     * until a row gains focus.
     */
    private int currentPos = 0;

    @Override
    protected View getItemView(ViewGroup parent, int viewType) {
        if (viewType == BOTTOM_VIEW) {
            return footView;
        } else {
            return mInflater.inflate(R.layout.item_create_sn, parent, false);

        }
    }

    @Override
    protected int getInnerType(int position) {
        // The position equal to data.size() is the extra slot from getExtraNumber, one past the
        // last string.
        if (position == data.size()) {
            return BOTTOM_VIEW;
        } else {
            return 0;
        }
    }

    @Override
    protected void bandViewHolder(BaseViewHolder holder, final int position) {
        // Footer positions are skipped, because the footer view needs no binding.
        if (position < data.size()) {
            if (position == 0) {
                holder.getImageView(R.id.iv_sn_add_subtract).setImageDrawable(Utils.getDrawalbe(R.drawable.add2));
                holder.getTextView(R.id.station_name1).setText("SN");
                holder.getTextView(R.id.x1).setVisibility(View.VISIBLE);
            } else {
                holder.getImageView(R.id.iv_sn_add_subtract).setImageDrawable(Utils.getDrawalbe(R.drawable.delete2));
            }
            final EditText editText = holder.getEditText(R.id.edt_sn);
            // The text is set before mTextWatcher is attached in this bind, and onViewRecycled
            // removes the watcher. Filling a recycled row therefore does not write its text back
            // into the slot at currentPos.
            editText.setText(data.get(position));
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        //记录当前获得焦点的位置，输入内容写回该位置
                        currentPos = position;
                    }
                }
            });
            editText.addTextChangedListener(mTextWatcher);
            holder.getImageView(R.id.iv_sn_add_subtract).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mMyOnClickListener != null) {

                        // Row 0 takes focus first, so currentPos points at it before onAddSn runs.
                        if (position == 0) {
                            editText.requestFocus();
                            mMyOnClickListener.onAddSn(view, position);
                        } else {
                            mMyOnClickListener.onDeleteSn(view, position);
                        }

                    }
                }
            });
        }
    }

    @Override
    public int getExtraNumber() {
        return 1;
    }

    public TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Replaces the string at currentPos with the full edited text. That position was
            // captured when the focused row was last bound.
            data.set(currentPos, s.toString());

        }
    };

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
        EditText editText = holder.getEditText(R.id.edt_sn);
        if (editText != null) {
            editText.removeTextChangedListener(mTextWatcher);
        }
    }

    public interface MyOnClickListener {
        void onAddSn(View view, int position);

        void onDeleteSn(View view, int position);
    }
}
