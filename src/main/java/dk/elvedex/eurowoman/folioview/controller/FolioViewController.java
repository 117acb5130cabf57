/*
 * Shows a folio in a FolioDrawerLayout holding a ViewPager and a TocListView. Reading position
 * flows in a loop: a page swipe goes through NavigationController.setCurrentArticle into the
 * folio's scroll position, and the folio's scrollPosition change comes back through showArticle to
 * move the pager and check the TOC row. toIndex maps between pager positions and article indexes
 * in both directions. The controller is also the overlay data store passed to every
 * ArticleViewController, so overlay data outlives pages the pager destroys and recreates, and it
 * tracks live page controllers so onDestroy can stop them.
 */
package dk.elvedex.eurowoman.folioview.controller;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import dk.elvedex.eurowoman.content.overlays.IOverlayDataStore;
import dk.elvedex.eurowoman.foliomodel.Overlay;
import dk.elvedex.eurowoman.folioview.toc.TocListView;
import dk.elvedex.eurowoman.folioview.view.FolioDrawerLayout;
import dk.elvedex.eurowoman.model.ContentImpl;
import dk.elvedex.eurowoman.model.Folio;
import dk.elvedex.eurowoman.model.PropertyChange;
import dk.elvedex.eurowoman.signal.Signal;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A folio's articles side by side in a pager (mirrored when right-bound) that follows and sets its
 * reading position, with the contents in the left drawer. Keeps the articles' overlay data.
 */
public class FolioViewController implements IOverlayDataStore {
    /**
     * Drawer width in dp, converted to pixels below: at density 2.0 it is 560 px.
     */
    private static final int TOC_WIDTH_DP = 280;

    private final Folio _folio;
    private final Activity _activity;
    private final ViewControllerFactory _factory;
    private final NavigationController _navigationController;
    private final FolioDrawerLayout _view;
    private final ViewPager _pager;
    private final TocListView _toc;
    /**
     * Lives as long as this controller, so an overlay's data is still here when its page is
     * rebuilt.
     */
    private final Map<Overlay, Object> _overlayData = new HashMap<Overlay, Object>();
    /**
     * Holds the pages the adapter has instantiated and not yet destroyed.
     */
    private final Set<ArticleViewController> _articleControllers = new HashSet<ArticleViewController>();

    private final Signal.Handler<List<PropertyChange<ContentImpl>>> _folioChangedHandler = new Signal.Handler<List<PropertyChange<ContentImpl>>>() {
        @Override
        public void onDispatch(List<PropertyChange<ContentImpl>> changes) {
            for (PropertyChange<ContentImpl> change : changes) {
                // Any other property change is ignored; the new value is taken as the article
                // index.
                if (change.getPropertyName().equals("scrollPosition")) {
                    showArticle((Integer) change.getNewValue(), true);
                }
            }
        }
    };

    FolioViewController(Folio folio, Activity activity, ViewControllerFactory factory) {
        _folio = folio;
        _activity = activity;
        _factory = factory;
        _navigationController = factory._navigationController;

        _view = new FolioDrawerLayout(activity, factory._gestureDetector);
        _pager = new ViewPager(activity);
        _pager.setAdapter(new ArticlePagerAdapter());
        _pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The pager reports a position; the folio stores an article index.
                _navigationController.setCurrentArticle(toIndex(position));
            }
        });

        _toc = new TocListView(activity, folio.getArticles());
        _toc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // TOC rows follow folio.getArticles() in order, so the row position is the article
                // index; goToArticle saves the current position before jumping.
                _view.closeDrawer(Gravity.LEFT);
                _navigationController.goToArticle(position);
            }
        });

        _view.addView(_pager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Rounds the dp width to whole pixels for the current screen density.
        int tocWidth = Math.round(TOC_WIDTH_DP * activity.getResources().getDisplayMetrics().density);
        _view.addView(_toc, new FrameLayout.LayoutParams(tocWidth, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT));
        _view.closeDrawer(Gravity.LEFT);

        // The first page is set without animation and before subscribing, so the folio's stored
        // position applies immediately.
        showArticle(FolioViewUtils.getFocusIndex(folio), false);
        folio.getChangedSignal().add(_folioChangedHandler);
    }

    public View getView() {
        return _view;
    }

    public void onDestroy() {
        _folio.getChangedSignal().remove(_folioChangedHandler);
        // Stops every live page, each unsubscribing from its article.
        for (ArticleViewController controller : _articleControllers) {
            controller.onDestroy();
        }
        _articleControllers.clear();
    }

    @Override
    public Object getOverlayData(Overlay overlay) {
        return _overlayData.get(overlay);
    }

    @Override
    public void setOverlayData(Overlay overlay, Object data) {
        _overlayData.put(overlay, data);
    }

    private void showArticle(int index, boolean smoothScroll) {
        // The TOC is checked by article index, the pager by position.
        _pager.setCurrentItem(toIndex(index), smoothScroll);
        _toc.setItemChecked(index, true);
    }

    // Article index to pager position and back.
    private int toIndex(int position) {
        // Mirroring is its own inverse, so one method converts both ways: with 5 right-bound
        // articles, position 0 is index 4 and index 4 is position 0.
        return _folio.isRightBinding() ? _folio.getArticles().size() - 1 - position : position;
    }

    private class ArticlePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return _folio.getArticles().size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page at a pager position gets the article at the mirrored index, with this
            // controller as its overlay data store.
            ArticleViewController controller = _factory.createArticleViewController(_activity, _folio.getArticles().get(toIndex(position)), FolioViewController.this);
            container.addView(controller.getView());
            _articleControllers.add(controller);
            return controller;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ArticleViewController controller = (ArticleViewController) object;
            container.removeView(controller.getView());
            // Unsubscribes and disables the page's ready handler before it is forgotten.
            controller.onDestroy();
            _articleControllers.remove(controller);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the controller as the page key, so views are matched by
            // identity with its ScrollView.
            return ((ArticleViewController) object).getView() == view;
        }
    }
}
