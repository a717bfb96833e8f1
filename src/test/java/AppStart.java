/*
 * Runs CameraHost's steps in order: prepare a device with OpenGL ES 2.0, launch, push five copies
 * of one picture through the preview, then idle. It then saves the window and reports the visible
 * screen. Without -Dphoto, loadPicture supplies CameraHost's built-in test picture.
 */
import com.dorderio.cameraselfie.photofilter.CameraHost;
import com.dorderio.cameraselfie.photofilter.camera.CameraActivity;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host: run with `mvn -q test -Dtest=AppStart` (optionally -Dphoto=FILE for
 * the picture the camera sees). It prepares the device, launches the camera screen through the
 * launcher intent, feeds the camera preview frames, writes a picture of the window to
 * target/app-start.png and prints which screen is up.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        CameraHost.setUpDevice(true);
        CameraActivity activity = CameraHost.launch(CameraHost.launcherIntent()).get();
        Bitmap picture = CameraHost.loadPicture(System.getProperty("photo"));
        for (int i = 0; i < 5; i++) {
            CameraHost.feedFrame(activity, picture);
        }
        CameraHost.idle();
        File png = new File("target/app-start.png");
        // try-with-resources closes the PNG file even when drawing or compressing throws.
        try (FileOutputStream out = new FileOutputStream(png)) {
            CameraHost.screenshot(activity).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String screen = "none";
        // Every tag is checked and the last visible one wins, so PhotoPreview outranks
        // CameraPreview when both show. If none is visible, the report says "none".
        for (String tag : new String[] {"CameraPreview", "PhotoPreview", "InstagramAdjust"}) {
            Fragment fragment = activity.findFragmentByName(tag);
            if (fragment != null && fragment.isVisible()) {
                screen = tag;
            }
        }
        System.out.println("Screen up: " + screen + "; window picture: " + png.getAbsolutePath());
    }
}
