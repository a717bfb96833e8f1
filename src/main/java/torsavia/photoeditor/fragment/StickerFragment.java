/*
 * Runs a full-screen, transparent sticker picker dialog whose tabs each hold a sticker panel built
 * by BaseStickerPanel. The pager opens on the tab saved in PreferenceStore, and
 * StickerPageChangeListener saves each tab the user moves to, so the picker reopens where it was
 * left. Adding a sticker closes the dialog, and each dismissal clears the sticker cache.
 */
package torsavia.photoeditor.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.dorderio.cameraselfie.photofilter.app.SelfieApplication;
import com.dorderio.cameraselfie.photofilter.settings.PreferenceStore;
import com.dorderio.cameraselfie.photofilter.widget.IconPagerAdapter;
import com.dorderio.cameraselfie.photofilter.widget.StickerTabPageIndicator;
import com.dorderio.cameraselfie.photofilter.R;

public class StickerFragment extends BaseDialogFragment {
    private ViewPager viewPager;
    private StickerTabPageIndicator tabIndicator;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The no-title feature is requested before the dialog gets any content, since a window
        // feature cannot be requested after that.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizing happens after the base onStart has shown the dialog; getDialog is null when the
        // fragment is not used as a dialog, so the window is only touched when one exists.
        final Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.sticker_dialog, container, false);

        // The child fragment manager makes the panels belong to this dialog, so they are removed
        // together with it.
        SectionsPagerAdapter mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());

        // Set up the ViewPager with the sections adapter.
        viewPager = (ViewPager) rootView.findViewById(com.dorderio.cameraselfie.photofilter.R.id.view_pager);
        tabIndicator = (StickerTabPageIndicator) rootView.findViewById(com.dorderio.cameraselfie.photofilter.R.id.page_indicator);

        viewPager.setAdapter(mSectionsPagerAdapter);
        tabIndicator.setViewPager(viewPager);

        int tab = PreferenceStore.getDefaultStickerPager(SelfieApplication.getAppContext());
        // The saved tab is applied before the page listener is attached, so restoring it neither
        // stores the tab again nor sends an analytics event.
        viewPager.setCurrentItem(tab);

        viewPager.addOnPageChangeListener(new StickerPageChangeListener(this));

        return rootView;
    }

    @Override
    public String getFragmentTag() {
        return "StickerFragment";
    }

    /** A picked sticker is on the photo, so the picker closes. */
    public void onStickerAdded() {
        dismissSafely();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // This runs on each dismissal, whether it comes from onStickerAdded or from the user
        // closing the dialog.
        StickerHandler.clearCache();
    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    protected class SectionsPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            String panelClassName = BaseStickerPanel.getPanelClassName(position);
            // FragmentPagerAdapter calls this only when a page's fragment is not already held by
            // the child manager; the panel class is chosen by tab position and each panel gets the
            // handler field.
            return BaseStickerPanel.createPanel(panelClassName, handler);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tabs show the icons from getPageIconResId, so every title is empty.
            return "";
        }

        @Override
        public int getPageIconResId(int position) {
            return BaseStickerPanel.getTabIcon(position);
        }

        @Override
        public int getCount() {
            return BaseStickerPanel.getTabCount();
        }
    }
}
