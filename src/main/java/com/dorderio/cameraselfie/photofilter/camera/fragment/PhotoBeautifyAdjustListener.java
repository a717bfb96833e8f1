/*
 * Connects the beauty adjust panel to the photo preview. Each changed value goes into the
 * session's camera properties and refreshes the preview, and smooth and saturation are also saved
 * in PreferenceStore. Values equal to the stored ones are ignored, and close hides the panel.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

import com.dorderio.cameraselfie.photofilter.camera.entity.CameraProperties;
import com.dorderio.cameraselfie.photofilter.filter.ui.BeautifyFilterAdjustLayout;
import com.dorderio.cameraselfie.photofilter.settings.PreferenceStore;

class PhotoBeautifyAdjustListener implements BeautifyFilterAdjustLayout.AdjustListener {

    final PhotoPreviewFragment fragment;

    PhotoBeautifyAdjustListener(PhotoPreviewFragment photoPreviewFragment) {
        this.fragment = photoPreviewFragment;
    }

    @Override
    public void onSmoothChanged(int value){
        int progress = value;
        if(this.fragment.session.getCameraProperties().getBeautySmooth()!=progress){
            this.fragment.session.getCameraProperties().setBeautySmooth(progress);
            PreferenceStore.setSmooth(this.fragment.context, progress);
            fragment.refreshPreview();
        }
    }

    @Override
    public void onBrightnessChanged(int value){
        int progress = value;
        CameraProperties  properties = this.fragment.session.getCameraProperties();
        // Exposure is stored as a fraction and the slider works in percent. Stored exposure 0.35
        // compares as 35, so a value of 35 does nothing, while 40 stores 0.40 and refreshes.
        // Brightness, unlike the other two values, is not saved in PreferenceStore.
        if(progress!=(int)(properties.getExposure()*100)){
            properties.setExposure(progress/100.f);
            fragment.refreshPreview();
        }
    }

    @Override
    public void onSaturationChanged(int value) {
        int progress = value;
        if(this.fragment.session.getCameraProperties().getBeautySaturation()!=progress){
            this.fragment.session.getCameraProperties().setBeautySaturation(progress);
            PreferenceStore.setSaturation(this.fragment.context, progress);
            fragment.refreshPreview();
        }
    }

    @Override
    public void onCloseClicked() {
        fragment.hideBeautifyAdjust();
    }
}
