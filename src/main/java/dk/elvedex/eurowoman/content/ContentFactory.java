/*
 * Turns an article's Tile into a displayable IContent, choosing the view by the runtime type of
 * tile.content. Raster and PDF content become a CrossfadeView. It stacks an optional background
 * AssetView, built from the tile's browse thumbnail, under a foreground AssetView; PDF adds a
 * third viewport layer. HTML content becomes a single HtmlAssetView. Renderers come from the
 * injected RendererFactory, and every view built here receives the shared SignalFactory. The
 * fields are filled by the generated adapter after construction, so the build methods work only on
 * an injected instance.
 */
package dk.elvedex.eurowoman.content;

import android.content.Context;

import dk.elvedex.eurowoman.debug.log.DpsLog;
import dk.elvedex.eurowoman.debug.log.DpsLogCategory;
import dk.elvedex.eurowoman.foliomodel.HtmlAsset;
import dk.elvedex.eurowoman.foliomodel.PdfAsset;
import dk.elvedex.eurowoman.foliomodel.RasterAsset;
import dk.elvedex.eurowoman.foliomodel.Tile;
import dk.elvedex.eurowoman.folioview.controller.FolioViewUtils;
import dk.elvedex.eurowoman.folioview.model.FolioViewModel;
import dk.elvedex.eurowoman.image.BitmapFactory;
import dk.elvedex.eurowoman.model.Article;
import dk.elvedex.eurowoman.pdf.PdfManager;
import dk.elvedex.eurowoman.signal.SignalFactory;
import dk.elvedex.eurowoman.utils.ActivityLifecycleService;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * One instance per object graph, and it keeps no per-tile state: everything tile-specific arrives
 * as method arguments.
 */
@Singleton
public class ContentFactory {
    @Inject
    FolioViewModel _folioViewModel;
    @Inject
    BitmapFactory _bitmapFactory;
    @Inject
    PdfManager _pdfManager;

    @Inject
    FolioViewUtils _folioViewUtils;

    @Inject
    RendererFactory _rendererFactory;

    @Inject
    SignalFactory _signalFactory;

    @Inject
    ActivityLifecycleService _activityLifecycleService;

    @Inject
    public ContentFactory() {
    }

    /**
     * Returns null when tile is null or when its content is none of the three handled asset types,
     * so callers must accept a null result. Example: a tile with PdfAsset content and a
     * RasterAsset thumbnail yields a three-layer CrossfadeView; the same tile with a non-raster
     * thumbnail yields one with a null background.
     */
    public IContent contentForTile(Article article, Tile tile, Context context) {
        IContent content = null;

        if (tile != null) {
            // A thumbnail of any type other than RasterAsset becomes null, and the builders below
            // treat null as having no background layer.
            RasterAsset browseThumbnail = tile.browseThumbnail instanceof RasterAsset ? (RasterAsset) tile.browseThumbnail : null;

            if (tile.content instanceof RasterAsset) {
                content = contentForRasterAsset(article, (RasterAsset) tile.content, browseThumbnail, context);
            } else if (tile.content instanceof PdfAsset) {
                content = contentForPdfAsset(article, (PdfAsset) tile.content, browseThumbnail, context);
            } else if (tile.content instanceof HtmlAsset) {
                content = contentForHtmlAsset(article, (HtmlAsset) tile.content, browseThumbnail, context);
            }
        }

        return content;
    }

    /**
     * Raster content has no viewport renderer, so the third CrossfadeView layer is null. Both
     * layers use the generic rendererForAsset rather than the PDF-specific factory method.
     */
    private CrossfadeView contentForRasterAsset(Article article, RasterAsset contentAsset, RasterAsset browseThumbnail, Context context) {
        AssetView browseView = browseThumbnail == null ? null : new AssetView(context, browseThumbnail, _rendererFactory.rendererForAsset(article, browseThumbnail), LoadPriority.ContentType.TILE_BACKGROUND, _signalFactory);
        AssetView contentView = new AssetView(context, contentAsset, _rendererFactory.rendererForAsset(article, contentAsset), LoadPriority.ContentType.TILE_FOREGROUND, _signalFactory);
        return new CrossfadeView(context, LoadPriority.ContentType.TILE_BACKGROUND, browseView, contentView, null, _signalFactory, -1);
    }

    /**
     * Builds three layers over one PDF: the thumbnail background (when present), a foreground
     * renderer, and a viewport renderer at TILE_VIEWPORT priority. The foreground and viewport
     * renderers differ only in the last rendererForPdfAsset flag.
     */
    private CrossfadeView contentForPdfAsset(Article article, PdfAsset contentAsset, RasterAsset browseThumbnail, final Context context) {
        DpsLog.d(DpsLogCategory.FOLIO_VIEW, "%s -- %s", contentAsset.uri, browseThumbnail == null ? null : browseThumbnail.uri);
        AssetView browseView = browseThumbnail == null ? null : new AssetView(context, browseThumbnail, _rendererFactory.rendererForAsset(article, browseThumbnail), LoadPriority.ContentType.TILE_BACKGROUND, _signalFactory);
        // This foreground view and the viewport view below wrap the same contentAsset, so the one
        // PDF is rendered by two separate renderers.
        final AssetView contentView = new AssetView(context, contentAsset, _rendererFactory.rendererForPdfAsset(article, contentAsset, false, false), LoadPriority.ContentType.TILE_FOREGROUND, _signalFactory);
        AssetView viewportView = new AssetView(context, contentAsset, _rendererFactory.rendererForPdfAsset(article, contentAsset, false, true), LoadPriority.ContentType.TILE_VIEWPORT, _signalFactory);

        return new CrossfadeView(context, LoadPriority.ContentType.TILE_BACKGROUND, browseView, contentView, viewportView, _signalFactory, -1);
    }

    /**
     * HTML tiles get one HtmlAssetView with no thumbnail background and no crossfade.
     */
    private IContent contentForHtmlAsset(Article article, HtmlAsset contentAsset, RasterAsset browseThumbnail, Context context) {
        DpsLog.v(DpsLogCategory.HTML, "contentForHtmlAsset");
        // The article is queried for its named anchor and trust flag at build time, and the view
        // receives both as constructor arguments.
        return new HtmlAssetView(context, contentAsset, LoadPriority.ContentType.TILE_FOREGROUND, article.getAndResetNamedAnchor(), article.isTrustedContent(), _signalFactory, _activityLifecycleService);
    }
}
