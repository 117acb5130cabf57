/*
 * An end-to-end Robolectric test on a 320 by 470 dp portrait display. The library updates from the
 * fixture's server and shows one cover per issue, with summer reduced to its phone rendition.
 * Spring's cover loads from a local file, and tapping summer downloads it and starts
 * FolioActivity. The reader is then built from that intent and must show the same Folio instance
 * the library holds.
 */
package dk.elvedex.eurowoman.library;

import static dk.elvedex.eurowoman.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;

import dk.elvedex.eurowoman.MainApplication;
import dk.elvedex.eurowoman.R;
import dk.elvedex.eurowoman.folioview.FolioActivity;
import dk.elvedex.eurowoman.folioview.model.FolioViewModel;
import dk.elvedex.eurowoman.library.preview.FolioPreviewProvider;
import dk.elvedex.eurowoman.model.Folio;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h470dp-port-mdpi")
public class NativeLibraryTest {
    @Rule public TemporaryFolder _temp = new TemporaryFolder();
    private LibraryFixture _fixture;

    /**
     * _fixture is assigned inside the test, so this runs only after it has been set.
     */
    @After
    public void stopServer() {
        _fixture.stopServer();
    }

    @Test
    public void updatesFromTheServerThenOpensAnIssue() throws Exception {
        _fixture = new LibraryFixture(_temp.getRoot());
        _fixture.startServer();
        Activity library = LibraryFixture.openLibrary();
        CoverGridView grid = (CoverGridView) library.findViewById(R.id.library_cover_grid);
        // The server has three folios but the grid shows two, one per issue; position 0 is summer
        // and position 1 is spring.
        assertEquals(2, grid.getCount());
        final Folio summer = (Folio) grid.getItemAtPosition(0);
        final Folio spring = (Folio) grid.getItemAtPosition(1);
        assertEquals("summer-phone", summer.getId());
        final ImageView cover = (ImageView) grid.getChildAt(1).findViewById(R.id.library_cover_image);
        final FolioPreviewProvider previews = MainApplication.getApplication().getApplicationGraph().get(FolioPreviewProvider.class);
        // Both the drawn cover and a preview URI that points at a local file are needed before the
        // test goes on.
        waitFor(() -> cover.getDrawable() != null && previews.getPreviewUri(spring).startsWith("file:"));

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // peekNextStartedActivity leaves the intent in place; getNextStartedActivity then takes
        // it.
        waitFor(() -> shadowOf(library).peekNextStartedActivity() != null);
        Intent intent = shadowOf(library).getNextStartedActivity();
        assertEquals("summer-phone", intent.getStringExtra("folioId"));
        // "Installed" is checked on the in-memory folio, and "viewable" on the stored row.
        assertTrue(summer.isInstalled() && Folio.getDao().queryForId("summer-phone").isViewable());

        FolioActivity reader = Robolectric.buildActivity(FolioActivity.class, intent).setup().get();
        // The reader works on the very Folio object the library grid holds, not a copy loaded
        // again.
        assertSame(summer, MainApplication.getApplication().getApplicationGraph().get(FolioViewModel.class).getCurrentFolio());
        waitFor(() -> summer.getArticles().get(0).isParsed());
        ViewGroup root = (ViewGroup) ((ViewGroup) reader.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(0, ((ViewPager) root.getChildAt(0)).getCurrentItem());
    }
}
