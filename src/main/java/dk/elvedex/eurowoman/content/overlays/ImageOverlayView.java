/*
 * One layer of an image overlay, shown as an AssetView that draws its asset through the given
 * renderer. The context, asset, renderer, load type and signal factory go to AssetView. The view
 * keeps the image overlay so getData can return it to overlay code.
 */
package dk.elvedex.eurowoman.content.overlays;

import android.content.Context;

import dk.elvedex.eurowoman.content.AssetView;
import dk.elvedex.eurowoman.content.LoadPriority;
import dk.elvedex.eurowoman.foliomodel.Asset;
import dk.elvedex.eurowoman.foliomodel.ImageOverlay;
import dk.elvedex.eurowoman.foliomodel.Overlay;
import dk.elvedex.eurowoman.model.Article;
import dk.elvedex.eurowoman.model.Orientation;
import dk.elvedex.eurowoman.signal.SignalFactory;

/**
 * One layer of an image overlay: the asset drawn by its renderer, as a tile's layer is.
 */
public class ImageOverlayView extends AssetView implements IOverlayView {
    private final ImageOverlay _overlay;

    public ImageOverlayView(Context context, Article article, ImageOverlay overlay, Asset asset, Orientation orientation,
                            IRendererView<Asset> renderer, LoadPriority.ContentType type, SignalFactory signalFactory, boolean useReversedRawAssetOrder) {
        super(context, asset, renderer, type, signalFactory);
        _overlay = overlay;
    }

    @Override
    public Overlay getData() {
        // Returns the image overlay, typed as the general Overlay that IOverlayView requires.
        return _overlay;
    }
}
