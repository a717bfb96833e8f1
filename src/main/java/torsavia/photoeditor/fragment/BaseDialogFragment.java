/*
 * Base for dialog fragments that fetch the ShotItemManager on attach, show and dismiss without
 * letting exceptions escape, and forward events to an optional Handler. Subclasses supply the tag
 * passed to show, and setHandler must be called before sendHandlerMessage for messages to go
 * anywhere.
 */
package torsavia.photoeditor.fragment;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.ixvovia.photogrid.shotitem.ShotItemManager;

public abstract class BaseDialogFragment extends DialogFragment {

    protected Handler handler;
    protected ShotItemManager shotItemManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        shotItemManager = ShotItemManager.getInstance();
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public abstract String getFragmentTag();

    /**
     * Any exception from show is printed and dropped, so callers get no sign that the dialog did
     * not appear.
     */
    public void showSafely(FragmentManager manager) {
        try {
            show(manager, getFragmentTag());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissSafely() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Without a handler this does nothing; otherwise all four values go into one message obtained
     * from that handler.
     */
    protected void sendHandlerMessage(int what, Object obj, int arg1, int arg2) {
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = what;
            message.obj = obj;
            message.arg1 = arg1;
            message.arg2 = arg2;
            handler.sendMessage(message);
        }
    }
}
