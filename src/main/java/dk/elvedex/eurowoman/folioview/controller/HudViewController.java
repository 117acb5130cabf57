/*
 * showHud and hideHud are opposites: showing cancels any pending timed hide, subscribes to the
 * folio's changes, leaves full screen and shows the action bar, and hiding undoes each of these.
 * startHudTimer shows the HUD and posts a delayed hide, so a later showHud cancels the timeout and
 * keeps the HUD up until hidden explicitly. The subtitle comes from the folio's current focus
 * index each time the HUD shows and each time the scroll position changes while it is visible.
 */
package dk.elvedex.eurowoman.folioview.controller;

import android.app.ActionBar;
import android.app.Activity;
import android.view.WindowManager;

import dk.elvedex.eurowoman.model.Article;
import dk.elvedex.eurowoman.model.ContentImpl;
import dk.elvedex.eurowoman.model.Folio;
import dk.elvedex.eurowoman.model.PropertyChange;
import dk.elvedex.eurowoman.signal.Signal;
import dk.elvedex.eurowoman.utils.concurrent.ThreadUtils;

import java.util.List;

/**
 * The reader's heads-up display is the activity's action bar: the folio's title, the title of the
 * article in view, and the contents, back and home items. While it is hidden the reader is full
 * screen.
 */
public class HudViewController {
    /**
     * Three seconds from startHudTimer to the hide.
     */
    private static final long HUD_TIMEOUT_MILLIS = 3000;

    private final Activity _activity;
    private final Folio _folio;
    private final ThreadUtils _threadUtils;
    private final Runnable _hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideHud();
        }
    };
    // While the HUD shows, its title follows the article on screen.
    private final Signal.Handler<List<PropertyChange<ContentImpl>>> _folioChangedHandler = new Signal.Handler<List<PropertyChange<ContentImpl>>>() {
        @Override
        public void onDispatch(List<PropertyChange<ContentImpl>> changes) {
            for (PropertyChange<ContentImpl> change : changes) {
                if (change.getPropertyName().equals("scrollPosition")) {
                    showArticleTitle();
                }
            }
        }
    };

    HudViewController(Activity activity, Folio folio, ThreadUtils threadUtils) {
        _activity = activity;
        _folio = folio;
        _threadUtils = threadUtils;
        // Shows the home item as an up affordance.
        activity.getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void showHud() {
        // An explicit show cancels a timed hide still pending, so the HUD stays until hidden.
        _threadUtils.removeCallbacks(_hideRunnable);
        ActionBar actionBar = _activity.getActionBar();
        actionBar.setTitle(_folio.getTitle());
        showArticleTitle();
        // Subscribed only while shown; hideHud removes the handler.
        _folio.getChangedSignal().add(_folioChangedHandler);
        _activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        actionBar.show();
    }

    private void showArticleTitle() {
        List<Article> articles = _folio.getArticles();
        // The empty check is needed because getFocusIndex returns -1 or 0 for a folio with no
        // articles, which would be out of range here.
        _activity.getActionBar().setSubtitle(articles.isEmpty() ? null : articles.get(FolioViewUtils.getFocusIndex(_folio)).getTitle());
    }

    public void hideHud() {
        // Cancels the timer when the HUD is hidden by hand, so no stale hide is left queued.
        _threadUtils.removeCallbacks(_hideRunnable);
        _folio.getChangedSignal().remove(_folioChangedHandler);
        _activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        _activity.getActionBar().hide();
    }

    public boolean hudIsVisible() {
        // Visibility is read from the action bar itself, not tracked here.
        return _activity.getActionBar().isShowing();
    }

    /**
     * Shows the HUD for a while.
     */
    public void startHudTimer() {
        showHud();
        _threadUtils.postOnUiThread(_hideRunnable, HUD_TIMEOUT_MILLIS, false);
    }
}
