/*
 * Builds the sticker and text-editing dialog fragments from a string key, attaches a handler,
 * shows them, and removes a shown fragment again by its tag. Both show methods go through
 * createFragment, so the key strings they pass must match the ones it compares against, or they
 * would get null back.
 */
package torsavia.photoeditor.fragment;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

public class DialogFragments {

    /**
     * Any key other than the two known ones, including null, returns null, and no handler is set
     * in that case.
     */
    public static BaseDialogFragment createFragment(String fragmentTag, Handler handler) {
        BaseDialogFragment dialogFragment = null;
        if (TextUtils.equals(fragmentTag, "StickerFragment")) {
            dialogFragment = new StickerFragment();
        } else if (TextUtils.equals(fragmentTag, "EditTextFragment")) {
            dialogFragment = new EditTextFragment();
        }

        if (dialogFragment != null) {
            dialogFragment.setHandler(handler);
        }

        return dialogFragment;
    }

    public static void showStickerFragment(FragmentActivity activity, Handler handler) {
        BaseDialogFragment stickerFragment = createFragment("StickerFragment", handler);
        stickerFragment.showSafely(activity.getSupportFragmentManager());
    }

    /**
     * The text is set before the fragment is shown, and the fragment is returned so the caller can
     * keep working with it.
     */
    public static EditTextFragment showEditTextFragment(FragmentActivity activity, Handler handler, String text) {
        EditTextFragment editTextFragment = (EditTextFragment) createFragment("EditTextFragment", handler);
        editTextFragment.setText(text);
        editTextFragment.showSafely(activity.getSupportFragmentManager());

        return editTextFragment;
    }

    public static boolean dismissFragment(FragmentActivity activity, String fragmentTag) {
        boolean result = false;

        // A null activity or an empty tag returns false without touching any fragment manager.
        if (activity == null || TextUtils.isEmpty(fragmentTag)) {
            return result;
        }

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment dialogFragment = fragmentManager.findFragmentByTag(fragmentTag);

        if (dialogFragment != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(dialogFragment);

            // If either step throws IllegalStateException, the trace is printed and false is
            // returned; popBackStackImmediate also pops whatever back-stack entry is on top.
            try {
                fragmentTransaction.commitAllowingStateLoss();
                fragmentManager.popBackStackImmediate();
                result = true;
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }
}
