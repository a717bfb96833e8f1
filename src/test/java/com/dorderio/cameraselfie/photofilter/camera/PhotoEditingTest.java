/*
 * Drives the preview's editing tools (stickers, text and doodles) on a captured photo, and checks
 * each edit both in the shared item list and in the file the Save button writes. Every test starts
 * from the preview opened in openThePreview and saves once to get a baseline bitmap. Later saves
 * are compared to that baseline with differingPixels. Item checks go through the ShotItemManager
 * singleton, so they see whatever the activity placed there after the capture. save runs the
 * services the Save click started before it lists the folder, so the newly written file is there
 * to pick.
 */
package com.dorderio.cameraselfie.photofilter.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.TextView;

import com.dorderio.cameraselfie.photofilter.CameraHost;
import com.dorderio.cameraselfie.photofilter.R;
import com.dorderio.cameraselfie.photofilter.settings.PreferenceStore;
import com.ixvovia.photogrid.shotitem.ShotItem;
import com.ixvovia.photogrid.shotitem.ShotItemManager;
import com.ixvovia.photogrid.shotitem.TextShotItem;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import torsavia.photoeditor.rating.Directories;

@RunWith(RobolectricTestRunner.class)
public class PhotoEditingTest {
    private CameraActivity activity;
    private View photo;

    @Before
    public void openThePreview() throws Exception {
        // The sticker tip is turned off before capturing, which keeps its popup from standing over
        // the preview. photo is the grid view that every touch and draw below is sent to.
        CameraHost.setUpDevice(true);
        PreferenceStore.setStickerTip(RuntimeEnvironment.getApplication(), false);
        activity = CameraHost.capture(0);
        photo = activity.findViewById(R.id.photo_grid_view);
    }

    private void click(int id) {
        // Idling after the click lets the work the click posted run before the caller's next
        // assertion.
        activity.findViewById(id).performClick();
        CameraHost.idle();
    }

