/*
 * Grid adapter that turns asset file names into image views. It loads each bitmap from "images/m/"
 * and gives a highlight background to the item whose name equals the selected name. Items are the
 * names, and ids are their positions.
 */
package com.calleza.wallpaper.autumn.preference;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calleza.wallpaper.autumn.util.AssetLoader;

public class ThumbnailAdapter extends BaseAdapter {
    private String[] names;
    private Context context;
    private int padding;
    private Drawable highlight;
    private String selectedName;

    public ThumbnailAdapter(Context context, String[] names) {
        this.context = context;
        this.names = names;

        // 4 dp converted to pixels for the current screen; the same width serves as image padding
        // and highlight border, so the border fills the padding around the image.
        padding = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());

        // Both gradient stops are equal, which gives a flat fill.
        highlight = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[] { 0x66FFFFFF , 0x66FFFFFF });

        // mutate gives this drawable its own state before the stroke is changed.
        GradientDrawable mutatedHighlight = (GradientDrawable) highlight.mutate();
        mutatedHighlight.setStroke(padding, Color.WHITE);
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;

        if (convertView == null) {
            imageView = new ImageView(context);

            imageView.setLayoutParams(
                    new AbsListView.LayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,  LinearLayout.LayoutParams.WRAP_CONTENT)));
            imageView.setPadding(padding, padding, padding, padding);
            imageView.setAdjustViewBounds(true);
        } else {
            imageView = (ImageView) convertView;
        }

        // Recycled views may carry an earlier highlight, so the background is set or cleared on
        // every call.
        if (selectedName != null && selectedName.equals(names[position])) {
            imageView.setBackgroundDrawable(highlight);
        } else {
            imageView.setBackgroundDrawable(null);
        }

        // The bitmap is decoded again on each call, on the calling thread, and it can be null if
        // loading fails.
        imageView.setImageBitmap(AssetLoader.loadBitmap("images/m/" + names[position]));

        return imageView;
    }

    public void setSelectedName(String selectedName) {
        this.selectedName = selectedName;
    }
}
