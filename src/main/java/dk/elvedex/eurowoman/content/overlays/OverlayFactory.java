/*
 * Builds the view object for one overlay of an article in a given orientation. contentForOverlay
 * checks the overlay's runtime type and creates the matching IOverlayView, passing in whichever
 * injected services that view needs. Image overlays may be wrapped in a CrossfadeOverlayView that
 * combines thumbnail, main and viewport renderings, and hyperlink overlays are rebuilt as button
 * overlays that carry a click binding. The factory passes itself to MultiStateOverlayView and
 * StateView, so nested state content goes through this same instance via createStateView. All
 * fields are filled by injection, so they are null until that has happened.
 */
package dk.elvedex.eurowoman.content.overlays;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import dk.elvedex.eurowoman.MainApplication;
import dk.elvedex.eurowoman.R;
import dk.elvedex.eurowoman.analytics.overlays.OverlayTracker;
import dk.elvedex.eurowoman.content.LoadPriority;
import dk.elvedex.eurowoman.content.MediaPlaybackManager;
import dk.elvedex.eurowoman.content.RendererFactory;
import dk.elvedex.eurowoman.content.overlays.binding.OverlayBindingActionService;
import dk.elvedex.eurowoman.content.overlays.web.WebOverlayView;
import dk.elvedex.eurowoman.debug.log.DpsLog;
import dk.elvedex.eurowoman.debug.log.DpsLogCategory;
import dk.elvedex.eurowoman.foliomodel.Asset;
import dk.elvedex.eurowoman.foliomodel.AudioOverlay;
import dk.elvedex.eurowoman.foliomodel.ButtonOverlay;
import dk.elvedex.eurowoman.foliomodel.Dimension;
import dk.elvedex.eurowoman.foliomodel.HyperlinkOverlay;
import dk.elvedex.eurowoman.foliomodel.ImageOverlay;
import dk.elvedex.eurowoman.foliomodel.ImagePanOverlay;
import dk.elvedex.eurowoman.foliomodel.ImageSequenceOverlay;
import dk.elvedex.eurowoman.foliomodel.MultiStateOverlay;
import dk.elvedex.eurowoman.foliomodel.OnEventOverlayBinding;
import dk.elvedex.eurowoman.foliomodel.OpenLinkAction;
import dk.elvedex.eurowoman.foliomodel.Overlay;
import dk.elvedex.eurowoman.foliomodel.PdfAsset;
import dk.elvedex.eurowoman.foliomodel.RasterAsset;
import dk.elvedex.eurowoman.foliomodel.ScrollableFrameOverlay;
import dk.elvedex.eurowoman.foliomodel.VideoOverlay;
import dk.elvedex.eurowoman.foliomodel.WebviewOverlay;
import dk.elvedex.eurowoman.folioview.controller.FolioViewUtils;
import dk.elvedex.eurowoman.folioview.model.FolioViewModel;
import dk.elvedex.eurowoman.folioview.model.VideoOverlayViewModel;
import dk.elvedex.eurowoman.image.BitmapFactory;
import dk.elvedex.eurowoman.model.Article;
import dk.elvedex.eurowoman.model.Orientation;
import dk.elvedex.eurowoman.pdf.PdfManager;
import dk.elvedex.eurowoman.signal.SignalFactory;
import dk.elvedex.eurowoman.utils.ActivityLifecycleService;
import dk.elvedex.eurowoman.utils.BitmapUtils;
import dk.elvedex.eurowoman.utils.MediaUtils;
import dk.elvedex.eurowoman.utils.concurrent.BackgroundExecutor;
import dk.elvedex.eurowoman.utils.concurrent.ThreadUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The fields are package-visible rather than private so that the inject adapter in this package
 * can assign them directly.
 */
@Singleton
public class OverlayFactory {

    @Inject
    ActivityLifecycleService _activityLifecycleService;

    @Inject
    OverlayBindingActionService _bindingService;

