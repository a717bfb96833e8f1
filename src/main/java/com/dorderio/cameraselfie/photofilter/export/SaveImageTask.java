/*
 * Renders the current editor session into a new bitmap in the background, adds a watermark when
 * the preference asks for one, and writes it to a timestamped file in the photo directory. The
 * resulting Uri then goes to a PhotoLoadListener. The output size starts from the source image's
 * stored dimensions, reshaped to the target width-to-height ratio. Each failed try halves both
 * sides, for at most three tries. The background work checks isCancelled between the costly steps
 * and recycles its bitmap before leaving early. On the main thread, a null result reports failure,
 * while a Uri goes to the media scanner and then to the listener.
 */
package com.dorderio.cameraselfie.photofilter.export;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.dorderio.cameraselfie.photofilter.storage.ImagesManager;
import com.dorderio.cameraselfie.photofilter.camera.PhotoLoadListener;
import com.dorderio.cameraselfie.photofilter.util.AppContext;
import com.ixvovia.photogrid.util.BitmapUtils;
import com.dorderio.cameraselfie.photofilter.util.ImageSize;
import com.dorderio.cameraselfie.photofilter.util.MediaScanner;
import com.dorderio.cameraselfie.photofilter.session.PhotoSession;
import com.dorderio.cameraselfie.photofilter.settings.PreferenceStore;
import com.dorderio.cameraselfie.photofilter.analytics.AnalyticsTracker;
import com.dorderio.cameraselfie.photofilter.ui.EditorManager;
import com.dorderio.cameraselfie.photofilter.ui.EditorSession;
import com.ixvovia.photogrid.selfie.SelfieFile;

