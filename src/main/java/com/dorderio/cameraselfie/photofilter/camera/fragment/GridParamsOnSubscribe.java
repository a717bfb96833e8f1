package com.dorderio.cameraselfie.photofilter.camera.fragment;

import c.g_2;

import com.ixvovia.photogrid.data.GridParams;

/**
 * Emits false when there is no grid item; otherwise copies the session's grid params into slot 0
 * and emits true. Completes in both cases.
 */
class GridParamsOnSubscribe implements c.b_2.a_2<Boolean> {

    final PhotoPreviewFragment fragment;

    @Override
    public void a(g_2<? super Boolean> subscriber) {
        if (fragment.gridItem == null) {
            subscriber.a(false);
            subscriber.b_();
        } else {
            GridParams gridParam = this.fragment.session.getCameraProperties().toGridParams();
            fragment.gridItem.setItemParams(0, gridParam);
            subscriber.a(true);
            subscriber.b_();
        }
    }

    GridParamsOnSubscribe(PhotoPreviewFragment photoPreviewFragment) {
        fragment = photoPreviewFragment;
    }
}
