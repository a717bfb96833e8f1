/*
 * Runs a two-row developer console inside the settings list layout. Row 0 starts a timed GPU
 * filter render on a worker thread and then shows the elapsed time or the error. Row 1 shows the
 * stored front-camera preview size. Taps on rows reach runGpuRenderTest through
 * SettingItemClickListener. The worker thread posts its result back to the UI thread, which closes
 * the progress dialog and refreshes the list. The close button, the back key and the home menu
 * item all start SettingActivity and finish this activity.
 */
package com.dorderio.cameraselfie.photofilter.developer;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorderio.cameraselfie.photofilter.R;
import com.dorderio.cameraselfie.photofilter.common.BaseActivity;
import com.dorderio.cameraselfie.photofilter.settings.PreferenceStore;
import com.dorderio.cameraselfie.photofilter.settings.SettingActivity;
import com.dorderio.cameraselfie.photofilter.util.ImageSize;
import com.ixvovia.photogrid.filter.ISGPUFilter;

public class DeveloperConsoleActivity extends BaseActivity{
    private ListView settingList;
    private ProgressDialog progressDialog;
    /**
     * Shown as row 0's detail text; it starts empty and changes only when a render test finishes.
     */
    private String renderTestResult = "";

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        // The views are wired only when BaseActivity did not flag the content view as failed.
        if(!this.contentViewFailed){
            ((ImageView) findViewById(R.id.back)).setOnClickListener(new CloseClickListener(this));
            ((TextView) findViewById(R.id.title)).setText("Developer Console");
            this.settingList = ((ListView) findViewById(R.id.setting_list));
            ConsoleAdapter dataAdapter = new ConsoleAdapter(this);
            // Two rows, matching the two cases handled in ConsoleAdapter.getView and the single
            // tappable row in SettingItemClickListener.
            dataAdapter.setRowCount(2);
            this.settingList.setAdapter(dataAdapter);
            this.settingList.setOnItemClickListener(new SettingItemClickListener(this));
        }
    }

    /**
     * While the progress dialog shows, renders a test picture off the main thread through the
     * filter chain the photo preview uses, then shows the time it took, or the error, in row 0.
     */
    final void runGpuRenderTest(){
        // The dialog is indeterminate and not cancelable, so back presses don't close it;
        // dismissProgress closes it when the test ends or when the activity pauses.
        this.progressDialog = ProgressDialog.show(this, null, "Rendering...", true, false);
        new Thread(new Runnable(){
            @Override
            public void run(){
                String result;
                // The elapsed time covers creating and filling the bitmap as well as the filter
                // run. elapsedRealtime is used because it is monotonic.
                long start = SystemClock.elapsedRealtime();
                try{
                    // A 1280 by 720 ARGB_8888 bitmap takes 4 bytes per pixel, which is 3,686,400
                    // bytes.
                    Bitmap picture = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
                    picture.eraseColor(Color.GRAY);
                    ISGPUFilter filter = new ISGPUFilter();
                    filter.setFilterType((byte) 1);
                    // The filtered output bitmap is recycled at once, since only the time is
                    // wanted.
                    filter.applyFilter(DeveloperConsoleActivity.this, picture).recycle();
                    result = (SystemClock.elapsedRealtime() - start) + " ms";
                }catch(Throwable e){
                    result = "Failed: " + e;
                }
                // Copied into a final local so the anonymous UI-thread Runnable can capture it.
                final String shown = result;
                // The dialog, the field and the list are touched on the UI thread only.
                runOnUiThread(new Runnable(){
                    @Override
                    public void run(){
                        dismissProgress();
                        // Setting the field and then notifying the adapter makes getView read the
                        // new text when it rebinds row 0.
                        renderTestResult = shown;
                        ((BaseAdapter) settingList.getAdapter()).notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    /**
     * Same effect as exitToSettings: it opens SettingActivity and finishes this activity so it is
     * not left on the back stack.
     */
    final void returnToSettings(){
        startActivity(new Intent(this, SettingActivity.class));
        finish();
    }

    /**
     * Can run twice, from onPause and again from the worker's callback. The null and isShowing
     * checks make the second call do nothing, and any exception thrown while dismissing is
     * ignored.
     */
    private void dismissProgress(){
        if(this.progressDialog != null){
            if(this.progressDialog.isShowing()){
                try{
                    this.progressDialog.dismiss();
                }catch(Throwable e){
                }
            }
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
    }

    @Override
    protected void onStart(){
        super.onStart();
    }

    @Override
    protected void onPause(){
        super.onPause();
        // The dialog is closed when the activity pauses so it does not stay attached to a window
        // that is going away; a render that is still running still stores its result afterwards.
        dismissProgress();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // The back key is consumed (returns true) and leads to SettingActivity instead of the
        // default finish.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            exitToSettings();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        if(item.getItemId() == android.R.id.home){
            exitToSettings();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void exitToSettings(){
        startActivity(new Intent(this, SettingActivity.class));
        finish();
    }

    /**
     * Read-only list adapter; rows carry no items or ids, and the content is chosen by position
     * alone.
     */
    private class ConsoleAdapter extends BaseAdapter{
        private Context context;
        private int rowCount;

        public ConsoleAdapter(Context context){
            this.context = context;
        }

        public void setRowCount(int rowCount){
            this.rowCount = rowCount;
        }

        @Override
        public int getCount(){
            return this.rowCount;
        }

        @Override
        public Object getItem(int position){
            return null;
        }

        @Override
        public long getItemId(int position){
            return 0L;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent){
            ViewHolder viewHolder;
            // New rows are inflated once and their text views are cached in a ViewHolder tag;
            // recycled rows reuse that holder. The image view is hidden only at inflation, so
            // recycled rows stay hidden too.
            if(convertView == null){
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(this.context).inflate(R.layout.list_item_subtitle, null);
                TextView titleText = ((TextView) convertView.findViewById(R.id.title_text));
                TextView detailText = ((TextView) convertView.findViewById(R.id.detail_text));
                ((ImageView) convertView.findViewById(R.id.list_item_image)).setVisibility(View.GONE);
                viewHolder.titleText = titleText;
                viewHolder.detailText = detailText;
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Positions other than 0 and 1 leave the recycled row's texts unchanged, but
            // setRowCount(2) keeps positions to those two.
            switch(position){
                case 0:
                    viewHolder.titleText.setText("Run GPU render test");
                    viewHolder.detailText.setText(renderTestResult);
                    break;
                case 1:
                    // The size is read again each time the row binds and is shown as width*height,
                    // for example 640*480 for a 640 by 480 preview.
                    ImageSize size = PreferenceStore.getFrontCameraPreviewSize(this.context);
                    viewHolder.titleText.setText("Preview size");
                    viewHolder.detailText.setText(size.getWidth() + "*" + size.getHeight());
                    break;
            }
            return convertView;
        }

        private class ViewHolder{
            TextView titleText;
            TextView detailText;
        }
    }
}
