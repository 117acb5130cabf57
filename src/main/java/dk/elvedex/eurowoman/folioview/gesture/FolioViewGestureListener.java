/*
 * Forwards a confirmed single tap to the activity's listener only when no clickable view lies
 * under it. Both setRoot and setUnhandledOnDoubleTapListener must be called first; until then
 * every tap is reported as unhandled by returning false. The check walks the view tree under the
 * root depth first, in screen coordinates.
 */
package dk.elvedex.eurowoman.folioview.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Passes on the single taps of the reader that no clickable view under them takes (an overlay
 * button, the contents list) to the listener the activity sets.
 */
@Singleton
public class FolioViewGestureListener extends GestureDetector.SimpleOnGestureListener {
    private View _root;
    private GestureDetector.OnDoubleTapListener _unhandledListener;

    @Inject
    public FolioViewGestureListener() {
    }

    public void setRoot(View root) {
        _root = root;
    }

    public void setUnhandledOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        _unhandledListener = listener;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Raw coordinates are used because isClickableAt compares them with getLocationOnScreen.
        // The result is false when either field is null, when a clickable view lies under the tap,
        // or when the listener itself returns false.
        return _unhandledListener != null && _root != null && !isClickableAt(_root, (int) e.getRawX(), (int) e.getRawY())
                && _unhandledListener.onSingleTapConfirmed(e);
    }

    private boolean isClickableAt(View view, int x, int y) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // A hidden view, or one whose on-screen rectangle misses the point, cannot take the tap
        // and neither can its children, so the search stops here. The right and bottom edges are
        // exclusive: for a view at x 100 with width 50, x 150 misses.
        if (!view.isShown() || x < location[0] || y < location[1] || x >= location[0] + view.getWidth() || y >= location[1] + view.getHeight()) {
            return false;
        }
        // The root is left out so that a clickable root does not count as taking every tap.
        if (view != _root && (view.isClickable() || view.isLongClickable())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (isClickableAt(group.getChildAt(i), x, y)) {
                    return true;
                }
            }
        }
        return false;
    }
}
