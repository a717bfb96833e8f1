/*
 * Lists four rows built from the parallel TITLES and DETAILS arrays. A row click flips the
 * matching PreferenceStore value and redraws the list, and the adapter reads each toggle back
 * through isOn. The back button and the back key both go through returnToCamera, while the
 * developer console replaces this screen. The row order must match across the arrays, onItemClick
 * and isOn, and the last row must stay the feedback row.
 */
package com.dorderio.cameraselfie.photofilter.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorderio.cameraselfie.photofilter.R;
import com.dorderio.cameraselfie.photofilter.camera.CameraActivity;
import com.dorderio.cameraselfie.photofilter.common.BaseActivity;
import com.dorderio.cameraselfie.photofilter.developer.DeveloperConsoleActivity;

/**
 * Settings: auto save, mirroring of front-camera photos and high-resolution capture, each a toggle
 * over the preference the camera reads, and a row that opens the feedback form. Leaving starts a
 * new camera screen. A long press on the title opens the developer console.
 */
public class SettingActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Positions 0 to 2 are the toggles, handled by index in onItemClick and isOn; the last entry
     * is the feedback row, which has no toggle.
     */
    private static final int[] TITLES = {R.string.auto_save, R.string.mirror_front_camera, R.string.high_resolution, R.string.feedback};
    /**
     * Must have the same length and order as TITLES, since getView indexes both arrays with one
     * position.
     */
    private static final int[] DETAILS = {R.string.auto_save_detail, R.string.mirror_front_camera_detail, R.string.high_resolution_detail, R.string.feedback_detail};

    private SettingAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        // When contentViewFailed is set, no view is looked up and adapter stays null.
        if (!contentViewFailed) {
            findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    returnToCamera();
                }
            });
            TextView title = (TextView) findViewById(R.id.title);
            title.setText(R.string.settings);
            title.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    startActivity(new Intent(SettingActivity.this, DeveloperConsoleActivity.class));
                    // Finishing makes the developer console replace settings instead of stacking
                    // on top of it.
                    finish();
                    return true;
                }
            });
            ListView list = (ListView) findViewById(R.id.setting_list);
            adapter = new SettingAdapter(this);
            list.setAdapter(adapter);
            list.setOnItemClickListener(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                // Each toggle reads the stored value and writes its opposite, so the preference
                // store holds the only state.
                PreferenceStore.setAutoSave(this, !PreferenceStore.isAutoSave(this));
                break;
            case 1:
                PreferenceStore.setMirrorMode(this, !PreferenceStore.isMirrorMode(this));
                break;
            case 2:
                PreferenceStore.setHighResolution(this, !PreferenceStore.isHighResolution(this));
                break;
            default:
                // Returns early, because opening feedback changes no preference and the list does
                // not need redrawing.
                openFeedback();
                return;
        }
        // getView reads the preferences again on every call, so redrawing is enough to show the
        // new state.
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Intercepted so that back starts the camera screen, as the back button does, rather than
        // only closing settings.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnToCamera();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** The camera screen was closed when settings opened, so a new one starts. */
    private void returnToCamera() {
        startActivity(new Intent(this, CameraActivity.class));
        finish();
    }

    /** Whether the toggle in that row is on; the feedback row has none. */
    static boolean isOn(Context context, int position) {
        switch (position) {
            case 0:
                return PreferenceStore.isAutoSave(context);
            case 1:
                return PreferenceStore.isMirrorMode(context);
            default:
                // Any position from 2 up returns the high-resolution value; getView only asks for
                // positions 0 to 2.
                return PreferenceStore.isHighResolution(context);
        }
    }

    private static class SettingAdapter extends BaseAdapter {
        private final Context context;

        SettingAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Object getItem(int position) {
            // There is no row object; rows are drawn straight from the arrays and the preferences.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is; every field below is set on each call, so nothing
            // carries over from another row.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.list_item_subtitle, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.title_text)).setText(TITLES[position]);
            ((TextView) convertView.findViewById(R.id.detail_text)).setText(DETAILS[position]);
            ImageView toggle = (ImageView) convertView.findViewById(R.id.list_item_image);
            // Every row except the last shows a toggle: with four rows, positions 0 to 2 show it
            // and position 3 hides it.
            if (position < TITLES.length - 1) {
                boolean on = isOn(context, position);
                toggle.setVisibility(View.VISIBLE);
                toggle.setSelected(on);
                toggle.setImageResource(on ? R.drawable.ic_check_on : R.drawable.ic_check_off);
            } else {
                toggle.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
