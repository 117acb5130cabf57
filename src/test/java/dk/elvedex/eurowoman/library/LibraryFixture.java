package dk.elvedex.eurowoman.library;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import dk.elvedex.eurowoman.LibraryActivity;
import dk.elvedex.eurowoman.MainApplication;
import dk.elvedex.eurowoman.library.model.LibraryModel;

import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import server.PublisherServer;

/**
 * Folios on the server stand-in: "spring" (one rendition, with a cover) and "summer" in two
 * renditions, one the size of the test display.
 */
class LibraryFixture {
    final File _folder;
    HttpServer _server;

    LibraryFixture(File folder) throws IOException {
        _folder = folder;
        writeFolio("spring", "spring", "2024-03-01", 768, 1024);
        ImageIO.write(new BufferedImage(30, 40, BufferedImage.TYPE_INT_RGB), "png", new File(_folder, "spring/cover.png"));
        writeFolio("summer-tablet", "summer", "2024-06-01", 768, 1024);
        writeFolio("summer-phone", "summer", "2024-06-01", 320, 470);
    }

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

    private static void write(File dir, String name, String text) throws IOException {
        Files.write(new File(dir, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    void startServer() throws IOException {
        _server = PublisherServer.start(8089, _folder);
    }

    void stopServer() {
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
        waitFor(() -> model.getCurrentStateChangingOperation() == null);
        return activity;
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
        }
        fail("Timed out");
    }
}