    @Inject
    RendererFactory _rendererFactory;

    @Inject
    FolioViewUtils _folioViewUtils;

    @Inject BitmapFactory _bitmapFactory;

    @Inject PdfManager _pdfManager;

    @Inject FolioViewModel _folioViewModel;

    @Inject ThreadUtils _threadUtils;

    @Inject SignalFactory _signalFactory;

    @Inject BitmapUtils _bitmapUtils;

    @Inject BackgroundExecutor _executor;

    @Inject MediaPlaybackManager _mediaManager;

    @Inject MediaUtils _mediaUtils;

    /**
     * The first instanceof test that matches decides which view is built. The method returns null
     * for any type not listed, and it also passes on null from the image and hyperlink helpers
     * when an asset or bounds are missing, so callers must handle null.
     */
    public IOverlayView contentForOverlay(Context context, Article article, Overlay overlay, IOverlayDataStore dataStore, Orientation orientation) {
        if (overlay instanceof ImageOverlay) {
            return contentForImageOverlay(context, article, (ImageOverlay) overlay, orientation);
        } else if (overlay instanceof HyperlinkOverlay) {
            return contentForHyperlinkOverlay(context, article, (HyperlinkOverlay) overlay, dataStore, orientation);
        } else if (overlay instanceof MultiStateOverlay) {
            return contentForContainerOverlay(context, article, (MultiStateOverlay) overlay, dataStore, orientation);
        } else if (overlay instanceof ButtonOverlay) {
            return contentForButtonOverlay(context, article, (ButtonOverlay) overlay, dataStore, orientation);
        } else if (overlay instanceof WebviewOverlay) {
            return new WebOverlayView(context, article, (WebviewOverlay) overlay, dataStore, _activityLifecycleService, _signalFactory);
        } else if (overlay instanceof VideoOverlay) {
            // Video views take their view model from FolioViewModel, looked up with the overlay
            // and article, rather than from the raw overlay. The cast throws ClassCastException if
            // that lookup returns some other view-model type.
            VideoOverlayViewModel videoOverlayViewModel = (VideoOverlayViewModel) _folioViewModel.getOverlay(overlay, article);

            return new VideoOverlayView(context, article, videoOverlayViewModel, orientation, _bindingService, _activityLifecycleService, _signalFactory);
        } else if (overlay instanceof ScrollableFrameOverlay){
            return new ScrollableFrameOverlayView(context, article, (ScrollableFrameOverlay)overlay, orientation, _signalFactory);
        } else if (overlay instanceof ImageSequenceOverlay){
            // This constructor takes article, overlay and context in a different order from most
            // of the others in this method.
            return new ImageSequenceOverlayView(article, (ImageSequenceOverlay)overlay, context, orientation, _bitmapUtils, _activityLifecycleService);
        } else if (overlay instanceof ImagePanOverlay){
            return new ImagePanOverlayView(context, article, (ImagePanOverlay) overlay, orientation, _signalFactory);
        } else if (overlay instanceof AudioOverlay){
            return new AudioOverlayView(context, article, (AudioOverlay) overlay, orientation, _bindingService, _executor, _activityLifecycleService, _threadUtils, _mediaUtils, _mediaManager, _bitmapFactory, _bitmapUtils, _signalFactory);
        }

        return null;
    }

