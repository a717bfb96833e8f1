/*
 * Shows the photo or multi-shot grid just captured and lets the user edit, save, share or confirm
 * it. onActivityCreated sizes the preview, attaches the shared grid container from ShotItemManager
 * and starts an Rx render on the computation scheduler, with results delivered on the main thread.
 * Every edit goes through resetEditState, which marks the session dirty and drops the last output
 * file. Save, share and Instagram either reuse an existing file or start AutoSaveIntentService and
 * wait on session.photoPathObservable. setSession, and setActivityTracker, must be called before
 * the fragment is created and stopped, because the lifecycle methods read both without null
 * checks.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.dorderio.cameraselfie.photofilter.R;
import com.dorderio.cameraselfie.photofilter.ads.ActivityTracker;
import com.dorderio.cameraselfie.photofilter.ads.AdConfig;
import com.dorderio.cameraselfie.photofilter.analytics.AnalyticsTracker;
import com.dorderio.cameraselfie.photofilter.camera.CameraActivity;
import com.dorderio.cameraselfie.photofilter.camera.entity.CameraProperties;
import com.dorderio.cameraselfie.photofilter.export.SavePhotoTask;
import com.dorderio.cameraselfie.photofilter.filter.ui.BeautifyFilterAdjustLayout;
import com.dorderio.cameraselfie.photofilter.filter.ui.FiltersAdjustLayout;
import com.dorderio.cameraselfie.photofilter.storage.ImagesManager;
import com.dorderio.cameraselfie.photofilter.service.AutoSaveIntentService;
import com.dorderio.cameraselfie.photofilter.service.SelfieResultReceiver;
import com.dorderio.cameraselfie.photofilter.session.AutoSaveState;
import com.dorderio.cameraselfie.photofilter.session.PhotoSession;
import com.dorderio.cameraselfie.photofilter.settings.CameraRuntimeState;
import com.dorderio.cameraselfie.photofilter.settings.PreferenceStore;
import com.dorderio.cameraselfie.photofilter.ui.StickerTip;
import com.dorderio.cameraselfie.photofilter.util.AppContext;
import com.dorderio.cameraselfie.photofilter.util.FeatureFlags;
import com.dorderio.cameraselfie.photofilter.util.IntentUtils;
import com.dorderio.cameraselfie.photofilter.util.MediaScanner;
import com.dorderio.cameraselfie.photofilter.util.TimeFormatter;
import com.dorderio.cameraselfie.photofilter.util.VisibilityUtils;
import com.dorderio.cameraselfie.photofilter.widget.SelfieEditControlView;
import com.cc.promote.PromoteManager;
import com.ixvovia.filter.core.FilterFactory;
import com.ixvovia.filter.core.FilterItem;
import com.ixvovia.photogrid.data.GridTemplate;
import com.ixvovia.photogrid.data.GridTemplates;
import com.ixvovia.photogrid.shotitem.GridActionListener;
import com.ixvovia.photogrid.shotitem.GridChangeListener;
import com.ixvovia.photogrid.shotitem.GridContainerItem;
import com.ixvovia.photogrid.shotitem.ItemPosition;
import com.ixvovia.photogrid.shotitem.ItemPositionChange;
import com.ixvovia.photogrid.shotitem.ItemView;
import com.ixvovia.photogrid.shotitem.ShotItem;
import com.ixvovia.photogrid.shotitem.ShotItemListener;
import com.ixvovia.photogrid.shotitem.ShotItemManager;
import com.ixvovia.photogrid.shotitem.TextShotItem;
import com.ixvovia.photogrid.shotitem.VideoItem;
import com.ixvovia.photogrid.util.MatrixUtils;
import torsavia.photoeditor.fragment.BaseFragment;
import torsavia.photoeditor.fragment.DialogFragments;
import torsavia.photoeditor.rating.DisplayUtils;
import torsavia.photoeditor.rating.Directories;
import torsavia.photoeditor.rating.ErrorLogger;
import torsavia.photoeditor.rating.EventLogger;
import torsavia.photoeditor.rating.ResourceUris;
import torsavia.photoeditor.rating.RateDialog;
import torsavia.photoeditor.rating.Toaster;
import torsavia.photoeditor.rating.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class PhotoPreviewFragment extends BaseFragment
        implements View.OnClickListener, ShotItemListener,
        GridActionListener, GridChangeListener {

    /**
     * Shown only for requests from another app (see updateButtons); it returns to the camera
     * without saving.
     */
    private ImageView cancelButton;
    /**
     * Shown only for requests from another app; it writes the result through SavePhotoTask in
     * confirmCapture.
     */
    ImageView confirmButton;
    ImageView shareButton;
    /**
     * Its icon shows the current save state (see updateSaveIcon), and a spinner takes its place
     * while a save runs.
     */
    ImageView saveButton;
    ImageView instagramButton;
    /**
     * Starts INVISIBLE in initViews and is only shown later through showBottomLayout; its height
     * is set in layoutPreview.
     */
    private LinearLayout bottomLayout;

    /**
     * One shared spinner, created lazily and set back to null by showSaveButton, so the next
     * hideSaveButton builds a fresh one.
     */
    private ProgressBar progressBar;

    /**
     * The view that draws the grid items; layoutPreview sets its size and loading hides it until
     * the first render ends.
     */
    ItemView photoGridView;

    /**
     * Shared capture state for this preview; it must be set through setSession before
     * onActivityCreated runs.
     */
    PhotoSession session;

    private ArrayList<String> photoPaths = new ArrayList<>();
    /**
     * Built in onActivityCreated around photoHandler and passed to AutoSaveIntentService so the
     * service's results come back to this fragment's handler.
     */
    private SelfieResultReceiver resultReceiver;
    private ErrorLogger logger = new ErrorLogger(AppContext.getInstance().getContext());
    private ActivityTracker activityTracker;

    /**
     * False right after creation so the first onResume only sets it back to true; every later
     * onResume calls resumePreview.
     */
    private boolean resumeReady = true;

    /**
     * Rotation in degrees; layoutPreview swaps the template's width and height ratio when it is
     * not a multiple of 180.
     */
    private int deviceOrientation;

    /**
     * Holds the current render or load; loadImage and loadImageOnCreate start a new one only when
     * this is null or already unsubscribed.
     */
    Subscription loadSubscription;
    /**
     * Holds the wait for the auto-saved file path; save, share and Instagram cancel the previous
     * wait before they subscribe again.
     */
    Subscription saveSubscription;

    /**
     * Loaded from PreferenceStore in onActivityCreated.
     */
    private HashMap<String, Float> filterAlphas = null;
    /**
     * Maps a filter type to the name used as the key in the stored alpha map (see applyFilter).
     */
    private FilterFactory filterFactory;

    /**
     * The filter-adjust entry is only offered for single shots; the control view is made visible
     * in both cases.
     */
    final void updateFilterVisibility() {
        if (session.isSingleShot()) {
            editControlView.setFilterAdjustVisibility(true);
        } else {
            editControlView.setFilterAdjustVisibility(false);
        }
        editControlView.setVisibility(View.VISIBLE);
    }

    FiltersAdjustLayout filtersLayout;
    BeautifyFilterAdjustLayout beautifyLayout;

    /**
     * Creates the filter panel once and reuses it. The popup layer holds one panel at a time, so
     * any panel already in it is removed first. The panel then slides up from its own height to 0
     * over 400 ms while the edit controls hide. A panel that has not been laid out yet has a
     * height of 0, so on the first show it starts in place.
     */
    final void showFilterAdjust() {
        if (filtersLayout == null) {
            filtersLayout = new FiltersAdjustLayout(activity);
            filtersLayout.setFilterListener(new PhotoPreviewFilterListener(this));
        }
        filtersLayout.setFilterType(session.getCameraProperties().getFilterType());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        FrameLayout layout = (FrameLayout) activity.findViewById(R.id.popup_layer);
        if (layout.getChildCount() > 0) {
            layout.removeAllViews();
        }
        layout.addView(filtersLayout, params);
        filtersLayout.clearAnimation();
        ObjectAnimator animator = ObjectAnimator.ofFloat(filtersLayout, "translationY", filtersLayout.getHeight(), 0);
        animator.setDuration(400);
        animator.start();
        ViewUtils.hide(editControlView);
    }

    /**
     * Re-renders only when a filter is selected (type not 0) and the value actually changed. For
     * example, if the alpha is 70 and the slider reports 70 again, no new render is started.
     */
    void updateFilterAlpha(int progress) {
        if (session.getCameraProperties().getFilterType() != 0) {
            if (session.getCameraProperties().getFilterAlpha() != progress) {
                session.getCameraProperties().setFilterAlpha(progress);
                refreshPreview();
            }
        }
    }

    /**
     * The filter type is narrowed to a byte. The saved alpha map
     * must hold an entry for the filter's name, or intValue() fails.
     */
    void applyFilter(FilterItem item) {
        CameraProperties properties = session.getCameraProperties();
        properties.setFilterType((byte) item.getFilterType());
        // The stored alpha for the chosen filter is looked up by the name filterFactory gives for
        // its type.
        properties.setFilterAlpha(PreferenceStore.getFilterAlphas(context).get(this.filterFactory.getFilterName(item.getFilterType())).intValue());
        // Stores the choice so the next session starts with the same filter.
        PreferenceStore.setEffectFilter(getContext(), properties.getFilterType());
        refreshPreview();
    }

    /**
     * The edit controls come back at once. The panel slides down over 200 ms, and
     * FiltersAdjustRemovingAnimatorListener runs when the slide ends.
     */
    final void hideFilterAdjust() {
        ViewUtils.show(editControlView);
        // Nothing to animate if the panel was never created; the controls are shown regardless.
        if (filtersLayout != null) {
            filtersLayout.clearAnimation();
            ObjectAnimator animator = ObjectAnimator.ofFloat(filtersLayout, "translationY", 0, filtersLayout.getHeight());
            animator.setDuration(200);
            animator.addListener(new FiltersAdjustRemovingAnimatorListener(this));
            animator.start();
        }
    }

    /**
     * Works like showFilterAdjust, but first loads the current beauty values into the sliders.
     */
    final void showBeautifyAdjust() {
        if (beautifyLayout == null) {
            beautifyLayout = new BeautifyFilterAdjustLayout(activity);
            beautifyLayout.setListener(new PhotoBeautifyAdjustListener(this));
        }
        CameraProperties properties = session.getCameraProperties();
        // Exposure is a fraction scaled to a whole slider value; 0.35 becomes 35, and the cast
        // truncates, so 0.357 also becomes 35.
        beautifyLayout.setProgresses(properties.getBeautySmooth(), (int) (properties.getExposure() * 100), properties.getBeautySaturation());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        FrameLayout layout = (FrameLayout) activity.findViewById(R.id.popup_layer);
        if (layout.getChildCount() > 0) {
            layout.removeAllViews();
        }
        layout.addView(beautifyLayout, params);
        beautifyLayout.clearAnimation();
        ObjectAnimator animator = ObjectAnimator.ofFloat(beautifyLayout, "translationY", beautifyLayout.getHeight(), 0);
        animator.setDuration(400);
        animator.start();
        ViewUtils.hide(editControlView);
    }

    /**
     * Marks the photo as edited before rendering, so any earlier saved file is no longer treated
     * as current.
     */
    final void refreshPreview() {
        resetEditState();

        subscribeSave();
    }

    private void subscribeSave() {
        // A render still under way is cancelled, as the new one replaces it.
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
        }
        loadSubscription = createTempObservable()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShowResultSubscriber(this));
    }

    /**
     * Runs the same render as subscribeSave, but its result goes to HideResultSubscriber instead
     * of ShowResultSubscriber.
     */
    final void subscribeShare() {
        loadSubscription = createTempObservable()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HideResultSubscriber(this));
    }

    /**
     * Mirrors hideFilterAdjust: the controls come back at once, and the beauty panel slides down
     * over 200 ms before its listener runs.
     */
    final void hideBeautifyAdjust() {
        ViewUtils.show(editControlView);
        if (beautifyLayout != null) {
            beautifyLayout.clearAnimation();
            ObjectAnimator animator = ObjectAnimator.ofFloat(beautifyLayout, "translationY", 0, beautifyLayout.getHeight());
            animator.setDuration(200);
            animator.addListener(new PhotoBeautifyRemovingAnimatorListener(this));
            animator.start();
        }
    }

    /**
     * Chains the promotion steps on the main thread: after 1000 ms PromotionPopupAction runs, and
     * 500 ms later FinishSubscriber receives the result, about 1.5 s after the call.
     */
    final void startPromotion() {
        Observable.create(new PromotionOnSubscribe(this))
                .delay(1000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .doOnNext(new PromotionPopupAction(this))
                .delay(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FinishSubscriber(this));
    }

    /**
     * Only starts loading the promoted content; showPromoteActivity displays it.
     */
    void showPromotionPopup() {
        PromoteManager.getInstance().load(activity,
                AdConfig.PROMOTE_APP_ID,
                "PROMOTE_API_KEY_PLACEHOLDER");
    }

    final void showPromoteActivity() {
        PromoteManager.getInstance().show(getActivity());
    }

    /**
     * Must be set before onActivityCreated to affect the layout, because layoutPreview reads it
     * only once.
     */
    public void setDeviceOrientation(int deviceOrientation) {
        this.deviceOrientation = deviceOrientation;
    }


    /**
     * Starts an auto-save only when auto-save is on and nothing has been saved in this session.
     * Clearing capturedPhotoPath makes later checks wait for the service's new file. Returns true
     * only when the save was started.
     */
    final boolean tryRateOrShare() {
        boolean handled = false;
        if (PreferenceStore.isAutoSave(getActivity())
                && session.getAutoSaveState().getTotalSaveTime() == 0) {
            session.capturedPhotoPath = null;
            autoSaveAndShare();
            handled = true;
        }
        return handled;
    }

    /**
     * Raises the session's save count before the service finishes, so 0 becomes 1 at once. The
     * click handler and updateSaveIcon then treat the photo as saved exactly once. The change flag
     * is cleared because this save covers the current edits.
     */
    private void autoSaveAndShare() {
        AutoSaveState autoSaveState = session.getAutoSaveState();
        autoSaveState.setItemChangedSinceLastSave(false);
        int saveTime = autoSaveState.getTotalSaveTime();
        autoSaveState.setTotalSaveTime(saveTime + 1);
        Intent intent = new Intent(context, AutoSaveIntentService.class);
        intent.setAction("com.dorderio.cameraselfie.photofilter.action.auto_save");
        intent.putExtra("ReceiverTAG", resultReceiver);
        intent.putExtra("com.dorderio.cameraselfie.photofilter.exta.watermark", PreferenceStore.isWaterMark(context));
        context.startService(intent);
    }


    /**
     * The layout is only changed when it exists and is not yet showing.
     */
    final void showBottomLayout() {
        if ((bottomLayout != null) && (!bottomLayout.isShown())) {
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives messages from the edit controls, the grid view and the service's result receiver,
     * and is the handler for the base fragment.
     */
    Handler photoHandler = new PhotoPreviewHandler(this);

    /**
     * Set by confirmCapture and cancelled in onDetach so a running save cannot call back into a
     * detached fragment.
     */
    SavePhotoTask saveTask;

    /**
     * Returns the single spinner and first detaches it from any earlier parent, because Android
     * refuses to add a view that still has a parent.
     */
    private ProgressBar getProgressBar() {
        if (progressBar == null) {
            progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyle);
            progressBar.setIndeterminate(true);
        }
        if (progressBar != null && progressBar.getParent() != null
                && progressBar.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) progressBar.getParent();
            parent.removeView(progressBar);
        }
        return progressBar;
    }

    /**
     * Puts the spinner centered in the button's parent and removes the button from the layout. If
     * the spinner is already showing, nothing happens, so overlapping operations share one
     * spinner. The parent must accept FrameLayout parameters. Loading also calls this with the
     * grid view.
     */
    void hideSaveButton(View button) {
        if (progressBar == null || !progressBar.isShown()) {
            ViewGroup parent = (ViewGroup) button.getParent();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER
            );
            parent.addView(getProgressBar(), params);
            button.setVisibility(View.GONE);
            if (button == saveButton) {
                Log.d(getLogTag(), "Hide save button");
            }
        }
    }

    /**
     * Reverses hideSaveButton when the spinner is attached somewhere. If the spinner was never
     * attached, the button's visibility stays as it is.
     */
    void showSaveButton(View button) {
        if (progressBar != null && progressBar.getParent() != null) {
            ViewGroup parent = (ViewGroup) progressBar.getParent();
            parent.removeView(progressBar);
            button.setVisibility(View.VISIBLE);
            if (button == saveButton) {
                Log.d(getLogTag(), "show save button");
            }
            progressBar = null;
        } else {
            Log.d(getLogTag(), "progress bar is null or it's parent is null, skip hide method.");
        }
    }

    /**
     * Clears the current photo index and records whether the camera screen should show a saved
     * toast. That flag is true only when auto-save is on and exactly one save happened.
     */
    final void goBack() {
        if (getActivity() != null) {
            session.currentPhoto = -1;
            PreferenceStore.setSaveToast(context,
                    PreferenceStore.isAutoSave(context)
                            && session.getAutoSaveState().getTotalSaveTime() == 1);
            finishCameraActivity();
        }
    }

    /**
     * Prepares storage before switching back, and only switches while the fragment is attached and
     * the activity is not finishing.
     */
    private void finishCameraActivity() {
        if (getActivity() != null) {
            CameraActivity activity = (CameraActivity) getActivity();
            activity.prepareStorage();
            if (isAdded() && !activity.isFinishing()) {
                activity.showCameraPreview();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.photo_preview;
    }

    /**
     * The order matters here. initViews must run before layoutPreview, which resizes the views it
     * finds. The rectangle from layoutPreview sizes the grid container. A single shot loads
     * through loadImageOnCreate, which passes true as its first-load flag; multi-shot grids use
     * loadImage(false).
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        handler = photoHandler;
        if (activity == null) activity = getActivity();
        if (inflateFailed) {
            getActivity().finish();
            return;
        }
        // The stored map is cast to a raw HashMap here.
        filterAlphas = ((HashMap) PreferenceStore.getFilterAlphas(this.context));
        filterFactory = new FilterFactory(this.context);

        initViews();
        Rect previewRect = layoutPreview();
        initGridItem(previewRect.width(), previewRect.height());
        resultReceiver = new SelfieResultReceiver(photoHandler);
        ShotItemManager.getInstance().setGridChangeListener(this);

        resumeReady = false;
        if (session.isSingleShot()) {
            loadImageOnCreate();
        } else {
            loadImage(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!inflateFailed) {
            AnalyticsTracker.trackScreen(context, getLogTag());
        }
    }

    /**
     * Refreshes the save icon on every resume, because saving can finish while the fragment is
     * paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!inflateFailed) {
            updateSaveIcon();
            if (resumeReady) {
                resumePreview();
            } else {
                resumeReady = true;
            }
        }
    }

    /**
     * Calls start and then resume on the tracker, the reverse of releasePreview's pause and stop.
     */
    final void resumePreview() {
        activityTracker.start();
        activityTracker.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!inflateFailed) {
            dismissStickerTip();
        }
    }

    /**
     * Stops any render or save wait first, so no result reaches the views after the fragment
     * stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (!inflateFailed) {
            cancelLoading();
            releasePreview();
        }
    }

    private void releasePreview() {
        activityTracker.pause();
        activityTracker.stop();
    }

    /**
     * Looks up and wires the views. The edit controls stay GONE until updateFilterVisibility shows
     * them, and updateSaveIcon needs session to be set already.
     */
    private void initViews() {
        photoGridView = (ItemView) getView().findViewById(R.id.photo_grid_view);
        photoGridView.setOnTouchListener(createTouchListener());

        bottomLayout = (LinearLayout) getView().findViewById(R.id.bottom_layout);
        bottomLayout.setVisibility(View.INVISIBLE);

        instagramButton = (ImageView) getView().findViewById(R.id.btn_instagram);
        editControlView = (SelfieEditControlView) getView().findViewById(R.id.edit_control_view);
        editControlView.setHandler(photoHandler);
        editControlView.setEditControlListener(this);
        editControlView.setVisibility(View.GONE);

        ImageView btnBack = (ImageView) getView().findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);

        saveButton = (ImageView) getView().findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
        updateSaveIcon();

        shareButton = (ImageView) getView().findViewById(R.id.btn_share);
        shareButton.setOnClickListener(this);

        this.cancelButton = ((ImageView) getView().findViewById(R.id.btn_cancel));
        this.confirmButton = ((ImageView) getView().findViewById(R.id.btn_confirm));

        photoGridView.setHandler(photoHandler);
        photoGridView.setOnGridActionChangedListener(this);

        updateButtons();
    }

    /**
     * When session.fromOtherApp is set, only cancel and confirm are shown. Otherwise the fragment
     * shows Instagram, save and share. Cancel is hidden directly, and the others are hidden
     * through their FrameLayout wrappers.
     */
    private void updateButtons() {
        if (session.fromOtherApp) {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setOnClickListener(this);
            setButtonVisible(confirmButton, true);
            confirmButton.setOnClickListener(this);

            setButtonVisible(instagramButton, false);
            setButtonVisible(saveButton, false);
            setButtonVisible(shareButton, false);
        } else {
            setButtonVisible(instagramButton, true);
            instagramButton.setOnClickListener(this);
            setButtonVisible(saveButton, true);
            saveButton.setOnClickListener(this);
            setButtonVisible(shareButton, true);
            shareButton.setOnClickListener(this);

            cancelButton.setVisibility(View.GONE);
            setButtonVisible(confirmButton, false);
        }
    }

    private View.OnTouchListener createTouchListener() {
        return new PhotoPreviewSwipeListener(this);
    }

    /**
     * Make the button containing this view gone if you want to hide
     */
    private void setButtonVisible(View button, boolean visible) {
        ((FrameLayout) button.getParent()).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Fits the grid into a 4:3 frame under the full screen width, keeping the template's ratio. If
     * the space left below the frame cannot hold the ad plus 60 dp, the frame shrinks so that
     * space is exactly that size. Example: a 1080x1920 screen gives a 1080x1440 frame with 480 px
     * left. With a 1:1 template the grid is 1080x1080. The bottom bar gets 480 px minus the ad
     * height. The result is also stored in CameraRuntimeState.focusArea.
     */
    private Rect layoutPreview() {
        Rect previewRect = new Rect();
        int width = DisplayUtils.getScreenWidth(context);
        int height = width * 4 / 3;
        int leftHeight = DisplayUtils.getScreenHeight(context) - height;

        // Tablets use a 90 dp ad slot and phones use 50 dp.
        int adHeight = DisplayUtils.dpToPx(context, ResourceUris.isTablet(context) ? 90 : 50);
        int thresholdHeight = adHeight + DisplayUtils.dpToPx(context, 60);
        boolean isEnoughHeight = leftHeight > thresholdHeight;
        GridTemplate gridTemplate = GridTemplates.getInstance().getTemplate(session.gridTemplate);
        float ratio = gridTemplate.getRatioWidth() * 1.0f / gridTemplate.getRatioHeight();
        // Sideways shots swap the ratio. A 3:4 template is 0.75 upright, and at 90 degrees it
        // becomes about 1.33, so the grid is 810 px tall on a 1080 px wide screen.
        if (deviceOrientation % 180 != 0) {
            ratio = 1.0f / ratio;
        }
        int heightByRatio = (int) (width * 1.0f / ratio);
        int previewHeight;
        if (isEnoughHeight) {
            // A grid taller than the 4:3 frame keeps the frame height and narrows its width to fit
            // the ratio.
            if (heightByRatio > height) {
                width = (int) (height * ratio);
                previewHeight = height;
            } else {
                previewHeight = height;
                height = heightByRatio;
            }
        } else {
            // The frame fills the screen down to the reserved strip, and the grid fits inside by
            // width or by height, whichever limit is reached first.
            previewHeight = DisplayUtils.getScreenHeight(context) - thresholdHeight;
            int widthByRatio = (int) (previewHeight * ratio);
            if (widthByRatio > width) {
                height = (int) (width * 1.0f / ratio);
            } else {
                width = widthByRatio;
                height = previewHeight;
            }
            leftHeight = thresholdHeight;
        }
        FrameLayout previewLayout = (FrameLayout) getView().findViewById(R.id.preview_layout);
        ViewGroup.LayoutParams params = previewLayout.getLayoutParams();
        params.height = previewHeight;
        previewLayout.setLayoutParams(params);
        params = photoGridView.getLayoutParams();
        params.width = width;
        params.height = height;
        photoGridView.setLayoutParams(params);
        params = bottomLayout.getLayoutParams();
        // The bottom bar takes whatever is left below the frame after the ad slot.
        params.height = leftHeight - adHeight;
        bottomLayout.setLayoutParams(params);
        ViewGroup adView = (ViewGroup) getActivity().findViewById(R.id.ad);
        params = adView.getLayoutParams();
        params.height = adHeight;
        getActivity().findViewById(R.id.ad).setLayoutParams(params);
        previewRect.set(0, 0, width, height);
        CameraRuntimeState.focusArea.set(previewRect);
        return previewRect;
    }

    GridContainerItem gridItem;

    /**
     * Reuses the container kept by the ShotItemManager singleton, so items added earlier survive a
     * new fragment instance. One is only created and registered when none exists. The column and
     * row values are set to the same pixel size as the width and height.
     */
    private void initGridItem(int width, int height) {
        ShotItemManager itemManager = ShotItemManager.getInstance();
        if (gridItem == null) {
            Log.e(getLogTag(), "init GridContainerItem");
            Context context = AppContext.getInstance().getContext();
            this.gridItem = itemManager.getGridContainer();
            if (gridItem == null) {
                this.gridItem = new GridContainerItem(context);
                itemManager.setGridContainerItem(gridItem);
            }
        }
        if (gridItem != null) {
            gridItem.setContext(this.context);
            this.gridItem.setGridCol(width);
            this.gridItem.setGridRow(height);
            this.gridItem.setWidth(width);
            this.gridItem.setHeight(height);
        }
    }

    /**
     * Back closes the layers in order: doodle mode (message 7), then the beauty panel, then the
     * filter panel. While the sticker tip exists, the key is not consumed. Otherwise the rate
     * dialog is shown when due; if not, the fragment returns to the camera. Every back press
     * except the sticker-tip case returns true.
     */
    public boolean onKeyDownBack(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.editControlView != null
                    && this.editControlView.isDoodleLayoutVisible()) {
                sendHandlerMessage(7, null, -1, -1);
                return true;
            } else if (this.beautifyLayout != null
                    && this.beautifyLayout.isShown()) {
                hideBeautifyAdjust();
                return true;
            } else if (this.filtersLayout != null
                    && this.filtersLayout.isShown()) {
                hideFilterAdjust();
                return true;
            } else if (stickerTip != null) {
                return false;
            }
            if (!showRateIfNeeded()) {
                goBack();
            }
            return true;
        }
        return false;
    }

    /**
     * The listener is removed from the singleton manager so it stops calling into this detached
     * fragment; the save task is cancelled with interruption.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (saveTask != null) {
            saveTask.cancel(true);
            saveTask = null;
        }
        ShotItemManager.getInstance().setGridChangeListener((GridChangeListener) null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseGrid();
    }

    @Override
    public void onClick(View v) {
        if (!isAdded()) {
            return;
        }
        // Each button is logged to three trackers before its action runs.
        switch (v.getId()) {
            case R.id.sticker_btn:
                logger.log("Sticker");
                EventLogger.log("Sticker");
                AnalyticsTracker.trackEvent(context, getLogTag(), "Sticker", "");
                ShotItemManager.getInstance().clearSelection();
                DialogFragments.showStickerFragment(getActivity(), photoHandler);
                showPromotionPopup();
                break;
            case R.id.text_btn:
                logger.log("Text");
                EventLogger.log("Text");
                AnalyticsTracker.trackEvent(context, getLogTag(), "Text", "");
                showPromotionPopup();
                break;
            case R.id.doodle_btn:
                logger.log("Doodle");
                EventLogger.log("Doodle");
                AnalyticsTracker.trackEvent(context, getLogTag(), "Doodle", "");
                showPromotionPopup();
                break;
            case R.id.btn_save:
                logger.log("Save");
                EventLogger.log("Save");
                AnalyticsTracker.trackEvent(context, getLogTag(), "Save", "");
                AutoSaveState autoSaveState = session.getAutoSaveState();
                // This is the state in which updateSaveIcon shows the delete icon: auto-save is
                // on, exactly one save has been made and nothing changed since. Tapping then
                // discards the saved photo instead of saving again.
                if (PreferenceStore.isAutoSave(context)
                        && autoSaveState.getTotalSaveTime() == 1
                        && !autoSaveState.isItemChangedSinceLastSave()) {
                    logger.log("Delete saved file");
                    EventLogger.log("Delete saved file");
                    AnalyticsTracker.trackEvent(context, getLogTag(), "Delete", "");
                    deleteSavedFile();
                    break;
                } else {
                    logger.log("Saved file to local");
                    EventLogger.log("Save file to local");
                    AnalyticsTracker.trackEvent(context, getLogTag(), "SaveToLocal", "");
                    saveToLocal();
                    break;
                }
            case R.id.btn_share:
                logger.log("Save file to local and share");
                EventLogger.log("Save file to local and share");
                AnalyticsTracker.trackEvent(context, getLogTag(), "Share", "");
                shareLocally();
                break;
            case R.id.btn_instagram:
                logger.log("Share with instagram");
                EventLogger.log("Share with instagram");
                AnalyticsTracker.trackEvent(context, getLogTag(), "Instagram", "");
                shareToInstagram();
                break;
            case R.id.btn_back:
                logger.log("Soft back button");
                EventLogger.log("Soft back button");
                AnalyticsTracker.trackEvent(context, getLogTag(), "Instagram", "");
                handleBackPress();
                break;
            case R.id.btn_confirm:
                logger.log("Confirm capture");
                EventLogger.log("Confirm capture");
                AnalyticsTracker.trackEvent(context, getLogTag(), "ConfirmCapture", "");
                confirmCapture();
                break;
            case R.id.btn_cancel:
                logger.log("Cancel capture");
                EventLogger.log("Cancel capture");
                AnalyticsTracker.trackEvent(context, getLogTag(), "CancelCapture", "");
                goBack();
                break;
        }
    }

    /**
     * Same as the hardware back key, except that the adjust panels are not checked.
     */
    private void handleBackPress() {
        if (editControlView != null
                && editControlView.isDoodleLayoutVisible()) {
            sendHandlerMessage(7, null, -1, -1);
            return;
        }
        if (stickerTip != null) {
            return;
        }
        if (!showRateIfNeeded()) {
            goBack();
        }
    }

    /**
     * The file at the auto-save path is removed first. If a captured file still exists, it only
     * confirms the save. Otherwise it waits on photoPathObservable, and starts the service only
     * when none is running, so a save already in progress is reused. The spinner comes and goes
     * through the subscribe and unsubscribe callbacks.
     */
    private void saveToLocal() {
        if (isSavedFileExisting()) {
            deleteTempFile();
        }
        if (isTempFileExisting()) {
            showSavedToast(session.getCapturedPhotoPath());
            saveButton.setImageResource(R.drawable.ic_confirm);
        } else {
            if (saveSubscription != null && !saveSubscription.isUnsubscribed()) {
                saveSubscription.unsubscribe();
            }
            if (!ResourceUris.isServiceRunning(context, AutoSaveIntentService.class)) {
                autoSaveAndShare();
            }
            saveSubscription = session.photoPathObservable
                    .doOnSubscribe(new PhotoPreviewShowCallback(PhotoPreviewFragment.this))
                    .doOnUnsubscribe(new PhotoPreviewHideCallback(PhotoPreviewFragment.this))
                    .subscribe(new PhotoPreviewSaveObserver(this));
        }
    }

    /**
     * Places the toast at the save button's height, raised by half of 25 dp. When saves are
     * counted, the session's first counted save posts PromoteRunnable 500 ms later.
     */
    void showSavedToast(Uri outputUri) {
        if (isAdded()) {
            String text = getString(R.string.saved_text);
            int[] location = new int[2];
            int heightPx = DisplayUtils.dpToPx(context, 25);
            getView().findViewById(R.id.btn_save).getLocationOnScreen(location);
            Toaster.show(activity, text, Toast.LENGTH_SHORT, location[1] - heightPx / 2);
            if (MatrixUtils.shouldCountSaves()) {
                AutoSaveState autoSaveState = session.getAutoSaveState();
                autoSaveState.setSaveTime(autoSaveState.getSaveTime() + 1);
                if (autoSaveState.getSaveTime() == 1) {
                    photoHandler.postDelayed(new PromoteRunnable(this), 500);
                }
            }
        }
    }

    /**
     * The order matters here. Any pending save is stopped before the file, items and image cache
     * are cleared. The toast flag is reset after goBack, because goBack would otherwise set it to
     * true in this state.
     */
    private void deleteSavedFile() {
        cancelAutoSave();
        deleteTempFile();
        ShotItemManager.getInstance().removeAllItems();
        ImagesManager.getInstance().clearCache(context);
        goBack();
        PreferenceStore.setSaveToast(context, false);
    }

    /**
     * Removes the file at the auto-save path, rescans that path and clears it in the session.
     */
    private void deleteTempFile() {
        if (isSavedFileExisting()) {
            AutoSaveState autoSaveState = session.getAutoSaveState();
            Directories.delete(new File(autoSaveState.getAutoSavePath().getPath()));
            MediaScanner.scan(context, autoSaveState.getAutoSavePath());
            autoSaveState.setAutoSavePath((Uri) null);
        }
    }

    /**
     * The cancel broadcast is sent only when no captured file exists yet, which means a save may
     * still be running.
     */
    private void cancelAutoSave() {
        if (!isTempFileExisting()) {
            Intent intent = new Intent("com.dorderio.cameraselfie.photofilter.action.cancel_auto_save");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Writes to the "output" extra of the calling intent. If none is given for a
     * still-image-camera action, it writes to DCIM/Camera under a time-based .jpg name. In any
     * other case the URI stays null. The task runs on the thread pool instead of the serial
     * default, while a spinner replaces the confirm button.
     */
    private void confirmCapture() {
        Uri imageUri = null;
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            imageUri = bundle.getParcelable("output");
        }
        if (imageUri == null) {
            if ("android.media.action.STILL_IMAGE_CAMERA".equals(getActivity().getIntent().getAction())) {
                File saveDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString()
                        + File.separator + "Camera");
                if (!saveDir.exists()) {
                    saveDir.mkdirs();
                }
                String imageFileName = TimeFormatter.getInstance().format(Calendar.getInstance().getTimeInMillis()) + ".jpg";
                imageUri = Uri.fromFile(new File(saveDir, imageFileName));
            }
        }

        hideSaveButton(confirmButton);
        boolean watermark = PreferenceStore.isWaterMark(context);
        saveTask = new SavePhotoTask(activity, imageUri, watermark, new PhotoPreviewFinishCallback(this));
        saveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Asks before removing the watermark; the delete listener receives the tapped item.
     */
    private void confirmRemoveWaterMark(ShotItem item) {
        logger.log("Remove water mark");
        EventLogger.log("Remove water mark");
        AnalyticsTracker.trackEvent(context, getLogTag(), "RemoveWaterMark", "");
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.remove_water_mark_title);
        builder.setMessage(R.string.remove_water_mark_message);
        builder.setNegativeButton(R.string.cancel, new PhotoPreviewDialogListener(this));
        builder.setPositiveButton(R.string.remove, new PhotoPreviewDeleteDialogListener(this, item));
        registerDialog(builder.create());
    }

    /**
     * Does nothing when invalidate is false; otherwise a hidden grid is shown again before it is
     * redrawn.
     */
    void refreshGridView(boolean invalidate) {
        if (invalidate) {
            if (photoGridView != null) {
                if (!photoGridView.isShown()) {
                    VisibilityUtils.setVisible(photoGridView, true);
                }
                photoGridView.invalidate();
            }
        }
    }

    /**
     * Counts only the 1:1 and 4:5 templates as fitting; a 3:4 template returns false.
     */
    private boolean isSquareRatio() {
        GridTemplate gridTemplate = GridTemplates.getInstance().getTemplate(this.session.gridTemplate);
        int columnCount = gridTemplate.getRatioWidth();
        int rowCount = gridTemplate.getRatioHeight();
        return (columnCount == 1 && rowCount == 1)
                || (columnCount == 4 && rowCount == 5);
    }

    /**
     * Other ratios go to the Instagram fragment with a background blur level of 2. Square ones are
     * shared straight to the Instagram package, using the same reuse-or-wait steps as saveToLocal.
     */
    private void shareToInstagram() {
        if (getActivity() != null) {
            if (!isSquareRatio()) {
                PreferenceStore.setImageBgBlurLevel(context, 2);
                ((CameraActivity) getActivity()).showInstagramFragment();
            } else {
                if (isSavedFileExisting()) {
                    deleteTempFile();
                }
                if (isTempFileExisting()) {
                    Uri uri = session.getCapturedPhotoPath();
                    IntentUtils.shareToApp(getActivity(), "com.instagram.android", uri, "image/*");
                } else {
                    if (saveSubscription != null && !saveSubscription.isUnsubscribed()) {
                        saveSubscription.unsubscribe();
                    }
                    if (!ResourceUris.isServiceRunning(context, AutoSaveIntentService.class)) {
                        autoSaveAndShare();
                    }
                    saveSubscription = session.photoPathObservable
                            .doOnSubscribe(new PhotoPreviewInstagramShowCallback(PhotoPreviewFragment.this))
                            .doOnUnsubscribe(new PhotoPreviewInstagramHideCallback(PhotoPreviewFragment.this))
                            .subscribe(new PhotoPreviewInstagramObserver(this));
                }
            }
        }
    }

    /**
     * Has a side effect: when the file is missing, or its path cannot be read, the session's
     * captured path is cleared. A false result therefore also means the next save or share must
     * wait for a new file.
     */
    private boolean isTempFileExisting() {
        if (session.getCapturedPhotoPath() != null) {
            try {
                File tmp = new File(session.getCapturedPhotoPath().getPath());
                if (tmp.exists()) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            session.setCapturedPhotoPath((Uri) null);
        }
        return false;
    }

    /**
     * Works like isTempFileExisting, but for the auto-save path, which it clears when the file is
     * gone.
     */
    private boolean isSavedFileExisting() {
        Uri savePath = session.getAutoSaveState().getAutoSavePath();
        if (savePath != null) {
            try {
                File saveFile = new File(savePath.getPath());
                if (saveFile.exists()) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            session.getAutoSaveState().setAutoSavePath((Uri) null);
        }
        return false;
    }

    /**
     * Same steps as saveToLocal, but the ready file goes to the system share sheet.
     */
    private void shareLocally() {
        if (isSavedFileExisting()) {
            deleteTempFile();
        }
        if (isTempFileExisting()) {
            Uri uri = session.getCapturedPhotoPath();
            IntentUtils.share(activity, uri, "image/*");
        } else {
            if (saveSubscription != null && !saveSubscription.isUnsubscribed()) {
                saveSubscription.unsubscribe();
            }
            if (!ResourceUris.isServiceRunning(context, AutoSaveIntentService.class)) {
                autoSaveAndShare();
            }

            saveSubscription = session.photoPathObservable
                    .doOnSubscribe(new PhotoPreviewShareShowCallback(PhotoPreviewFragment.this))
                    .doOnUnsubscribe(new PhotoPreviewShareHideCallback(PhotoPreviewFragment.this))
                    .subscribe(new PhotoPreviewShareObserver(this));
        }
    }

    /**
     * Placed like the saved toast, at the save button's height.
     */
    final void showSaveFailToast() {
        if (isAdded()) {
            String text = getString(R.string.save_fail_text);
            int[] location = new int[2];
            int heightPx = DisplayUtils.dpToPx(context, 25);
            getView().findViewById(R.id.btn_save).getLocationOnScreen(location);
            Toaster.show(activity, text, Toast.LENGTH_SHORT, location[1] - heightPx / 2);
        }
    }

    /**
     * Ignored while another load or render is subscribed. Without progress, a spinner takes the
     * grid's place and the grid stays hidden until SaveResultSubscriber handles the result.
     */
    void loadImage(boolean showProgress) {
        Log.e(getLogTag(), "loadImage");
        if (loadSubscription == null || loadSubscription.isUnsubscribed()) {
            if (!showProgress) {
                hideSaveButton(photoGridView);
                VisibilityUtils.setVisible(photoGridView, false);
            }
            loadSubscription = createLoadObservable()
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SaveResultSubscriber(this, showProgress));
        }
    }

    /**
     * The first load after creation: the grid stays hidden behind the spinner and InitSubscriber
     * receives the result.
     */
    private void loadImageOnCreate() {
        if (loadSubscription == null || loadSubscription.isUnsubscribed()) {
            hideSaveButton(photoGridView);
            VisibilityUtils.setVisible(photoGridView, false);
            loadSubscription = createImageObservable(true)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new InitSubscriber(this));
        }
    }

    /**
     * Cancel loading and saving if currently running
     */
    private void cancelLoading() {
        if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
            loadSubscription.unsubscribe();
        }
        if (saveSubscription != null && !saveSubscription.isUnsubscribed()) {
            saveSubscription.unsubscribe();
        }
    }

    /**
     * The rate dialog is shown at most twice: once at 10 or more shares, and once more at 30 or
     * more. It never shows past 30 shares or after rating. Example: 12 shares with no dialog shown
     * yet shows it and stores 1; at 30 shares it shows again and stores 2. Returns true only when
     * the dialog was shown, so back does not also leave the screen.
     */
    private boolean showRateIfNeeded() {
        if (rateManager.isRateDisabled()) {
            return false;
        }
        int shareTimes = PreferenceStore.getShareTimes(context);
        Log.d(getLogTag(), "Shared times:" + shareTimes);
        if (shareTimes >= 31 || PreferenceStore.isRated(context)) {
            return false;
        }
        int showedTimes = PreferenceStore.getInt(context, "RateShowedTimes", 0);
        if (showedTimes == 0 && shareTimes >= 10) {
            showRateDialog();
            PreferenceStore.setInt(context, "RateShowedTimes", 1);
            return true;
        }
        if (showedTimes == 1 && shareTimes >= 30) {
            showRateDialog();
            PreferenceStore.setInt(context, "RateShowedTimes", 2);
            return true;
        }
        return false;
    }

    private void showRateDialog() {
        if (isAdded()) {
            new RateDialog(getActivity(), rateManager).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 cancelled is checked against the Instagram package's storage read permission,
        // when the feature flag requires that permission.
        if (requestCode == 1 && resultCode == Activity.RESULT_CANCELED) {
            if (FeatureFlags.isStoragePermissionRequired()) {
                int instagramPermission = context
                        .getPackageManager().checkPermission(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                "com.instagram.android");
                if (instagramPermission != PackageManager.PERMISSION_GRANTED) {
                    AnalyticsTracker.trackEvent(context, "NeedPermission", "Instagram", "Storage");
                    showInstagramPermissionDialog();
                }
            }
        }
    }

    private void showInstagramPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(getText(R.string.instagram_permission_tip));
        builder.setNegativeButton(R.string.cancel,
                new DialogClickListener(PhotoPreviewFragment.this));
        builder.setPositiveButton(R.string.ok,
                new PermissionOkListener(PhotoPreviewFragment.this));
        Dialog dialog = builder.create();
        registerDialog(dialog);
    }

    /**
     * Frees the container's resources when the view goes away and asks the runtime for a
     * collection. The container itself stays registered in ShotItemManager.
     */
    private void releaseGrid() {
        if (this.gridItem != null) {
            this.gridItem.release();
        }
        System.gc();
        ShotItemManager.getInstance().clearSelection();
    }

    /**
     * Ends a save or load: the save state is no longer busy, the save button comes back and shows
     * the icon for the new state.
     */
    final void finishSave() {
        session.getAutoSaveState().setItemChanged(false);
        showSaveButton(saveButton);
        updateSaveIcon();
    }

    /**
     * Keeps the photo hidden (true) until the first full render is ready, or shows it.
     */
    final void setHideViews(boolean hide) {
        VisibilityUtils.setVisible(photoGridView, !hide);
    }

    /**
     * Nothing changes while isItemChanged is set; resetEditState sets it and finishSave clears it
     * before refreshing. Otherwise: edits since the last save show confirm if a file exists, or
     * else yellow save. With auto-save on, a single save shows delete. A file shows confirm, the
     * animate stage shows yellow save, and all other states show the plain icon.
     */
    public void updateSaveIcon() {
        AutoSaveState autoSaveState = session.getAutoSaveState();
        if (!session.getAutoSaveState().isItemChanged()) {
            if (autoSaveState.isItemChangedSinceLastSave()) {
                if (isTempFileExisting()) {
                    saveButton.setImageResource(R.drawable.ic_confirm);
                } else {
                    saveButton.setImageResource(R.drawable.btn_save_yellow);
                }
            } else if (PreferenceStore.isAutoSave(context)) {
                if (autoSaveState.getTotalSaveTime() == 1) {
                    saveButton.setImageResource(R.drawable.icon_delete);
                } else if (isTempFileExisting()) {
                    saveButton.setImageResource(R.drawable.ic_confirm);
                } else {
                    saveButton.setImageResource(R.drawable.btn_save_yellow);
                }
            } else if (isTempFileExisting()) {
                saveButton.setImageResource(R.drawable.ic_confirm);
            } else if (session.getAutoSaveState().isAnimateStage()) {
                saveButton.setImageResource(R.drawable.btn_save_yellow);
            } else {
                saveButton.setImageResource(R.drawable.ic_save);
            }
        }
    }

    /**
     * Moving, adding or deleting an item all count as edits and go through resetEditState.
     */
    @Override
    public void onItemPositionChanged(ItemPosition oldPosition, ItemPositionChange newPosition) {
        resetEditState();
    }

    @Override
    public void onItemDeleted(ShotItem deletedItem) {
        resetEditState();
    }

    /**
     * Marks the photo as changed, cancels a pending auto-save and drops the captured path, so the
     * next save or share makes a new file.
     */
    final void resetEditState() {
        session.getAutoSaveState().setItemChanged(true);
        session.getAutoSaveState().setItemChangedSinceLastSave(true);
        cancelAutoSave();
        session.capturedPhotoPath = null;
        updateSaveIcon();
    }

    @Override
    public void onItemAdded(ShotItem addedItem) {
        resetEditState();
    }

    /**
     * In a multi-shot grid, tapping a photo cell starts a reshoot of that cell; tapping the
     * watermark asks to remove it.
     */
    @Override
    public void onSingleTap(View view, ShotItem item, int imageIndex) {
        if (!session.isSingleShot()
                && MatrixUtils.isGridImageItem(item)) {
            onItemIndexSelected(imageIndex);
        } else if (MatrixUtils.isWaterMarkItem(item)) {
            confirmRemoveWaterMark(item);
        }
    }

    /**
     * Toggles the item and sends message 1 so the handler reacts to the new state.
     */
    @Override
    public void onSwitchClicked(View view, ShotItem item) {
        if (MatrixUtils.isSwitchableItem(item)) {
            MatrixUtils.toggleState(item);
            sendHandlerMessage(1, null, -1, -1);
        }
    }

    /**
     * Sends message 2 with the text item's id as a string.
     */
    @Override
    public void onEditClicked(View view, ShotItem item) {
        if (MatrixUtils.isTextItem(item)) {
            TextShotItem textItem = (TextShotItem) item;
            sendHandlerMessage(2, String.valueOf(textItem.getTextId()), -1, -1);
        }
    }

    /**
     * The doodle undo control appears once something is drawn on a blank item.
     */
    @Override
    public void onDoodleDrawn(View view, ShotItem item) {
        if (MatrixUtils.isBlankItem(item) && this.editControlView != null) {
            this.editControlView.setUndoDoodleVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSelectedItemChanged(View view, ShotItem oldItem, ShotItem newItem) {
        if (MatrixUtils.isTextItem(newItem)) {
            TextShotItem textItem = (TextShotItem) newItem;
            sendHandlerMessage(2, String.valueOf(textItem.getTextId()), -1, -1);
        }
    }

    /**
     * Editable items get an edit button, videos loop and play by themselves, and selecting the
     * watermark asks to remove it.
     */
    @Override
    public void onItemSelected(View view, ShotItem oldItem, ShotItem newItem, int action) {
        if (photoGridView != null) {
            if (MatrixUtils.isEditableItem(newItem)) {
                photoGridView.setIsShowEditBtnEnalbed(true);
            }
            if (MatrixUtils.isVideoItem(newItem)) {
                VideoItem videoItem = (VideoItem) newItem;
                videoItem.setLooping(true);
                videoItem.setAutoPlay(true);
            }
            if (MatrixUtils.isWaterMarkItem(newItem)) {
                confirmRemoveWaterMark(newItem);
            }
        }
    }

    /**
     * Text, grid-image and sticker items lose their selection when the touch ends.
     */
    @Override
    public void onItemTouchUp(View view, ShotItem item) {
        if (photoGridView != null) {
            if (MatrixUtils.isTextItem(item)) {
                ShotItemManager.getInstance().clearSelection();
            }
            if (MatrixUtils.isGridImageItem(item)) {
                ShotItemManager.getInstance().clearSelection();
            }
            if (MatrixUtils.isStickerItem(item)) {
                ShotItemManager.getInstance().clearSelection();
            }
        }
    }

    @Override
    public void onItemMoved(View view, ShotItem item) {
    }

    @Override
    public void onDoubleTap(View view, ShotItem item, int imageIndex) {
        if (MatrixUtils.isGridImageItem(item) && imageIndex != -1) {
            onItemIndexSelected(imageIndex);
        }
    }

    @Override
    public void onItemLongPressed(View view, ShotItem item) {
    }

    @Override
    public void onBlankClicked() {
    }

    @Override
    public void onItemSwapped(ShotItem firstItem, ShotItem secondItem) {
    }

    /**
     * Uses the index ShotItemManager reports as selected, not the index passed in. The session is
     * put into reshoot mode and marked as edited before the camera preview is shown.
     */
    private void onItemIndexSelected(int imageIndex) {
        if (getActivity() != null) {
            CameraActivity activity = (CameraActivity) getActivity();
            if (isAdded() && !activity.isFinishing()) {
                session.beginReshot(ShotItemManager.getInstance().getSelectedIndex());
                resetEditState();
                activity.showCameraPreview();
            }
        }
    }

    /**
     * Wraps GridParamsOnSubscribe; refreshPreview and subscribeShare both run it on the
     * computation scheduler.
     */
    private Observable<Boolean> createTempObservable() {
        return Observable.create(new GridParamsOnSubscribe(this));
    }

    private Observable<Boolean> createLoadObservable() {
        return createImageObservable(false);
    }

    /**
     * The flag tells GridImageLoadOnSubscribe whether this is the first load after creation.
     */
    private Observable<Boolean> createImageObservable(boolean first) {
        return Observable.create(new GridImageLoadOnSubscribe(PhotoPreviewFragment.this, first));
    }

    public void setSession(PhotoSession session) {
        this.session = session;
    }

    @Override
    protected String getLogTag() {
        return "PhotoPreview";
    }

    public void setActivityTracker(ActivityTracker activityTracker) {
        this.activityTracker = activityTracker;
    }

    /**
     * Stays set while a tip exists; back handling does nothing while it is set.
     */
    StickerTip stickerTip;

    /**
     * Shows the tip once: the preference is cleared before showing, so a failure while showing is
     * swallowed and never retried.
     */
    final void showStickerTip() {
        if (PreferenceStore.isStickerTip(context)) {
            PreferenceStore.setStickerTip(context, false);
            try {
                stickerTip = new StickerTip(this.activity);
                stickerTip.setAnchorView(getView().findViewById(R.id.sticker_btn)).setOffset(0).setAnimated(false)
                        .setContentLayout(R.layout.sticker_tip_layout)
                        .setBackgroundColor(getResources().getColor(R.color.saved_toast_bg_color))
                        .setShowArrow(false).setDismissOnTouch(false)
                        .setOnTouchOutsideListener(new TouchOutsideListener(this))
                        .setOnDismissListener(new ClearOnDismissListener(this))
                        .setOnShowListener(new StickerTipShowListener(this)).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The edit toolbar. initViews finds it and gives it photoHandler and this fragment as its
     * listener; it is hidden while an adjust panel is open.
     */
    SelfieEditControlView editControlView;

    /**
     * Errors from dismissing are swallowed, because onPause calls this whether or not the tip is
     * still attached.
     */
    final void dismissStickerTip() {
        try {
            if (stickerTip != null) {
                stickerTip.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
