/*
 * Covers the settings screen opened from the camera's gear button and the screens it leads to: the
 * option rows, feedback with attachments, and the developer console. Robolectric records started
 * intents without starting them, so openSettings and follow build each next activity from the
 * captured intent after checking its class. laidOut measures and lays out a list at a fixed
 * 480×800 so its rows exist before getChildAt is called. Gallery stands in for a picture app that
 * answers a content Uri.
 */
package com.dorderio.cameraselfie.photofilter.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorderio.cameraselfie.photofilter.CameraHost;
import com.dorderio.cameraselfie.photofilter.R;
import com.dorderio.cameraselfie.photofilter.camera.CameraActivity;
import com.dorderio.cameraselfie.photofilter.camera.FeedBackActivity;
import com.dorderio.cameraselfie.photofilter.developer.DeveloperConsoleActivity;
import com.dorderio.cameraselfie.photofilter.service.AutoSaveIntentService;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private SettingActivity settings;

    /** Opens settings with the camera screen's gear button. */
    @Before
    public void openSettings() {
        CameraHost.setUpDevice(true);
        // The gear click must start SettingActivity and finish the camera.
        CameraActivity camera = CameraHost.launch(CameraHost.launcherIntent()).get();
        camera.findViewById(R.id.setting).performClick();
        Intent intent = shadowOf(camera).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(camera.isFinishing());
        settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        CameraHost.idle();
    }

    private ListView list() {
        return laidOut(settings);
    }

    /** The screen's setting_list with its rows laid out. */
    private static ListView laidOut(Activity screen) {
        ListView list = (ListView) screen.findViewById(R.id.setting_list);
        // A ListView makes its child rows only during layout; without this, getChildAt returns
        // null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /** A gallery app: hands over a picture by a content Uri, with its type and file. */
    public static class Gallery extends android.content.ContentProvider {
        /**
         * Both fields are set by the test after the provider is created. query needs picture set,
         * and it answers every Uri with one row holding the file path in the DATA column.
         */
        File picture;
        String type;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[] {android.provider.MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[] {picture.getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return type;
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            // Writes are not supported: nothing is stored, and nothing is reported as changed.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private <T extends Activity> T follow(Activity from, Class<T> type) {
        // Takes the next started intent, checks that it targets type, and builds and sets up that
        // activity from it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void theRowsShowTheirValuesAndAToggleReachesTheCamera() throws Exception {
        ListView list = list();
        // Four rows: row 0's image starts unselected, and row 3 shows no image.
        assertEquals(4, list.getAdapter().getCount());
        assertFalse(list.getChildAt(0).findViewById(R.id.list_item_image).isSelected());
        assertEquals(View.GONE, list.getChildAt(3).findViewById(R.id.list_item_image).getVisibility());

        // Clicking row 0 must turn auto save on; a fresh layout must then show its image selected.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(PreferenceStore.isAutoSave(settings));
        assertTrue(list().getChildAt(0).findViewById(R.id.list_item_image).isSelected());

        // Back from settings starts the camera. A capture there must then start the auto-save
        // service.
        assertTrue(settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        CameraActivity camera = follow(settings, CameraActivity.class);
        CameraHost.idle();
        CameraHost.feedFrame(camera, CameraHost.testPicture());
        camera.findViewById(R.id.btn_shutter).performClick();
        CameraHost.idle(1500);
        Intent service = shadowOf(camera).getNextStartedService();
        assertNotNull(service);
        assertEquals(AutoSaveIntentService.ACTION_AUTO_SAVE, service.getAction());
    }

    @Test
    public void feedbackSendsTheTextAndTheAttachedImage() throws Exception {
        ListView list = list();
        // Row 3 opens the feedback screen.
        list.performItemClick(list.getChildAt(3), 3, 0);
        FeedBackActivity feedback = follow(settings, FeedBackActivity.class);
        ((EditText) feedback.findViewById(R.id.feedback_text)).setText("The timer is great");

        feedback.findViewById(R.id.attach).performClick();
        // The attach button starts a picker for a result. Answering it with a file Uri to a JPEG
        // must show the thumbnail.
        Intent picker = shadowOf(feedback).getNextStartedActivityForResult().intent;
        File image = new File(feedback.getCacheDir(), "attached.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            CameraHost.testPicture().compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(feedback).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        CameraHost.idle(1000);
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.thumbnail_layout).getVisibility());

        // A PNG from the gallery is taken as well.
        Gallery gallery = Robolectric.buildContentProvider(Gallery.class).create("gallery").get();
        gallery.picture = new File(feedback.getCacheDir(), "attached.png");
        gallery.type = "image/png";
        try (FileOutputStream out = new FileOutputStream(gallery.picture)) {
            CameraHost.testPicture().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri png = Uri.parse("content://gallery/images/1");
        feedback.findViewById(R.id.attach).performClick();
        shadowOf(feedback).receiveResult(shadowOf(feedback).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(png));
        CameraHost.idle(1000);
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.thumbnail_layout).getVisibility());

        // The send intent must carry the typed text and the Uri of the last image attached, the
        // PNG.
        feedback.findViewById(R.id.send).performClick();
        Intent chooser = shadowOf(feedback).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("The timer is great", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(png, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void theDeveloperConsoleListsItsRowsAndReturnsToSettings() {
        // A long click on the title opens the developer console. Its second row must show the
        // preview size as "width*height".
        settings.findViewById(R.id.title).performLongClick();
        DeveloperConsoleActivity console = follow(settings, DeveloperConsoleActivity.class);
        ListView rows = laidOut(console);
        assertEquals(2, rows.getAdapter().getCount());
        TextView size = (TextView) rows.getChildAt(1).findViewById(R.id.detail_text);
        assertEquals(CameraHost.PREVIEW_WIDTH + "*" + CameraHost.PREVIEW_HEIGHT, size.getText().toString());

        // The GPU render test runs behind its progress dialog and shows the time it took.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        android.app.Dialog progress = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof android.app.ProgressDialog && progress.isShowing());
        CameraHost.idle(1000);
        assertFalse(progress.isShowing());
        String outcome = ((TextView) laidOut(console).getChildAt(0).findViewById(R.id.detail_text)).getText().toString();
        assertTrue(outcome, outcome.matches("\\d+ ms"));

        // The console's back button finishes it and starts SettingActivity again.
        console.findViewById(R.id.back).performClick();
        assertTrue(console.isFinishing());
        assertEquals(SettingActivity.class.getName(), shadowOf(console).getNextStartedActivity().getComponent().getClassName());
    }
}
