/*
 * Dispatches preview messages by their what code to the fragment, the shot items and the text
 * utilities, on the looper of the thread that built the handler. Codes 1 to 12 drive text, doodle
 * and adjust-panel editing. Codes 1000 to 1002 handle save errors, save completion and reloading,
 * and 65535 resets edit state. Most editing codes end with a grid redraw so changes show at once.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.dorderio.cameraselfie.photofilter.R;
import com.dorderio.cameraselfie.photofilter.app.SelfieApplication;
import com.dorderio.cameraselfie.photofilter.settings.CameraRuntimeState;
import com.dorderio.cameraselfie.photofilter.settings.PreferenceStore;
import com.ixvovia.photogrid.TextShotUtils;
import com.ixvovia.photogrid.doodle.DoodleHistory;
import com.ixvovia.photogrid.data.TextFeature;
import com.ixvovia.photogrid.shotitem.ShotItemManager;
import torsavia.photoeditor.fragment.DialogFragments;
import torsavia.photoeditor.rating.Toaster;

class PhotoPreviewHandler extends Handler {
    final PhotoPreviewFragment fragment;

    PhotoPreviewHandler(PhotoPreviewFragment f) {
        super();
        fragment = f;
    }

    @Override
    public void handleMessage(Message m) {
        // Messages that arrive after the fragment is detached are dropped, since most cases reach
        // its views or activity.
        if (!fragment.isAdded()) {
            return;
        }
        switch (m.what) {
            case 1:
                fragment.photoGridView.invalidate();
                break;
            case 2:
                ShotItemManager.getInstance().setAddingText(false);
                // String.valueOf turns a null obj into the text "null" rather than failing.
                DialogFragments.showEditTextFragment(fragment.getActivity(), fragment.photoHandler, String.valueOf(m.obj));
                fragment.photoGridView.invalidate();
                break;
            case 3:
                // Text is laid out against the size of CameraRuntimeState.focusArea. m.obj must be
                // a TextFeature or the cast throws.
                TextShotUtils.applyTextFeature(SelfieApplication.getAppContext(), (TextFeature) m.obj, CameraRuntimeState.focusArea.width(), CameraRuntimeState.focusArea.height());
                fragment.photoGridView.setIsShowEditBtnEnalbed(true);
                fragment.photoGridView.invalidate();
                break;
            case 4:
                ShotItemManager.getInstance().setAddingText(true);
                DialogFragments.dismissFragment(fragment.getActivity(), "EditTextFragment");
                break;
            case 5:
                // A null obj counts as enabled; any other obj must be a Boolean.
                fragment.photoGridView.setEnabledDrawControlBtn(m.obj == null || (Boolean) m.obj);
                fragment.photoGridView.invalidate();
                break;
            case 6:
                TextShotUtils.addShotItem(SelfieApplication.getAppContext(), CameraRuntimeState.focusArea.width(), CameraRuntimeState.focusArea.height(), fragment);
                fragment.photoGridView.invalidate();
                break;
            case 7:
                fragment.editControlView.hideDoodleLayout();
                ShotItemManager.getInstance().clearSelection();
                break;
            case 8:
                TextShotUtils.undoDoodle();
                // The undo button is hidden once there is no doodle left to undo.
                if (!DoodleHistory.canUndo() && fragment.editControlView != null) {
                    fragment.editControlView.setUndoDoodleVisibility(View.GONE);
                }
                fragment.photoGridView.invalidate();
                break;
            case 9:
                // defaults to red when no color is given
                TextShotUtils.updateShotItem(m.obj != null ? ((Integer) m.obj).intValue() : Color.RED);
                fragment.photoGridView.invalidate();
                break;
            case 11:
                fragment.showBeautifyAdjust();
                break;
            case 12:
                fragment.showFilterAdjust();
                break;
            // The save error path restores the save button, shows an error toast and leaves the
            // preview.
            case 1000:
                fragment.showSaveButton(fragment.photoGridView);
                Toaster.show(fragment.context, R.string.error_text);
                fragment.goBack();
                break;
            case 1001:
                fragment.refreshGridView(true);
                // arg1 equal to 1 only refreshes the grid. Any other value also restores the save
                // button and decides what follows the save.
                if (m.arg1 != 1) {
                    fragment.showSaveButton(fragment.photoGridView);
                    boolean hasSent = fragment.tryRateOrShare();
                    // The save is finished unless a rate or share request was sent while the
                    // auto-save animate stage is on; only that case starts the promotion instead.
                    if (!hasSent || !fragment.session.getAutoSaveState().isAnimateStage()) {
                        // The animate stage is cleared here so a later completion takes this
                        // finish branch again.
                        fragment.session.getAutoSaveState().setAnimateStage(false);
                        fragment.finishSave();
                        fragment.showStickerTip();
                    } else {
                        fragment.startPromotion();
                    }
                    Log.e("PhotoPreview", "hasSendAutoSaveMsg=" + hasSent);
                }
                break;
            case 1002:
                // The Uri is stored as the auto-save path only when auto-save is on, the total
                // save time is exactly 1 and a Uri was sent.
                if (PreferenceStore.isAutoSave(fragment.context) && fragment.session.getAutoSaveState().getTotalSaveTime() == 1 && m.obj != null) {
                    fragment.session.getAutoSaveState().setAutoSavePath((Uri) m.obj);
                }
                // The image is reloaded whether or not the path was stored.
                fragment.loadImage(true);
                break;
            case 65535:
                fragment.resetEditState();
                break;
        }
    }
}
