/*
 * Preference row with its own layout that shows the drawable from the standard icon attribute in
 * the view with id android.R.id.icon.
 */
package com.calleza.wallpaper.autumn.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.stevenhu.lockhuassa.R;

public class IconPreference extends Preference {
    private Drawable icon;

    public IconPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        setLayoutResource(R.layout.pref_icon);

        // Index 0 below refers to the single attribute in this array.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.icon});
        icon = typedArray.getDrawable(0);
        typedArray.recycle();
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);
        ImageView iconView = (ImageView) view.findViewById(android.R.id.icon);

        // Either may be missing: the layout might lack that view, or no icon attribute was set.
        if (iconView != null && icon != null) {
            iconView.setImageDrawable(icon);
        }
    }
}
