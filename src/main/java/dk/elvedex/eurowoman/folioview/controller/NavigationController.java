package dk.elvedex.eurowoman.folioview.controller;

import android.app.Activity;
import android.content.Intent;

import dk.elvedex.eurowoman.LibraryActivity;
import dk.elvedex.eurowoman.MainApplication;
import dk.elvedex.eurowoman.model.Folio;
import dk.elvedex.eurowoman.model.ScrollPosition;
import dk.elvedex.eurowoman.signal.Signal;
import dk.elvedex.eurowoman.signal.SignalFactory;

import java.util.ArrayDeque;
import java.util.Deque;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Moves between articles through the folio's reading position. A jump from the contents saves the
 * position it leaves; going back returns to the last saved.
 */
@Singleton
public class NavigationController {
    private final SignalFactory.SignalImpl<Void> _newPositionSavedSignal;
    private final SignalFactory.SignalImpl<Void> _navigatedBackSignal;
    private final Deque<Integer> _savedPositions = new ArrayDeque<Integer>();
    private Folio _folio;

    @Inject
    public NavigationController(SignalFactory signalFactory) {
        _newPositionSavedSignal = signalFactory.createSignal();
        _navigatedBackSignal = signalFactory.createSignal();
    }

    /**
     * The saved positions last while a folio with the same id is read.
     */
    public void setCurrentFolio(Folio folio) {
        if (_folio == null || !_folio.getId().equals(folio.getId())) {
            _savedPositions.clear();
        }
        _folio = folio;
    }

    public Signal<Void> getNewPositionSavedSignal() {
        return _newPositionSavedSignal;
    }

    public Signal<Void> getNavigatedBackSignal() {
        return _navigatedBackSignal;
    }

    /**
     * A swipe: nothing is saved.
     */
    public void setCurrentArticle(int index) {
        _folio.setScrollPosition(FolioViewUtils.getModificationKey(_folio), new ScrollPosition(index));
    }

    public void goToArticle(int index) {
        int current = FolioViewUtils.getFocusIndex(_folio);
        if (index != current) {
            _savedPositions.push(current);
            setCurrentArticle(index);
            _newPositionSavedSignal.dispatch(null);
        }
    }

    public boolean canGoToPreviousReadingPosition() {
        return !_savedPositions.isEmpty();
    }

    public void goToLastSavedPosition() {
        if (!_savedPositions.isEmpty()) {
            setCurrentArticle(_savedPositions.pop());
            _navigatedBackSignal.dispatch(null);
        }
    }

    /**
     * Back to the library already open, if any, closing the reader.
     */
    public void gotoLibrary() {
        Activity activity = MainApplication.getCurrentActivity();
        activity.startActivity(new Intent(activity, LibraryActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        activity.finish();
    }
}
