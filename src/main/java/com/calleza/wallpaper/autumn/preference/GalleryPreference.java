/*
 * Lets the user pick one image file name from the assets folder "images/m" in a dialog of
 * thumbnails, and persists that name as a string. When the dialog opens, the grid found in
 * onCreateDialogView gets a fresh ThumbnailAdapter that highlights the current choice. A tap goes
 * through ItemClickListener, which stores the name in selectedValue and closes the dialog as a
 * positive result, so onDialogClosed persists it. savedValue holds the last persisted name and
 * selectedValue holds the pending one.
 */
package com.calleza.wallpaper.autumn.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.calleza.wallpaper.autumn.util.AssetLoader;
import com.stevenhu.lockhuassa.R;

public class GalleryPreference extends DialogPreference {
    /**
     * Package-visible so ItemClickListener can read the adapter and write the pending choice.
     */
    ThumbnailAdapter adapter;
    String selectedValue;

    private GridView gridView;
    private String savedValue;
    /**
     * True only between onRestoreInstanceState and the next onPrepareDialogBuilder, so a dialog
     * rebuilt after recreation keeps the unsaved choice instead of reverting to savedValue.
     */
    private boolean restored = false;

    public GalleryPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        setDialogLayoutResource(R.layout.pref_gallery);
    }

    @Override
    protected View onCreateDialogView() {
        View dialogView = super.onCreateDialogView();

        gridView = (GridView) dialogView.findViewById(R.id.gridview);

        return dialogView;
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {

        String files[] = AssetLoader.listFiles("images/m");

        adapter = new ThumbnailAdapter(this.getContext(), files);

        if (!restored) {
            selectedValue = savedValue;
        }

        restored = false;

        adapter.setSelectedName(selectedValue);

        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new ItemClickListener(this));

        // With no title and no positive button text, a choice is made only by tapping a thumbnail.
        builder.setTitle(null);
        builder.setPositiveButton(null, null);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (!positiveResult || !shouldPersist()) {
            return;
        }

        String value = selectedValue;

        // If the listener rejects the value, savedValue stays unchanged, so the next opening
        // highlights the old choice.
        if (callChangeListener(value)) {
            persistString(value);
            savedValue = value;
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        if (restorePersistedValue) {
            savedValue = getPersistedString(savedValue);
        } else if (defaultValue instanceof String) {
            persistString((String) defaultValue);
            savedValue = (String) defaultValue;
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();

        bundle.putString("item", selectedValue);
        bundle.putParcelable("super",super.onSaveInstanceState());

        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof Bundle)) {
            super.onRestoreInstanceState(state);

            return;
        }

        Bundle bundle = (Bundle) state;

        String item = bundle.getString("item");

        if (item != null) {
            this.selectedValue = item;
            this.restored = true;
        }

        // This runs after restored is set, so a dialog that the superclass reopens from its saved
        // state is built with the restored choice.
        super.onRestoreInstanceState(bundle.getParcelable("super"));
    }

    @Override
    protected void onClick() {
        // An opening started by the user begins from the persisted value and drops any restored
        // pending choice.
        restored = false;

        super.onClick();
    }
}
