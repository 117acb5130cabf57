package dk.elvedex.eurowoman.folioview.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

import dk.elvedex.eurowoman.MainApplication;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Finds the taps in the touches of the reader and reports them to FolioViewGestureListener.
 */
@Singleton
public class FolioViewGestureDetector {
    private final GestureDetector _detector;

    @Inject
    public FolioViewGestureDetector(FolioViewGestureListener listener) {
        _detector = new GestureDetector(MainApplication.getAppContext(), listener);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return _detector.onTouchEvent(event);
    }
}
