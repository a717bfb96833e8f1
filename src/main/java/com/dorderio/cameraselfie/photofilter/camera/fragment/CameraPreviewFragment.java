/*
 * Drives the live camera screen. A worker thread opens the camera, and a main-thread Handler keyed
 * by message codes finishes the setup. Taps, swipes and hardware keys change the filter, grid
 * template, countdown, flash, exposure and beautify values held in the session's CameraProperties.
 * Those settings flow through filterFactory into a GPU filter group that is handed to the
 * renderer; exposure, beautify and alpha edits patch that group in place, and the other edits
 * rebuild it. A capture takes either a full-resolution picture or a snapshot of the rendered
 * preview and saves each image. Once every cell of the grid template has a saved photo, control
 * passes to the activity's photo preview. The session and the camera controller must be set
 * through their setters before onActivityCreated(), because building the UI already reads both.
 */
package com.dorderio.cameraselfie.photofilter.camera.fragment;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.dorderio.cameraselfie.photofilter.R;
import com.dorderio.cameraselfie.photofilter.analytics.AnalyticsTracker;
import com.dorderio.cameraselfie.photofilter.camera.CameraActivity;
import com.dorderio.cameraselfie.photofilter.camera.CameraFacing;
import com.dorderio.cameraselfie.photofilter.camera.PhotoCallback;
import com.dorderio.cameraselfie.photofilter.camera.ResizableCameraPreview;
import com.dorderio.cameraselfie.photofilter.camera.entity.CameraProperties;
import com.dorderio.cameraselfie.photofilter.camera.flash.FlashMode;
import com.dorderio.cameraselfie.photofilter.camera.frame.CameraFrameInfo;
import com.dorderio.cameraselfie.photofilter.common.AppEnvironment;
import com.dorderio.cameraselfie.photofilter.util.DeviceOrientation;
import com.dorderio.cameraselfie.photofilter.util.FeatureFlags;
import com.dorderio.cameraselfie.photofilter.data.ImageData;
import com.dorderio.cameraselfie.photofilter.filter.ui.BeautifyFilterAdjustLayout;
import com.dorderio.cameraselfie.photofilter.filter.ui.FilterListLayout;
import com.dorderio.cameraselfie.photofilter.settings.CameraRuntimeState;
import com.dorderio.cameraselfie.photofilter.settings.PreferenceStore;
import com.dorderio.cameraselfie.photofilter.storage.MediaSaverImpl;
import com.dorderio.cameraselfie.photofilter.storage.SaveCallback;
import com.dorderio.cameraselfie.photofilter.session.AutoSaveState;
import com.dorderio.cameraselfie.photofilter.session.PhotoSession;
import com.dorderio.cameraselfie.photofilter.settings.SettingActivity;
import com.dorderio.cameraselfie.photofilter.ads.ActivityTracker;
import com.dorderio.cameraselfie.photofilter.ui.CountDownView;
import com.dorderio.cameraselfie.photofilter.ui.TipPopup;
import com.dorderio.cameraselfie.photofilter.ui.VerticalSeekBar;
import com.ixvovia.filter.ExposureFilter;
import com.ixvovia.filter.BeautyFilter;
import com.ixvovia.filter.ColorAlphaFilter;
import com.ixvovia.filter.FilterGroupHolder;
import com.ixvovia.filter.core.FilterFactory;
import com.ixvovia.filter.core.FilterItem;
import com.ixvovia.photogrid.data.GridTemplate;
import com.ixvovia.photogrid.data.GridTemplates;
import com.ixvovia.photogrid.shotitem.ShotItemManager;
import com.ixvovia.photogrid.ui.GridIndicatorView;
import com.ixvovia.photogrid.ui.GridTemplatesLayout;

import torsavia.photoeditor.fragment.BaseFragment;
import torsavia.photoeditor.rating.Directories;
import torsavia.photoeditor.rating.DisplayUtils;
import torsavia.photoeditor.rating.EventLogger;
import torsavia.photoeditor.utils.FileLogger;
import torsavia.photoeditor.rating.ResourceUris;
import torsavia.photoeditor.rating.Toaster;
import torsavia.photoeditor.rating.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

/**
 * Also the single click listener for the control buttons. onClick() dispatches on the view id and
 * ignores taps until the preview runs or the session is in snapshot mode.
 */
public class CameraPreviewFragment extends BaseFragment implements View.OnClickListener {
   private ImageView shutterButton;
   private ImageView randomButton;
   private ImageView filtersButton;
   private ImageView smoothButton;
   FilterListLayout filterListLayout;
   VerticalSeekBar exposureSeekBar;
   private FilterFactory filterFactory;
   private GLSurfaceView surfaceView;
   ImageView autoFocusView;
   TextView filterNameText;
   ResizableCameraPreview cameraController;
   private Animation filterNameInAnim;
   Animation filterNameOutAnim;
   /**
    * Set by setupPreview() from resolveSize(). applyFilterEffects() falls back to the controller's
    * preview size while this is null, and it builds a filter group only once a size is known.
    */
   private Camera.Size previewSize;
   private int screenWidth;
   /**
    * Height of the preview area, fixed in bindViews() at 4/3 of the screen width; the ratio
    * borders and layout sizes are all derived from it.
    */
   private int previewHeight;
   /**
    * Current filter chain given to the renderer. setExposure() and updateBeautifyEffect() cast it
    * to FilterGroupHolder, and setFilterAlphaValue() casts it to GPUImageFilterGroup.
    */
   private GPUImageFilter gpuFilterGroup;
   /**
    * Gates takePhoto(). Message 0 sets it when the preview has started; stopPreview() and
    * switchCamera() clear it.
    */
   boolean canShoot;
   private FlashMode flashMode;
   /**
    * Set by switchCamera(); while it is true, a further switch request is ignored.
    */
   boolean switchingCamera;
   private List<FilterItem> filterItems;
   private SaveCallback photoSaver;
   private LinearLayout alphaLayout;
   private SeekBar alphaSeekBar;
   private TextView alphaText;
   /**
    * Scheduler worker that runs snapshot captures, supplied through setCaptureWorker().
    */
   private Scheduler.Worker captureWorker;
   private ProgressBar progressBar;
   /**
    * Null when no camera open is in progress. Messages 0 and 3 clear it, and startCamera() starts
    * a new thread only while it is null.
    */
   private CameraThread cameraThread;
   View shutterAnimateView;
   private Animation shutterAnim;
   TextView savedToast;
   /**
    * Shared session holding the camera properties, grid template, saved paths and the reshot and
    * snapshot flags. It is set by setCaptureSession() and dropped in onDetach().
    */
   PhotoSession captureSession;
   private Subscription saveSubscription;
   private ActivityTracker activityTracker;
   private TipPopup tipDialog;
   public FilterItem currentFilter;
   private FrameLayout cameraContainer;
   private View bottomControlLayout;
   RelativeLayout controlsLayer;
   BeautifyFilterAdjustLayout beautifyLayout;
   private View ratioBorderLayer;
   private View topRatioView;
   private View bottomRatioView;
   private CountDownView countDownView;
   GridTemplatesLayout gridTemplatesLayout;
   private GridIndicatorView gridIndicator;
   private int previewDisplayHeight;
   private ImageView countDownButton;
   private ImageView blurCornerButton;
   private ImageView darkCornerButton;
   private ImageView settingButton;
   private ImageView flashButton;
   private ImageView changeCameraButton;
   /**
    * A Handler built with no Looper argument binds to the thread that constructs the fragment, so
    * every message code below runs there.
    */
   final ShotCallbackHandler cameraHandler = new ShotCallbackHandler(this);
   private final FileLogger logger = new FileLogger(AppEnvironment.getInstance().getLogPath());
   /**
    * Filters not yet drawn by the random button; randomFilter() refills it from filterItems when
    * it runs empty.
    */
   private List<FilterItem> randomPool = new ArrayList<FilterItem>();
   private Runnable autoFocusHideTask = new AutoFocusHideTask(this);
   Runnable updateTask = new EnableTouchRunnable(this);
   /**
    * 0 stopped, 1 previewing, 3 capturing. takePhoto() also treats 4 as busy.
    */
   int cameraState = 0;
   /**
    * Handshake between CameraThread and setupPreview(): the worker waits on it until the main
    * thread has sized the preview and built the filters.
    */
   private ConditionVariable cameraReady = new ConditionVariable();
   Runnable hideTipTask = new HideAnimationRunnable(this);
   private SeekBar.OnSeekBarChangeListener alphaChangeListener = new CameraSeekBarListener(this);
   /**
    * Alpha per filter, keyed by filter name. It is loaded from preferences in onActivityCreated()
    * and written back on each alpha change; the values are stored as floats and read back as ints.
    */
   private HashMap<String, Float> filterAlphaMap = null;
   /**
    * Counts reopen attempts after a failed open; past three, retryOpenCamera() shows an error
    * instead.
    */
   private int retryCount = 0;
   /**
    * Set to true whenever a filter, exposure, beautify or alpha edit is applied.
    */
   boolean hasChanges = false;
   boolean fromSettings = false;
   boolean touchEnabled = true;

   // Opens the camera off the main thread and waits until the preview surface is set up
   private class CameraThread extends Thread {
      /**
       * Volatile because cancel() writes it from the main thread while run() reads it on the
       * worker.
       */
      private volatile boolean stopped;

      /**
       * interrupt() alone does not end run(); the stopped checks inside run() are what stop it.
       */
      public void cancel() {
         stopped = true;
         interrupt();
      }

