/*
 * Shared behaviour of the sticker tab panels. Static helpers map a tab position to a panel class
 * name and an icon, and build the matching panel from that name. A grid tap past the header cells
 * fetches a model from getStickerModel and turns it into an ImageSticker or DrawableSticker sized
 * to CameraRuntimeState.focusArea. The sticker is added to ShotItemManager and refreshed, and then
 * the handler and a parent StickerFragment are notified.
 */
package torsavia.photoeditor.fragment;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.dorderio.cameraselfie.photofilter.R;
import com.dorderio.cameraselfie.photofilter.app.SelfieApplication;
import com.dorderio.cameraselfie.photofilter.settings.CameraRuntimeState;
import com.dorderio.cameraselfie.photofilter.widget.HeaderGridView;
import com.ixvovia.photogrid.util.MatrixUtils;
import com.ixvovia.photogrid.shotitem.DrawableSticker;
import com.ixvovia.photogrid.shotitem.ImageSticker;
import com.ixvovia.photogrid.shotitem.ShotItemManager;
import com.ixvovia.photogrid.stickermodel.BaseStickerModel;

public abstract class BaseStickerPanel extends BaseFragment implements AdapterView.OnItemClickListener {

    protected static final int[] TAB_TITLES = new int[]{R.string.face, R.string.emoji, R.string.typo};
    protected static final int[] TAB_ICONS = new int[]{R.drawable.tab_face, R.drawable.tab_emoji, R.drawable.tab_typo};

    /**
     * These names line up by index with TAB_TITLES and TAB_ICONS, and they are the names
     * createPanel recognizes.
     */
    protected static final String[] TAB_CLASS_NAMES = new String[]{
            "FaceStickerPanel",
            "EmojiStickerPanel",
            "TypoStickerPanel",
    };

    protected HeaderGridView gridView;

    /**
     * Any other name, null included, gives null. Only a panel that was actually created receives
     * the handler.
     */
    public static Fragment createPanel(String className, Handler handler) {
        BaseFragment fragment = null;
        if (TextUtils.equals(className, "EmojiStickerPanel")) {
            fragment = new EmojiStickerPanel();
        } else if (TextUtils.equals(className, "FaceStickerPanel")) {
            fragment = new FaceStickerPanel();
        } else if (TextUtils.equals(className, "TypoStickerPanel")) {
            fragment = new TypoStickerPanel();
        }

        if (fragment != null) {
            fragment.setHandler(handler);
        }
        return fragment;
    }

    /**
     * Out-of-range positions fall back to the first tab, so both 3 and -1 give "FaceStickerPanel".
     */
    public static String getPanelClassName(int position) {
        if (position >= 0 && position < TAB_CLASS_NAMES.length) {
            return TAB_CLASS_NAMES[position];
        }
        return TAB_CLASS_NAMES[0];
    }

    /**
     * Same fallback as getPanelClassName, so an invalid position still gets the first tab's icon.
     */
    public static int getTabIcon(int position) {
        if (position >= 0 && position < TAB_ICONS.length) {
            return TAB_ICONS[position];
        }
        return TAB_ICONS[0];
    }

    /**
     * Counts only tabs that have both a title and a class name; with both arrays of length three
     * this is 3.
     */
    public static int getTabCount() {
        return Math.min(TAB_TITLES.length, TAB_CLASS_NAMES.length);
    }

    protected void notifyParentStickerSelected() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null && parentFragment instanceof StickerFragment) {
            ((StickerFragment) parentFragment).onStickerAdded();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions before this offset belong to the grid's header rows.
        int offset = gridView.getHeaderViewCount() * gridView.getNumColumns();
        // Taps on header cells add nothing.
        if (position < offset) {
            return;
        }

        // For example, one header row in a 4-column grid gives an offset of 4, so tap position 6
        // asks for model 2.
        ImageSticker stickerView = createStickerView(getStickerModel(position - offset));
        // When no sticker could be built, nothing is added and neither the handler nor the parent
        // is told.
        if (stickerView != null) {
            ShotItemManager.getInstance().addItem(stickerView);
            ShotItemManager.getInstance().refresh();
            if (!MatrixUtils.isMatrixValid(stickerView)) {}
            // Sends what=1 with a null obj and both args at -1, only after a sticker has been
            // added.
            sendHandlerMessage(1, null, -1, -1);
            notifyParentStickerSelected();
        }
    }

    /**
     * Image models are tested first, so a model that passes both tests becomes an ImageSticker. A
     * model that passes neither gives null.
     */
    protected ImageSticker createStickerView(BaseStickerModel stickerModel) {
        if (MatrixUtils.isImageModel(stickerModel)) {
            return createImageSticker(stickerModel);
        } else if (MatrixUtils.isDrawableModel(stickerModel)) {
            return createDrawableSticker(stickerModel);
        }
        return null;
    }

    /**
     * Returns null for an empty label or when setSource reports failure. The sticker is sized to
     * the focus area before prepare and setSource run, and initLayout runs only after a successful
     * load.
     */
    protected ImageSticker createImageSticker(BaseStickerModel stickerModel) {
        if (!MatrixUtils.isImageModel(stickerModel)) {
            return null;
        }
        if (TextUtils.isEmpty(stickerModel.getLabel(context))) {
            return null;
        }

        ImageSticker stickerItem = new ImageSticker(SelfieApplication.getAppContext());
        stickerItem.setLayoutWidth(CameraRuntimeState.focusArea.width());
        stickerItem.setLayoutHeight(CameraRuntimeState.focusArea.height());
        stickerItem.prepare();
        boolean successed = stickerItem.setSource(stickerModel.getLabel(context));
        if (successed) {
            stickerItem.initLayout();
            return stickerItem;
        }
        return null;
    }

    /**
     * Unlike the image path, the result of setSource is not checked here. Success is decided by
     * loadModel, and prepare and initLayout run only after it returns true.
     */
    protected ImageSticker createDrawableSticker(BaseStickerModel stickerModel) {
        if (!MatrixUtils.isDrawableModel(stickerModel)) {
            return null;
        }
        if (TextUtils.isEmpty(stickerModel.getLabel(context))) {
            return null;
        }

        DrawableSticker stickerItem = new DrawableSticker(SelfieApplication.getAppContext());
        stickerItem.setLayoutWidth(CameraRuntimeState.focusArea.width());
        stickerItem.setLayoutHeight(CameraRuntimeState.focusArea.height());
        stickerItem.setSource(stickerModel.getLabel(SelfieApplication.getAppContext()));
        boolean b = stickerItem.loadModel(stickerModel);
        if (b) {
            stickerItem.prepare();
            stickerItem.initLayout();
            return stickerItem;
        }
        return null;
    }

    protected abstract BaseStickerModel getStickerModel(int position);

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
