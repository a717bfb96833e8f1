/*
 * Lets the user frame a photo for Instagram before export. The choices are a 1:1 or 4:5 frame, a
 * background cycled through three modes, and a fit or full placement, all applied to an
 * EditorSession drawn by an ItemEditView. onActivityCreated restores those choices from the saved
 * bundle, or on a fresh start reads only the ratio from preferences. It then wires the buttons and
 * sizes the preview, creating the session and starting its image load only once. Every toggle
 * marks the session changed, so confirm exports again through SaveImageTask, using the current
 * ratio and the PhotoSession from setSession, instead of reusing saveUri.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

import com.dorderio.cameraselfie.photofilter.util.VisibilityUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dorderio.cameraselfie.photofilter.R;
import com.dorderio.cameraselfie.photofilter.analytics.AnalyticsTracker;
import com.dorderio.cameraselfie.photofilter.camera.CameraActivity;
import com.dorderio.cameraselfie.photofilter.export.SaveImageTask;
import com.dorderio.cameraselfie.photofilter.session.PhotoSession;
import com.dorderio.cameraselfie.photofilter.settings.PreferenceStore;
import com.dorderio.cameraselfie.photofilter.ui.EditorManager;
import com.dorderio.cameraselfie.photofilter.ui.EditorResources;
import com.dorderio.cameraselfie.photofilter.ui.EditorSession;
import com.dorderio.cameraselfie.photofilter.ui.ItemEditView;
import com.dorderio.cameraselfie.photofilter.util.AppContext;
import com.dorderio.cameraselfie.photofilter.util.FeatureFlags;
import com.dorderio.cameraselfie.photofilter.util.IntentUtils;

import torsavia.photoeditor.fragment.BaseFragment;
import torsavia.photoeditor.rating.ErrorLogger;
import torsavia.photoeditor.rating.EventLogger;
import torsavia.photoeditor.rating.ResourceUris;
import torsavia.photoeditor.rating.DisplayUtils;

public class InstagramAdjustFragment extends BaseFragment implements View.OnClickListener {
	
	private ImageView bgModeButton;
	
	private ImageView fitModeButton;
	
	private ImageView ratioButton;
	
	FrameLayout previewContainer;
	
	ImageView watermarkButton;
	
	ImageView confirmButton;
	
	Bundle savedState;
	
	Uri saveUri;
	
	ItemEditView editPreview;
	
	EditorSession imageItem;
	
	ErrorLogger tracker;
	
	private ProgressBar loadingSpinner;
	
	/**
	 * The frame aspect as width:height. toggleRatio only ever sets 1:1 or 4:5, and both sizing
	 * methods divide by these values, so neither may be 0.
	 */
	private int ratioX;
	private int ratioY;
	/**
	 * These three mode codes are shared by backgroundMode, which cycles 0, 1, 2 and back, and
	 * fitMode, which only ever takes 1 or 2.
	 */
	private final int defaultMode = 0;
	private final int firstMode = 1;
	private final int secondMode = 2;
	private int backgroundMode;
	private int fitMode;
	/**
	 * Screen width and the height cap left after 166dp, both set by layoutPreview.
	 * updateLayoutSize reuses them, so it must run after layoutPreview.
	 */
	private int viewWidth;
	private int maxHeight;
	private PhotoSession session;
	SaveImageTask exportTask;

	/**
	 * Starts at 1:1 with the default background and fit modes. onActivityCreated may replace these
	 * from the bundle or from preferences.
	 */
	public InstagramAdjustFragment() {
		ratioX = 1;
		ratioY = 1;
		backgroundMode = defaultMode;
		fitMode = firstMode;
		viewWidth = 0;
		maxHeight = 0;
		exportTask = null;
		saveUri = null;
		tracker = new ErrorLogger(AppContext.getInstance().getContext());
	}

	/**
	 * Creates the spinner lazily and detaches it from any current parent on each call, so the
	 * caller can add it to a new one.
	 */
	private ProgressBar getLoadingSpinner() {
		if (loadingSpinner == null) {
			loadingSpinner = new ProgressBar(context, null, android.R.attr.progressBarStyle);
			loadingSpinner.setIndeterminate(true);
		}
		if (loadingSpinner != null && loadingSpinner.getParent() != null && loadingSpinner.getParent() instanceof ViewGroup) {
			((ViewGroup) loadingSpinner.getParent()).removeView(loadingSpinner);
		}
		return loadingSpinner;
	}
	
	/**
	 * Puts the spinner into alterView's parent, centred with FrameLayout params, and hides
	 * alterView in its place.
	 */
	private void showSpinner(View alterView) {
		if (!getLoadingSpinner().isShown()) {
			ViewGroup parent = (ViewGroup) alterView.getParent();
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
			parent.addView(getLoadingSpinner(), params);
			alterView.setVisibility(View.GONE);
		}
	}

	/**
	 * Undoes showSpinner only if the spinner is attached, and drops it so that the next show
	 * builds a new one.
	 */
	void hideSpinner(View alterView) {
		if (loadingSpinner != null && loadingSpinner.getParent() != null) {
			((ViewGroup) loadingSpinner.getParent()).removeView(loadingSpinner);
			alterView.setVisibility(View.VISIBLE);
			loadingSpinner = null;
		}
	}
	
	/**
	 * Only the back key is consumed: it returns true after going to the photo preview. Other keys
	 * return false.
	 */
	public boolean handleBackKey(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishCamera();
			return true;
		}
		return false;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_instagram_adjust;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedstate) {
		super.onActivityCreated(savedstate);
		// With saved state, the bundle wins. Otherwise only the ratio is read from preferences,
		// defaulting to 1:1, and the modes keep their constructor values.
		if (savedstate != null) {
			savedState = savedstate;
			restoreState(savedstate);
		} else {
			ratioX = PreferenceStore.getInt(context,
					"InstaRatioX", 1);
			ratioY = PreferenceStore.getInt(context,
					"InstaRatioY", 1);
		}
		// initViews runs first because setupPreview, reached from layoutPreview, hides
		// watermarkButton, which initViews looks up.
		initViews();
		layoutPreview();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		saveStateToBundle(outState);
		super.onSaveInstanceState(outState);
	}
	
	private void saveStateToBundle(Bundle outState) {
		if (outState != null) {
			outState.putInt("RatioX", ratioX);
			outState.putInt("RatioY", ratioY);
			outState.putInt("BackgroundMode", backgroundMode);
			outState.putInt("FitMode", fitMode);
			outState.putParcelable("SaveUri", saveUri);
			outState.putBoolean("ImageItemChange", imageItem.isChanged());
		}
	}

	private void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			ratioX = savedInstanceState.getInt("RatioX");
			ratioY = savedInstanceState.getInt("RatioY");
			backgroundMode = savedInstanceState.getInt("BackgroundMode");
			fitMode = savedInstanceState.getInt("FitMode");
			saveUri = (Uri) savedInstanceState.getParcelable("SaveUri");
			Log.d("InstagramAdjust", "restore savedInstance");
		}
	}
	
	private void initViews() {
		bgModeButton = (ImageView) getView().findViewById(R.id.btn_bg_mode);
		fitModeButton = (ImageView) getView().findViewById(R.id.btn_fit_mode);
		ratioButton = (ImageView) getView().findViewById(R.id.btn_ratio_mode);
		ratioButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
		bgModeButton.setOnClickListener(this);
		fitModeButton.setOnClickListener(this);
		ratioButton.setOnClickListener(this);
		ImageView cancelAdjustButton = (ImageView) getView().findViewById(R.id.btn_cancel);
		cancelAdjustButton.setOnClickListener(this);
		confirmButton = (ImageView) getView().findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(this);
		watermarkButton = (ImageView) getView().findViewById(R.id.water_mark);
		updateWatermark();
		updateBackgroundIcon();
		updateFitIcon();
		updateRatioIcon();
	}

	private void layoutPreview() {
		// Example: a 1080 px wide screen at 4:5 gives height 1080*5/4 = 1350. If maxHeight were
		// 1200, the height becomes 1200 and the width 4*1200/5 = 960.
		viewWidth = DisplayUtils.getScreenWidth(context);
		maxHeight = DisplayUtils.getScreenHeight(context) - DisplayUtils.dpToPx(context, 166.0F);

		int width = this.viewWidth;
		int height = (this.ratioY * width) / this.ratioX;
		if (height > maxHeight) {
			height = maxHeight;
			width = (this.ratioX * height) / this.ratioY;
		}

		previewContainer = (FrameLayout) getView().findViewById(R.id.preview_view);
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) previewContainer.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = height;
		// 17 is Gravity.CENTER.
		layoutParams.gravity = 17;
		previewContainer.setLayoutParams(layoutParams);
		
		// The edit view is built once and reused, and the id check keeps it from being added to
		// the container twice.
		if (editPreview == null) {
			editPreview = new ItemEditView(activity);
			editPreview.setItemViewActionChangedListener(createItemListener());
			editPreview.initialize();
			editPreview.setId(R.id.image_edit_preview);
		}
		if (previewContainer.findViewById(R.id.image_edit_preview) == null) {
			previewContainer.addView(editPreview);
		}
		// The session is created and its load started only the first time, so any later pass just
		// resizes and redraws.
		if (imageItem == null) {
			imageItem = new EditorSession();
			imageItem.setContext(AppContext.getInstance().getContext());
			imageItem.setViewWidth(width);
			imageItem.setViewHeight(height);
			EditorManager.getInstance().setCurrentItem(imageItem);
			setupPreview();
		}

		// Caps zoom so the smaller image side can just fill the smaller view side: a 1080x1080
		// view over a 3000x4000 image gives 1080/3000 = 0.36. A non-positive size skips this and
		// avoids dividing by zero.
		float limitSize = Math.min(imageItem.getImageHeight(), imageItem.getImageWidth());
		if (limitSize > 0.0f) {
			editPreview.setMaxScale(Math.min(width, height) / limitSize);
		}
		editPreview.invalidate();
	}
	
	private ItemEditView.ItemInteractionListener createItemListener() {
		return new InstagramGestureListener(this);
	}

	private void setupPreview() {
		showSpinner(previewContainer);
		VisibilityUtils.setVisible(watermarkButton, false);
		// Load on a background scheduler and deliver on the main thread
		Observable.create(new InstagramImageLoader(this))
		.subscribeOn(Schedulers.computation())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new InstagramLoadObserver(this));
	}

	@Override
	public void onClick(View v) {
		// While exportTask is set, every button, cancel included, is ignored.
		if (this.exportTask == null) {
			switch (v.getId()) {
			case R.id.btn_bg_mode:
				tracker.log("Toggle background mode");
				EventLogger.log("Toggle background mode");
				toggleBackgroundMode();
				break;
			case R.id.btn_fit_mode:
				tracker.log("Toggle fit mode");
				EventLogger.log("Toggle fit mode");
				toggleFitMode();
				break;
			case R.id.btn_ratio_mode:
				tracker.log("Switch ratio");
				EventLogger.log("Switch ratio");
				toggleRatio();
				break;
			case R.id.btn_cancel:
				tracker.log("Cancel instagram share");
				EventLogger.log("Cancel instagram share");
				cancelShare();
				break;
			case R.id.btn_confirm:
				tracker.log("Save and share with instagram");
				EventLogger.log("Save and share with instagram");
				exportImage();
				break;
			case R.id.water_mark:
				tracker.log("Remove water mark");
				EventLogger.log("Remove water mark");
				showRemoveWatermarkDialog();
				break;
			default:
				break;
			}
		}
	}

	private void exportImage() {
		// An unchanged session with an earlier saved Uri is shared again directly, with no new
		// export. Each toggle sets changed and so forces a new export.
		if (!imageItem.isChanged() && this.saveUri != null) {
			IntentUtils.shareToApp(getActivity(), "com.instagram.android", this.saveUri, "image/*");
		} else if (this.exportTask == null) {
			showSpinner(confirmButton);
			tracker.log("Instagram:start export image for share");
			// The export uses the current ratio and the session from setSession, and reports back
			// through InstagramShareCallback.
			this.exportTask = new SaveImageTask(AppContext.getInstance().getContext(), this.ratioX, this.ratioY, this.session, new InstagramShareCallback(this));
			this.exportTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		}
	}
	
	/**
	 * The dialog is handed to registerDialog, and its buttons are handled by helper listeners that
	 * receive this fragment.
	 */
	private void showPermissionDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(getText(R.string.instagram_permission_tip));
		builder.setNegativeButton(R.string.cancel, new InstagramDialogIgnoreListener(this));
		builder.setPositiveButton(R.string.ok, new InstagramPermissionOkListener(this));
		registerDialog(builder.create());
	}

	/**
	 * Only acts while the fragment is added to an activity, which must be a CameraActivity for the
	 * cast to hold.
	 */
	final void finishCamera() {
		if (getActivity() != null && isAdded()) {
			((CameraActivity) getActivity()).showPhotoPreview();
		}
	}

	private void cancelShare() {
		finishCamera();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Clears the shared editor state that layoutPreview registered, and cancels any export;
		// cancel(true) lets its thread be interrupted.
		EditorManager.getInstance().clear();
		EditorResources.release();
		if (this.exportTask != null) {
			this.exportTask.cancel(true);
			this.exportTask = null;
		}
	}
	
	private void toggleFitMode() {
		// Decides from the session's fit mode rather than the field. fitMode takes the other value
		// and applyFitMode writes it back, so both agree afterwards.
		if (imageItem.getFitMode() == firstMode) {
			tracker.log("fit mode:Full");
			EventLogger.log("fit mode:Full");
			fitMode = secondMode;
		} else {
			tracker.log("fit mode:Fit");
			EventLogger.log("fit mode:Fit");
			fitMode = firstMode;
		}
		imageItem.setChanged(true);
		updateFitIcon();
		applyFitMode();
	}

	final void applyFitMode() {
		imageItem.setFitMode(fitMode);
		refreshEditor();
		editPreview.invalidate();
	}

	private void updateFitIcon() {
		if (fitMode == firstMode) {
			fitModeButton.setImageResource(R.drawable.ic_fit);
		} else {
			fitModeButton.setImageResource(R.drawable.ic_full);
		}
	}
	
	private void refreshEditor() {
		imageItem.updateLayout();
	}
	
	private void toggleBackgroundMode() {
		switch (backgroundMode) {
		// The cycle runs from default to first (logged white), first to second (black), and second
		// back to default (blur).
		case defaultMode:
			tracker.log("background mode:white");
			EventLogger.log("background mode:white");
			backgroundMode = firstMode;
			break;
		case firstMode:
			tracker.log("background mode:black");
			EventLogger.log("background mode:black");
			backgroundMode = secondMode;
			break;
		case secondMode:
			tracker.log("background mode:blur");
			EventLogger.log("background mode:blur");
			backgroundMode = defaultMode;
			break;
		default:
			break;
		}
		imageItem.setChanged(true);
		updateBackgroundIcon();
		applyBackground();
	}
	
	final void applyBackground() {
		Log.d("InstagramAdjust", "use background" + backgroundMode);
		// defaultMode sets session mode 2, while the other two set mode -1 plus a white or black
		// colour. Whatever mode results is then stored in preferences.
		switch (backgroundMode) {
		case defaultMode:
			imageItem.setBackgroundMode(2);
			break;
		case firstMode:
			imageItem.setBackgroundMode(-1);
			imageItem.setBackgroundColor(Color.WHITE);
			break;
		case secondMode:
			imageItem.setBackgroundMode(-1);
			imageItem.setBackgroundColor(Color.BLACK);
			break;
		default:
			break;
		}
		PreferenceStore.setImageBgBlurLevel(context, imageItem.getBackgroundMode());
		editPreview.invalidate();
	}

	private void updateBackgroundIcon() {
		switch (backgroundMode) {
		case defaultMode:
			// The default mode shows the icon without a tint.
			bgModeButton.clearColorFilter();
			break;
		case firstMode:
			bgModeButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
			break;
		case secondMode:
			bgModeButton.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
			break;
		default:
			break;
		}
	}
	
	private void toggleRatio() {
		// Any ratio other than 1:1 switches to 1:1, so the toggle alternates between 1:1 and 4:5.
		if (this.ratioX == 1 && this.ratioY == 1) {
			this.ratioX = 4;
			this.ratioY = 5;
		} else {
			this.ratioX = 1;
			this.ratioY = 1;
		}
		tracker.log("Use ratio " + this.ratioX + ":" + this.ratioY);
		EventLogger.log("Use ratio " + this.ratioX + ":" + this.ratioY);
		// Saved so that a fresh start of this fragment, which reads these keys, opens with the
		// same ratio.
		PreferenceStore.setInt(
				context, "InstaRatioX",
				this.ratioX);
		PreferenceStore.setInt(
				context, "InstaRatioY",
				this.ratioY);
		imageItem.setChanged(true);
		updateRatioIcon();
		updateLayoutSize();
	}

	/**
	 * Uses the same sizing as layoutPreview, from the stored viewWidth and maxHeight, then pushes
	 * the size to the session. Unlike layoutPreview, it leaves the max scale as it was.
	 */
	private void updateLayoutSize() {
		int width = this.viewWidth;
		int height = (this.ratioY * width) / this.ratioX;
		if (height > this.maxHeight) {
			height = this.maxHeight;
			width = (this.ratioX * height) / this.ratioY;
		}
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) previewContainer.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = height;
		previewContainer.setLayoutParams(layoutParams);
		imageItem.setViewWidth(width);
		imageItem.setViewHeight(height);
		refreshEditor();
		editPreview.invalidate();
	}

	private void updateRatioIcon() {
		if (ratioX == 1 && ratioY == 1) {
			ratioButton.setImageResource(R.drawable.ic_ratio11);
		} else {
			ratioButton.setImageResource(R.drawable.ic_ratio45);
		}
	}
	
	/**
	 * Cancel and remove are handled by helper listeners that are given this fragment.
	 */
	private void showRemoveWatermarkDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.remove_water_mark_title);
		builder.setMessage(R.string.remove_water_mark_message);
		builder.setNegativeButton(R.string.cancel, new InstagramDialogDismissListener(this));
		builder.setPositiveButton(R.string.remove, new InstagramConfirmDialogListener(this));
		registerDialog(builder.create());
	}

	final void updateWatermark() {
		// The click listener is attached only while the watermark shows.
		if (PreferenceStore.isWaterMark(this.context)) {
			watermarkButton.setVisibility(View.VISIBLE);
			watermarkButton.setOnClickListener(this);
		} else {
			watermarkButton.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On cancel, if runtime permissions apply and Instagram lacks storage read permission, a
		// dialog explains it instead of leaving.
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_CANCELED) {
				if (FeatureFlags.isStoragePermissionRequired() && this.context.getPackageManager().checkPermission("android.permission.READ_EXTERNAL_STORAGE", "com.instagram.android") != PackageManager.PERMISSION_GRANTED) {
					AnalyticsTracker.trackEvent(this.context, "NeedPermission", "Instagram", "Storage");
					showPermissionDialog();
				} else {
					finishCamera();
				}
			} else if (resultCode == Activity.RESULT_OK) {
				finishCamera();
			}
		}
	}

	/**
	 * The session given here is what exportImage passes to SaveImageTask.
	 */
	public void setSession(PhotoSession session) {
		this.session = session;
	}

	@Override
	protected String getLogTag() {
		return "InstagramAdjustFragment";
	}
}
