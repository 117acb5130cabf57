/*
 * Builds one article's page, a ScrollView around a FrameLayout that stays invisible until its
 * content is ready. The constructor subscribes to the article's changed signal and calls build at
 * once if the article is already parsed; otherwise the first dispatch posts build to the UI
 * thread. build places each piece from the factory's content and overlay factories on the page,
 * then hands the list to a ContentReadyHandler whose onShowContent and onHideContent callbacks
 * switch the page's visibility. onDestroy, called by the pager adapter or FolioViewController,
 * stops both the signal and the ready handler.
 */
package dk.elvedex.eurowoman.folioview.controller;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import dk.elvedex.eurowoman.content.ContentReadyHandler;
import dk.elvedex.eurowoman.content.IContent;
import dk.elvedex.eurowoman.content.delegates.IContentLifecycle.ReadyState;
import dk.elvedex.eurowoman.content.overlays.IOverlayDataStore;
import dk.elvedex.eurowoman.foliomodel.Dimension;
import dk.elvedex.eurowoman.foliomodel.Overlay;
import dk.elvedex.eurowoman.foliomodel.RasterAsset;
import dk.elvedex.eurowoman.foliomodel.Tile;
import dk.elvedex.eurowoman.model.Article;
import dk.elvedex.eurowoman.model.ContentImpl;
import dk.elvedex.eurowoman.model.Orientation;
import dk.elvedex.eurowoman.model.PropertyChange;
import dk.elvedex.eurowoman.signal.Signal;

import java.util.ArrayList;
import java.util.List;

/**
 * One article in the pager: once it is parsed, its tiles stacked from the top, full width, with
 * its overlays above them at their bounds for the current orientation, in a vertical scroll. The
 * page shows once every piece has at least its thumbnail.
 */
public class ArticleViewController implements ContentReadyHandler.ContentReadyListener {
    private final Article _article;
    private final IOverlayDataStore _dataStore;
    private final ViewControllerFactory _factory;
    private final ScrollView _view;
    private final FrameLayout _page;
    private ContentReadyHandler _readyHandler;
    private boolean _destroyed;

    private final Signal.Handler<List<PropertyChange<ContentImpl>>> _parsedHandler;

    ArticleViewController(Context context, Article article, IOverlayDataStore dataStore, final ViewControllerFactory factory) {
        _article = article;
        _dataStore = dataStore;
        _factory = factory;
        _parsedHandler = new Signal.Handler<List<PropertyChange<ContentImpl>>>() {
            @Override
            public void onDispatch(List<PropertyChange<ContentImpl>> changes) {
                // The signal may dispatch off the UI thread, and build creates and adds views, so
                // it is posted to the UI thread.
                factory._threadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        build();
                    }
                });
            }
        };
        _view = new ScrollView(context);
        _page = new FrameLayout(context);
        _page.setVisibility(View.INVISIBLE);
        _view.addView(_page);
        // Added before the check, so a parse that ends in between is not missed.
        article.getChangedSignal().add(_parsedHandler);
        if (article.isParsed()) {
            build();
        }
    }

    public View getView() {
        return _view;
    }

    private void build() {
        // A set _readyHandler means the page is already built, so the constructor call and a
        // posted handler call together build only once. A build still queued on the UI thread when
        // onDestroy ran does nothing.
        if (_destroyed || _readyHandler != null) {
            return;
        }
        // Unsubscribes so that later changes to the article do not post more builds.
        _article.getChangedSignal().remove(_parsedHandler);
        Orientation orientation = _factory._deviceUtils.getCurrentOrientation();
        Dimension page = FolioViewUtils.getPageSize(_article.getFolio(), orientation);
        float scale = FolioViewUtils.getScale(_article.getFolio(), orientation);
        List<IContent> contents = new ArrayList<IContent>();
        int top = 0;
        for (Tile tile : _article.getTiles()) {
            Dimension size = tile.content instanceof RasterAsset ? ((RasterAsset) tile.content).size : null;
            // A raster tile keeps its aspect ratio at full page width: a 1000×1500 asset on a
            // 768-wide page gets 1500 * 768 / 1000 = 1152, in integer division. A tile that is not
            // a raster asset, or has no size, takes one full page height.
            int height = size == null ? page.height : size.height * page.width / size.width;
            // Bounds are in page units; add scales them into pixels.
            add(_factory._contentFactory.contentForTile(_article, tile, _view.getContext()), new Rect(0, top, page.width, top + height), scale, contents);
            top += height;
        }
        for (Overlay overlay : _article.getOverlays()) {
            // An overlay with no bounds for the current orientation is null here and is dropped by
            // add.
            add(_factory._overlayFactory.contentForOverlay(_view.getContext(), _article, overlay, _dataStore, orientation),
                    orientation == Orientation.PORTRAIT ? overlay.portraitBounds : overlay.landscapeBounds, scale, contents);
        }
        // Views and list are complete before the handler is created, so it sees every piece; from
        // here on build returns early.
        _readyHandler = new ContentReadyHandler(_article, contents, this, ReadyState.PARTIALLY_READY, _factory._threadUtils);
    }

    /**
     * Content that cannot be shown, or has no bounds in this orientation, is left out.
     */
    private void add(IContent content, Rect bounds, float scale, List<IContent> contents) {
        if (content != null && bounds != null) {
            // Tiles are added before overlays, so the FrameLayout draws the overlays on top.
            _page.addView(content.getView(), FolioViewUtils.getLayoutParams(bounds, scale));
            contents.add(content);
        }
    }

    @Override
    public void onShowContent(Object key) {
        _page.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideContent(Object key) {
        _page.setVisibility(View.INVISIBLE);
    }

    /**
     * Sets _destroyed first, so a build already posted to the UI thread returns early.
     */
    void onDestroy() {
        _destroyed = true;
        _article.getChangedSignal().remove(_parsedHandler);
        if (_readyHandler != null) {
            _readyHandler.setEnabled(false);
        }
    }
}
