/*
 * Shows the emoji stickers in a five-column grid with a header row, as one page of the sticker
 * dialog, and maps a clicked grid position back to its sticker model. The panel itself is
 * registered as the grid's item listener, and getStickerModel is the lookup from a position to a
 * model.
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

public class EmojiStickerPanel extends BaseStickerPanel {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sticker_panel, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The grid is found in the sticker_panel layout inflated by onCreateView and stored in the
        // inherited gridView field.
        gridView = (HeaderGridView) view.findViewById(com.dorderio.cameraselfie.photofilter.R.id.sticker_gridView);
        View headerView = View.inflate(getContext(), com.dorderio.cameraselfie.photofilter.R.layout.sticker_header_view_layout, null);
        gridView.addHeaderView(headerView);
        gridView.setNumColumns(5);
        // The adapter is built on the application context and the same emoji list that
        // getStickerModel indexes, so grid items and list entries come from one source.
        StickerGridAdapter emojiGridAdapter = new StickerGridAdapter(SelfieApplication.getAppContext(), 1, StickerHandler.getEmojiStickers());
        gridView.setAdapter(emojiGridAdapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected BaseStickerModel getStickerModel(int position) {
        List<BaseStickerModel> emojiStickerModels = StickerHandler.getEmojiStickers();
        // Positions outside the emoji list, such as -1 or the list size itself, yield null instead
        // of an index exception.
        if (position < 0 || position >= emojiStickerModels.size()) {
            return null;
        }

        return emojiStickerModels.get(position);
    }

    @Override
    protected String getLogTag() {
        return "EmojiStickerPanel";
    }
}
