package dk.elvedex.eurowoman.folioview.view;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import dk.elvedex.eurowoman.folioview.gesture.FolioViewGestureDetector;

/**
 * The reader's root: its content, with drawers over it. A drawer is a child whose layout gravity
 * is LEFT or RIGHT; it shows while open. Every touch also goes to the reader's gesture detector.
 */
public class FolioDrawerLayout extends FrameLayout {
    private final FolioViewGestureDetector _gestureDetector;

    public FolioDrawerLayout(Context context, FolioViewGestureDetector gestureDetector) {
        super(context);
        _gestureDetector = gestureDetector;
    }

    public boolean isDrawerOpen(int gravity) {
        View drawer = findDrawer(gravity);
        return drawer != null && drawer.getVisibility() == VISIBLE;
    }

    public void openDrawer(int gravity) {
        findDrawer(gravity).setVisibility(VISIBLE);
    }

    public void closeDrawer(int gravity) {
        findDrawer(gravity).setVisibility(GONE);
    }

    private View findDrawer(int gravity) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((((LayoutParams) child.getLayoutParams()).gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == gravity) {
                return child;
            }
        }
        return null;
    }

    /**
     * Takes every touch, so the activity sees none twice.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        _gestureDetector.onTouchEvent(event);
        super.dispatchTouchEvent(event);
        return true;
    }
}
