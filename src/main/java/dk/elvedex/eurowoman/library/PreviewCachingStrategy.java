/*
 * Registers itself as the grid's scroll listener. On each scroll callback it asks the preview
 * provider to cache every folio from the first visible cover to six past the last visible one,
 * clipped to the end of the list.
 */
package dk.elvedex.eurowoman.library;

import android.widget.AbsListView;

import dk.elvedex.eurowoman.library.preview.FolioPreviewProvider;
import dk.elvedex.eurowoman.model.Folio;

/**
 * Keeps the previews of the covers in view, and of the next rows, on the device.
 */
public class PreviewCachingStrategy implements AbsListView.OnScrollListener {
    private static final int COVERS_AHEAD = 6;

    private final FolioPreviewProvider _folioPreviewProvider;

    public PreviewCachingStrategy(CoverGridView coverGridView, FolioPreviewProvider folioPreviewProvider) {
        _folioPreviewProvider = folioPreviewProvider;
        coverGridView.setOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, firstVisibleItem 10, visibleItemCount 8 and totalItemCount 20 give min(20,
        // 24) = 20, so positions 10 to 19 are cached. The cast below assumes every adapter item is
        // a Folio.
        int end = Math.min(totalItemCount, firstVisibleItem + visibleItemCount + COVERS_AHEAD);
        for (int position = firstVisibleItem; position < end; position++) {
            _folioPreviewProvider.cache((Folio) view.getItemAtPosition(position));
        }
    }
}
