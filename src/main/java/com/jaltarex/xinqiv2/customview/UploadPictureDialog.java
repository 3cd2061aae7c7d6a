/*
 * Shows a bottom action sheet listing caller-supplied strings above a cancel entry. The
 * constructor needs a non-null context and reads the default display; builder then inflates the
 * layout, fills the list through UpLoadListAdapter, wires cancel and creates the Dialog, so
 * builder must run before show or dismiss. Item taps go to the OnItemClick callback with the row
 * position and do not close the dialog here; cancel only dismisses.
 */
package com.jaltarex.xinqiv2.customview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltarex.xinqiv2.R;
import com.jaltarex.xinqiv2.utils.Utils;

public class UploadPictureDialog {

    private Display display;
    private Dialog dialog;
    private Context mContext;
    private ListView mListView;
    private TextView tvCancel;
    private OnItemClick mOnItemClick;

    public void setOnItemClick(OnItemClick OnItemClick) {
        mOnItemClick = OnItemClick;
    }

    public UploadPictureDialog(Context context) {
        super();
        if (context == null) {
            // Fails at once on a null context instead of later during inflation.
            throw new NullPointerException("context为空,当前activity已销毁或context没赋值");
        }
        this.mContext = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public UploadPictureDialog builder(String... itemName) {
        // 获取Dialog布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_actionsheet, null);
        // 设置Dialog最小宽度
        view.setMinimumWidth(display.getWidth());
        mListView = view.findViewById(R.id.lv_upload_dialog);
        tvCancel = view.findViewById(R.id.tv_cancel);
        // Calling builder() with no arguments gives an empty array, so the list has no rows and
        // only cancel shows.
        UpLoadListAdapter upLoadListAdapter = new UpLoadListAdapter(itemName);
        mListView.setAdapter(upLoadListAdapter);
        // 初始化点击事件
        initListener();
        // 定义Dialog布局和参数
        initDialog(view);
        // Returns this so calls chain, e.g. new UploadPictureDialog(ctx).builder("A", "B").show().
        return this;
    }


    private void initListener() {
        // 取消
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialog is still null when this listener is attached, but builder creates it
                // before returning, so it exists by the time cancel is tapped.
                dialog.dismiss();
            }
        });
    }

    /**
     * Caches the row's text view in the recycled view's tag so getView skips findViewById on
     * reuse.
     */
    class ViewHolder {
        private TextView tvSelectItem;

        ViewHolder(View view) {
            this.tvSelectItem = view.findViewById(R.id.tv_upload_select);
        }
    }

    public class UpLoadListAdapter extends BaseAdapter {
        private String[] itemName;

        public UpLoadListAdapter(String... itemName) {
            this.itemName = itemName;
        }

        @Override
        public int getCount() {
            return itemName.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_upload_select, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Colour is reset on every bind because rows are recycled: a view first used for row 0
            // and reused for row 3 would otherwise keep row 0's gray.
            if (position != 0) {
                viewHolder.tvSelectItem.setTextColor(Utils.getColor(R.color.select_photo));
            } else {
                viewHolder.tvSelectItem.setTextColor(Color.rgb(116, 117, 114));
            }
            // A fresh listener per bind captures the current position, so a recycled view never
            // reports the row it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClick != null) {
                        mOnItemClick.onClick(v, position);
                    }
                }
            });
            viewHolder.tvSelectItem.setText(itemName[position]);
            return convertView;
        }
    }

    public void show() {
        // Throws if builder has not run, since dialog is only created there.
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface OnItemClick {
        void onClick(View v, int position);
    }

    private void initDialog(View v) {
        dialog = new Dialog(mContext, R.style.mydialog);
        dialog.setContentView(v);
        Window dialogWindow = dialog.getWindow();
        // Anchors the window to the bottom-left corner; with the zero offsets below it sits flush
        // against it.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;// 新位置X坐标
        lp.y = 0;// 新位置Y坐标
        dialogWindow.setAttributes(lp);
    }
}
