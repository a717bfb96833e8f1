/*
 * Keeps a photo collage as a list of image cells laid over one shared background item.
 * setFilePaths builds, reuses or trims the cells so there is one per path. It gives each cell its
 * polygon from the layout and reapplies any parameters saved for that path in the gridParams map.
 * Loading, reloading, resizing, mirroring, scaling and saving are passed to the background and to
 * every cell, and containsPoint picks the selected cell from a touch. Drawing either paints the
 * background and then each cell, or, when the scaled flag is set, composites the cells through an
 * overlay mask in drawFilteredGrid.
 */
package com.ixvovia.photogrid.shotitem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.ixvovia.photogrid.util.BitmapUtils;
import com.ixvovia.photogrid.util.DimensionUtils;
import com.ixvovia.photogrid.data.GridParams;
import com.ixvovia.photogrid.filter.ISGPUFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class GridContainerItem
        extends BaseShotItem
{

    /**
     * 小图列表
     */
    private List<GridImageItem> gridItems = new ArrayList<>();
    /**
     * Only stored and read back through setLocked and isLocked here.
     */
    private boolean locked;
    /**
     * Written to saved state under "selectedCollageTemplate"; nothing else here changes it.
     */
    private int selectedTemplate;
    /**
     * Index of the cell last hit by containsPoint. setFilePaths resets it to 0 when it runs past
     * the cell count, and getSelectedItem returns null while it is out of range.
     */
    private int selectedIndex = 0;
    /**
     * The selection as it was before the latest containsPoint call.
     */
    private int previousIndex = 0;
    /**
     * Paths from the last accepted setFilePaths call, compared with new ones so an unchanged grid
     * is skipped.
     */
    private List<String> filePaths = new ArrayList<>();
    private int gridRow;
    private int gridCol;
    /**
     * One array of corner points per cell, indexed like filePaths and gridItems.
     */
    private PointF[][] gridLayout;
    /**
     * 1 when the collage holds a single cell and 0 otherwise, set at the end of setFilePaths.
     */
    private int layoutMode = 0;
    private float zoom = 1.0F;
    private boolean busy = false;
    private boolean pending = false;
    /**
     * Background drawn behind the cells. It is created in the constructor, so it is never null in
     * this class.
     */
    private FilteredShotItem background;

    /**
     * Saved cell settings keyed by file path, filled by setGridParams and read by applyParams.
     */
    private HashMap<String, GridParams> gridParams = new HashMap<>();

    public GridContainerItem(Context context)
    {
        super(context);
        this.background = new FilteredShotItem(context);
    }

    /**
     * Passed as the scale for every cell viewport that setFilePaths builds.
     */
    public float getViewPortScale() { return 0.0F; }

    // 在此处更新小图的参数
    public void setFilePaths(List<String> newFilePaths, PointF[][] layout)
    {
        // The layout must hold exactly one point array per path, since cell i later takes
        // layout[i].
        if (newFilePaths == null || layout == null || newFilePaths.size() != layout.length) {
            Log.e("GridContainerItem", "All the conditions are not satisfied, and return");
            return;
        }
        // The same paths in the same order with the same points skips all rebuilding.
        if (isSameGridInfo(newFilePaths, layout))
        {
            Log.d("GridContainerItem", "isSameGridInfo= true, and return");
            return;
        }
        // Cells are built from scratch only when no paths were stored yet and at least two arrive;
        // otherwise existing cells are reused. Example: a first call with one path gives 1 - 0 <=
        // 1, so this branch runs, the reuse loop is skipped because there are no cells, and the
        // add loop creates cell 0.
        if ((this.filePaths.size() != 0) || (newFilePaths.size() - this.filePaths.size() <= 1)) {
            // 更新
            // gridItemsSize > filePaths.size() -> remove
            // gridItemsSize < filePaths.size() ->add
            int gridItemsSize = this.gridItems.size();
            // Surviving cells are pointed at the path now at their position and released, so their
            // old bitmaps are dropped before the next load.
            for (int i = 0; i < Math.min(newFilePaths.size(), this.gridItems.size()); i++)
            {
                GridImageItem currentItem = (GridImageItem)this.gridItems.get(i);
                currentItem.setGridCol(getGridCol());
                currentItem.setGridRow(getGridRow());
                currentItem.setIndex(i);
                currentItem.setContext(getContext());
                currentItem.setImageUri(DimensionUtils.fromPath(newFilePaths.get(i)));
                currentItem.setDisplayMode(1);
                currentItem.setFilterMode((isSingleImage() ? 1 : 2));
                currentItem.setScaleFactor(this.scale);
                currentItem.setMirrored(this.scaled);
                currentItem.release();
            }
            Log.e("GridContainerItem", "Reset: Before add or remove item info: gridItemsSize=" + this.gridItems.size());
            // 可能只是调整了位置，无需添加或删除小图
            if (newFilePaths.size() > gridItemsSize) {
                // Only the shortfall is created, with indexes continuing from the old count: 2
                // cells and 4 paths add cells 2 and 3.
                for (int i = gridItemsSize; i < newFilePaths.size(); i++)
                {
                    int j = i;
                    GridImageItem imageItem = new GridImageItem(this.getContext());
                    imageItem.setGridCol(getGridCol());
                    imageItem.setGridRow(getGridRow());
                    imageItem.setIndex(j);
                    imageItem.setContext(getContext());
                    imageItem.setImageUri(DimensionUtils.fromPath((String)newFilePaths.get(j)));
                    imageItem.setDisplayMode(1);
                    imageItem.setFilterMode((isSingleImage() ? 1 : 2));
                    imageItem.setScaleFactor(this.scale);
                    imageItem.setMirrored(this.scaled);
                    this.gridItems.add(imageItem);
                }
                Log.d("GridContainerItem", "Add: filePaths.size()=" + newFilePaths.size() + ", gridItemsSize=" + this.gridItems.size());
            }
            if (newFilePaths.size() < gridItemsSize)
            {
                // Removes by each cell's stored index rather than its list position: with 4 cells
                // and 2 paths, the cells with index 2 and 3 are released and dropped.
                Iterator<GridImageItem> itemIterator = this.gridItems.iterator();
                while (itemIterator.hasNext())
                {
                    GridImageItem gridImageItem = (GridImageItem)itemIterator.next();
                    int itemIndex = gridImageItem.getIndex();
                    if (itemIndex >= newFilePaths.size() && itemIndex < gridItemsSize)
                    {
                        gridImageItem.release();
                        itemIterator.remove();
                    }
                }
                Log.d("GridContainerItem", "Remove: filePaths.size()=" + newFilePaths.size() + ", gridItemsSize=" + this.gridItems.size());
            }
        }
        else
        {
            // Fresh build with one new cell per path, appended to whatever the list already holds.
            for (int k = 0; k < newFilePaths.size(); k++) {
                GridImageItem gridImageItem = new GridImageItem(this.context);
                gridImageItem.setGridCol(getGridCol());
                gridImageItem.setGridRow(getGridRow());
                gridImageItem.setIndex(k);
                gridImageItem.setContext(getContext());
                gridImageItem.setImageUri(DimensionUtils.fromPath(newFilePaths.get(k)));
                gridImageItem.setDisplayMode(1);
                gridImageItem.setFilterMode((isSingleImage() ? 1 : 2));
                gridImageItem.setScaleFactor(this.scale);
                gridImageItem.setMirrored(this.scaled);
                this.gridItems.add(gridImageItem);
            }
        }
        // The paths are copied, so later changes to the caller's list do not affect the comparison
        // in isSameGridInfo.
        this.filePaths.clear();
        this.filePaths.addAll(newFilePaths);
        this.gridLayout = layout;
        // A selection past the remaining cells falls back to the first.
        if (this.selectedIndex >= this.gridItems.size()) {
            this.selectedIndex = 0;
        }
        // isSingleImage depends on the final cell count, so this must come after the add and
        // remove steps.
        if (isSingleImage()) {
            setLayoutMode(1);
        } else {
            setLayoutMode(0);
        }
        Log.e("GridContainerItem", "mGridLayout.size= " + this.gridLayout.length + ", param filePaths.size()=" + newFilePaths.size());
        for (int i = 0; i < this.gridItems.size(); i++)
        {
            // 更新每一张小图的参数
            GridImageItem imageItem = this.gridItems.get(i);
            // Each cell's viewport is rebuilt from its polygon against the container size, which
            // also resets its clip rectangle and image size. The last argument marks the cell for
            // repositioning on its next load.
            imageItem.updateViewPort(Arrays.asList(layout[i]), getViewPortScale(), this.width, this.height, true);
            imageItem.setFilterMode((isSingleImage() ? 1 : 2));
            imageItem.setScaleFactor(this.scale);
            imageItem.setMirrored(this.scaled);
            // 应用保存的参数
            applyParams(imageItem, newFilePaths.get(i));
        }
        // The background is sized to the whole container.
        this.background.setContext(getContext());
        this.background.setWidth(width);
        this.background.setHeight(this.height);
    }

    /**
     * An empty path, a null item or a path without saved parameters leaves the item untouched.
     */
    protected void applyParams(GridImageItem item, String filePath)
    {
        GridParams params = (GridParams)this.gridParams.get(filePath);
        if ((TextUtils.isEmpty(filePath)) || (item == null) || (params == null)) {
            return;
        }
        // Saved settings are applied in full: mirroring and crop go on the cell, then every stored
        // field goes onto its filter.
        item.setFrontMirrored(params.isMirrored());
        item.getFrame().setCrop(params.getCropX(), params.getCropY(), params.getCropWidth(), params.getCropHeight());
        ISGPUFilter filter = item.getFilter();
        filter.setFilterType(params.getFilterType());
        filter.setDarkCorner(params.isDarkCorner());
        filter.setFlipped(params.isFlipped());
        filter.setExposure(params.getExposure());
        filter.setBlendAlpha(params.getBlendAlpha());
        filter.setBeautySmooth(params.getBeautySmooth());
        filter.setBeautySaturation(params.getBeautySaturation());
    }

    /**
     * An out-of-range index is ignored. This sets only the filter fields, not mirroring, crop or
     * the flipped flag as applyParams does, and then reloads the background and every cell, not
     * just this one.
     */
    public void setItemParams(int index, GridParams params)
    {
        if ((index < 0) || (index >= this.gridItems.size())) {
            return;
        }
        GridImageItem item = (GridImageItem)this.gridItems.get(index);
        ISGPUFilter filter = item.getFilter();
        filter.setFilterType(params.getFilterType());
        filter.setDarkCorner(params.isDarkCorner());

        filter.setExposure(params.getExposure());
        filter.setBeautySmooth(params.getBeautySmooth());
        filter.setBeautySaturation(params.getBeautySaturation());
        filter.setBlendAlpha(params.getBlendAlpha());

        // Reloads everything so the new filter values take effect; the reload result is not passed
        // back to the caller.
        reloadImages();
    }

    /**
     * True only when the stored paths equal the given ones and every layout row matches element by
     * element under Arrays.equals. Before any layout has been stored, the result is always false.
     */
    private boolean isSameGridInfo(List<String> paths, PointF[][] layout)
    {
        boolean samePaths = this.filePaths.equals(paths);
        boolean sameLayout = false;
        if (this.gridLayout != null)
        {
            sameLayout = false;
            if (this.gridLayout.length == layout.length)
            {
                sameLayout = true;
                for (int i = 0; i < layout.length; i++) {
                    if (!Arrays.equals(this.gridLayout[i], layout[i])) {
                        sameLayout = false;
                    }
                }
            }
        }
        if ((samePaths) && (sameLayout)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean initItems()
    {
        // The returned value is that of the last init call made, so a later success overwrites an
        // earlier cell's failure.
        boolean result = false;
        for (int i = 0; i < this.gridItems.size(); i++)
        {
            GridImageItem imageItem = (GridImageItem)this.gridItems.get(i);
            Log.d("GridContainerItem", imageItem.getIndex() + " before init,matrix=" + imageItem.getTransform().toString() + ",viewRect=" + imageItem.getViewPort().getCurrentRect());
            result = imageItem.initItems();
            Log.d("GridContainerItem", imageItem.getIndex() + " after init,matrix=" + imageItem.getTransform().toString() + ",viewRect=" + imageItem.getViewPort().getCurrentRect());
        }
        // The background is initialised and refreshed only when it has an item to show.
        if (this.background.getBackgroundItem() != null)
        {
            result = this.background.initItems();
            this.background.refresh();
            Log.d("GridContainerItem", "mBackgroundItem init result: " + result);
        }
        return result;
    }

    @Override
    public RectF getBounds()
    {
        // A single image reports its cell's bounds; a collage maps the full container rectangle
        // through the base matrix.
        if (isSingleImage()) {
            return getSelectedItem().getBounds();
        }
        RectF viewRect = new RectF(0.0F, 0.0F, this.width, this.height);
        RectF bounds = new RectF();
        this.baseMatrix.mapRect(bounds, viewRect);
        return bounds;
    }

    @Override
    public void release()
    {
        Log.e("GridContainerItem", "cleanUp");
        // Releases the background first, then each cell; the cell list itself is kept.
        this.background.release();
        Iterator<GridImageItem> itemIterator = this.gridItems.iterator();
        while (itemIterator.hasNext()) {
            ((GridImageItem)itemIterator.next()).release();
        }
    }

    @Override
    public boolean containsPoint(float x, float y)
    {
        // Every cell is tested, and the last cell containing the point becomes selected. Each cell
        // that misses is deselected and unhighlighted. If no cell is hit, selectedIndex keeps its
        // old value.
        this.previousIndex = this.selectedIndex;
        boolean containsPoint = false;
        for (int i = 0; i < this.gridItems.size(); i++)
        {
            GridImageItem imageItem = (GridImageItem)this.gridItems.get(i);
            if (imageItem.containsPoint(x, y))
            {
                this.selectedIndex = i;
                containsPoint = true;
                imageItem.selected = true;
            } else {
                imageItem.selected = false;
                imageItem.setHighlighted(false);
            }
        }
        return containsPoint;
    }

    public GridImageItem getSelectedItem()
    {
        // Returns null rather than throwing when the selection is past the end, for example on an
        // empty collage.
        if (this.selectedIndex >= this.gridItems.size()) {
            return null;
        }
        return (GridImageItem)this.gridItems.get(this.selectedIndex);
    }

    public int getSelectedIndex()
    {
        return this.selectedIndex;
    }

    @Override
    public void setActive(boolean active)
    {
        super.setActive(active);
        // Only deactivation is passed down; activating the container leaves the cells as they are.
        if (!active)
        {
            Iterator<GridImageItem> i = this.gridItems.iterator();
            while (i.hasNext()) {
                ((GridImageItem)i.next()).setActive(false);
            }
        }
    }

    @Override
    public int resizeItems(int newWidth, int newHeight)
    {

        // Cells are resized from last to first, and only the background's result is returned.
        for (int i = this.gridItems.size() - 1; i >= 0; i--) {
            ((GridImageItem)this.gridItems.get(i)).resizeItems(newWidth, newHeight);
        }
        return this.background.resizeItems(newWidth, newHeight);
    }

    public GridImageItem getItem(int index)
    {
        if ((index < 0) || (index >= this.gridItems.size())) {
            return null;
        }
        return (GridImageItem)this.gridItems.get(index);
    }

    public int getItemCount()
    {
        return this.gridItems.size();
    }

    private void setLayoutMode(int mode)
    {
        this.layoutMode = mode;
    }

    @Override
    public Uri getImageUri()
    {
        Uri uri = null;
        // A custom background source wins. Otherwise the background source's URI is used only when
        // there is more than one cell, and null is returned when neither applies.
        if (this.background.hasCustomSource()) {
            uri = this.background.getImageUri();
        } else if ((!isSingleImage()) && (this.background.getSource() != null)) {
            uri = this.background.getSource().getImageUri();
        }
        return uri;
    }

    @Override
    public int getBackgroundValue()
    {
        return this.background.getBackgroundValue();
    }

    @Override
    public int getBackgroundState()
    {
        return this.background.getBackgroundState();
    }

    @Override
    public boolean reloadImages()
    {
        boolean result = false;
        // The background is released before reloading; with no background item it counts as
        // success.
        this.background.release();
        if (this.background.getBackgroundItem() != null) {
            result = this.background.initItems();
        } else {
            result = true;
        }
        // 小图重载
        for (int i = 0; i < this.gridItems.size(); i++)
        {
            GridImageItem imageItem = (GridImageItem)this.gridItems.get(i);
            Log.v("GridContainerItem", imageItem.getIndex() + " before reloadImage,matrix=" + imageItem.getTransform().toString() + ",viewRect=" + imageItem.getViewPort().getCurrentRect());
            // Load state 0 releases and reloads the cell's image, and state 1 only reinitialises
            // it. Any other state leaves both the cell and the previous result unchanged.
            if (imageItem.getLoadState() == 0)
            {
                imageItem.release();
                result = imageItem.reloadImages();
            } else if (imageItem.getLoadState() == 1) {
                result = imageItem.initItems();
            }
            Log.v("GridContainerItem", imageItem.getIndex() + " after reloadImage,matrix=" + imageItem.getTransform().toString() + ",viewRect=" + imageItem.getViewPort().getCurrentRect());
            // The first failing cell stops the loop, so later cells and the final background init
            // are skipped.
            if (!result) {
                return result;
            }
        }
        // The background is initialised a second time after the cells, then refreshed.
        if (this.background.getBackgroundItem() != null)
        {
            result = this.background.initItems();
            this.background.refresh();
            Log.d("GridContainerItem", "mBackgroundItem reload result: " + result);
        }
        return result;
    }

    @Override
    public void saveState()
    {
        super.saveState();
        this.background.saveState();
        // The container's template and selection are written after the base and background state,
        // and each cell then saves its own state.
        this.outState.putInt("selectedCollageTemplate", this.selectedTemplate);
        this.outState.putInt("mSelectedGridImageItemIndex", this.selectedIndex);
        for (int i = 0; i < this.gridItems.size(); i++) {
            ((GridImageItem)this.gridItems.get(i)).saveState();
        }
    }

    @Override
    public int getLayoutType()
    {
        if (isSingleImage()) {
            return getSelectedItem().getLayoutType();
        }
        // 2 stands for a multi-cell collage; a single image reports its cell's type.
        return 2;
    }

    @Override
    public void setFilterMode(int mode)
    {
        // Filter mode changes reach the background and the cell only for a single image; collages
        // ignore them.
        if (isSingleImage())
        {
            this.background.setFilterMode(mode);
            getSelectedItem().setFilterMode(mode);
        }
    }

    @Override
    public void setWidth(int newWidth)
    {
        // Display and output sizes always follow the container size here.
        this.width = newWidth;
        this.displayWidth = newWidth;
        this.outputWidth = newWidth;
    }

    @Override
    public void setHeight(int newHeight)
    {
        this.height = newHeight;
        this.displayHeight = newHeight;
        this.outputHeight = newHeight;
    }

    public void setLocked(boolean isLocked) {
        this.locked = isLocked;
    }

    public void setGridParams(HashMap<String, GridParams> gridParams) {
        // A null map keeps the saved parameters; any other map replaces them entirely.
        if (gridParams != null)
        {
            this.gridParams.clear();
            this.gridParams.putAll(gridParams);
        }
    }

    public void setItemsSelected(boolean highlighted)
    {
        for (int i = 0; i < this.gridItems.size(); i++) {
            ((GridImageItem)this.gridItems.get(i)).setHighlighted(highlighted);
        }
    }

    public boolean isLocked() {
        return locked;
    }

    @Override
    public void drawSelection(Canvas canvas)
    {
        // Cell borders are drawn only for a multi-cell collage that is itself selected.
        if ((!isSingleImage()) && (this.selected))
        {
            for (int j = 0; j < this.gridItems.size(); j++) {
                ((GridImageItem)this.gridItems.get(j)).drawSelection(canvas);
            }
        }
    }

    public boolean isSingleImage()
    {
        // True for exactly one cell; an empty collage does not count as single.
        return this.gridItems.size() == 1;
    }

    @Override
    public void setMirrored(boolean mirrored)
    {
        super.setMirrored(mirrored);
        // Mirroring goes to the base state, the background and every cell.
        if (this.background != null) {
            this.background.setMirrored(mirrored);
        }
        Iterator<GridImageItem> i = this.gridItems.iterator();
        while (i.hasNext()) {
            ((GridImageItem)i.next()).setMirrored(mirrored);
        }
    }

    @Override
    public void setScaleFactor(float scaleFactor)
    {
        // Each cell gets the same scale factor as the container.
        super.setScaleFactor(scaleFactor);
        Iterator<GridImageItem> gridImageItemIterator = this.gridItems.iterator();
        while (gridImageItemIterator.hasNext()) {
            ((GridImageItem)gridImageItemIterator.next()).setScaleFactor(scaleFactor);
        }
    }

    @Override
    public void updateItems()
    {

        for (int i = 0; i < this.gridItems.size(); i++) {
            ((GridImageItem)this.gridItems.get(i)).updateItems();
        }
    }


    @Override
    public void drawToBitmap(Bitmap bitmap)
    {
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        // Works on a copy of the base matrix, so drawing leaves the container's own matrix
        // untouched.
        Matrix matrix = new Matrix(this.baseMatrix);
        int canvasWidth = canvas.getWidth();
        int canvasHeight = canvas.getHeight();
        // The scaled path composites through drawFilteredGrid; the plain path draws the background
        // and then every cell straight into the bitmap.
        if (this.scaled) {
            // 背景还是得缩放
            this.background.resizeItems(canvasWidth, canvasHeight);
            drawFilteredGrid(canvas, matrix, paint, this.scale);
        } else {
            // Layout type 7 on the first cell skips the background, and this check needs at least
            // one cell.
            if (this.gridItems.get(0).getLayoutType() != 7 && this.background.getBackgroundItem() != null) { // 绘制背景
                this.background.resizeItems(canvasWidth, canvasHeight);
                this.background.drawToBitmap(bitmap);
            }
            // 绘制每个小图
            for (int i = 0; i < this.gridItems.size(); i++)
            {
                GridImageItem imageItem = (GridImageItem)this.gridItems.get(i);
                // Each cell is resized to the output bitmap and switched back to its default
                // paint, because drawFilteredGrid swaps in its own compositing paint.
                imageItem.resizeItems(canvasWidth, canvasHeight);
                imageItem.useDefaultPaint();
                imageItem.drawToBitmap(bitmap);
            }
        }
    }

    @Override
    public boolean canSelect(int type){
        return true;
    }

    public int getGridCol() {
        return gridCol;
    }

    public void setGridCol(int gridCol) {
        this.gridCol = gridCol;
    }

    public int getGridRow() {
        return gridRow;
    }

    public void setGridRow(int gridRow) {
        this.gridRow = gridRow;
    }

    public void drawFilteredGrid(Canvas canvas, Matrix matrix, Paint paint, float scale)
    {
        // Does nothing unless scaled is set and the overlay bitmap is valid.
        if ((this.scaled) && (BitmapUtils.isValid(this.overlayBitmap)))
        {
            // Without a blur bitmap, a copy of the rotated source stands in, or failing that a
            // copy of the filtered bitmap.
            if (!BitmapUtils.isValid(this.background.blurBitmap)) {
                if (BitmapUtils.isValid(this.background.rotatedSource)) {
                    this.background.blurBitmap = this.background.copyBitmap(this.background.rotatedSource);
                } else if (BitmapUtils.isValid(this.background.filteredBitmap)) {
                    this.background.blurBitmap = this.background.copyBitmap(this.background.filteredBitmap);
                }
            }
            Bitmap backgroundBitmap = null;
            // bgType -1 selects the pure colour bitmap, and any other type uses the blur bitmap.
            if ((this.background.bgType == -1) && (BitmapUtils.isValid(this.background.pureColorBitmap))) {
                backgroundBitmap = this.background.pureColorBitmap;
            } else if (this.background.bgType != -1) {
                backgroundBitmap = this.background.blurBitmap;
            }
            // The overlay is drawn first as a mask, scaled so its width matches the scaled canvas
            // width: a 1080 px canvas, scale 0.9 and a 540 px overlay give 1080 * 0.9 / 540 = 1.8.
            drawOverlay(this.overlayBitmap, canvas, paint, canvas.getWidth() * scale / this.overlayBitmap.getWidth());
            // SRC_IN then keeps the background only where the overlay has pixels.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            if (BitmapUtils.isValid(backgroundBitmap)) {
                this.background.drawBackground(backgroundBitmap, canvas, paint);
            }
            clipCanvas(canvas, this.width, this.height);
            canvas.save();
            // Cells are scaled about the canvas centre and drawn with the same paint, so its
            // SRC_IN mode also limits them to the overlay shape.
            canvas.scale(scale, scale, canvas.getWidth() / 2.0F, canvas.getHeight() / 2.0F);
            int j = 0;
            // A failing cell ends the loop silently, and restore still runs afterwards.
            try
            {
                while (j < this.gridItems.size())
                {
                    GridImageItem imageItem = (GridImageItem)this.gridItems.get(j);
                    imageItem.setCurrentPaint(paint);
                    imageItem.setFilterPaint(paint);
                    imageItem.drawInto(canvas);
                    j++;
                }
            }
            catch (Exception ignored) {}
            canvas.restore();
            // DST_ATOP draws the background again: it shows where the canvas is still transparent,
            // and the result is limited to the background's coverage.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
            if (BitmapUtils.isValid(backgroundBitmap)) {
                this.background.drawBackground(backgroundBitmap, canvas, paint);
            }
        }
    }

    @Override
    public void drawContent(Canvas canvas)
    {
        int i = 0;
        // Locks on the class object, so drawing is serialised across all containers.
        synchronized (GridContainerItem.class)
        {
            if ((this.gridItems != null) && (this.gridItems.size() > 0))
            {
                Bitmap bitmap = this.gridItems.get(0).getBitmap();
                if (bitmap == null) {
                    Log.e("GridContainerItem", "defaultBlurBgBitmap=" + bitmap);
                }
                // Nothing is drawn until the first cell has a valid bitmap, unless the background
                // type is -1.
                if ((BitmapUtils.isValid(bitmap)) || (this.bgType == -1))
                {
                    // Flag value 3 combines anti-aliasing and bitmap filtering.
                    Paint paint = new Paint(3);

                    if (this.scaled) {
                        drawFilteredGrid(canvas, this.baseMatrix, paint, this.scale);
                    } else {
                        // As in drawToBitmap, layout type 7 skips the background.
                        if (this.gridItems.get(0).getLayoutType() != 7) {
                            this.background.drawContent(canvas);
                        }
                        for (i = 0; i < gridItems.size(); i++)
                        {
                            GridImageItem imageItem = gridItems.get(i);
                            // Cells draw with their normal paint on this on-screen path.
                            imageItem.useNormalPaint();
                            imageItem.drawContent(canvas);
                        }
                    }
                }
            }
        }
    }

    @Override
    public int getContentHeight() {
        // Layout type 7 takes the first cell's content size, which needs at least one cell.
        return getLayoutType() == 7 ? gridItems.get(0).getContentHeight() : super.getContentHeight();
    }

    @Override
    public int getContentWidth() {
        return getLayoutType() == 7 ? gridItems.get(0).getContentWidth() : super.getContentWidth();
    }
}
