/*
 * Builds the on-disk folios for the library tests and runs PublisherServer over them on port 8089.
 * The constructor writes three folios: "spring" with a cover image, and issue "summer" as two
 * renditions sized 768 by 1024 and 320 by 470. startServer and stopServer put the server up and
 * take it down, and openLibrary starts LibraryActivity and waits until the LibraryModel has no
 * state-changing operation running.
 */
package dk.elvedex.eurowoman.library;

import static dk.elvedex.eurowoman.TestSupport.waitFor;
import static dk.elvedex.eurowoman.TestSupport.write;

import android.app.Activity;

import com.sun.net.httpserver.HttpServer;

import dk.elvedex.eurowoman.LibraryActivity;
import dk.elvedex.eurowoman.MainApplication;
import dk.elvedex.eurowoman.library.model.LibraryModel;

import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import server.PublisherServer;

/**
 * Folios on the server stand-in: "spring" (one rendition, with a cover) and "summer" in two
 * renditions, one the size of the test display.
 */
class LibraryFixture {
    /**
     * Root folder; each folio sits in a subfolder named by its id.
     */
    final File _folder;
    /**
     * Null whenever no server is running.
     */
    HttpServer _server;

    LibraryFixture(File folder) throws IOException {
        _folder = folder;
        writeFolio("spring", "spring", "2024-03-01", 768, 1024);
        // The cover goes into the folder writeFolio just created for "spring".
        ImageIO.write(new BufferedImage(30, 40, BufferedImage.TYPE_INT_RGB), "png", new File(_folder, "spring/cover.png"));
        writeFolio("summer-tablet", "summer", "2024-06-01", 768, 1024);
        writeFolio("summer-phone", "summer", "2024-06-01", 320, 470);
    }

    /**
     * The issueId groups renditions of one issue; every folio is portrait and holds two HTML
     * articles, "intro" and "story".
     */
    private void writeFolio(String id, String issue, String date, int width, int height) throws IOException {
        File dir = new File(_folder, id);
        dir.mkdirs();
        write(dir, "Folio.xml", "<folio id=\"" + id + "\" version=\"1\" issueId=\"" + issue + "\" title=\"" + issue
                + " issue\" date=\"" + date + "\" width=\"" + width + "\" height=\"" + height + "\" orientation=\"portrait\">"
                + "<article id=\"intro\" file=\"intro.xml\"/><article id=\"story\" file=\"story.xml\"/></folio>");
        for (String article : new String[] {"intro", "story"}) {
            write(dir, article + ".xml", "<article><tile type=\"html\" src=\"" + article + ".html\"/></article>");
            write(dir, article + ".html", "<html><body>" + article + "</body></html>");
        }
    }

    void startServer() throws IOException {
        _server = PublisherServer.start(8089, _folder);
    }

    void stopServer() {
        // The null check lets the @After in NativeLibraryTest call this even when no server was
        // started; stop(0) does not wait for open exchanges.
        if (_server != null) {
            _server.stop(0);
            _server = null;
        }
    }

    /**
     * Starts the library screen and waits for its update from the server to end.
     */
    static Activity openLibrary() throws Exception {
        Activity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        final LibraryModel model = MainApplication.getApplication().getApplicationGraph().get(LibraryModel.class);
        // The library's update from the server runs as a state-changing operation, so its end is
        // awaited by polling for none.
        waitFor(() -> model.getCurrentStateChangingOperation() == null);
        return activity;
    }
}
