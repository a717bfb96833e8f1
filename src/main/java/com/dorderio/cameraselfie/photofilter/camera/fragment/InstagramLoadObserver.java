/*
 * Reacts to the image load result. True restores the adjust screen: background, fit mode, an
 * unfrozen preview, the watermark button and a hidden spinner. False or an error finishes the
 * camera, and completion does nothing.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

import rx.Subscriber;

import com.dorderio.cameraselfie.photofilter.util.VisibilityUtils;
import com.dorderio.cameraselfie.photofilter.settings.PreferenceStore;
import torsavia.photoeditor.rating.ResourceUris;


class InstagramLoadObserver extends Subscriber<Boolean> {
    final InstagramAdjustFragment fragment;

    InstagramLoadObserver(InstagramAdjustFragment f) {
        super();
        fragment = f;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        fragment.finishCamera();
    }

    @Override
    public void onNext(Boolean b) {
        // A result that arrives after the fragment is detached is dropped, so no view is touched.
        if (fragment.isAdded()) {
            if (b.booleanValue()) {
                fragment.tracker.log("runOnUiThread:run");
                fragment.applyBackground();
                fragment.applyFitMode();
                fragment.editPreview.setFreezed(false);
                VisibilityUtils.setVisible(fragment.watermarkButton, PreferenceStore.isWaterMark(fragment.context));
                fragment.hideSpinner(fragment.previewContainer);
                // After a state restore, the saved ImageItemChange flag replaces the changed state
                // left by loading.
                if (fragment.savedState != null) {
                    fragment.imageItem.setChanged(fragment.savedState.getBoolean("ImageItemChange"));
                }
            } else {
                fragment.finishCamera();
            }
        }
    }
}
