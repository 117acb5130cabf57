/*
 * Robolectric tests that drive FolioActivity over folios written into a temporary folder and check
 * what the reader shows and does. writeFolio lays out a three-article folio on disk, and intent
 * and open start the reader on that folder. currentFolio reads the folio the shared FolioViewModel
 * holds. The tests swipe the pager, use the menu and the contents drawer, tap to toggle the
 * action-bar HUD, broadcast a storage unmount and feed in folios the reader cannot show. They then
 * assert on the pager position, the drawer, the action bar, toasts and whether the activity is
 * finishing. Steps that complete asynchronously are awaited with waitFor before anything is
 * asserted about them.
 */
package dk.elvedex.eurowoman.folioview;

import static dk.elvedex.eurowoman.TestSupport.waitFor;
import static dk.elvedex.eurowoman.TestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import dk.elvedex.eurowoman.MainApplication;
import dk.elvedex.eurowoman.R;
import dk.elvedex.eurowoman.folioview.controller.FolioViewUtils;
import dk.elvedex.eurowoman.folioview.model.FolioViewModel;
import dk.elvedex.eurowoman.folioview.toc.TocListView;
import dk.elvedex.eurowoman.folioview.view.FolioDrawerLayout;
import dk.elvedex.eurowoman.model.Folio;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class FolioReaderTest {
    /**
     * TemporaryFolder gives each test its own root folder and deletes it after the test, so folios
     * never carry over between tests.
     */
    @Rule
    public TemporaryFolder _temp = new TemporaryFolder();

    /**
     * Three articles: an image with its thumbnail, a PDF page with and one without, an HTML page.
     */
    private File writeFolio(String folioAttributes) throws IOException {
        // Each call makes a new subfolder, so the three folios refusesFoliosItCannotShow writes do
        // not overwrite one another.
        File dir = _temp.newFolder();
        // folioAttributes is spliced into the root tag as raw text, for example "" or
        // orientation="portrait", so it must be empty or well-formed attribute syntax.
        write(dir, "Folio.xml", "<folio id=\"test\" version=\"1\" title=\"Test\" width=\"320\" height=\"480\" " + folioAttributes + ">"
                + "<article id=\"one\" title=\"One\" file=\"one/article.xml\"/>"
                + "<article id=\"two\" title=\"Two\" file=\"two.xml\"/>"
                + "<article id=\"three\" title=\"Three\" file=\"three.xml\" trusted=\"true\"/></folio>");
        // The first article's XML and page image live under "one/", so that folder is made before
        // either is written into it.
        new File(dir, "one").mkdir();
        // The tile is 320 by 960, twice the folio's 480 height, and matches the PNG written for it
        // below.
        write(dir, "one/article.xml", "<article><tile src=\"one/page.png\" width=\"320\" height=\"960\" thumbnail=\"thumb.png\"/></article>");
        // Both PDF tiles point at the same doc.pdf; only the first names a thumbnail, so both
        // cases are covered.
        write(dir, "two.xml", "<article><tile type=\"pdf\" src=\"doc.pdf\" thumbnail=\"thumb.png\"/><tile type=\"pdf\" src=\"doc.pdf\"/></article>");
        write(dir, "three.xml", "<article><tile type=\"html\" src=\"page.html\"/></article>");
        write(dir, "page.html", "<html><body>Three</body></html>");
        // A minimal PDF body with a single 200 by 300 page box is enough for the PDF tiles to have
        // a file to open.
        write(dir, "doc.pdf", "%PDF-1.4\n1 0 obj << /Type /Page /MediaBox [0 0 200 300] >> endobj\n%%EOF");
        ImageIO.write(new BufferedImage(320, 960, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "one/page.png"));
        // The thumbnail is a tenth of the page in each direction: 32 by 96 against 320 by 960.
        ImageIO.write(new BufferedImage(32, 96, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "thumb.png"));
        return dir;
    }

    private static Intent intent(File dir) {
        // The reader locates its folio only through the "folio_dir" extra, which holds the
        // folder's absolute path.
        return new Intent(RuntimeEnvironment.getApplication(), FolioActivity.class).putExtra("folio_dir", dir.getAbsolutePath());
    }

    private static ActivityController<FolioActivity> open(File dir) {
        // setup() runs create, start, postCreate, resume and visible, so the returned reader is
        // fully on screen.
        return Robolectric.buildActivity(FolioActivity.class, intent(dir)).setup();
    }

    private static Folio currentFolio() {
        // Reads the application graph's FolioViewModel, so the result is the folio of whichever
        // reader was opened last; the tests call it right after open.
        return MainApplication.getApplication().getApplicationGraph().get(FolioViewModel.class).getCurrentFolio();
    }

    private static FolioDrawerLayout root(FolioActivity activity) {
        // The content view's first child is the drawer layout; the tests take its child 0 as the
        // pager and child 1 as the contents list.
        return (FolioDrawerLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void readsSwipesNavigatesAndResumes() throws Exception {
        File dir = writeFolio("");
        ActivityController<FolioActivity> controller = open(dir);
        final FolioActivity activity = controller.get();
        final Folio folio = currentFolio();
        // Parsing runs asynchronously, so the test waits until the last article, index 2, is
        // parsed before it reads or moves the pager.
        waitFor(() -> folio.getArticles().get(2).isParsed());
        final ViewPager pager = (ViewPager) root(activity).getChildAt(0);
        assertEquals(0, pager.getCurrentItem());
        // The image article shows once its thumbnail and page are drawn.
        final ViewGroup page = (ViewGroup) ((ViewGroup) pager.getChildAt(0)).getChildAt(0);
        waitFor(() -> page.isShown());

        // A fake drag of -250 pixels pulls the pager left, toward article 1; the folio's focus
        // index is awaited rather than asserted at once, because the scroll position is updated
        // later.
        pager.beginFakeDrag();
        pager.fakeDragBy(-250);
        pager.endFakeDrag();
        waitFor(() -> folio.getScrollPosition().getFocusIndex() == 1);

        // The options menu is built into a RoboMenu so its items can be looked up; back stays
        // hidden until a jump through the contents list.
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        MenuItem back = menu.findItem(R.id.menu_back);
        assertFalse(back.isVisible());
        shadowOf(activity).clickMenuItem(R.id.menu_toc);
        assertTrue(root(activity).isDrawerOpen(Gravity.LEFT));
        TocListView toc = (TocListView) root(activity).getChildAt(1);
        // Position 2 with id 2 picks the third article, "Three"; no row view is needed for the
        // click.
        toc.performItemClick(null, 2, 2);
        // Idling the main looper runs the posted page change and drawer close before they are
        // asserted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        assertFalse(root(activity).isDrawerOpen(Gravity.LEFT));
        // The first article left the pager, and its page hid as its content was freed.
        assertEquals(View.INVISIBLE, page.getVisibility());
        assertTrue(back.isVisible());

        // Back returns to article 1, the article shown before the jump, not to article 0, and then
        // hides itself again.
        shadowOf(activity).clickMenuItem(R.id.menu_back);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertFalse(back.isVisible());
        assertTrue(activity.getActionBar().isShowing());
        // While the HUD shows, its title follows the article on screen.
        pager.setCurrentItem(2);
        assertEquals("Three", activity.getActionBar().getSubtitle());
        pager.setCurrentItem(1);
        // Four seconds of looper time let the HUD's delayed hide run; the article change just
        // before it leaves the HUD showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(activity.getActionBar().isShowing());

        // Ending the lifecycle stores the folio; the test polls the DAO under id "test", the id in
        // Folio.xml, until the stored focus index reads 1.
        controller.pause().stop().destroy();
        waitFor(() -> {
            Folio stored = Folio.getDao().queryForId("test");
            return stored != null && stored.getScrollPosition().getFocusIndex() == 1;
        });
        // A new reader on the same folder opens at the stored article 1, not at 0.
        FolioActivity reopened = open(dir).get();
        assertEquals(1, ((ViewPager) root(reopened).getChildAt(0)).getCurrentItem());
    }

    @Test
    public void locksToTheFolioOrientationAndTogglesTheHudOnUnhandledTaps() throws Exception {
        FolioActivity activity = open(writeFolio("orientation=\"portrait\"")).get();
        // The folio's orientation="portrait" becomes SENSOR_PORTRAIT, which still lets the sensor
        // flip the screen upside down.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
        assertFalse(activity.getActionBar().isShowing());
        tap(activity);
        assertTrue(activity.getActionBar().isShowing());
        tap(activity);
        assertFalse(activity.getActionBar().isShowing());
        // A tap on the contents list is the list's.
        root(activity).openDrawer(Gravity.LEFT);
        shadowOf(Looper.getMainLooper()).idle();
        tap(activity);
        assertFalse(activity.getActionBar().isShowing());
    }

    @Test
    public void closesWhenItsStorageGoesAway() throws Exception {
        FolioActivity activity = open(writeFolio("")).get();
        activity.getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.parse("file:///mnt/card")));
        shadowOf(Looper.getMainLooper()).idle();
        // The unmount of a volume the folio does not live on leaves the reader open.
        assertFalse(activity.isFinishing());

        // Changing the folio's volume id needs the key FolioViewUtils hands out; after the change,
        // the same broadcast finishes the reader.
        currentFolio().setVolumeId(FolioViewUtils.getModificationKey(currentFolio()), "a-card-now-gone");
        activity.getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.parse("file:///mnt/card")));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /**
     * Sends a down and an up at (20, 200), 50 ms apart, then idles half a second of looper time so
     * any delayed tap handling runs before the caller asserts.
     */
    private static void tap(FolioActivity activity) {
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 200, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, 200, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void refusesFoliosItCannotShow() throws Exception {
        // Every refused folio must end with this same toast, so each case below compares against
        // it.
        String cannot = RuntimeEnvironment.getApplication().getString(R.string.cannot_understand_folio);
        File malformed = writeFolio("");
        // Folio.xml is overwritten with truncated XML; create() alone already finishes the
        // activity, and the toast appears only after the looper idles.
        write(malformed, "Folio.xml", "<folio id=\"test\"><article");
        assertTrue(Robolectric.buildActivity(FolioActivity.class, intent(malformed)).create().get().isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(cannot, ShadowToast.getTextOfLatestToast());
        // Resetting the toasts keeps the next case from passing on the toast left by this one.
        ShadowToast.reset();

        // A tile of an unknown type: the parse fails.
        File badArticle = writeFolio("");
        // Only article two is broken, and articles are parsed asynchronously, so the reader starts
        // and finishing has to be awaited.
        write(badArticle, "two.xml", "<article><tile type=\"flash\" src=\"doc.swf\"/></article>");
        final FolioActivity parseFailed = Robolectric.buildActivity(FolioActivity.class, intent(badArticle)).create().get();
        waitFor(() -> parseFailed.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(cannot, ShadowToast.getTextOfLatestToast());

        // The reader's manifest entry allows landscape only, the folio portrait only.
        ShadowToast.reset();
        // The activity entry is re-registered with landscape only, while the folio demands
        // portrait; with no orientation left, the reader refuses the folio.
        ActivityInfo info = new ActivityInfo();
        info.packageName = RuntimeEnvironment.getApplication().getPackageName();
        info.name = FolioActivity.class.getName();
        info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(info);
        FolioActivity none = Robolectric.buildActivity(FolioActivity.class, intent(writeFolio("orientation=\"portrait\""))).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(none.isFinishing());
        assertEquals(cannot, ShadowToast.getTextOfLatestToast());
    }
}