    /**
     * Any orientation other than PORTRAIT selects the landscape asset and thumbnail.
     */
    private IOverlayView contentForImageOverlay(Context context, Article article, ImageOverlay overlay, Orientation orientation) {
        IOverlayView content = null;
        Asset currentAsset;
        Asset currentThumbnail;

        if (orientation == Orientation.PORTRAIT) {
            currentAsset = overlay.portraitAsset;
            currentThumbnail = overlay.portraitPdfThumbnail;
        } else {
            currentAsset = overlay.landscapeAsset;
            currentThumbnail = overlay.landscapePdfThumbnail;
        }

        // Without a main asset no view can be built, so the method logs a warning and returns
        // null. A missing thumbnail, by contrast, only means the crossfade has no thumbnail layer.
        if (currentAsset == null) {
            DpsLog.w(DpsLogCategory.OVERLAYS, "OverlayFactory.contentForImageOverlay asset is NULL for %s", orientation);
            return null;
        }

        // The flag is true for every non-PDF asset, and the same value is passed to each
        // ImageOverlayView built below.
        boolean useReversedRawAssetOrder = !(currentAsset instanceof PdfAsset);

        IRendererView<Asset> viewportRenderer = null;
        ImageOverlayView thumbnailView = null;
        if(currentThumbnail != null) {
            // For a PDF asset the renderer is built for the thumbnail. For a raster asset it is
            // built for the main asset, even though the view is given the thumbnail asset.
            viewportRenderer = (currentAsset instanceof PdfAsset) ? _rendererFactory.rendererForAsset(article, currentThumbnail) : _rendererFactory.rendererForAsset(article, currentAsset);
            thumbnailView = new ImageOverlayView(context, article, overlay, currentThumbnail, orientation, viewportRenderer, LoadPriority.ContentType.OVERLAY_BACKGROUND, _signalFactory, useReversedRawAssetOrder);
        }
        
        // PDF assets use rendererForPdfAsset with flags (true, false), while the viewport layer
        // below uses (true, true). Raster assets use the general asset renderer.
        IRendererView<Asset> renderer = (currentAsset instanceof PdfAsset) ? _rendererFactory.rendererForPdfAsset(article, (PdfAsset) currentAsset, true, false) : _rendererFactory.rendererForAsset(article, currentAsset);
        content = new ImageOverlayView(context, article, overlay, currentAsset, orientation, renderer, LoadPriority.ContentType.OVERLAY, _signalFactory, useReversedRawAssetOrder);

        ImageOverlayView viewportOverlayView = null;
        // Only PDF assets get a third layer, loaded with OVERLAY_VIEWPORT priority.
        if ( currentAsset instanceof PdfAsset ) {
            viewportRenderer = _rendererFactory.rendererForPdfAsset(article, (PdfAsset) currentAsset, true, true);
            viewportOverlayView = new ImageOverlayView(context, article, overlay, currentAsset, orientation, viewportRenderer, LoadPriority.ContentType.OVERLAY_VIEWPORT, _signalFactory, useReversedRawAssetOrder );
        }

        // For a raster asset with a thumbnail, the result is Crossfade(thumbnail, main, null). For
        // a PDF without a thumbnail, it is Crossfade(null, main, viewport). A raster asset without
        // a thumbnail skips wrapping and returns the plain ImageOverlayView.
        if (viewportOverlayView != null || thumbnailView != null) {
            content = new CrossfadeOverlayView(context, LoadPriority.ContentType.OVERLAY, thumbnailView, content, viewportOverlayView, _signalFactory,article, overlay, -1);
        }

        // The description is set on the outermost view, which is the crossfade wrapper whenever
        // wrapping happened.
        if (overlay.contentDescriptionForAutomation != null) {
            content.getView().setContentDescription(overlay.contentDescriptionForAutomation);
        }

        return content;
    }

