/*
 * Loads the photo grid for PhotoPreviewFragment when subscribed. It takes cell points from the
 * session's grid template, turns the photo statuses into a map of GridParams, and hands both, with
 * the file paths, to gridItem. It then runs initItems and emits that result before completing. A
 * missing gridItem emits false at once.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

import rx.Observable;
import rx.Subscriber;

import android.graphics.PointF;
import android.util.Log;


import com.dorderio.cameraselfie.photofilter.data.ImageStatus;
import com.ixvovia.photogrid.data.GridParams;
import com.ixvovia.photogrid.data.GridTemplates;

import java.util.HashMap;

class GridImageLoadOnSubscribe implements Observable.OnSubscribe<Boolean> {

    final PhotoPreviewFragment fragment;
    final boolean saveFlag;

    GridImageLoadOnSubscribe(PhotoPreviewFragment photoPreviewFragment, boolean saveFlag) {
        this.fragment = photoPreviewFragment;
        this.saveFlag = saveFlag;
    }

    @Override
    public void call(Subscriber<? super Boolean> subscriber) {
        if (fragment.gridItem == null) {
            subscriber.onNext(false);
            subscriber.onCompleted();
            return;
        }
        Log.e("PhotoPreview", "Start execute LoadGridImageItem");
        PointF[][] Pfs = GridTemplates.getInstance().getTemplate(fragment.session.gridTemplate).getCells();
        HashMap<String, GridParams> editLarray = ImageStatus.toGridParamsMap(this.fragment.session.getPhotoStatuses());
        // On a save where the session asks for a reset, every params entry has its rotation,
        // orientation, flip flags and translation zeroed before it reaches gridItem.
        if (this.saveFlag && this.fragment.session.shouldResetParams()) {

            for (GridParams item2 : editLarray.values()) {
                item2.setRotation(0.0F);
                item2.setOrientation(0);
                item2.setFlipFlags((byte)0);
                item2.setTranslation(0.0F);
            }
        }

        fragment.gridItem.setGridParams(editLarray);
        fragment.gridItem.setFilePaths(fragment.session.photoFilePaths, Pfs);
        Log.d("PhotoPreview", "setGridInfo, Photo paths size= " + fragment.session.photoFilePaths.size() + ", Pfs.length=" + Pfs.length);

        // A subscriber that unsubscribed by now gets no value and no completion; params and paths
        // stay set on gridItem.
        if (subscriber.isUnsubscribed()) {
            Log.e("PhotoPreview", "LoadGridImageItemTask cancelled and return false");
            return;
        }
        boolean initResult = false;

        try {
            initResult = fragment.gridItem.initItems();
            Log.e("PhotoPreview", "GridContainerItem.init result: " + initResult);
        } catch (OutOfMemoryError e) {
            fragment.gridItem.release();
            System.gc();
            if (!initResult) {
                initResult = fragment.gridItem.initItems();
            }
            Log.e("PhotoPreview", "occur OOM but again load, initResult:" + initResult);
        }
        subscriber.onNext(initResult);
        subscriber.onCompleted();
    }
}