      /**
       * Opens the camera whose facing the session holds, asks the main thread to set up the
       * preview with message 1, and waits on cameraReady. It then begins the preview and reports
       * message 0. Any exception, including a null camera, is turned into message 3 so the main
       * thread can retry.
       */
      @Override
      public void run() {
         try {
            if(!stopped) {
               Log.d("CameraPreview", "Setup preview");
               // UNKNOWN is replaced with FRONT_CAMERA and written back to the properties, so a
               // later switch toggles from the front camera.
               if(CameraPreviewFragment.this.captureSession.getCameraProperties().getCameraFacing() == CameraFacing.UNKNOWN) {
                  CameraPreviewFragment.this.captureSession.getCameraProperties().setCameraFacing(CameraFacing.FRONT_CAMERA);
               }

               CameraPreviewFragment.this.cameraController.openCamera(CameraPreviewFragment.this.captureSession.getCameraProperties().getCameraFacing().getValue());
               EventLogger.log("Camera opened");
               if(CameraPreviewFragment.this.cameraController.getCamera() == null) {
                  Log.d("CameraPreviewFragment", "Camera opened failed####");
                  throw new RuntimeException("Camera opened failed####");
               }

               // Each check of stopped lets a cancel during openCamera() or block() end the thread
               // before it starts a preview that nobody owns. The condition is closed first, so
               // block() waits for this open's setupPreview().
               CameraPreviewFragment.this.cameraReady.close();
               if(!this.stopped) {
                  // Message 1 runs setupPreview() on the handler's thread, which opens cameraReady
                  // on both of its branches, so the block() below returns.
                  CameraPreviewFragment.this.cameraHandler.sendEmptyMessage(1);
                  CameraPreviewFragment.this.cameraReady.block();
                  if(!this.stopped) {
                     // A camera that is null after the wait is treated as a failed open, the same
                     // as the first check.
                     if(CameraPreviewFragment.this.cameraController.getCamera() == null) {
                        Log.d("CameraPreviewFragment", "Camera opened failed####");
                        throw new RuntimeException("Camera opened failed####");
                     }

                     CameraPreviewFragment.this.cameraController.beginPreview();
                     Log.d("CameraPreview", "Camera started");
                     CameraPreviewFragment.this.cameraHandler.sendEmptyMessage(0);
                  }
               }
            }
         } catch (Exception e) {
            // Every failure here ends in message 3, which resets the state and goes through
            // retryOpenCamera().
            e.printStackTrace();
            CameraPreviewFragment.this.logger.log(e, false);
            CameraPreviewFragment.this.cameraHandler.sendEmptyMessage(3);
         }

      }
   }

   /**
    * Runs camera and capture events on the main thread. 0 means the preview has started, 1 means
    * set up the preview, 3 means the open failed, and 4, 5, 6, 7 and 100 cover exposure, capture
    * done, shutter flash, filter alpha and the activity tracker.
    */
   static class ShotCallbackHandler extends Handler {
      /**
       * Weak, so a queued or delayed message does not keep a detached fragment alive.
       * handleMessage() drops any message once the fragment is gone or no longer added.
       */
      private WeakReference<CameraPreviewFragment> fragmentRef;

      public ShotCallbackHandler(CameraPreviewFragment fragment) {
         this.fragmentRef = new WeakReference<>(fragment);
      }

      @Override
      public void handleMessage(Message message) {
         CameraPreviewFragment fragment = this.fragmentRef.get();
         if(fragment != null && fragment.isAdded()) {
            switch(message.what) {
            // The preview is running: controls are refreshed, shooting is allowed, and
            // cameraThread is cleared so a later startCamera() can act.
            case 0:
               fragment.updateCameraControls();
               fragment.setCameraState(1);
               fragment.canShoot = true;
               // Message 100 starts the activity tracker one second after the preview first runs.
               this.sendEmptyMessageDelayed(100, 1000L);
               fragment.cameraThread = null;
               break;
            case 1:
               fragment.setupPreview();
               break;
            // The open failed. The state and the thread are cleared before the retry, because
            // startCamera() inside it acts only when the state is 0 and no thread is set.
            case 3:
               fragment.setCameraState(0);
               fragment.cameraThread = null;
               fragment.retryOpenCamera();
               break;
            case 4:
               // arg1 carries a seek-bar progress; setExposure() divides it by 100.
               fragment.setExposure(message.arg1);
               break;
            case 5:
               fragment.onCaptureSuccess();
               break;
            case 6:
               fragment.playShutterAnimation();
               break;
            case 7:
               fragment.setFilterAlphaValue(message.arg1);
               break;
            case 100:
               fragment.startActivityTrackerIfNeeded();
               break;
            default:
               break;
            }
         }

      }
   }

   /**
    * Callback for full-resolution captures. It sends message 5 right away, so state 3 ends and a
    * timed grid can go on, and then wraps the picture bytes in a new session image and hands them
    * to the saver.
    */
   private final class ShotCallback implements PhotoCallback {
      @Override
      public void onPictureTaken(byte[] data, CameraFrameInfo frameInfo) {
         CameraPreviewFragment.this.cameraHandler.sendEmptyMessage(5);
         ImageData image = CameraPreviewFragment.this.captureSession.createNewImage();
         image.setData(data);
         CameraPreviewFragment.this.saveImage(image);
      }
   }

   /**
    * Detaches the progress bar from whatever parent holds it; a null bar or one not attached is
    * left alone.
    */
   private void removeProgressBar() {
      if(this.progressBar != null && this.progressBar.getParent() != null) {
         ((ViewGroup)this.progressBar.getParent()).removeView(this.progressBar);
      }

   }

   /**
    * Returns true when the key was consumed.
    */
   public boolean handleKeyEvent(int keyCode, KeyEvent event) {
      boolean handled = true;
      // The volume keys are used as a shutter. Back closes only the first open panel in this order.
      // If none is open it falls through to false so the activity handles it.
      if(keyCode == KeyEvent.KEYCODE_BACK) {
         if(this.filterListLayout != null && this.filterListLayout.isShown()) {
            // hideFilterList() does not restore the bottom bar, unlike hideGridTemplates() and
            // hideBeautifyAdjust(), so it is shown here.
            this.hideFilterList();
            this.showBottomControls();
            return handled;
         }

         if(this.gridTemplatesLayout != null && this.gridTemplatesLayout.isShown()) {
            this.hideGridTemplates();
            return handled;
         }

         // The countdown counts as an open panel while its view is visible, even if it has stopped
         // counting.
         if(this.countDownView != null && this.countDownView.getVisibility() == View.VISIBLE) {
            this.cancelCountDownIfShowing();
            return handled;
         }

         if(this.beautifyLayout != null && this.beautifyLayout.isShown()) {
            this.hideBeautifyAdjust();
            return handled;
         }
      } else if(keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
         // Both volume keys go through takePhoto(), so all of its readiness checks apply.
         this.takePhoto();
         return handled;
      }

      return false;
   }

   /**
    * Called through message 1 while CameraThread waits, or directly from startCamera() when a
    * camera is already held. On success it builds the filter group for the resolved size before it
    * releases the waiting thread, and only then attaches the touch listener. With no usable size
    * it releases and joins the worker and posts message 3 itself.
    */
   private void setupPreview() {
      this.previewSize = this.cameraController.resolveSize(this.surfaceView, this.screenWidth, this.previewHeight);
      if(this.previewSize == null) {
         AnalyticsTracker.trackEvent(this.context, "Error", "NoAvailablePreviewSize", "");
         // Failure still opens cameraReady before the join, so the worker can leave block();
         // message 3 then starts the retry path.
         this.cameraReady.open();
         this.stopCameraThread();
         this.cameraHandler.sendEmptyMessage(3);
      } else {
         this.applyFilterEffects();
         this.cameraReady.open();
         this.surfaceView.setOnTouchListener(this.createTouchListener());
      }

   }

   @Override
   protected int getLayoutId() {
      return R.layout.camera_preview;
   }

