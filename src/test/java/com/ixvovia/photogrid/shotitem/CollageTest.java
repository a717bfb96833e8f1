/*
 * Builds photo-grid collages from solid-colour test photos with GridContainerItem and checks the
 * rendered pixels. Each cell shows its photo, a saved crop is applied, cutting down to one photo
 * keeps usable bounds, and SizedBitmapExporter renders the grid plus a caption at its own size.
 * The grid is registered with the ShotItemManager singleton, which is how the exporter finds it.
 * The singleton is emptied before every test, so no items carry over from another test.
 */
package com.ixvovia.photogrid.shotitem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import com.dorderio.cameraselfie.photofilter.camera.entity.CameraProperties;
import com.dorderio.cameraselfie.photofilter.export.SizedBitmapExporter;
import com.ixvovia.photogrid.TestPhotos;
import com.ixvovia.photogrid.data.GridParams;
import com.ixvovia.photogrid.data.GridTemplates;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** Collages built the way the photo preview builds them. */
@RunWith(RobolectricTestRunner.class)
public class CollageTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Cell i takes COLORS[i], so the three-argument collage works only for templates with at most
     * four cells.
     */
    private static final int[] COLORS = {Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW};

    @Before
    public void clearCanvas() {
        ShotItemManager.getInstance().removeAllItems();
    }

    /**
     * Writes one 90x120 photo per cell of the template, coloured red, blue, green and yellow in
     * cell order, and then lays them out.
     */
    private GridContainerItem collage(int template, int width, int height) throws Exception {
        int cells = GridTemplates.getInstance().getCellCount(template);
        String[] paths = new String[cells];
        for (int i = 0; i < cells; i++) {
            paths[i] = TestPhotos.write(context, "cell" + i + ".png", 90, 120, COLORS[i]);
        }
        return collage(template, width, height, Arrays.asList(paths), new HashMap<String, GridParams>());
    }

    /** Lays the photos out as PhotoPreviewFragment and GridImageLoadOnSubscribe do. */
    private GridContainerItem collage(int template, int width, int height, List<String> paths,
            HashMap<String, GridParams> params) {
        // Every path needs an entry in params; paths without one get the defaults of a fresh
        // CameraProperties, while entries the caller supplied, such as a crop, are kept.
        for (String path : paths) {
            if (!params.containsKey(path)) {
                params.put(path, new CameraProperties().toGridParams());
            }
        }
        GridContainerItem grid = new GridContainerItem(context);
        // Registered with the manager before setup, because the exporter test later reaches the
        // grid only through ShotItemManager.
        ShotItemManager.getInstance().setGridContainerItem(grid);
        grid.setContext(context);
        // Column and row are both given the pixel size, the same as width and height.
        grid.setGridCol(width);
        grid.setGridRow(height);
        grid.setWidth(width);
        grid.setHeight(height);
        grid.setGridParams(params);
        // The template's cells lay out the paths by index, so the list order decides which photo
        // goes into which cell.
        grid.setFilePaths(paths, GridTemplates.getInstance().getTemplate(template).getCells());
        // initItems reports failure as false, and the assert stops the test there rather than
        // letting it draw an empty grid.
        assertTrue(grid.initItems());
        return grid;
    }

    /**
     * Draws into a fresh, transparent bitmap of the given size, which may differ from the grid's
     * own layout size.
     */
    private static Bitmap draw(GridContainerItem grid, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        grid.drawToBitmap(bitmap);
        return bitmap;
    }

    @Test
    public void twoPhotosFillTheirHalves() throws Exception {
        // A 300x400 grid drawn into 600x800 is scaled to fill it: x 150 lies in the left half
        // (red) and x 450 in the right half (blue).
        Bitmap out = draw(collage(8, 300, 400), 600, 800);
        assertTrue(TestPhotos.near(out.getPixel(150, 400), Color.RED));
        assertTrue(TestPhotos.near(out.getPixel(450, 400), Color.BLUE));
        // Points 5 px from opposite corners are still coloured, so the photos fill their cells
        // right up to the edges.
        assertTrue(TestPhotos.near(out.getPixel(5, 5), Color.RED));
        assertTrue(TestPhotos.near(out.getPixel(595, 795), Color.BLUE));
    }

    @Test
    public void fourPhotosFillTheirQuarters() throws Exception {
        // Template 3 fills in reading order: red top-left, blue top-right, green bottom-left,
        // yellow bottom-right.
        Bitmap out = draw(collage(3, 300, 300), 300, 300);
        assertTrue(TestPhotos.near(out.getPixel(75, 75), Color.RED));
        assertTrue(TestPhotos.near(out.getPixel(225, 75), Color.BLUE));
        assertTrue(TestPhotos.near(out.getPixel(75, 225), Color.GREEN));
        assertTrue(TestPhotos.near(out.getPixel(225, 225), Color.YELLOW));
    }

    @Test
    public void aCollageCutToOnePhotoKeepsAWorkingSelection() throws Exception {
        GridContainerItem grid = collage(3, 300, 300);
        // A point in the bottom-right quarter hits the grid before it is cut down.
        assertTrue(grid.containsPoint(225, 225));
        // A photo with no saved parameters, as the collage becomes a single photo.
        String single = TestPhotos.write(context, "single.png", 90, 120, Color.GREEN);
        // Template 0 has a single cell; the new path has no params entry, and initItems must still
        // succeed and leave non-empty bounds.
        grid.setFilePaths(Arrays.asList(single), GridTemplates.getInstance().getTemplate(0).getCells());
        assertTrue(grid.initItems());
        assertTrue(grid.getBounds().width() > 0);
    }

    @Test
    public void aPhotosCropIsApplied() throws Exception {
        // A photo whose top half is red and bottom half blue, cropped to its bottom half.
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // The rectangle covers y 50 to 100, the bottom half, in blue.
        photo.eraseColor(Color.RED);
        new android.graphics.Canvas(photo).drawRect(0, 50, 100, 100, paint(Color.BLUE));
        String path = new java.io.File(context.getCacheDir(), "cell0.png").getAbsolutePath();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(path)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CameraProperties properties = new CameraProperties();
        properties.setCropY(0.5f);       // crop top
        properties.setCropHeight(0.5f);    // crop height
        HashMap<String, GridParams> params = new HashMap<>();
        params.put(path, properties.toGridParams());
        // The one-photo layout is 200x100 and receives the crop of cropY 0.5 and height 0.5, read
        // as fractions of the photo height.
        GridContainerItem grid = collage(1, 200, 100, Arrays.asList(path), params);
        Bitmap out = draw(grid, 200, 100);
        // Blue near both the top (y 10) and the bottom (y 90) shows that the red top half was cut
        // away and not just scaled into view.
        assertTrue(TestPhotos.near(out.getPixel(100, 10), Color.BLUE));
        assertTrue(TestPhotos.near(out.getPixel(100, 90), Color.BLUE));
    }

    private static android.graphics.Paint paint(int color) {
        android.graphics.Paint paint = new android.graphics.Paint();
        paint.setColor(color);
        return paint;
    }

    @Test
    public void exporterRendersEveryItemAtTheRequestedSize() throws Exception {
        // Marks external storage as mounted and registers 100000 blocks, all free and available,
        // for its folder, so the exporter has space to work with.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 100_000, 100_000);
        // The returned grid is not kept, since the exporter finds it through ShotItemManager.
        collage(8, 300, 400);
        // The caption goes into the same manager, so the export has to draw both kinds of item.
        TextFeatureHelper.addText(context, "Hi", 300, 400);

        Bitmap out = new SizedBitmapExporter(context).exportBitmap(true, false);
        // 720x960 is the 300x400 layout times 2.4, keeping its 3:4 ratio.
        assertEquals(720, out.getWidth());
        assertEquals(960, out.getHeight());
        // At the export size the halves divide at x 360, so x 100 is red and x 620 is blue.
        assertTrue(TestPhotos.near(out.getPixel(100, 100), Color.RED));
        assertTrue(TestPhotos.near(out.getPixel(620, 100), Color.BLUE));
        // The caption in the middle is drawn over the photos.
        assertTrue(!TestPhotos.near(out.getPixel(360, 480), Color.RED) && !TestPhotos.near(out.getPixel(360, 480), Color.BLUE));
    }
}
