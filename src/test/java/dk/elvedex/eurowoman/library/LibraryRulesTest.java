/*
 * Robolectric tests, on a 320 by 470 dp portrait display, for three library rules: choosing one
 * rendition per issue, refusing folio changes made without the model's key, and keeping the
 * library as it was when the server disappears. get fetches singletons from the application graph,
 * and descriptor builds FolioDescriptor values without a server. The last test uses LibraryFixture
 * to load the library, then stops the server before downloading and updating.
 */
package dk.elvedex.eurowoman.library;

import static dk.elvedex.eurowoman.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import dk.elvedex.eurowoman.MainApplication;
import dk.elvedex.eurowoman.R;
import dk.elvedex.eurowoman.ViewerException;
import dk.elvedex.eurowoman.ViewerExceptionCode;
import dk.elvedex.eurowoman.foliomodel.TargetDimension;
import dk.elvedex.eurowoman.library.model.LibraryModel;
import dk.elvedex.eurowoman.library.operation.LibraryUpdate;
import dk.elvedex.eurowoman.model.Folio;
import dk.elvedex.eurowoman.model.vo.FolioDescriptor;
import dk.elvedex.eurowoman.utils.ModificationKey;
import dk.elvedex.eurowoman.utils.RenditionUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h470dp-port-mdpi")
public class LibraryRulesTest {
    @Rule public TemporaryFolder _temp = new TemporaryFolder();

    private static <T> T get(Class<T> type) {
        return MainApplication.getApplication().getApplicationGraph().get(type);
    }

    /**
     * The date is optional: null stays null, and anything else must be yyyy-MM-dd or parse throws.
     */
    private static FolioDescriptor descriptor(String id, String issueId, int narrow, int wide, String date) throws Exception {
        FolioDescriptor descriptor = new FolioDescriptor();
        descriptor.id = id;
        descriptor.issueId = issueId;
        descriptor.targetDimensions = new TargetDimension(narrow, wide);
        descriptor.date = date == null ? null : new SimpleDateFormat("yyyy-MM-dd").parse(date);
        return descriptor;
    }

    @Test
    public void keepsTheRenditionThatSuitsTheDisplay() throws Exception {
        // Within each issue one rendition is kept. Issue a keeps the exact 320x470 over 768x1024.
        // Issue b keeps 320x480 over 300x2000, despite the latter's larger pixel count. Issue c
        // keeps 640x940, exactly twice the display, over 700x800. Issue d has two equal sizes, and
        // the earlier date is kept.
        List<FolioDescriptor> kept = get(RenditionUtils.class).filterFolioByRenditions(Arrays.asList(
                descriptor("exact", "a", 320, 470, null), descriptor("larger", "a", 768, 1024, null),
                descriptor("more-pixels", "b", 300, 2000, null), descriptor("covers", "b", 320, 480, null),
                descriptor("letterboxed", "c", 700, 800, null), descriptor("fills", "c", 640, 940, null),
                descriptor("later", "d", 400, 600, "2024-02-01"), descriptor("earlier", "d", 400, 600, "2024-01-01")));
        Set<String> ids = new HashSet<String>();
        for (FolioDescriptor descriptor : kept) {
            ids.add(descriptor.id);
        }
        assertEquals(new HashSet<String>(Arrays.asList("exact", "covers", "fills", "earlier")), ids);
    }

    @Test
    public void refusesFolioChangesWithoutTheKey() {
        LibraryModel model = get(LibraryModel.class);
        List<Folio> folios = Collections.singletonList(new Folio("x"));
        // A fresh ModificationKey is not the one the model hands to its operations, so both add
        // and remove throw, and nothing is added.
        assertThrows(IllegalArgumentException.class, () -> model.addFolios(new ModificationKey(), folios));
        assertThrows(IllegalArgumentException.class, () -> model.removeFolios(new ModificationKey(), folios));
        assertTrue(model.getFolios().isEmpty());
    }

    @Test
    public void withTheServerGoneDownloadAndUpdateLeaveTheLibraryAsItWas() throws Exception {
        LibraryFixture fixture = new LibraryFixture(_temp.getRoot());
        fixture.startServer();
        // The library opens while the server is up, so its update loads the folios; only then is
        // the server stopped.
        CoverGridView grid = (CoverGridView) LibraryFixture.openLibrary().findViewById(R.id.library_cover_grid);
        fixture.stopServer();
        LibraryModel model = get(LibraryModel.class);
        Folio spring = model.getFolios().get("spring");

        // Position 1 is spring, since summer sorts first; the download fails and the toast names
        // the folio's title.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("spring issue could not be downloaded or opened.", ShadowToast.getTextOfLatestToast());
        assertFalse(spring.isInstalled() || spring.isViewable());

        // update returns the operation so its failure can be read once no state-changing operation
        // remains.
        LibraryUpdate update = model.update();
        waitFor(() -> model.getCurrentStateChangingOperation() == null);
        assertEquals(ViewerExceptionCode.NETWORK_UNAVAILABLE, ((ViewerException) update.getThrowable()).getErrorCode());
        // Both the model and the database still hold the two folios: spring and the summer
        // rendition kept for this display.
        assertEquals(2, model.getFolios().size());
        assertEquals(2, Folio.getDao().countOf());
    }
}
