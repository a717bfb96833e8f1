/*
 * Feeds a grid of sticker images. Each cell is an ImageView, reused when the grid passes one back,
 * and filled by decoding the sticker's resource through StickerHandler at the size for this
 * adapter's type. Item ids are just positions. The caller's list is kept by reference, so the
 * count follows it.
 */
package torsavia.photoeditor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixvovia.photogrid.stickermodel.BaseStickerModel;

import java.util.List;

import torsavia.photoeditor.fragment.StickerHandler;

/**
 * One sticker picture per cell, at the size StickerHandler gives the sticker type (1 emoji,
 * 2 face, 4 typo).
 */
public class StickerGridAdapter extends BaseAdapter {
    private final Context context;
    private final int type;
    private final List<BaseStickerModel> stickers;

    public StickerGridAdapter(Context context, int type, List<BaseStickerModel> stickers) {
        this.context = context;
        this.type = type;
        this.stickers = stickers;
    }

    @Override
    public int getCount() {
        return stickers.size();
    }

    @Override
    public Object getItem(int position) {
        return stickers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any other kind of recycled view is dropped and a fresh ImageView is made.
        ImageView cell = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        int size = StickerHandler.getStickerSize(type);
        // Math.max keeps the row at least 1 px tall when the size comes back 0 or negative. The
        // width fills the column.
        cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Math.max(size, 1)));
        cell.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The same size goes to the decoder, so each bitmap is loaded at the height its cell shows
        // it.
        cell.setImageBitmap(StickerHandler.loadStickerBitmap(stickers.get(position).getResourceId(), size));
        return cell;
    }
}
