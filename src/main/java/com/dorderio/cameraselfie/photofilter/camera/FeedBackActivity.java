/*
 * A feedback screen. It wires back, attach and send after the layout loads. Attach opens a picker
 * with request code 10. onActivityResult stores the picked Uri, shows the loading view and starts
 * ThumbnailLoadTask on a new thread with the type and file path. attachmentLoaded, set through
 * setAttachmentLoaded, decides whether send includes the picture. Send builds an ACTION_SEND
 * intent and offers a chooser only when there is text or an attachment.
 */
package com.dorderio.cameraselfie.photofilter.camera;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.dorderio.cameraselfie.photofilter.R;
import com.dorderio.cameraselfie.photofilter.common.BaseActivity;

/**
 * The feedback form: a message, an optional picture from the gallery shown as a thumbnail, and
 * send, which hands both to an app that sends them. Back returns to settings.
 */
public class FeedBackActivity extends BaseActivity {
    /**
     * These four views are assigned only when the layout loaded. Otherwise they stay null.
     */
    View loadingView;
    ImageView thumbnailView;
    View placeholderView;
    View thumbnailLayout;
    private EditText messageText;
    private Uri attachment;
    /**
     * send adds the picked Uri only while this is true. setAttachmentLoaded is the only code here
     * that changes it.
     */
    private boolean attachmentLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback);
        // If the layout failed to load, no view is looked up and no click handler is set.
        if (!contentViewFailed) {
            messageText = (EditText) findViewById(R.id.feedback_text);
            loadingView = findViewById(R.id.attachment_loading);
            thumbnailLayout = findViewById(R.id.thumbnail_layout);
            thumbnailView = (ImageView) findViewById(R.id.thumbnail);
            placeholderView = findViewById(R.id.attachment_placeholder);
            findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSettings();
                }
            });
            findViewById(R.id.attach).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 10 is the request code that onActivityResult checks for.
                    pickMediaWithPicker(10);
                }
            });
            findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    send();
                }
            });
        }
    }

    void setAttachmentLoaded(boolean loaded) {
        this.attachmentLoaded = loaded;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful pick that returns a Uri for request 10 is handled here. A cancel, an
        // empty result or any other code goes to the base class.
        if (requestCode == 10 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The Uri is stored at once. Whether send attaches it still depends on
            // attachmentLoaded.
            attachment = data.getData();
            String mime = getContentResolver().getType(attachment);
            loadingView.setVisibility(View.VISIBLE);
            // An unknown type is passed as image/jpeg. The task runs on its own thread, so its
            // work stays off the main thread.
            new Thread(new ThumbnailLoadTask(this, mime == null ? "image/jpeg" : mime, pathOf(attachment))).start();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** The file behind a picked Uri: a file Uri's path, or the media store's record of it. */
    private String pathOf(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = getContentResolver().query(uri, new String[] {MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : uri.getPath();
        } finally {
            // Closed in finally, so the cursor is released even when reading it throws.
            cursor.close();
        }
    }

    private void send() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type narrows the chooser to apps that handle email-style sends.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject, getString(R.string.app_name)));
        intent.putExtra(Intent.EXTRA_TEXT, messageText.getText().toString());
        if (attachment != null && attachmentLoaded) {
            intent.putExtra(Intent.EXTRA_STREAM, attachment);
            // Grants read access to the Uri, so the chosen app can open the picture.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // Nothing is sent when the message is empty and no picture is attached.
        if (!TextUtils.isEmpty(messageText.getText()) || intent.hasExtra(Intent.EXTRA_STREAM)) {
            startActivity(Intent.createChooser(intent, getString(R.string.feedback)));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed with true and goes to openSettings instead of the default back
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            openSettings();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
