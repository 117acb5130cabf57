package dk.elvedex.eurowoman.folioview.model;

import dk.elvedex.eurowoman.MainApplication;
import dk.elvedex.eurowoman.foliomodel.Overlay;
import dk.elvedex.eurowoman.foliomodel.SupportedOrientations;
import dk.elvedex.eurowoman.foliomodel.VideoOverlay;
import dk.elvedex.eurowoman.model.Article;
import dk.elvedex.eurowoman.model.Folio;
import dk.elvedex.eurowoman.model.Orientation;
import dk.elvedex.eurowoman.signal.ChangeSignalMessage;
import dk.elvedex.eurowoman.signal.Signal;
import dk.elvedex.eurowoman.signal.SignalFactory;
import dk.elvedex.eurowoman.utils.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The reader's state that outlives its views: the folio shown, the orientation it is laid out in,
 * and the view models of its overlays.
 */
@Singleton
public class FolioViewModel {
    @Inject DeviceUtils _deviceUtils;

    private final SignalFactory.SignalImpl<ChangeSignalMessage<Folio>> _currentFolioChangedSignal;
    private final Map<String, Object> _overlayViewModels = new HashMap<String, Object>();
    private String _overlayViewModelsFolioId;
    private Folio _currentFolio;
    private Orientation _currentOrientation;

    @Inject
    public FolioViewModel(SignalFactory signalFactory) {
        _currentFolioChangedSignal = signalFactory.createSignal();
    }

    public Folio getCurrentFolio() {
        return _currentFolio;
    }

    /**
     * Another folio drops the overlay view models of the old one; none (the reader closing or
     * being rebuilt for a rotation) keeps them for the same folio's return.
     */
    public void setCurrentFolio(Folio folio) {
        Folio old = _currentFolio;
        _currentFolio = folio;
        if (folio != null && !folio.getId().equals(_overlayViewModelsFolioId)) {
            _overlayViewModels.clear();
            _overlayViewModelsFolioId = folio.getId();
        }
        if (old != folio) {
            _currentFolioChangedSignal.dispatch(new ChangeSignalMessage<Folio>(old, folio));
        }
    }

    public Signal<ChangeSignalMessage<Folio>> getCurrentFolioChangedSignal() {
        return _currentFolioChangedSignal;
    }

    public Orientation getCurrentOrientation() {
        return _currentOrientation;
    }

    public void setCurrentOrientation(Orientation orientation) {
        _currentOrientation = orientation;
    }

    /**
     * The orientations both the current folio and the reader's manifest lock allow: one of them
     * only, BOTH, or NONE when they share none.
     */
    public SupportedOrientations getOrientationToRequest() {
        SupportedOrientations folio = _currentFolio.getSupportedOrientations();
        SupportedOrientations device = _deviceUtils.getManifestLock(MainApplication.getCurrentActivity());
        if (folio == SupportedOrientations.BOTH || folio == device) {
            return device;
        }
        return device == SupportedOrientations.BOTH ? folio : SupportedOrientations.NONE;
    }

    /**
     * The view model of the overlay in the article, made on the first request and kept while the
     * folio is current.
     */
    public synchronized Object getOverlay(Overlay overlay, Article article) {
        String key = article.getId() + "/" + overlay.id;
        Object viewModel = _overlayViewModels.get(key);
        if (viewModel == null && overlay instanceof VideoOverlay) {
            viewModel = new VideoOverlayViewModel((VideoOverlay) overlay, article);
            _overlayViewModels.put(key, viewModel);
        }
        return viewModel;
    }
}