    private DialogFragment dialog(String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Saves through the Save button and returns the newest photo written. */
    private Bitmap save() {
        click(R.id.btn_save);
        CameraHost.runStartedServices(activity);
        // The newest file is the one whose name sorts last as a string, so this relies on file
        // names sorting in the order they were written. The folder must hold at least one file, or
        // newest stays null when it is decoded.
        File newest = null;
        for (File file : Directories.getPhotoDirectory(activity).listFiles()) {
            if (newest == null || file.getName().compareTo(newest.getName()) > 0) {
                newest = file;
            }
        }
        return BitmapFactory.decodeFile(newest.getPath());
    }

    /**
     * Samples every second row and column, so a W×H pair is compared at about a quarter of its
     * pixels. A pixel counts when the summed red, green and blue differences exceed 60:
     * (200,100,50) against (230,120,70) sums 30+20+20=70 and counts, while a shift of 20 on each
     * channel sums exactly 60 and does not. Alpha is ignored, and b is read at a's coordinates, so
     * b must be at least as large as a.
     */
    private static int differingPixels(Bitmap a, Bitmap b) {
        int count = 0;
        for (int y = 0; y < a.getHeight(); y += 2) {
            for (int x = 0; x < a.getWidth(); x += 2) {
                int p = a.getPixel(x, y);
                int q = b.getPixel(x, y);
                if (Math.abs(Color.red(p) - Color.red(q)) + Math.abs(Color.green(p) - Color.green(q)) + Math.abs(Color.blue(p) - Color.blue(q)) > 60) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * isInstance also matches subclasses; the first match in list order wins. Null means no item
     * of that kind is present, which the tests use to show nothing was added.
     */
    private ShotItem itemOf(Class<? extends ShotItem> type) {
        for (ShotItem item : ShotItemManager.getInstance().getItems()) {
            if (type.isInstance(item)) {
                return item;
            }
        }
        return null;
    }

    @Test
    public void aPickedStickerLandsOnThePhotoMovesAndIsSaved() throws Exception {
        Bitmap before = save();
        click(R.id.sticker_btn);
        DialogFragment stickers = dialog("StickerFragment");
        assertNotNull(stickers);
        // The dialog must offer three pages with one tab each in the indicator's first child.
        // Clicking tab 2 has to switch the pager to page 2, and tab 0 brings it back to the first
        // page before a sticker is picked.
        ViewPager pages = (ViewPager) stickers.getView().findViewById(R.id.view_pager);
        assertEquals(3, pages.getAdapter().getCount());
        android.view.ViewGroup tabs = (android.view.ViewGroup) ((android.view.ViewGroup) stickers.getView().findViewById(R.id.page_indicator)).getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        tabs.getChildAt(2).performClick();
        CameraHost.idle();
        assertEquals(2, pages.getCurrentItem());
        tabs.getChildAt(0).performClick();
        CameraHost.idle();
        GridView grid = (GridView) pages.findViewById(R.id.sticker_gridView);
        // If the grid counts no entries beyond its adapter's, the difference is zero and first
        // equals the column count. With 4 columns the click then lands on position 4+2=6, the
        // third cell of the second row. The max keeps a negative difference from moving the click
        // into the first row.
        int first = grid.getCount() - grid.getAdapter().getCount() + grid.getNumColumns();
        // The third face has two parts, anchored at 0.332 and 0.67 of its height.
        grid.performItemClick(null, Math.max(first, grid.getNumColumns()) + 2, 0);
        CameraHost.idle();
        // Picking a sticker must close the sticker dialog.
        assertNull(dialog("StickerFragment"));

        ShotItem sticker = itemOf(com.ixvovia.photogrid.shotitem.ImageSticker.class);
        assertNotNull(sticker);
        // Copied, so at keeps the sticker's position from before the drag.
        RectF at = new RectF(sticker.getBounds());
        Bitmap shown = CameraHost.draw(photo);
        // Probes points 0.15 of the sticker's height above the upper anchor and below the lower
        // one (0.182 and 0.82), at the horizontal centre. Each probe must be strongly red and
        // weakly blue.
        for (float anchor : new float[] {0.332f - 0.15f, 0.67f + 0.15f}) {
            int part = shown.getPixel((int) at.centerX(), (int) (at.top + at.height() * anchor));
            assertTrue(Color.red(part) > 200 && Color.blue(part) < 100);
        }
        // A drag from the centre to +40,+20, ending on a repeated point; the new centre must sit
        // 40 px to the right, within 2 px.
        CameraHost.touch(photo, new float[][] {{at.centerX(), at.centerY()}, {at.centerX() + 25, at.centerY() + 10}, {at.centerX() + 40, at.centerY() + 20}, {at.centerX() + 40, at.centerY() + 20}});
        assertEquals(at.centerX() + 40, sticker.getBounds().centerX(), 2f);

        // The sticker counts as saved when more than 20 sampled pixels differ from the baseline.
        assertTrue(differingPixels(before, save()) > 20);

        // Once the photo is selected instead, a press where the sticker's delete handle was drawn
        // deletes nothing.
        RectF moved = sticker.getBounds();
        // A tap on the sticker's centre, followed by a draw, so the first pair of cornerPoints is
        // read from a frame drawn with the sticker selected.
        CameraHost.touch(photo, new float[][] {{moved.centerX(), moved.centerY()}, {moved.centerX(), moved.centerY()}});
        CameraHost.draw(photo);
        float[] handle = {sticker.cornerPoints[0], sticker.cornerPoints[1]};
        // A tap 4 px in from the bottom-left corner selects the photo itself.
        CameraHost.touch(photo, new float[][] {{4, photo.getHeight() - 4}, {4, photo.getHeight() - 4}});
        CameraHost.draw(photo);
        CameraHost.touch(photo, new float[][] {handle, handle});
        ShotItemManager items = ShotItemManager.getInstance();
        // The grid container is still in the list, so the press on the handle's spot removed
        // nothing.
        assertTrue(items.getItems().contains(items.getGridContainer()));
    }

    @Test
    public void typedTextWithColourAndStyleIsAddedEditedAgainAndSaved() throws Exception {
        Bitmap before = save();
        click(R.id.text_btn);
        DialogFragment textDialog = dialog("EditTextFragment");
        View form = textDialog.getView();
        View colours = form.findViewById(R.id.font_color_selector_bar);
        // A tap 11% of the way along the colour bar; the later assertion expects this to pick
        // black. The shadow button then sets text style 2.
        CameraHost.touch(colours, new float[][] {{colours.getWidth() * 0.11f, 5}, {colours.getWidth() * 0.11f, 5}});
        form.findViewById(R.id.shadow_font_btn).performClick();
        TextView input = (TextView) form.findViewById(R.id.edittext_input);
        input.setText("Hi there");
        // The Done action submits the typed text and closes the form.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        CameraHost.idle();

        TextShotItem text = (TextShotItem) itemOf(TextShotItem.class);
        assertNotNull(text);
        assertEquals("Hi there", text.getText());
        assertEquals(2, PreferenceStore.getTextStyle(activity));
        assertEquals(Color.BLACK, input.getCurrentTextColor());

        assertTrue(differingPixels(before, save()) > 20);

        RectF at = text.getBounds();
        // Two taps on the text's centre reopen the edit dialog with the current text in it.
        for (int i = 0; i < 2; i++) {
            CameraHost.touch(photo, new float[][] {{at.centerX(), at.centerY()}, {at.centerX(), at.centerY()}});
        }
        CameraHost.idle();
        TextView again = (TextView) dialog("EditTextFragment").getView().findViewById(R.id.edittext_input);
        assertEquals("Hi there", again.getText().toString());
        // The edit made after the save reaches the next one.
        Bitmap saved = save();
        again.setText("Edited!");
        again.onEditorAction(EditorInfo.IME_ACTION_DONE);
        CameraHost.idle();
        assertTrue(differingPixels(saved, save()) > 20);
    }

    @Test
    public void anEmptyTextAddsNothing() {
        click(R.id.text_btn);
        TextView input = (TextView) dialog("EditTextFragment").getView().findViewById(R.id.edittext_input);
        // Submitting an empty input must add no text item.
        input.setText("");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        CameraHost.idle();
        assertNull(itemOf(TextShotItem.class));
    }

    @Test
    public void doodleStrokesAreDrawnUndoneAndSaved() throws Exception {
        Bitmap before = save();
        click(R.id.doodle_btn);
        int w = photo.getWidth();
        int h = photo.getHeight();
        // Two horizontal strokes from 20% to 80% of the width, at 30% and 60% of the height. Undo
        // must drop exactly one of them, and apply commits the rest before the save.
        CameraHost.touch(photo, new float[][] {{w * 0.2f, h * 0.3f}, {w * 0.5f, h * 0.3f}, {w * 0.8f, h * 0.3f}});
        CameraHost.touch(photo, new float[][] {{w * 0.2f, h * 0.6f}, {w * 0.5f, h * 0.6f}, {w * 0.8f, h * 0.6f}});
        com.ixvovia.photogrid.shotitem.BlankItem doodle = ShotItemManager.getInstance().getBlankItem();
        assertEquals(2, doodle.getStrokeCount());
        click(R.id.undo_doodle_btn);
        assertEquals(1, doodle.getStrokeCount());
        click(R.id.apply_doodle_btn);
        Bitmap saved = save();
        assertTrue(differingPixels(before, saved) > 20);
        // A stroke drawn after the save, and its undo, reach the next saves.
        click(R.id.doodle_btn);
        // A third stroke at 80% height is added after the first save. Undoing it later must still
        // change the next file compared with twoStrokes.
        CameraHost.touch(photo, new float[][] {{w * 0.2f, h * 0.8f}, {w * 0.5f, h * 0.8f}, {w * 0.8f, h * 0.8f}});
        click(R.id.apply_doodle_btn);
        Bitmap twoStrokes = save();
        assertTrue(differingPixels(saved, twoStrokes) > 20);
        click(R.id.doodle_btn);
        click(R.id.undo_doodle_btn);
        click(R.id.apply_doodle_btn);
        assertTrue(differingPixels(twoStrokes, save()) > 20);
    }
}
