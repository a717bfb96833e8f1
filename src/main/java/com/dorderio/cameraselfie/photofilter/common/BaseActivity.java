/*
 * Base class for activities. onCreate sets up the shared tracking and dialog helpers, and resume
 * and pause are forwarded to them. If setContentView fails, contentViewFailed is set and a
 * fallback view is shown; from then on resume and pause skip the helpers. It also provides
 * navigation to settings and feedback, each of which finishes the current activity. Media picking
 * with a fallback intent, dialog queueing and image sharing are provided as well.
 */
package com.dorderio.cameraselfie.photofilter.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;

import b.a.a.a.d;

import com.dorderio.cameraselfie.photofilter.ads.ActivityTracker;
import com.dorderio.cameraselfie.photofilter.camera.FeedBackActivity;
import com.dorderio.cameraselfie.photofilter.settings.SettingActivity;
import com.facebook.FacebookSdk;

import torsavia.photoeditor.rating.RateDialogHost;
import torsavia.photoeditor.rating.FallbackView;
import torsavia.photoeditor.rating.ShareHelper;
import torsavia.photoeditor.rating.MediaPickerIntents;
import torsavia.photoeditor.rating.ActivitySetup;

import java.util.ArrayList;

public abstract class BaseActivity extends AppCompatActivity {

    protected ActivityTracker trackingHelper;
    /**
     * Set only by setContentView when inflating the layout throws, and never cleared.
     */
    protected boolean contentViewFailed;
    protected RateDialogHost dialogManager;

    public void initLayout() {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivitySetup.apply(this);
        dialogManager = new RateDialogHost();
        trackingHelper = new ActivityTracker(this);
        // Called after both helpers exist, so a subclass's initLayout can already use
        // dialogManager and trackingHelper.
        initLayout();
        // Initializes the Facebook SDK only if it is not already initialized, so later activities
        // skip this.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(getApplicationContext());
        }
        if (!d.j()) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!contentViewFailed) {
            trackingHelper.onResume();
            dialogManager.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!contentViewFailed) {
            trackingHelper.onPause();
            dialogManager.onPause();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        try {
            super.setContentView(layoutResID);
        } catch (Exception e) {
            e.printStackTrace();
            contentViewFailed = true;
            new FallbackView(this).show();
        }
    }

    public void showDialog(Dialog dialog) {
        // Dialogs are routed through the dialog manager, which is resumed and paused together with
        // the activity.
        dialogManager.addDialog(dialog);
    }

    protected void openSettings() {
        try {
            Intent intent = new Intent(this, SettingActivity.class);
            startActivity(intent);
            // The current activity finishes only if startActivity did not throw.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openFeedback() {
        try {
            Intent intent = new Intent(this, FeedBackActivity.class);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tries the helper-built picker intent first. If building or starting it throws, it falls back
     * to the plain GET_CONTENT intent, whose own exceptions are only logged.
     */
    protected void pickMediaWithPicker(int requestCode) {
        // request code 10 picks an image, any other one a video
        String fileType = requestCode == 10 ? "image/*" : "video/*";
        boolean usingSumsungGalaxy = false;
        boolean launchSuccess = false;
        Log.e("BaseActivity", "usingSumsungGalaxy=" + usingSumsungGalaxy);
        try {
            Intent intent = MediaPickerIntents.create(this, fileType, usingSumsungGalaxy);
            startActivityForResult(intent, requestCode);
            launchSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!launchSuccess) {
            try {
                pickMediaWithIntent(requestCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void pickMediaWithIntent(int requestCode) {
        String fileType = requestCode == 10 ? "image/*" : "video/*";
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(fileType);
        // Starts only when some app can handle ACTION_GET_CONTENT for the type. Otherwise nothing
        // happens and no result arrives.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, requestCode);
        }
    }

    protected void shareImages(Activity context, String text, ArrayList<Uri> imageUris) {
        ShareHelper serviceHelper = new ShareHelper(context);
        // A null or empty text is passed on as the empty string.
        serviceHelper.share(TextUtils.isEmpty(text) ? "" : text, imageUris);
    }
}
