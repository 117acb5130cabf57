package dk.elvedex.eurowoman.content.overlays;

import android.content.Context;

import dk.elvedex.eurowoman.content.AssetView;
import dk.elvedex.eurowoman.content.CrossfadeView;
import dk.elvedex.eurowoman.content.LoadPriority;
import dk.elvedex.eurowoman.foliomodel.Overlay;
import dk.elvedex.eurowoman.model.Article;
import dk.elvedex.eurowoman.signal.SignalFactory;

/**
 * An image overlay's thumbnail, content and viewport layers, crossfading as a tile's do.
 */
public class CrossfadeOverlayView extends CrossfadeView implements IOverlayView {
    private final Overlay _overlay;

    /**
     * The content is the image overlay view the factory builds for the asset.
     */
    public CrossfadeOverlayView(Context context, LoadPriority.ContentType type, ImageOverlayView thumbnail, IOverlayView content,
                                ImageOverlayView viewport, SignalFactory signalFactory, Article article, Overlay overlay, int fadeMillis) {
        super(context, type, thumbnail, (AssetView) content, viewport, signalFactory, fadeMillis);
        _overlay = overlay;
    }

    @Override
    public Overlay getData() {
        return _overlay;
    }
}