import torsavia.photoeditor.rating.Directories;
import torsavia.photoeditor.rating.ErrorLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SaveImageTask extends AsyncTask {
    private Context context;
    private PhotoLoadListener callback;
    private int targetWidth;
    private int targetHeight;
    /**
     * Supplies the image name the size is read from, and the grid template that is stored after a
     * successful save.
     */
    private PhotoSession project;
    private final ErrorLogger logger = new ErrorLogger(AppContext.getInstance().getContext());

    /**
     * fixedWidth and fixedHeight set only the aspect ratio of the output, not its pixel count;
     * both must be non-zero because loadScaledSize divides by them.
     */
    public SaveImageTask(Context context, int fixedWidth, int fixedHeight, PhotoSession project, PhotoLoadListener callback) {
        this.context = context;
        this.callback = callback;
        this.targetWidth = fixedWidth;
        this.targetHeight = fixedHeight;
        this.project = project;
    }

    protected Uri saveImage(Void... params) {
        Uri curUri = null;
        if (isCancelled()) return null;

        // Null means the source dimensions could not be read, so the task ends with a null result
        // and onImageSaved reports failure.
        ImageSize scaledImageSize = loadScaledSize();
        if (scaledImageSize == null) return null;

        Bitmap bitmap = null;
        // Divides both sides of the output and doubles after each failed try, so the three tries
        // use factors 1, 2 and 4, for example 1600x2000, then 800x1000, then 400x500.
        int sampleSizeFactor = 1;
        for (int i = 0; i < 3; i++) {
            try {
                if (isCancelled()) return null;

                bitmap = Bitmap.createBitmap(
                        scaledImageSize.getWidth() / sampleSizeFactor,
                        scaledImageSize.getHeight() / sampleSizeFactor,
                        Bitmap.Config.ARGB_8888);
                // Each cancel check recycles the bitmap this method owns, so a cancelled task
                // frees its pixel memory before returning.
                if (isCancelled()) {
                    BitmapUtils.recycle(bitmap);
                    return null;
                }

                long mStart = System.currentTimeMillis();
                // The editor's shared session draws into this bitmap, so the bitmap's dimensions
                // set the scale of the exported image.
                EditorManager.getInstance().getSession().renderTo(bitmap);
                long mEnd = System.currentTimeMillis();
                Log.d("InstagramSave", "export image used:" + (mEnd - mStart) + "ms");
                if (isCancelled()) {
                    BitmapUtils.recycle(bitmap);
                    return null;
                }

                boolean needAddWater = PreferenceStore.isWaterMark(this.context);
                EmptyBitmapExporter bitmapExporter = new EmptyBitmapExporter(this.context);
                if (needAddWater) {
                    // The bitmap returned by addWatermark replaces the reference, so the later
                    // size reading, saving and recycling all act on it.
                    bitmap = bitmapExporter.addWatermark(bitmap);
                }
                long mMiddle = System.currentTimeMillis();
                Log.d("InstagramSave", "add watermark used:" + (mMiddle - mEnd) + "ms");
                if (isCancelled()) {
                    BitmapUtils.recycle(bitmap);
                    return null;
                }
                File output = createOutputFile();
                // Read before saving and recycling, so the analytics event records the dimensions
                // that were actually written.
                int widthT = bitmap.getWidth();
                int heightT = bitmap.getHeight();
                curUri = BitmapUtils.save(bitmap, output);
                BitmapUtils.recycle(bitmap);
                long mAfter = System.currentTimeMillis();
                Log.d("InstagramSave", "write to file used:" + (mAfter - mMiddle) + "ms");
                // Stores the session's grid template in preferences; the media scan itself runs
                // later, in onImageSaved on the main thread.
                scanMedia();
                AnalyticsTracker.trackEvent(context, "InstagramSave", "Size", widthT + ":" + heightT);
                return curUri;
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
                BitmapUtils.recycle(bitmap);
                System.gc();
                if (i < 2) {
                    sampleSizeFactor = sampleSizeFactor * 2;
                    logger.log("Instagram save out of memory, try with sampleSizeFactor:" + sampleSizeFactor);
                } else {
                    ErrorLogger.log(this.context, error, false);
                }
            } catch (Exception error) {
                error.printStackTrace();
                BitmapUtils.recycle(bitmap);
                System.gc();
                if (i < 2) {
                    sampleSizeFactor = sampleSizeFactor * 2;
                    logger.log("Instagram save exception found, try with sampleSizeFactor:" + sampleSizeFactor);
                } else {
                    ErrorLogger.log(this.context, error, false);
                }
            }
        }
        return null;
    }

    private void scanMedia() {
        PreferenceStore.setGridTemplateType(context, project.getGridTemplate());
    }

    private File createOutputFile() {
        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String fileName = "LoveSelfie" + timestamp + ".jpg";
        return new File(Directories.getPhotoDirectory(context), fileName);
    }

    /**
     * Reads the source dimensions, then keeps one side and derives the other from the target
     * ratio; returns null when the dimensions cannot be found.
     */
    private ImageSize loadScaledSize() {
        ImageSize origSize = null;
        // For .lsbmp images, the width and height come from the header read by SelfieFile.
        if (project.imageName.endsWith(".lsbmp")) {
            File imageFileP = ImagesManager.getInstance().getImageFile(context, project.imageName);
            SelfieFile selfieFile = new SelfieFile();
            FileInputStream lsfis = null;
            try {
                lsfis = new FileInputStream(imageFileP);
                SelfieFile.SelfieHeader headerT = selfieFile.readHeader(lsfis);
                origSize = new ImageSize(headerT.getWidth(), headerT.getHeight());
            } catch (FileNotFoundException e) {
                // A missing file leaves origSize null, so the method returns null.
                e.printStackTrace();
            } finally {
                if (lsfis != null) {
                    try {
                        lsfis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            origSize = ImagesManager.getInstance().getImageSize(context, project.imageName);
        }
        if (origSize != null) {
            EditorSession session = EditorManager.getInstance().getSession();
            int width;
            int height;
            // keep one side of the source and fit the other to the target aspect ratio
            if (session.getOrientation() == 1) {
                // Orientation 1 keeps the source height: with a 1080x1350 target and a source
                // height of 2000, the width is 1080*2000/1350 = 1600.
                height = origSize.getHeight();
                width = targetWidth * height / targetHeight;
            } else {
                // Any other orientation keeps the source width: a width of 1200 gives a height of
                // 1350*1200/1080 = 1500.
                width = origSize.getWidth();
                height = targetHeight * width / targetWidth;
            }
            origSize = new ImageSize(width, height);
        }

        return origSize;
    }

    protected void onImageSaved(Uri result) {
        // Nothing is reported here for a cancelled task, because onCancelled reports the failure
        // to the listener.
        if (isCancelled()) return;

        if (result == null) {
            callback.onLoadFailed();
        } else {
            // Runs on the main thread after the background work, so both the scan request and the
            // listener call happen there.
            MediaScanner.scan(context, result);
            callback.onImageSelected(result);
        }
    }

    @Override
    protected void onCancelled() {
        // Cancellation reaches the listener as a load failure.
        super.onCancelled();
        if (callback != null) {
            callback.onLoadFailed();
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return saveImage((Void[])params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onImageSaved((Uri)result);
    }
}
