/*
 * Handles the grid template picker for CameraPreviewFragment; both a selection and a close hide
 * the templates.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

import com.dorderio.cameraselfie.photofilter.settings.PreferenceStore;
import com.ixvovia.photogrid.ui.GridTemplatesLayout;

class GridTemplateSelectListener implements GridTemplatesLayout.TemplateSelectionListener {

    final CameraPreviewFragment fragment;

    GridTemplateSelectListener(CameraPreviewFragment cameraPreviewFragment) {
        this.fragment = cameraPreviewFragment;
    }

    @Override
    public void onTemplateSelected(int temp) {
        // Only a different template resets the capture session, saves the choice and refreshes the
        // grid. Picking the current one just closes the picker.
        if (fragment.captureSession.getGridTemplate() != temp) {
            fragment.captureSession.setGridTemplate(temp);
            fragment.captureSession.reset();
            PreferenceStore.setGridTemplateType(this.fragment.context, temp);
            this.fragment.refreshGridTemplate();
        }
        this.fragment.hideGridTemplates();
    }

    @Override
    public void onCloseClicked() {
        this.fragment.hideGridTemplates();
    }
}