   @Override
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.flashMode = FlashMode.OFF;
   }

   @Override
   public void onActivityCreated(Bundle bundle) {
      super.onActivityCreated(bundle);
      // activity and inflateFailed belong to the base fragment. When inflation failed, the
      // activity is closed instead of the UI being built.
      if(this.activity == null) {
         this.activity = this.getActivity();
      }

      if(this.inflateFailed) {
         this.getActivity().finish();
      } else {
         // Order matters: the alpha map must be loaded before loadFilters() reads it, and the
         // camera properties must exist before bindViews() reads the exposure, countdown and
         // dark-corner values.
         this.filterAlphaMap = (HashMap)PreferenceStore.getFilterAlphas(this.context);
         this.loadFilters();
         this.bindViews();
         this.loadAnimations();
         this.photoSaver = new MediaSaverImpl();
         // Runs after bindViews(), because it may show the saved toast, which needs savedToast to
         // be bound.
         this.restoreSavedState();
         this.scheduleTip();
      }
   }

   private void scheduleTip() {
      // GridTipRunnable is posted on cameraHandler one second later.
      this.cameraHandler.postDelayed(new GridTipRunnable(this), 1000L);
   }

   /**
    * Shows the grid tip only while the preference says it has not been seen; showGridTemplates()
    * marks it seen. The popup is anchored to the grid indicator, and any error from showing it is
    * caught and printed.
    */
   final void showGridTip() {
      if(!PreferenceStore.isGridTip(this.context)) {
         try {
            this.tipDialog = new TipPopup(this.context);
            this.tipDialog.setLayoutResId(R.layout.grid_tip);
            this.tipDialog.setListener(new GridTipClickListener(this));
            this.tipDialog.show(this.gridIndicator);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }

   /**
    * Joins on the calling thread. cameraReady is opened first, because ConditionVariable.block()
    * does not return on interrupt and a worker parked there would never finish.
    */
   void stopCameraThread() {
      try {
         // Only a live thread that has not been cancelled is stopped; a finished thread is left
         // for message 0 or 3 to clear.
         if(this.cameraThread != null && this.cameraThread.isAlive() && !this.cameraThread.stopped) {
            this.cameraThread.cancel();
            this.cameraReady.open();
            this.cameraThread.join();
            this.cameraThread = null;
         }
      } catch (InterruptedException e) {
      }

   }

   /**
    * Tears down in this order: exposure tip and progress bar, then the opening thread, then the
    * countdown, the camera and the GL surface, and last the pending save subscription. The thread
    * is stopped before stopPreview(), so no open is still in flight when the camera is stopped.
    */
   @Override
   public void onPause() {
      super.onPause();
      if(!this.inflateFailed) {
         // Set in onResume() and cleared here.
         this.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
         Log.e("CameraPreview", "onPause");
         this.removeExposureTip();
         this.removeProgressBar();
         this.stopCameraThread();
         this.cancelCountDown();
         this.stopPreview();
         this.pausePreviewSurface();
         this.disposeSubscription(this.saveSubscription);
         Log.e("TAG", "onPause finished");
      }
   }

   @Override
   public void onDetach() {
      super.onDetach();
      // After detach, the controller and session are gone; handler messages are already skipped
      // because isAdded() is false by then.
      this.cameraController = null;
      this.captureSession = null;
   }

   private void disposeSubscription(Subscription subscription) {
      if(subscription != null) {
         // Skips a null subscription and one already unsubscribed.
         if(!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
         }
      }
   }

   private void cancelCountDown() {
      if(this.countDownView != null) {
         this.countDownView.cancel();
      }

   }

   @Override
   protected String getLogTag() {
      return "CameraPreviewFragment";
   }

   @Override
   public void onResume() {
      super.onResume();
      if(!this.inflateFailed) {
         // Cleared again in onPause().
         this.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
         Log.d("CameraPreviewFragment", "onResume");
         this.startCamera();
      }
   }

   /**
    * GLSurfaceView.onResume() restarts its render thread; pausePreviewSurface() makes the matching
    * onPause() call.
    */
   private void resumeSurface() {
      if(this.surfaceView != null) {
         Log.d("CameraPreviewFragment", "resume surfaceView");
         this.surfaceView.onResume();
         this.surfaceView.setVisibility(View.VISIBLE);
      }

   }

   /**
    * Does nothing unless the state is stopped and no open is running. With no camera, the open is
    * handed to a new CameraThread. With a camera still held, setupPreview() and startPreview() run
    * here on the calling thread; if starting throws, it falls back to a fresh open on a thread.
    */
   private void startCamera() {
      this.resumeSurface();
      if(this.cameraState == 0 && this.cameraThread == null) {
         Log.d("CameraPreviewFragment", "StartCamera");
         if(this.cameraController.getCamera() == null) {
            this.cameraThread = new CameraThread();
            this.cameraThread.start();
         } else {
            // Called directly, setupPreview() leaves cameraReady open with nobody waiting on it;
            // CameraThread closes it before its own wait.
            this.setupPreview();

            try {
               this.cameraController.startPreview();
               this.cameraHandler.sendEmptyMessage(0);
            } catch (Exception e) {
               e.printStackTrace();
               this.cameraThread = new CameraThread();
               this.cameraThread.start();
            }
         }
      }

   }

   @Override
   public void onStart() {
      super.onStart();
      AnalyticsTracker.trackScreen(this.context, "CameraPreview");
   }

   private void loadAnimations() {
      this.filterNameInAnim = AnimationUtils.loadAnimation(this.context, R.anim.filter_name_in_anim);
      this.filterNameOutAnim = AnimationUtils.loadAnimation(this.context, R.anim.filter_name_out_anim);
   }

   /**
    * Binds every control and sizes the layout. initPreviewSurface() must come before
    * adjustLayoutHeights(), which sizes surfaceView, and initRatioBorders() before any ratio
    * update.
    */
   private void bindViews() {
      this.cameraContainer = (FrameLayout)this.getView().findViewById(R.id.preview_layout);
      this.controlsLayer = (RelativeLayout)this.getView().findViewById(R.id.controls_layer);
      this.bottomControlLayout = this.getView().findViewById(R.id.bottom_control_layout);
      this.settingButton = (ImageView)this.getView().findViewById(R.id.setting);
      this.settingButton.setOnClickListener(this);
      this.flashButton = (ImageView)this.getView().findViewById(R.id.flash);
      this.flashButton.setOnClickListener(this);
      this.autoFocusView = (ImageView)this.getView().findViewById(R.id.auto_focus);
      this.changeCameraButton = (ImageView)this.getView().findViewById(R.id.change_camera);
      this.changeCameraButton.setOnClickListener(this);
      this.initCountDown();
      this.initExposureBar();
      this.bindEffectButtons();
      this.initRatioBorders();
      this.initBottomButtons();
      this.initShutterAnimation();
      this.bindSaveToast();
      this.filterNameText = (TextView)this.getView().findViewById(R.id.filter_name_text);
      this.screenWidth = DisplayUtils.getScreenWidth(this.context);
      // The preview area is always 3:4 portrait. A 1080 px wide screen gives 1080 * 4 / 3 = 1440
      // px.
      this.previewHeight = this.screenWidth * 4 / 3;
      this.initPreviewSurface();
      this.adjustLayoutHeights();
      // Runs again here because the ratio update reached earlier, through initBottomButtons(), ran
      // before screenWidth and previewHeight were set.
      this.updatePreviewRatio();
   }

   private void bindSaveToast() {
      this.savedToast = (TextView)this.getView().findViewById(R.id.saved_toast);
   }

   /**
    * Acts only when both auto-save and the save toast are on. If the last captured file already
    * exists, the toast shows at once and the path is cleared. Otherwise CameraSaveObserver is
    * subscribed to photoPathObservable, and the subscription is kept so onPause() can dispose it.
    */
   private void restoreSavedState() {
      if(PreferenceStore.isAutoSave(this.context) && PreferenceStore.isSaveToast(this.context)) {
         if(Directories.exists(ResourceUris.toPath(this.captureSession.getCapturedPhotoPath()))) {
            this.showSaveToast();
            // Any earlier subscription is dropped, since the toast is already showing.
            this.disposeSubscription(this.saveSubscription);
            this.captureSession.setCapturedPhotoPath((Uri)null);
         } else {
            this.saveSubscription = this.captureSession.photoPathObservable.subscribe(new CameraSaveObserver(this));
         }
      }

   }

   /**
    * Fades in and slides from one toast height above its place to 12 dp below it over 300 ms. A
    * 300 ms fade-out starts at 1300 ms, so the toast is gone at 1600 ms. AnimationSet(false) lets
    * each animation keep its own interpolator, and SavedToastAnimationListener handles the end.
    */
   final void showSaveToast() {
      Log.d("CameraPreviewFragment", "show save toast");
      this.savedToast.setVisibility(View.VISIBLE);
      this.savedToast.clearAnimation();
      AlphaAnimation fadeIn = new AlphaAnimation(0.0F, 1.0F);
      fadeIn.setDuration(300L);
      fadeIn.setFillAfter(true);
      TranslateAnimation slideIn = new TranslateAnimation(0.0F, 0.0F, (float)(-this.savedToast.getHeight()), (float)DisplayUtils.dpToPx(this.context, 12.0F));
      slideIn.setDuration(300L);
      slideIn.setFillAfter(true);
      AlphaAnimation fadeOut = new AlphaAnimation(1.0F, 0.0F);
      fadeOut.setStartOffset(1300L);
      fadeOut.setDuration(300L);
      AnimationSet animationSet = new AnimationSet(false);
      animationSet.addAnimation(fadeIn);
      animationSet.addAnimation(slideIn);
      animationSet.addAnimation(fadeOut);
      animationSet.setAnimationListener(new SavedToastAnimationListener(this));
      this.savedToast.setAnimation(animationSet);
      animationSet.start();
   }

   private void initShutterAnimation() {
      this.shutterAnimateView = this.getView().findViewById(R.id.shutter_animate_view);
      this.shutterAnim = AnimationUtils.loadAnimation(this.context, R.anim.shutter_anim);
      this.shutterAnim.setAnimationListener(new ShutterAnimationListener(this));
   }

   /**
    * Each shot restarts the flash from the beginning; clearAnimation() cancels one still running
    * from the previous shot.
    */
   final void playShutterAnimation() {
      if(!this.shutterAnimateView.isShown()) {
         this.shutterAnimateView.setVisibility(View.VISIBLE);
      }

      this.shutterAnimateView.clearAnimation();
      this.shutterAnimateView.startAnimation(this.shutterAnim);
   }

   /**
    * Maps the 0..10 step to a percent: a progress of 7 gives 7 / 10 * 100 = 70%.
    */
   void updateAlphaText(int progress) {
      this.alphaText.setText((int)((float)progress * 1.0F / 10.0F * 100.0F) + "%");
   }

   /**
    * The alpha controls live inside the filter list, so this only finds them after
    * createFilterList() has built that layout.
    */
   private void initAlphaBar() {
      CameraProperties properties = this.captureSession.getCameraProperties();
      if(this.filterListLayout != null && properties != null) {
         this.alphaLayout = (LinearLayout)this.filterListLayout.findViewById(R.id.filter_alpha_layout);
         this.alphaSeekBar = (SeekBar)this.alphaLayout.findViewById(R.id.filter_alpha_seekbar);
         this.alphaText = (TextView)this.alphaLayout.findViewById(R.id.filter_alpha_textview);
         // Draws a 2 dp half-transparent black shadow behind the percent text.
         this.alphaText.setShadowLayer(DisplayUtils.dpToPx(this.alphaText.getContext(), 2.0F), 0.0F, 0.0F, Color.parseColor("#7F000000"));
         this.alphaSeekBar.setOnSeekBarChangeListener(this.alphaChangeListener);
         // Max 10 matches the 0..10 range of filterAlpha and the division by 10 in
         // applyFilterEffects().
         this.alphaSeekBar.setMax(10);
         this.alphaSeekBar.setProgress(properties.getFilterAlpha());
         this.updateAlphaText(properties.getFilterAlpha());
      }

   }

   /**
    * Filter type 0 takes no alpha, and setFilterAlphaValue() skips it too. For it the row is
    * hidden but keeps its space (INVISIBLE). Any other type shows the row with the stored alpha,
    * and the text is updated in both cases.
    */
   final void refreshAlphaBar() {
      CameraProperties properties = this.captureSession.getCameraProperties();
      if(this.alphaLayout != null && properties != null) {
         if(properties.getFilterType() == 0) {
            if(this.alphaLayout.getVisibility() == View.VISIBLE) {
               this.alphaLayout.setVisibility(View.INVISIBLE);
            }
         } else {
            if(!this.alphaLayout.isShown()) {
               this.alphaLayout.setVisibility(View.VISIBLE);
            }

            this.alphaSeekBar.setProgress(properties.getFilterAlpha());
         }

         this.updateAlphaText(properties.getFilterAlpha());
      }

   }

   private void initCountDown() {
      this.countDownView = (CountDownView)this.getView().findViewById(R.id.count_down_to_capture);
      this.countDownView.setCountDownFinishedListener(new CameraCountDownListener(this));
   }

   /**
    * The factory and its item list are built once. The stored filter type is then used directly as
    * an index into filterItems, so it must stay below the list's size.
    */
   private void loadFilters() {
      if(this.filterFactory == null) {
         this.filterFactory = new FilterFactory(this.context);
         this.filterItems = this.filterFactory.getFilterItems();
      }

      this.initCameraProperties();
      this.currentFilter = this.filterItems.get(this.captureSession.getCameraProperties().getFilterType());
   }

   /**
    * Runs only while the session has no properties yet. It restores filter, alpha, vignette,
    * facing, grid template and ratio from preferences, so an existing session keeps its values.
    */
   private void initCameraProperties() {
      if(this.captureSession.getCameraProperties() == null) {
         CameraProperties properties = new CameraProperties();
         this.captureSession.setCameraProperties(properties);
         byte filterType;
         // skipFilterRestore is one-shot. When it is set, filter type and alpha stay at
         // CameraProperties' defaults, and the flag is cleared so the next fresh session restores
         // them again.
         if(!CameraRuntimeState.skipFilterRestore) {
            filterType = (byte)PreferenceStore.getEffectFilter(this.context);
            properties.setFilterType(filterType);
            // filterAlphaMap must hold an entry for the stored filter's name, or unboxing the null
            // value throws.
            properties.setFilterAlpha(this.filterAlphaMap.get(this.filterFactory.getFilterName(filterType)).intValue());
         } else {
            CameraRuntimeState.skipFilterRestore = false;
         }

         properties.setDarkCorner(PreferenceStore.isUseDarkCorner(this.context));
         properties.setCameraFacing(CameraFacing.fromValue(PreferenceStore.getCameraType(this.context)));
         this.captureSession.gridTemplate = PreferenceStore.getGridTemplateType(this.context);
         GridTemplate template = GridTemplates.getInstance().getTemplate(this.captureSession.gridTemplate);
         // The ratio is copied from the grid template; updatePreviewRatio() later turns it into
         // border heights.
         properties.setRatioWidth(template.getRatioWidth());
         properties.setRatioHeight(template.getRatioHeight());
         // With beautify off, smoothing and saturation are forced to 0. The exposure default of 0.7
         // is set only when beautify is on.
         if(!FeatureFlags.beautifyEnabled) {
            properties.setBeautySmooth(0);
            properties.setBeautySaturation(0);
         } else {
            properties.setBeautySmooth(PreferenceStore.getSmooth(this.context));
            properties.setBeautySaturation(PreferenceStore.getSaturation(this.context));
            properties.setExposure(0.7F);
         }
      }

   }

   /**
    * The surface is looked up on the activity, not on the fragment's view, and render events from
    * the controller's renderer go to CameraRenderListener.
    */
   private void initPreviewSurface() {
      Log.d("CameraPreviewFragment", "init preview surface");
      this.surfaceView = (GLSurfaceView)this.getActivity().findViewById(R.id.camera_surfaceView);
      this.cameraController.getRenderer().setRenderListener(new CameraRenderListener(this));
   }

   private void bindEffectButtons() {
      this.countDownButton = (ImageView)this.getView().findViewById(R.id.btn_count_down_time);
      this.countDownButton.setOnClickListener(this);
      this.updateCountDownIcon();
      this.blurCornerButton = (ImageView)this.getView().findViewById(R.id.btn_blur_corner);
      this.blurCornerButton.setOnClickListener(this);
      this.darkCornerButton = (ImageView)this.getView().findViewById(R.id.btn_dark_corner);
      this.darkCornerButton.setOnClickListener(this);
      this.updateDarkCornerIcon();
   }

   /**
    * Null properties show the off icon.
    */
   private void updateDarkCornerIcon() {
      CameraProperties properties = this.captureSession.getCameraProperties();
      if(properties != null && properties.isDarkCorner()) {
         this.darkCornerButton.setImageResource(R.drawable.ic_vintage_on);
      } else {
         this.darkCornerButton.setImageResource(R.drawable.ic_vintage);
      }

   }

   private void updateCountDownIcon() {
      // Countdown values outside 0, 2, 5 and 10 leave the icon as it is.
      switch(this.captureSession.getCameraProperties().getCountDownTime()) {
      case 0:
         this.countDownButton.setImageResource(R.drawable.icon_timer);
         return;
      case 2:
         this.countDownButton.setImageResource(R.drawable.icon_timer2);
         return;
      case 5:
         this.countDownButton.setImageResource(R.drawable.icon_timer5);
         return;
      case 10:
         this.countDownButton.setImageResource(R.drawable.icon_timer10);
         return;
      default:
      }
   }

   /**
    * Exposure is stored as a 0..1 float and the bar shows it times 100, so 0.7 appears as 70. The
    * bar starts disabled.
    */
   private void initExposureBar() {
      CameraProperties properties = this.captureSession.getCameraProperties();
      this.exposureSeekBar = (VerticalSeekBar)this.getView().findViewById(R.id.exposure_seekbar);
      this.exposureSeekBar.setEnabled(false);
      this.exposureSeekBar.setProgress((int)(properties.getExposure() * 100.0F));
   }

   private void initRatioBorders() {
      this.ratioBorderLayer = this.getView().findViewById(R.id.ratio_border_layer);
      this.ratioBorderLayer.setVisibility(View.GONE);
      this.topRatioView = this.getView().findViewById(R.id.top_ratio);
      this.bottomRatioView = this.getView().findViewById(R.id.bottom_ratio);
   }

   private void initBottomButtons() {
      this.shutterButton = (ImageView)this.getView().findViewById(R.id.btn_shutter);
      this.shutterButton.setOnClickListener(this);
      this.randomButton = (ImageView)this.getView().findViewById(R.id.btn_random);
      this.randomButton.setOnClickListener(this);
      this.filtersButton = (ImageView)this.getView().findViewById(R.id.btn_filters);
      this.filtersButton.setOnClickListener(this);
      this.gridIndicator = (GridIndicatorView)this.getView().findViewById(R.id.grid_indicator);
      this.gridIndicator.setOnClickListener(this);
      this.smoothButton = (ImageView)this.getView().findViewById(R.id.btn_smooth);
      this.smoothButton.setOnClickListener(this);
      if(FeatureFlags.beautifyEnabled) {
         this.smoothButton.setVisibility(View.VISIBLE);
      } else {
         this.smoothButton.setVisibility(View.GONE);
      }

      // Copies the template's ratio into the properties and updates the indicator and borders
      // while the views are being bound.
      this.refreshGridTemplate();
   }

   /**
    * Gives the preview its 3:4 height and the bottom bar the rest of the screen, with an 80 dp
    * floor. A 1920 px screen with a 1440 px preview leaves 480 px. When the rest is 80 dp or less,
    * the bar is set to 80 dp and the controls layer is cut to screen height minus 80 dp.
    */
   private void adjustLayoutHeights() {
      FrameLayout previewLayout = (FrameLayout)this.getView().findViewById(R.id.preview_layout);
      ViewGroup.LayoutParams previewParams = previewLayout.getLayoutParams();
      previewParams.height = this.previewHeight;
      previewLayout.setLayoutParams(previewParams);
      ViewGroup.LayoutParams surfaceParams = this.surfaceView.getLayoutParams();
      surfaceParams.height = this.previewHeight;
      this.surfaceView.setLayoutParams(surfaceParams);
      int bottomHeight = DisplayUtils.getScreenHeight(this.context) - this.previewHeight;
      RelativeLayout bottomLayout;
      ViewGroup.LayoutParams bottomParams;
      if(bottomHeight > DisplayUtils.dpToPx(this.context, 80.0F)) {
         bottomLayout = (RelativeLayout)this.getView().findViewById(R.id.bottom_layout);
         bottomParams = bottomLayout.getLayoutParams();
         bottomParams.height = bottomHeight;
         bottomLayout.setLayoutParams(bottomParams);
      } else {
         bottomLayout = (RelativeLayout)this.getView().findViewById(R.id.bottom_layout);
         bottomParams = bottomLayout.getLayoutParams();
         bottomParams.height = DisplayUtils.dpToPx(this.context, 80.0F);
         bottomLayout.setLayoutParams(bottomParams);
         ViewGroup.LayoutParams controlsParams = this.controlsLayer.getLayoutParams();
         controlsParams.height = DisplayUtils.getScreenHeight(this.context) - DisplayUtils.dpToPx(this.context, 80.0F);
         this.controlsLayer.setLayoutParams(controlsParams);
      }

   }

   private View.OnTouchListener createTouchListener() {
      return new CameraTouchListener(this);
   }

   // Closes the first open panel that the touch falls outside of
   boolean closePanelsOnTouch(MotionEvent event) {
      // Returns the result of the first hide it runs. It returns false when no panel exists or
      // when every existing panel contains the touch.
      return this.filterListLayout != null && !this.isTouchInside(this.filterListLayout, event) ? this.hideFilterList()
            : this.beautifyLayout != null && !this.isTouchInside(this.beautifyLayout, event) ? this.hideBeautifyAdjust()
            : this.gridTemplatesLayout != null && !this.isTouchInside(this.gridTemplatesLayout, event) ? this.hideGridTemplates() : false;
   }

   boolean isTouchInPanels(MotionEvent event) {
      // Null panels count as not touched.
      return this.isTouchInside(this.filterListLayout, event) || this.isTouchInside(this.beautifyLayout, event) || this.isTouchInside(this.gridTemplatesLayout, event);
   }

   /**
    * Tests the event's x and y against the group's on-screen visible rectangle. A null group, or
    * one with nothing visible, leaves the rectangle empty, and the result is false.
    */
   private boolean isTouchInside(ViewGroup group, MotionEvent event) {
      boolean inside = false;
      if(group != null) {
         Rect rect = new Rect();
         group.getGlobalVisibleRect(rect);
         if(rect.contains((int)event.getX(), (int)event.getY())) {
            inside = true;
         }
      }

      return inside;
   }

   final void onSwipeLeft() {
      AnalyticsTracker.trackEvent(this.context, "Swipe", "Left", "CameraPreview");
      // Steps to the next filter and wraps: with 20 filters, type 19 goes to 0.
      this.switchFilter((this.captureSession.getCameraProperties().getFilterType() + 1) % this.filterItems.size());
   }

   /**
    * Stores the new type, applies the item, then shows its name and closes the filter list with
    * the bottom bar restored.
    */
   private void switchFilter(int index) {
      this.captureSession.getCameraProperties().setFilterType((byte)index);
      FilterItem filter = this.filterItems.get(index);
      this.selectFilter(filter);
      this.showFilterName(filter);
      this.hideFilterList();
      this.showBottomControls();
   }

   final void onSwipeRight() {
      AnalyticsTracker.trackEvent(this.context, "Swipe", "Right", "CameraPreview");
      // The size is added before the modulo so that type 0 gives the last index instead of a
      // negative one: with 20 filters, (0 - 1 + 20) % 20 = 19.
      this.switchFilter(((this.captureSession.getCameraProperties().getFilterType() - 1) + this.filterItems.size()) % this.filterItems.size());
   }

   /**
    * Returns early when no filter group or properties exist, or when the progress already matches
    * the bar. Otherwise a progress of 45 becomes an exposure of 0.45, which is stored in the
    * properties and pushed into the live filter.
    */
   void setExposure(int progress) {
      CameraProperties properties = this.captureSession.getCameraProperties();
      if(this.gpuFilterGroup != null && properties != null && progress != this.exposureSeekBar.getProgress()) {
         this.exposureSeekBar.setProgress(progress);
         float exposure = (float)progress / 100.0F;
         properties.setExposure(exposure);
         boolean found = false;
         Iterator<GPUImageFilter> iterator = ((FilterGroupHolder)this.gpuFilterGroup).getFilters().iterator();

         // Only the first ExposureFilter in the group is updated, then the loop exits. If the
         // group holds none, the whole group is rebuilt instead. The group must be a
         // FilterGroupHolder or the cast fails.
         while(true) {
            if(iterator.hasNext()) {
               GPUImageFilter filter = iterator.next();
               if(!(filter instanceof ExposureFilter)) {
                  continue;
               }

               ((ExposureFilter)filter).setExposure(exposure);
               found = true;
            }

            if(!found) {
               this.applyFilterEffects();
            } else {
               this.filterFactory.setExposure(exposure);
            }

            this.hasChanges = true;
            break;
         }
      }

   }

   final void hideExposureBar() {
      if(this.exposureSeekBar != null && this.exposureSeekBar.isShown()) {
         this.exposureSeekBar.setVisibility(View.GONE);
      }

   }

   final void showExposureBar() {
      if(!this.exposureSeekBar.isShown()) {
         ViewUtils.show(this.exposureSeekBar);
      }

   }

   /**
    * Runs each time the preview starts. The switch button shows only if the controller can switch.
    * Flash shows only on a back camera that supports it, and only when needsSnapshot() is false,
    * so the shot goes through takePicture().
    */
   private void updateCameraControls() {
      if(this.cameraController != null) {
         if(!this.cameraController.canSwitchCamera()) {
            this.changeCameraButton.setVisibility(View.GONE);
         } else {
            this.changeCameraButton.setVisibility(View.VISIBLE);
         }

         if(this.cameraController.hasFlash() && this.cameraController.isFlashModeSupported() && !this.cameraController.isFrontFacing() && !this.needsSnapshot()) {
            this.updateFlashIcon(this.cameraController.getFlashMode());
            this.flashButton.setVisibility(View.VISIBLE);
         } else {
            this.flashButton.setVisibility(View.GONE);
         }
      }

      // The switch icon and the filter tip are updated even when the controller is null.
      this.updateCameraSwitchIcon();
      this.showFilterTip();
   }

   /**
    * On the front camera it shows the back-camera icon, and otherwise the front-camera icon.
    */
   private void updateCameraSwitchIcon() {
      if(this.captureSession.getCameraProperties().getCameraFacing() == CameraFacing.FRONT_CAMERA) {
         this.changeCameraButton.setImageResource(R.drawable.icon_backcamera);
      } else {
         this.changeCameraButton.setImageResource(R.drawable.icon_frontcamera);
      }

   }

   /**
    * While the FilterTip preference is true (its default), a guide overlay is added over the
    * camera layout each time this runs. The overlay is clickable, so it consumes touches before
    * they reach the preview below.
    */
   private void showFilterTip() {
      if(this.getActivity() != null) {
         if(PreferenceStore.getBoolean(this.context, "FilterTip", true)) {
            FrameLayout guideLayout = (FrameLayout)LayoutInflater.from(this.context).inflate(R.layout.camera_guide_view, (ViewGroup)null);
            Button tipButton = (Button)guideLayout.findViewById(R.id.tip_button);
            tipButton.setOnClickListener(new FilterTipClickListener(this));
            guideLayout.setClickable(true);
            FrameLayout cameraLayout = (FrameLayout)this.getView().findViewById(R.id.camera_layout);
            cameraLayout.addView(guideLayout);
         }

      }
   }

   /**
    * Does nothing when the fragment has no activity or the tip view is not in the layout.
    */
   final void removeExposureTip() {
      if(this.getActivity() != null) {
         View tipView = this.getView().findViewById(R.id.exposure_tip_layout);
         if(tipView != null) {
            View cameraLayout = this.getView().findViewById(R.id.camera_layout);
            if(cameraLayout != null) {
               ((FrameLayout)cameraLayout).removeView(tipView);
            }
         }
      }

   }

   private void setCameraState(int state) {
      this.cameraState = state;
   }

   /**
    * Acts only when the camera is not already stopped. The controller stops the camera and
    * shooting is disabled; the state returns to 0 even when the controller is gone.
    */
   private void stopPreview() {
      if(this.cameraState != 0) {
         if(this.cameraController != null) {
            this.cameraController.stopCamera();
            this.canShoot = false;
         }

         Log.d("CameraPreviewFragment", "Camera stopped");
         this.setCameraState(0);
      }

   }

   /**
    * Only a shown surface is paused, so a second call does not pause the GL thread again.
    */
   private void pausePreviewSurface() {
      if(this.surfaceView != null && this.surfaceView.isShown()) {
         this.surfaceView.setVisibility(View.GONE);
         this.surfaceView.onPause();
      }

   }

   @Override
   public void onClick(View view) {
      // Taps do nothing without a controller, and only work while the preview is running (state 1)
      // or the session is in snapshot mode.
      if(this.cameraController != null) {
         if(this.captureSession.snapshot || this.cameraState == 1) {
            switch(view.getId()) {
            case R.id.grid_indicator:
               this.logger.log("Switch grid template");
               EventLogger.log("Switch grid template");
               AnalyticsTracker.trackEvent(this.context, "CameraPreview", "GridTemplate", "");
               this.showGridTemplates();
               break;
            case R.id.btn_smooth:
               this.logger.log("Adjust face smooth filter");
               EventLogger.log("Adjust face smooth filter");
               AnalyticsTracker.trackEvent(this.context, "CameraPreview", "FaceSmooth", "");
               this.showBeautifyAdjust();
               break;
            case R.id.btn_shutter:
               this.logger.log("Capture photo");
               EventLogger.log("Capture photo");
               AnalyticsTracker.trackEvent(this.context, "CameraPreview", "Capture", "");
               this.takePhoto();
               break;
            case R.id.btn_filters:
               this.logger.log("Toggle filters");
               EventLogger.log("Toggle filters");
               AnalyticsTracker.trackEvent(this.context, "CameraPreview", "Filter", "");
               // A null list is built and shown. An existing list is hidden if it is shown, and
               // otherwise left as it is.
               if(this.filterListLayout == null) {
                  this.createFilterList();
                  this.hideBottomControls();
                  this.showFilterList();
               } else if(this.filterListLayout.isShown()) {
                  this.hideFilterList();
                  this.showBottomControls();
               }
               break;
            case R.id.btn_random:
               this.logger.log("Random filter");
               EventLogger.log("Random filter");
               AnalyticsTracker.trackEvent(this.context, "CameraPreview", "Random", "");
               this.randomFilter();
               break;
            case R.id.btn_count_down_time:
               this.logger.log("Change count down time");
               EventLogger.log("Change count down time");
               AnalyticsTracker.trackEvent(this.context, "CameraPreview", "CountDownTime", "");
               this.cycleCountDownTime();
               break;
            case R.id.btn_dark_corner:
               this.logger.log("Toggle smooth");
               EventLogger.log("Toggle smooth");
               AnalyticsTracker.trackEvent(this.context, "CameraPreview", "DarkCorner", "");
               this.toggleDarkCorner();
               break;
            case R.id.change_camera:
               this.logger.log("Toggle camera");
               EventLogger.log("Toggle camera");
               AnalyticsTracker.trackEvent(this.context, "CameraPreview", "SwitchCamera", "");
               // Any running countdown is cancelled before the camera is closed and reopened.
               this.cancelCountDownIfShowing();
               this.switchCamera();
               break;
            case R.id.setting:
               this.logger.log("Go setting");
               EventLogger.log("Go setting");
               AnalyticsTracker.trackEvent(this.context, "CameraPreview", "Setting", "");
               this.openSettings();
               break;
            case R.id.flash:
               this.logger.log("Toggle flash");
               EventLogger.log("Toggle flash");
               AnalyticsTracker.trackEvent(this.context, "CameraPreview", "Flash", "");
               this.toggleFlash();
               break;
            default:
               break;
            }
         }

      }
   }

   /**
    * Unlike cancelCountDown(), this cancels only while the view is counting.
    */
   private void cancelCountDownIfShowing() {
      if(this.countDownView != null && this.countDownView.isCounting()) {
         this.countDownView.cancel();
      }

   }

   /**
    * Cycles through 0, 2, 5 and 10 seconds and back to 0, shows the new value on the countdown
    * view and saves it. Any other stored value is left as it is. A countdown that is running is
    * cancelled so it does not go on with the old time.
    */
   private void cycleCountDownTime() {
      CameraProperties properties = this.captureSession.getCameraProperties();
      switch(properties.getCountDownTime()) {
      case 0:
         properties.setCountDownTime(2);
         this.countDownView.setText("2");
         PreferenceStore.setCountDownTime(this.context, 2);
         break;
      case 2:
         properties.setCountDownTime(5);
         this.countDownView.setText("5");
         PreferenceStore.setCountDownTime(this.context, 5);
         break;
      case 5:
         properties.setCountDownTime(10);
         this.countDownView.setText("10");
         PreferenceStore.setCountDownTime(this.context, 10);
         break;
      case 10:
         properties.setCountDownTime(0);
         this.countDownView.setText(this.getString(R.string.off));
         PreferenceStore.setCountDownTime(this.context, 0);
         break;
      default:
         break;
      }

      this.updateCountDownIcon();
      this.cancelCountDownIfShowing();
   }

   /**
    * Flips the vignette, saves it, rebuilds the filter group, and then picks the on or off hint
    * from the value before the flip.
    */
   private void toggleDarkCorner() {
      CameraProperties properties = this.captureSession.getCameraProperties();
      boolean wasOn = properties.isDarkCorner();
      properties.setDarkCorner(!wasOn);
      PreferenceStore.setUseDarkCorner(this.context, properties.isDarkCorner());
      this.applyFilterEffects();
      if(!wasOn) {
         this.showHint(this.getString(R.string.vignette_on));
         this.darkCornerButton.setImageResource(R.drawable.ic_vintage_on);
      } else {
         this.showHint(this.getString(R.string.vignette_off));
         this.darkCornerButton.setImageResource(R.drawable.ic_vintage);
      }

   }

   /**
    * Hints use 20 sp text and filter names 32 sp; both share the same fade-in and delayed hide.
    */
   private void showHint(String text) {
      this.filterNameText.setTextSize(20.0F);
      this.showFilterNameText(text);
   }

   private void updateRatioUi() {
      this.updatePreviewRatio();
      CameraProperties properties = this.captureSession.getCameraProperties();
      int ratioWidth = properties.getRatioWidth();
      int ratioHeight = properties.getRatioHeight();
      this.logger.log("change to ratio " + ratioWidth + ":" + ratioHeight);
      EventLogger.log("change to ratio " + ratioWidth + ":" + ratioHeight);
   }

   /**
    * Opens the template picker only when the fragment is added, the session is not re-shooting a
    * single cell, no capture is running (state 3), and the picker is not already shown. Opening it
    * dismisses the tip and records it as seen. The layout is created once and then reused, and it
    * slides up over 400 ms from its own height.
    */
   final void showGridTemplates() {
      if(this.isAdded()) {
         if(!this.captureSession.reshot) {
            if(this.cameraState != 3) {
               if(this.gridTemplatesLayout == null || !this.gridTemplatesLayout.isShown()) {
                  if(this.tipDialog != null) {
                     try {
                        this.tipDialog.dismiss();
                     } catch (Exception e) {
                        e.printStackTrace();
                     }
                  }

                  PreferenceStore.setGridTip(this.context, true);
                  this.hideBottomControls();
                  if(this.gridTemplatesLayout == null) {
                     this.gridTemplatesLayout = new GridTemplatesLayout(this.getActivity());
                     this.gridTemplatesLayout.setTemplateType(this.captureSession.gridTemplate);
                     this.gridTemplatesLayout.setListener(new GridTemplateSelectListener(this));
                  }

                  FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
                  ((FrameLayout)this.getView().findViewById(R.id.camera_layout)).addView(this.gridTemplatesLayout, params);
                  this.gridTemplatesLayout.clearAnimation();
                  ObjectAnimator animator = ObjectAnimator.ofFloat(this.gridTemplatesLayout, "translationY", new float[]{(float)this.gridTemplatesLayout.getHeight(), 0.0F});
                  animator.setDuration(400L);
                  animator.start();
               }
            }
         }
      }
   }

   /**
    * Runs after a template change. It updates the indicator, copies the template's ratio into the
    * properties, resizes the borders and cancels a running countdown.
    */
   final void refreshGridTemplate() {
      CameraProperties properties = this.captureSession.getCameraProperties();
      if(this.isAdded() && properties != null) {
         this.updateGridIndicator();
         GridTemplate template = GridTemplates.getInstance().getTemplate(this.captureSession.getGridTemplate());
         properties.setRatioWidth(template.getRatioWidth());
         properties.setRatioHeight(template.getRatioHeight());
         this.updateRatioUi();
         this.cancelCountDownIfShowing();
      }

   }

   private void updateGridIndicator() {
      // Freezes the indicator when saved paths outnumber currentPhoto: currentPhoto 1 with 2 saved
      // paths freezes it, and 2 with 2 does not. This method only ever sets frozen.
      if(this.captureSession.currentPhoto < this.captureSession.photoFilePaths.size()) {
         this.gridIndicator.setFrozen(true);
      }

      this.gridIndicator.setGridType(this.captureSession.getGridTemplate());
      this.gridIndicator.setPosition(this.captureSession.currentPhoto);
   }

   /**
    * Returns whether there was a picker to hide; the bottom bar comes back either way. The slide
    * down takes 200 ms, and GridTemplatesRemovingAnimatorListener handles the end of the
    * animation.
    */
   final boolean hideGridTemplates() {
      boolean hidden = true;
      this.showBottomControls();
      if(this.gridTemplatesLayout != null) {
         this.gridTemplatesLayout.clearAnimation();
         ObjectAnimator animator = ObjectAnimator.ofFloat(this.gridTemplatesLayout, "translationY", new float[]{0.0F, (float)this.gridTemplatesLayout.getHeight()});
         animator.setDuration(200L);
         animator.addListener(new GridTemplatesRemovingAnimatorListener(this));
         animator.start();
      } else {
         hidden = false;
      }

      return hidden;
   }

   /**
    * A 3:4 ratio needs no borders. For any other ratio, equal top and bottom bars mask the 3:4
    * preview down to it. On a 1080 px screen with a 1440 px preview, 1:1 gives a 1080 px window
    * and two 180 px bars.
    */
   private void updatePreviewRatio() {
      CameraProperties properties = this.captureSession.getCameraProperties();
      if(properties.getRatioWidth() == 3 && properties.getRatioHeight() == 4) {
         this.ratioBorderLayer.setVisibility(View.GONE);
      } else {
         this.ratioBorderLayer.setVisibility(View.VISIBLE);
         CameraProperties currentProperties = this.captureSession.getCameraProperties();
         int width = this.screenWidth;
         this.previewDisplayHeight = properties.getRatioHeight() * width / currentProperties.getRatioWidth();
         int borderHeight = (this.previewHeight - this.previewDisplayHeight) / 2;
         ViewGroup.LayoutParams topParams = this.topRatioView.getLayoutParams();
         topParams.height = borderHeight;
         this.topRatioView.setLayoutParams(topParams);
         ViewGroup.LayoutParams bottomParams = this.bottomRatioView.getLayoutParams();
         bottomParams.height = borderHeight;
         this.bottomRatioView.setLayoutParams(bottomParams);
      }

   }

   /**
    * Draws without repeats until the pool is empty. On a refill the pool takes every item except
    * index 0 and the current one. With items A, B, C, D and B current, a refill gives C and D;
    * drawing D then leaves only C.
    */
   private void randomFilter() {
      if(this.currentFilter != null && !this.randomPool.isEmpty()) {
         this.randomPool.remove(this.currentFilter);
      }

      if(this.randomPool.isEmpty()) {
         this.randomPool.addAll(this.filterItems);
         // remove(int) drops position 0, the first filter item, while the next line removes by
         // object.
         this.randomPool.remove(0);
         this.randomPool.remove(this.currentFilter);
      }

      // filterItems needs at least three entries. Otherwise the refilled pool can be empty after
      // remove(0) and the current filter's removal, and nextInt(0) throws.
      int index = (new Random()).nextInt(this.randomPool.size());
      FilterItem filter = this.randomPool.get(index);
      this.selectFilter(filter);
      this.showFilterName(filter);
      this.hideFilterList();
      this.showBottomControls();
      this.randomPool.remove(filter);
   }

   /**
    * Built on the first open. The alpha bar lives inside the list, so initAlphaBar() can only run
    * after construction, and refreshAlphaBar() then sets its visibility for the current type.
    */
   private void createFilterList() {
      this.filterListLayout = new FilterListLayout(this.context);
      CameraProperties properties = this.captureSession.getCameraProperties();
      if(this.currentFilter != null) {
         this.filterListLayout.setFilterType(properties.getFilterType());
      }

      this.filterListLayout.setFilterListener(new FilterSelectListener(this));
      this.filterListLayout.setOnKeyListener(new BackKeyListener(this));
      this.initAlphaBar();
      this.refreshAlphaBar();
   }

   /**
    * Stores the type, restores that filter's saved alpha from filterAlphaMap, saves the choice and
    * rebuilds the filter group. A null filter or missing properties throws.
    */
   void selectFilter(FilterItem filter) {
      CameraProperties properties = this.captureSession.getCameraProperties();
      if(filter != null && properties != null) {
         properties.setFilterType((byte)filter.getFilterType());
         properties.setFilterAlpha(this.filterAlphaMap.get(this.filterFactory.getFilterName(filter.getFilterType())).intValue());
         PreferenceStore.setEffectFilter(this.getContext(), properties.getFilterType());
         this.currentFilter = filter;
         this.applyFilterEffects();
         this.hasChanges = true;
      } else {
         throw new IllegalArgumentException("Filter should not be null");
      }
   }

   /**
    * Any pending hide task is removed, so a hint started during another one is not cut short.
    * HintAnimationListener handles what follows the fade-in.
    */
   private void showFilterNameText(String text) {
      this.filterNameText.setText(text);
      this.filterNameText.clearAnimation();
      this.filterNameText.startAnimation(this.filterNameInAnim);
      this.cameraHandler.removeCallbacks(this.hideTipTask);
      this.filterNameInAnim.setAnimationListener(new HintAnimationListener(this));
   }

   void showFilterName(FilterItem filter) {
      this.filterNameText.setTextSize(32.0F);
      this.showFilterNameText(filter.getName());
   }

   private void applyFilterEffects() {
      CameraProperties properties = this.captureSession.getCameraProperties();
      this.filterFactory.setDarkCorner(properties.isDarkCorner());
      this.filterFactory.setExposure(properties.getExposure());
      this.filterFactory.setFlipped(true);
      this.filterFactory.setBeautySmooth((float)properties.getBeautySmooth());
      // Saturation is stored in tenths, so 5 becomes 0.5; smooth is passed on as it is.
      this.filterFactory.setBeautySaturation((float)properties.getBeautySaturation() * 1.0F / 10.0F);
      // filterAlpha runs 0..10 and is inverted into a strength. An alpha of 3 gives 1 - 0.3 = 0.7.
      this.filterFactory.setBlendAlpha(1.0F - (float)properties.getFilterAlpha() * 1.0F / 10.0F);
      // If the size is still unknown, the settings are stored in filterFactory but no filter group
      // is built.
      if(this.previewSize == null) {
         this.previewSize = this.cameraController.getPreviewSize();
      }

      if(this.previewSize != null) {
         this.gpuFilterGroup = this.filterFactory.createFilterGroup(properties.getFilterType(), this.previewSize.width, this.previewSize.height);
         // The new group replaces whatever filter the renderer had.
         this.cameraController.getRenderer().setFilter(this.gpuFilterGroup);
      }

   }

   /**
    * Adds the list to the controls layer, pinned to the bottom, and slides it up over 400 ms.
    */
   private void showFilterList() {
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      this.controlsLayer.addView(this.filterListLayout, params);
      this.filterListLayout.clearAnimation();
      ObjectAnimator animator = ObjectAnimator.ofFloat(this.filterListLayout, "translationY", new float[]{(float)this.filterListLayout.getHeight(), 0.0F});
      animator.setDuration(400L);
      animator.start();
   }

   /**
    * Returns false when there is no list. It slides the list down over 200 ms, and
    * FilterListRemovingAnimatorListener handles the end.
    */
   final boolean hideFilterList() {
      boolean hidden = true;
      if(this.filterListLayout != null) {
         this.filterListLayout.clearAnimation();
         ObjectAnimator animator = ObjectAnimator.ofFloat(this.filterListLayout, "translationY", new float[]{0.0F, (float)this.filterListLayout.getHeight()});
         animator.setDuration(200L);
         animator.addListener(new FilterListRemovingAnimatorListener(this));
         animator.start();
      } else {
         hidden = false;
      }

      return hidden;
   }

   final void showBottomControls() {
      if(this.bottomControlLayout != null) {
         if(!this.bottomControlLayout.isShown()) {
            ViewUtils.show(this.bottomControlLayout);
         }
      }

   }

   private void hideBottomControls() {
      ViewUtils.hide(this.bottomControlLayout);
   }

   /**
    * Only the first call creates, fills, adds and animates the panel; while it exists, later calls
    * just hide the bottom bar. The sliders start from smooth, exposure times 100, and saturation.
    */
   private void showBeautifyAdjust() {
      this.hideBottomControls();
      if(this.beautifyLayout == null) {
         this.beautifyLayout = new BeautifyFilterAdjustLayout(this.activity);
         this.beautifyLayout.setRealTime(true);
         this.beautifyLayout.setListener(new CameraBeautifyAdjustListener(this));
         CameraProperties properties = this.captureSession.getCameraProperties();
         this.beautifyLayout.setProgresses(properties.getBeautySmooth(), (int)(properties.getExposure() * 100.0F), properties.getBeautySaturation());
         FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
         ((FrameLayout)this.getView().findViewById(R.id.camera_layout)).addView(this.beautifyLayout, params);
         this.beautifyLayout.clearAnimation();
         ObjectAnimator animator = ObjectAnimator.ofFloat(this.beautifyLayout, "translationY", new float[]{(float)this.beautifyLayout.getHeight(), 0.0F});
         animator.setDuration(400L);
         animator.start();
      }

   }

   final void updateBeautifyEffect() {
      CameraProperties properties = this.captureSession.getCameraProperties();
      if(this.gpuFilterGroup != null && properties != null) {
         boolean found = false;
         Iterator<GPUImageFilter> iterator = ((FilterGroupHolder)this.gpuFilterGroup).getFilters().iterator();

         // Same first-match loop as setExposure(): only the first BeautifyFilter gets the new
         // smooth and saturation values. If there is none, the group is rebuilt.
         while(true) {
            if(iterator.hasNext()) {
               GPUImageFilter filter = iterator.next();
               if(!(filter instanceof BeautyFilter)) {
                  continue;
               }

               ((BeautyFilter)filter).setParams((float)properties.getBeautySmooth(), (float)properties.getBeautySaturation() * 1.0F / 10.0F);
               found = true;
            }

            if(!found) {
               this.applyFilterEffects();
            }

            this.hasChanges = true;
            break;
         }
      }

   }

   /**
    * Returns false when no panel exists; the bottom bar is restored either way, and
    * BeautifyRemovingAnimatorListener handles the end of the 200 ms slide.
    */
   final boolean hideBeautifyAdjust() {
      boolean hidden = true;
      this.showBottomControls();
      if(this.beautifyLayout != null) {
         this.beautifyLayout.clearAnimation();
         ObjectAnimator animator = ObjectAnimator.ofFloat(this.beautifyLayout, "translationY", new float[]{0.0F, (float)this.beautifyLayout.getHeight()});
         animator.setDuration(200L);
         animator.addListener(new BeautifyRemovingAnimatorListener(this));
         animator.start();
      } else {
         hidden = false;
      }

      return hidden;
   }

   /**
    * Starts settings, then clears the shot items and finishes this activity, so the current grid
    * is not kept.
    */
   private void openSettings() {
      Intent intent = new Intent(this.context, SettingActivity.class);
      this.activity.startActivity(intent);
      ShotItemManager.getInstance().removeAllItems();
      this.getActivity().finish();
   }

   /**
    * Toggles and saves the facing, stops any open in progress and the camera, lets the controller
    * prepare, and then opens the other camera on a new thread. canShoot stays false until message
    * 0 reports the new preview.
    */
   private void switchCamera() {
      CameraProperties properties = this.captureSession.getCameraProperties();
      if(!this.switchingCamera && properties != null) {
         this.switchingCamera = true;
         this.canShoot = false;
         if(properties.getCameraFacing() == CameraFacing.FRONT_CAMERA) {
            properties.setCameraFacing(CameraFacing.BACK_CAMERA);
         } else {
            properties.setCameraFacing(CameraFacing.FRONT_CAMERA);
         }

         PreferenceStore.setCameraType(this.context, properties.getCameraFacing().getValue());
         this.stopCameraThread();
         this.stopPreview();
         this.cameraController.prepareSwitch();
         // stopCameraThread() leaves cameraThread null after a join. If a thread is still set
         // here, no new one is started.
         if(this.cameraThread == null) {
            this.cameraThread = new CameraThread();
            this.cameraThread.start();
         }
      }

   }

   /**
    * Needs mounted storage, canShoot, and no capture in progress (states 3 and 4). It also needs a
    * re-shot or an empty grid cell left. With a countdown set it starts the countdown; otherwise
    * it captures at once.
    */
   public void takePhoto() {
      if(!Directories.isSdCardMounted()) {
         Toaster.show(this.context, this.getString(R.string.sd_card_not_mounted_hint));
      } else {
         Log.d("CameraPreviewFragment", "CanShot:" + this.canShoot + ",CameraState:" + this.cameraState);
         if(this.canShoot && this.cameraState != 3 && this.cameraState != 4) {
            CameraProperties properties = this.captureSession.getCameraProperties();
            if(this.cameraController != null && properties != null && (this.captureSession.reshot || this.needMorePhotos())) {
               if(properties.getCountDownTime() != 0) {
                  this.showCountDownIfNeeded();
               } else {
                  this.doCapture();
               }
            }
         } else {
            this.logger.log("Camera is not ready for capture, return");
         }
      }
   }

   /**
    * Starts the countdown unless it is already visible and counting, so a repeated shutter tap
    * does not restart it.
    */
   private void showCountDownIfNeeded() {
      CameraProperties properties = this.captureSession.getCameraProperties();
      if(this.countDownView != null && properties != null && (this.countDownView.getVisibility() != View.VISIBLE || !this.countDownView.isCounting())) {
         this.countDownView.start(properties.getCountDownTime());
      }

   }

   /**
    * Enters state 3, records the orientation, computes the crop, animates the grid indicator and
    * then captures by one of two routes. Any throwable resets the session and restarts the camera.
    */
   final void doCapture() {
      try {
         this.setCameraState(3);
         // prepareCaptureParams() reads this orientation back through getDeviceOrientation(), so
         // it has to be stored before that call.
         this.captureSession.getCameraProperties().setDeviceOrientation(DeviceOrientation.getInstance().getOrientation());
         this.captureSession.deviceOrientation = DeviceOrientation.getInstance().getOrientation();
         this.prepareCaptureParams();
         this.gridIndicator.playAnimation();
         if(this.needsSnapshot()) {
            Log.d("CameraPreviewFragment", "Do snap shot");
            this.logger.log("Do snap shot");
            this.captureSession.snapshot = true;
            this.scheduleCapture(this.captureSession.createNewImage());
         } else {
            Log.d("CameraPreviewFragment", "Do real shot");
            this.logger.log("Do real shot");
            this.captureSession.snapshot = false;
            this.cameraController.takePicture(new ShotCallback());
         }
      } catch (Throwable e) {
         e.printStackTrace();
         this.restartCameraAfterError();
      }

   }

   /**
    * A full-resolution picture is used only for a single-cell template with the high-resolution
    * preference on, and only when the controller allows capture. Every other case takes a snapshot
    * of the preview.
    */
   private boolean needsSnapshot() {
      boolean snapshot = true;
      if(GridTemplates.getInstance().getCellCount(this.captureSession.gridTemplate) <= 1 && PreferenceStore.isHighResolution(this.context)) {
         snapshot = !this.cameraController.isCaptureAllowed();
      }

      return snapshot;
   }

   // Computes the crop region of the 3:4 frame for the current grid cell, depending on the device rotation
   protected void prepareCaptureParams() {
      GridTemplate template = GridTemplates.getInstance().getTemplate(this.captureSession.gridTemplate);
      float templateWidth = (float)template.getRatioWidth();
      // A 1:1 template gives a cropHeight of 1 * 3 / 1 = 3 units of the 4-unit frame and an offset
      // of (4 - 3) / 2 = 0.5. The crop then starts at 0.125 and spans 0.75; 3:4 gives 4 units and
      // the full frame.
      float cropHeight = (float)template.getRatioHeight() * 3.0F / templateWidth;
      float cropOffset = (4.0F - cropHeight) / 2.0F;
      int rotation = this.captureSession.getCameraProperties().getDeviceOrientation();
      // The orientation stored by doCapture() picks the axis. At 0 or 180 the crop goes into
      // cropY/cropHeight; at 90 or 270 it goes into cropX/cropWidth, and the other pair is set
      // to the full range 0..1.
      if(rotation != 90 && rotation != 270) {
         this.captureSession.getCameraProperties().setCropX(0.0F);
         this.captureSession.getCameraProperties().setCropWidth(1.0F);
         this.captureSession.getCameraProperties().setCropY(cropOffset / 4.0F);
         this.captureSession.getCameraProperties().setCropHeight(cropHeight / 4.0F);
      } else {
         this.captureSession.getCameraProperties().setCropX(cropOffset / 4.0F);
         this.captureSession.getCameraProperties().setCropWidth(cropHeight / 4.0F);
         this.captureSession.getCameraProperties().setCropY(0.0F);
         this.captureSession.getCameraProperties().setCropHeight(1.0F);
      }

   }

   /**
    * Switches only between OFF and ON; AUTO is left as it is. The field keeps the new mode even
    * when the controller rejects it, but the icon changes only when it is accepted.
    */
   private void toggleFlash() {
      if(this.cameraController != null) {
         switch(this.flashMode) {
         case OFF:
            this.flashMode = FlashMode.ON;
            break;
         case ON:
            this.flashMode = FlashMode.OFF;
            break;
         default:
            break;
         }

         if(this.cameraController.setFlashMode(this.flashMode)) {
            this.updateFlashIcon(this.flashMode);
         }
      }

   }

   private void updateFlashIcon(FlashMode mode) {
      switch(mode) {
      case OFF:
         this.flashButton.setImageResource(R.drawable.icon_flashoff);
         break;
      case ON:
         this.flashButton.setImageResource(R.drawable.icon_flash);
         break;
      case AUTO:
         this.flashButton.setImageResource(R.drawable.icon_autoflash);
         break;
      default:
         break;
      }

   }

   /**
    * stopPreview() returns the state to 0, which startCamera() needs before it does anything.
    */
   final void restartCameraAfterError() {
      this.stopPreview();
      this.captureSession.reset();
      this.startCamera();
   }

   /**
    * Leaves state 3 only if it is still in it. With a countdown set and cells left, the next timed
    * shot starts by itself. needMorePhotos() counts saved paths, which may not yet include the
    * shot just taken.
    */
   final void onCaptureSuccess() {
      if(this.isAdded()) {
         Log.d("CameraPreviewFragment", "CaptureSuccess");
         if(this.cameraState == 3) {
            this.setCameraState(1);
         }

         if(this.needMorePhotos() && this.captureSession.getCameraProperties().getCountDownTime() != 0) {
            this.takePhoto();
         }
      }

   }

   /**
    * True while saved paths are fewer than the template's cells, for example 1 of 4.
    */
   private boolean needMorePhotos() {
      this.logger.log("FilePaths:" + this.captureSession.photoFilePaths.size());
      return this.captureSession.photoFilePaths.size() < GridTemplates.getInstance().getCellCount(this.captureSession.gridTemplate);
   }

   /**
    * On a re-shot only the flag is cleared. Otherwise the shot items are cleared and a fresh
    * AutoSaveState is set before the activity shows the photo preview. Nothing happens once the
    * activity is finishing or the fragment is detached.
    */
   private void finishCapture() {
      if(this.getActivity() != null) {
         CameraActivity cameraActivity = (CameraActivity)this.getActivity();
         if(this.isAdded()) {
            if(!cameraActivity.isFinishing()) {
               this.captureSession.setCapturedPhotoPath((Uri)null);
               if(this.captureSession.reshot) {
                  this.captureSession.reshot = false;
               } else {
                  ShotItemManager.getInstance().removeAllItems();
                  this.captureSession.setAutoSaveState(new AutoSaveState());
               }

               cameraActivity.showPhotoPreview();
            }
         }
      }

   }

   /**
    * Allows up to three retries, each of which stops the camera, lets the controller prepare and
    * starts again. Once three retries have failed, the next failure shows an error, and
    * RefreshPreviewTask runs 3 seconds later.
    */
   private void retryOpenCamera() {
      if(this.getActivity() != null) {
         if(this.retryCount < 3) {
            this.stopPreview();
            this.cameraController.prepareSwitch();
            this.startCamera();
            ++this.retryCount;
         } else {
            Toaster.show(this.context, R.string.camera_open_fail);
            this.cameraHandler.postDelayed(new RefreshPreviewTask(this), 3000L);
         }
      }

   }

   final void refreshCameraActivity() {
      if(this.getActivity() != null) {
         ((CameraActivity)this.getActivity()).exitApp();
      }

   }

   void saveImage(ImageData image) {
      Log.d("CameraPreviewFragment", "start save image:" + image.getFileName());
      // The saver reports back through PhotoSaveCallback, which is bound to this fragment.
      this.photoSaver.save(image, new PhotoSaveCallback(this));
   }

   /**
    * Records the saved path. When no cell is left empty and the session reports every photo done,
    * the share count is raised and the capture finishes; the last save of a 4-cell grid ends it.
    */
   void onImageSaved(String path) {
      Log.d("CameraPreviewFragment", "Save image success:" + path);
      this.captureSession.markPhotoDone(path);
      Log.d("CameraPreviewFragment", "PhotoCount:" + GridTemplates.getInstance().getCellCount(this.captureSession.gridTemplate) + ",FilePaths:" + this.captureSession.photoFilePaths.size());
      Log.d("CameraPreviewFragment", "NeedMorePhoto:" + this.needMorePhotos() + ",All Success:" + this.captureSession.allPhotosDone());
      if(!this.needMorePhotos() && this.captureSession.allPhotosDone()) {
         PreferenceStore.incrementShareTimes(this.context);
         this.finishCapture();
      }

   }

   public void setCaptureWorker(Scheduler.Worker worker) {
      this.captureWorker = worker;
   }

   private void scheduleCapture(ImageData image) {
      // setCaptureWorker() must have been called before a snapshot capture, or this throws.
      this.captureWorker.schedule(new PhotoCaptureAction(this, image));
   }

   /**
    * Grabs a preview-sized frame through SnapshotOnSubscribe, encodes it with the display rotation
    * on the IO scheduler, and delivers the result to PhotoCaptureSubscriber on the main thread.
    * With no subscribeOn, the grab itself runs on the thread that calls this method. Size and
    * rotation are read once before the chain starts.
    */
   void processImage(ImageData image) {
      Camera.Size size = this.cameraController.getPreviewSize();
      int displayRotation = this.cameraController.getDisplayRotation();
      Observable.create(new SnapshotOnSubscribe(this, size)).observeOn(Schedulers.io()).flatMap(new PhotoEncodeFunc(this, image, size, displayRotation)).observeOn(AndroidSchedulers.mainThread()).subscribe(new PhotoCaptureSubscriber(this, image));
   }

   public void setCaptureSession(PhotoSession captureSession) {
      this.captureSession = captureSession;
   }

   public void setCameraController(ResizableCameraPreview controller) {
      this.cameraController = controller;
   }

   public void setActivityTracker(ActivityTracker activityTracker) {
      this.activityTracker = activityTracker;
   }

   /**
    * Message 100 arrives after every preview start, so the start is guarded; activityTracker must
    * have been set through setActivityTracker().
    */
   private void startActivityTrackerIfNeeded() {
      if(!this.activityTracker.isStarted()) {
         this.activityTracker.start();
      }

   }

   /**
    * Ignored for filter type 0 and for an unchanged value. The new alpha is saved under the
    * filter's name, both in memory and in preferences, and then patched into the live group, which
    * is cast to GPUImageFilterGroup here.
    */
   private void setFilterAlphaValue(int alpha) {
      if(this.captureSession.getCameraProperties().getFilterType() != 0 && this.captureSession.getCameraProperties().getFilterAlpha() != alpha) {
         this.captureSession.getCameraProperties().setFilterAlpha(alpha);
         String filterName = this.filterFactory.getFilterName(this.captureSession.getCameraProperties().getFilterType());
         this.filterAlphaMap.put(filterName, (float)alpha * 1.0F);
         PreferenceStore.setFilterAlphas(this.context, this.filterAlphaMap);
         Iterator<GPUImageFilter> iterator = ((GPUImageFilterGroup)this.gpuFilterGroup).getFilters().iterator();

         while(iterator.hasNext()) {
            GPUImageFilter filter = iterator.next();
            if(filter instanceof ColorAlphaFilter) {
               ColorAlphaFilter blendFilter = (ColorAlphaFilter)filter;
               // Same inversion as applyFilterEffects(): alpha 3 becomes strength 0.7. Unlike the
               // exposure and beautify loops, every ColorAlphaFilter in the group is updated.
               float strength = 1.0F - (float)alpha * 1.0F / 10.0F;
               blendFilter.setAlpha(strength);
               this.filterFactory.setBlendAlpha(strength);
            }
         }

         this.hasChanges = true;
      }

   }
}
