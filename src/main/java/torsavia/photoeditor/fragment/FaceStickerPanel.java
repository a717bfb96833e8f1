/*
 * Shows the face stickers in a three-column grid with a header row, as one page of the sticker
 * dialog, and turns a clicked grid position into its face sticker model. The panel is the grid's
 * own item listener, and getStickerModel is how a position is resolved.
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

public class FaceStickerPanel extends BaseStickerPanel {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sticker_panel, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The grid comes from the sticker_panel layout that onCreateView inflated and is kept in
        // the inherited gridView field.
        gridView = (HeaderGridView) view.findViewById(com.dorderio.cameraselfie.photofilter.R.id.sticker_gridView);
        View headerView = View.inflate(getContext(), com.dorderio.cameraselfie.photofilter.R.layout.sticker_header_view_layout, null);
        gridView.addHeaderView(headerView);
        gridView.setNumColumns(3);
        // The adapter uses the application context and the face list that getStickerModel reads,
        // so what the grid shows and what a position resolves to share one source.
        StickerGridAdapter faceGridAdapter = new StickerGridAdapter(SelfieApplication.getAppContext(), 2, StickerHandler.getFaceStickers());
        gridView.setAdapter(faceGridAdapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected BaseStickerModel getStickerModel(int position) {
        List<BaseStickerModel> faceStickerModels = StickerHandler.getFaceStickers();
        // A position below zero or at or past the list size, for example 3 in a three-item list,
        // returns null rather than throwing.
        if (position < 0 || position >= faceStickerModels.size()) {
            return null;
        }

        return faceStickerModels.get(position);
    }

    @Override
    protected String getLogTag() {
        return "FaceStickerPanel";
    }
}