    /**
     * The method returns null when the bounds for the requested orientation are missing. Otherwise
     * it always returns a view, because contentForButtonOverlay never returns null.
     */
    private ButtonOverlayView contentForHyperlinkOverlay(Context context, Article article, HyperlinkOverlay overlay, IOverlayDataStore datastore, Orientation orientation) {
        ButtonOverlayView content = null;
        Rect currentBounds;
        if (orientation == Orientation.PORTRAIT) {
            currentBounds = overlay.portraitBounds;
        } else {
            currentBounds = overlay.landscapeBounds;
        }

        if (currentBounds == null) {
            return null;
        }

        // Since we reuse the button overlay code for hyperlinks, we'll convert this hyperlink overlay
        // into a button overlay

        ButtonOverlay converted = new ButtonOverlay(overlay.id);
        // Both orientations' bounds are copied over, but the state assets below are sized from the
        // current orientation's bounds only.
        converted.portraitBounds = overlay.portraitBounds;
        converted.landscapeBounds = overlay.landscapeBounds;
        converted.contentDescriptionForAutomation = overlay.contentDescriptionForAutomation;

        // The converted button gets a single CLICK binding whose action opens the hyperlink's uri.
        // The navigation-confirmation and open-in-application settings are carried over from the
        // hyperlink.
        OnEventOverlayBinding binding = new OnEventOverlayBinding(OnEventOverlayBinding.Type.CLICK);

        binding.action = new OpenLinkAction(overlay.uri, overlay.requestNavigationConfirmation, overlay.openInApplication);

        converted.bindings.add(binding);

        // The same asset, sized to the current bounds, is used for both orientations
        if (overlay.upStateAssetUri != null) {
            // For example, current bounds of 200 by 100 give a Dimension(200, 100) asset that is
            // shared by both orientation slots.
            converted.portraitNormalAsset = new RasterAsset(overlay.upStateAssetUri, new Dimension(currentBounds.width(), currentBounds.height()));
            converted.landscapeNormalAsset = converted.portraitNormalAsset;
        }

        // When there is no down-state uri, the down-state asset fields are left unset on the
        // converted button.
        if (overlay.downStateAssetUri != null) {
            converted.portraitDownAsset = new RasterAsset(overlay.downStateAssetUri, new Dimension(currentBounds.width(), currentBounds.height()));
            converted.landscapeDownAsset = converted.portraitDownAsset;
        }

        // The converted overlay goes through the same path as a real button overlay, so the result
        // is a new ButtonOverlayView.
        content = contentForButtonOverlay(context, article, converted, datastore, orientation);

        // The converted button does not track itself
        content.getTracker().setOwnTrackingEnabled(false);

        return content;
    }

    private ButtonOverlayView contentForButtonOverlay(Context context, Article article, ButtonOverlay overlay, IOverlayDataStore datastore, Orientation orientation) {
        // Each call constructs a new view, and no validation is done here.
        return new ButtonOverlayView(article, overlay, datastore, context, orientation, _bindingService, _rendererFactory, _signalFactory, _threadUtils, _bitmapUtils);
    }

    private MultiStateOverlayView contentForContainerOverlay(Context context, Article article, MultiStateOverlay overlay, IOverlayDataStore datastore, Orientation orientation) {
        // Every container view gets its own PlaySlideshowTaskFactory. The container also receives
        // this factory so that it can build its state views.
        return new MultiStateOverlayView(article, overlay, datastore, context, orientation, this, _activityLifecycleService, new MultiStateOverlayView.PlaySlideshowTaskFactory(), _signalFactory, _threadUtils, _bindingService);
    }

    /**
     * This method is package-visible so that overlay views in this package can create a StateView
     * for one state. The new view shares the parent's tracker and receives this factory for any
     * nested content.
     */
    StateView createStateView(Context context, Article article, MultiStateOverlay.State state, IOverlayDataStore overlayDatastore, Orientation orientation, OverlayTracker parentTracker) {
        return new StateView(context, article, state, overlayDatastore, orientation, this, _folioViewUtils, _threadUtils, parentTracker, _signalFactory);
    }

    RemoteViews getViewForAudioNotification(){
        // The package name comes from the application context rather than from a caller's context,
        // and each call inflates a new audio_notification layout.
        return new RemoteViews(MainApplication.getAppContext().getPackageName(), R.layout.audio_notification);
    }

    NotificationCompat.Builder getBuilderForAudioNotification(Context context){
        // Each call returns a new, unconfigured builder bound to the given context.
        return new NotificationCompat.Builder(context);
    }
}
