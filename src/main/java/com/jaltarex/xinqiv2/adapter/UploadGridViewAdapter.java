/*
 * Feeds a GridView that previews up to three chosen bitmaps, followed by an "add" cell while there
 * are fewer than three. Image cells show a delete icon that reports its position through onDelete.
 * Every cell, the add cell included, reports taps through onSelectClick, so the listener tells the
 * add cell apart by its position being equal to the list size. The width of the add cell is saved
 * in a field and used as the maximum height of the image cells.
 */
package com.jaltarex.xinqiv2.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jaltarex.xinqiv2.R;
import com.jaltarex.xinqiv2.utils.Utils;

import java.util.List;

/**
 * GridView 适配器
 */
public class UploadGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<Bitmap> bitmapList;

    /**
     * Width of the add cell at its latest bind, used as the maximum height of the image previews;
     * it is 0 until the add cell has been bound.
     */
    private int width;

    private MyOnClickListener mMyOnClickListener;

    public void setMyOnClickListener(MyOnClickListener myOnClickListener) {
        mMyOnClickListener = myOnClickListener;
    }

    public UploadGridViewAdapter(Context ctx, List<Bitmap> bitmapList) {
        this.mContext = ctx;
        this.bitmapList = bitmapList;
    }

    @Override
    public int getCount() {
        // With 2 bitmaps this gives 3 cells, two images and the add cell; with 3 bitmaps it gives
        // 3 cells and no add cell.
        return bitmapList.size() < 3 ? bitmapList.size() + 1 : bitmapList.size();
    }

    @Override
    public Object getItem(int i) {
        // No item or id lookup is offered; the grid is driven only by positions.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup viewGroup) {
        ViewHolder holder;
        // Standard convertView recycling: the holder is stored as the view's tag so that
        // findViewById runs once per cell.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_upload_preview, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The position just past the last bitmap is the add cell, which has no delete icon.
        if (bitmapList.size() == position) {
            holder.ivPreviewImage.setImageDrawable(Utils.getDrawalbe(R.drawable.add_to_img));
            holder.ivDeletePic.setVisibility(View.GONE);
            width = holder.ivPreviewImage.getWidth();
        } else if (bitmapList.size() <= 3) {
            holder.ivPreviewImage.setImageBitmap(bitmapList.get(position));
            holder.ivPreviewImage.setMaxHeight(width);

            holder.ivDeletePic.setVisibility(View.VISIBLE);
            holder.ivDeletePic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion is reported only while there is something to delete; the caller
                    // removes the bitmap and refreshes the grid.
                    if (!bitmapList.isEmpty()) {
                        mMyOnClickListener.onDelete(v, position);
                    }
                }
            });
        }

        // Set for image cells and the add cell alike, so onSelectClick serves both to pick a new
        // image and to tap an existing one.
        holder.ivPreviewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMyOnClickListener != null) {
                    mMyOnClickListener.onSelectClick(view, position);
                }
            }
        });
        return view;
    }

    class ViewHolder {
        ImageView ivPreviewImage;
        ImageView ivDeletePic;

        ViewHolder(View view) {
            ivPreviewImage = view.findViewById(R.id.iv_preview_image);
            ivDeletePic = view.findViewById(R.id.iv_delete_pic);
        }
    }

    /**
     * Callback for the owner of the bitmap list, which must act on both events itself.
     */
    public interface MyOnClickListener {
        void onSelectClick(View v, int pos);

        void onDelete(View v, int pos);
    }
}
