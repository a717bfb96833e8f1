/*
 * Handles the confirm button of a dialog tied to one shot item. It turns the watermark preference
 * off, removes that item from the shared ShotItemManager and redraws the grid.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

import android.content.DialogInterface;

import com.dorderio.cameraselfie.photofilter.settings.PreferenceStore;
import com.ixvovia.photogrid.shotitem.ShotItem;
import com.ixvovia.photogrid.shotitem.ShotItemManager;

class PhotoPreviewDeleteDialogListener implements DialogInterface.OnClickListener {
    final PhotoPreviewFragment fragment;
    final ShotItem shotItem;

    PhotoPreviewDeleteDialogListener(PhotoPreviewFragment f, ShotItem i) {
        super();
        fragment = f;
        shotItem = i;
    }

    @Override
    public void onClick(DialogInterface d, int w) {
        PreferenceStore.setWaterMark(fragment.context, false);
        ShotItemManager.getInstance().removeItem(shotItem);
        // A null grid skips only the redraw; the item is removed either way.
        if (fragment.photoGridView != null) {
            fragment.photoGridView.invalidate();
        }
    }
}
