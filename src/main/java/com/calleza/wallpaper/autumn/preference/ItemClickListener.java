/*
 * Handles a tap on a gallery thumbnail by storing its file name as the pending choice and closing
 * the dialog.
 */
package com.calleza.wallpaper.autumn.preference;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final GalleryPreference gallery;

    ItemClickListener(GalleryPreference preference)
    {
        this.gallery = preference;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        gallery.selectedValue = (String)gallery.adapter.getItem(position);

        // Recording the positive button before dismissing makes onDialogClosed receive a positive
        // result and persist the choice.
        gallery.onClick(gallery.getDialog(), DialogInterface.BUTTON_POSITIVE);
        gallery.getDialog().dismiss();
    }
}
