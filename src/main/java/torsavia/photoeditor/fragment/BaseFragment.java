/*
 * Base for panel fragments. On attach it stores the activity, creates a RateDialogHost and fetches
 * the ShotItemManager, and then it inflates the layout from getLayoutId. If inflation throws, it
 * shows a FallbackView, returns a null view and sets inflateFailed, which keeps onResume and
 * onPause from touching the rate host. Lifecycle callbacks log under the subclass tag, and events
 * go to an optional Handler.
 */
package torsavia.photoeditor.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorderio.cameraselfie.photofilter.app.SelfieApplication;
import com.dorderio.cameraselfie.photofilter.R;
import com.ixvovia.photogrid.shotitem.ShotItemManager;

import torsavia.photoeditor.rating.FallbackView;
import torsavia.photoeditor.rating.RateDialogHost;

import java.lang.reflect.Field;

public abstract class BaseFragment extends Fragment {

    /**
     * Read from the application when the fragment is constructed, so it is available before
     * onAttach, unlike activity.
     */
    public Context context = SelfieApplication.getAppContext();
    public Activity activity;
    protected Handler handler;
    protected RateDialogHost rateManager;
    protected ShotItemManager manager;
    protected boolean inflateFailed;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;

        rateManager = new RateDialogHost();
        manager = ShotItemManager.getInstance();
    }

    protected abstract String getLogTag();

    /**
     * Subclasses override this; the default is the sticker panel layout.
     */
    protected int getLayoutId() {
        return R.layout.sticker_panel;
    }

    /**
     * Must run after onAttach, because rateManager is only created there.
     */
    protected void registerDialog(Dialog dialog) {
        rateManager.showDialog(dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ret = null;
        try {
            ret = inflater.inflate(getLayoutId(), container, false);
        } catch (Exception e) {
            e.printStackTrace();
            inflateFailed = true;
            new FallbackView(getActivity()).show();
        }
        return ret;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume and pause both skip the rate host after a failed inflate, so the host is only
        // driven when a real view exists.
        if (!inflateFailed) {
            rateManager.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!inflateFailed) {
            rateManager.dismissDialog();
        }
    }

    @Override
    public void onDestroy() {
        Log.e(getLogTag(), "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        Log.e(getLogTag(), "onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.e(getLogTag(), "onDetach");
        // Clear the support library's private child fragment manager after detaching.
        try {
            // If the support library has no field of this name, NoSuchFieldException is rethrown
            // as a RuntimeException, so detaching fails outright.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            if (childFragmentManager != null) {
                childFragmentManager.setAccessible(true);
                childFragmentManager.set(this, null);
            }
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Does nothing until a handler has been supplied through setHandler.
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

    public void setHandler(Handler handler) {
        this.handler = handler;
    }
}
