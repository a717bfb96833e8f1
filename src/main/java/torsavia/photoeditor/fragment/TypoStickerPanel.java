/*
 * Shows the calligraphy stickers in a three-column grid with a header row, as one page of the
 * sticker dialog, and resolves a clicked grid position to its calligraphy sticker model. The panel
 * listens for item clicks on its own grid, and getStickerModel does the lookup.
 */
package torsavia.photoeditor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorderio.cameraselfie.photofilter.app.SelfieApplication;
import com.dorderio.cameraselfie.photofilter.widget.HeaderGridView;
import com.dorderio.cameraselfie.photofilter.R;
import com.ixvovia.photogrid.stickermodel.BaseStickerModel;
import torsavia.photoeditor.adapter.StickerGridAdapter;

import java.util.List;

public class TypoStickerPanel extends BaseStickerPanel {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sticker_panel, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The grid is looked up in the sticker_panel layout inflated by onCreateView and kept in
        // the inherited gridView field.
        gridView = (HeaderGridView) view.findViewById(com.dorderio.cameraselfie.photofilter.R.id.sticker_gridView);
        View headerView = View.inflate(getContext(), com.dorderio.cameraselfie.photofilter.R.layout.sticker_header_view_layout, null);
        gridView.addHeaderView(headerView);
        gridView.setNumColumns(3);
        // The adapter reads the same calligraphy list that getStickerModel indexes, so grid items
        // and lookups stay in step.
        StickerGridAdapter calligraphyGridAdapter = new StickerGridAdapter(SelfieApplication.getAppContext(), 4, StickerHandler.getCalligraphyStickers());
        gridView.setAdapter(calligraphyGridAdapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    protected BaseStickerModel getStickerModel(int position) {
        List<BaseStickerModel> calligraphyStickers = StickerHandler.getCalligraphyStickers();
        // An out-of-range position, such as -1 or the list size, returns null instead of an index
        // exception.
        if (position < 0 || position >= calligraphyStickers.size()) {
            return null;
        }

        return calligraphyStickers.get(position);
    }

    @Override
    protected String getLogTag() {
        return "TypoStickerPanel";
    }
}
