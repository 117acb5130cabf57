/*
 * Drives sign-in, subscription and sign-out against a local publisher server, both through the
 * library screen's banner and dialog and through the library model directly. Each test starts the
 * server on port 8089 with one account and opens the library activity. It then waits for any
 * operation the opening started and records the property changes the model signals. Where a test
 * needs a busy library, a state-changing operation that blocks on a latch holds it. Operations are
 * awaited by polling until the model's current state-changing operation is a different one.
 */
package dk.elvedex.eurowoman.auth;

import static dk.elvedex.eurowoman.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import billing.StoreBilling;
import com.sun.net.httpserver.HttpServer;
import dk.elvedex.eurowoman.LibraryActivity;
import dk.elvedex.eurowoman.MainApplication;
import dk.elvedex.eurowoman.R;
import dk.elvedex.eurowoman.library.model.LibraryModel;
import dk.elvedex.eurowoman.library.operation.LibraryUpdate;
import dk.elvedex.eurowoman.library.operation.Operation;
import dk.elvedex.eurowoman.library.operation.Subscribe;

import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.PublisherServer;

@RunWith(RobolectricTestRunner.class)
public class AuthTest {
    /**
     * The folder handed to the server, holding its accounts file; JUnit deletes it after each
     * test.
     */
    @Rule public TemporaryFolder _folder = new TemporaryFolder();
    private HttpServer _server;
    private LibraryActivity _activity;
    private LibraryModel _library;
    /**
     * A copy-on-write list, so the test thread can read it while another thread adds to it.
     */
    private final List<String> _changes = new CopyOnWriteArrayList<String>();

    @Before
    public void setUp() throws Exception {
        Files.write(_folder.newFile("accounts.txt").toPath(), "reader:secret\n".getBytes());
        _server = PublisherServer.start(8089, _folder.getRoot());
        _activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        _library = MainApplication.getApplication().getApplicationGraph().get(LibraryModel.class);
        // Opening the library may start an update; sign-in waits for the library to be free.
        waitFor(() -> _library.getCurrentStateChangingOperation() == null);
        // Only the first change of each signal is recorded, as propertyName=newValue, for example
        // isSignedIn=true.
        _library.getChangedSignal().add(changes -> _changes.add(changes.get(0).getPropertyName() + "=" + changes.get(0).getNewValue()));
    }

    @After
    public void tearDown() {
        // Stops the server with no delay for exchanges in progress, so the port is free for the
        // next test.
        _server.stop(0);
    }

    @Test
    public void signInSubscribeAndSignOut() throws Exception {
        TextView bannerStatus = (TextView) _activity.findViewById(R.id.auth_banner_status);
        TextView bannerButton = (TextView) _activity.findViewById(R.id.auth_banner_button);
        assertEquals(_activity.getString(R.string.auth_signed_out), bannerStatus.getText().toString());
        bannerButton.performClick();
        View dialog = _activity.getFragmentManager().findFragmentByTag("authDialog").getView();
        TextView message = (TextView) dialog.findViewById(R.id.auth_message);

        // An empty password is refused in the dialog itself: the message is shown and no operation
        // is started on the library.
        signIn(dialog, "reader", "");
        assertEquals(_activity.getString(R.string.auth_empty_field), message.getText().toString());
        assertNull(_library.getCurrentStateChangingOperation());

        // A sign-in while the library is busy waits for it, and the dialog shows its outcome.
        CountDownLatch busy = holdLibrary();
        signIn(dialog, "reader", "wrong");
        // The dialog is still open while the sign-in waits for the busy library.
        assertNotNull(_activity.getFragmentManager().findFragmentByTag("authDialog"));
        busy.countDown();
        waitFor(() -> message.getText().toString().equals(_activity.getString(R.string.auth_invalid_credentials)));
        assertFalse(_library.isSignedIn());

        // Correct credentials close the dialog, the model signals isSignedIn, and the banner
        // switches to signed-in text with a sign-out button.
        signIn(dialog, "reader", "secret");
        waitFor(() -> _activity.getFragmentManager().findFragmentByTag("authDialog") == null);
        assertTrue(_library.isSignedIn());
        assertTrue(_changes.contains("isSignedIn=true"));
        assertEquals(_activity.getString(R.string.auth_signed_in), bannerStatus.getText().toString());
        assertEquals(_activity.getString(R.string.auth_sign_out), bannerButton.getText().toString());

        // Nothing is bought while the library is busy, so the purchase is there once it is free.
        StoreBilling.setPurchase("monthly", "receipt-1");
        busy = holdLibrary();
        // While the library is busy, subscribe starts nothing and returns null.
        assertNull(_activity.subscribe("monthly"));
        busy.countDown();
        waitFor(() -> _library.getCurrentStateChangingOperation() == null);
        finish(_activity.subscribe("monthly"));
        assertTrue(_library.isCurrentlySubscribed());
        assertTrue(_changes.contains("isCurrentlySubscribed=true"));

        // Tapping the banner button again, now labelled sign out, signs the reader out.
        bannerButton.performClick();
        waitFor(() -> bannerStatus.getText().toString().equals(_activity.getString(R.string.auth_signed_out)));
        assertFalse(_library.isSignedIn());
    }

    @Test
    public void unpaidPurchaseAddsNothing() throws Exception {
        // No purchase is set in the store in this test, so the subscription finishes without a
        // throwable but adds no subscription.
        Subscribe subscribe = _activity.subscribe("monthly");
        finish(subscribe);
        assertNull(subscribe.getThrowable());
        assertFalse(_library.isCurrentlySubscribed());
        assertTrue(_library.getSubscriptions().isEmpty());
    }

    @Test
    public void signOutDuringAnUpdateFollowsIt() throws Exception {
        finish(_library.signIn("reader", "secret"));
        // The catalogue is held back until the sign-out has been asked for.
        CountDownLatch signOutAsked = new CountDownLatch(1);
        // The catalog handler blocks until the latch is counted down, then answers 503 with no
        // body (length -1), so the update keeps running until the sign-out has been asked for.
        _server.createContext("/catalog", exchange -> {
            try {
                signOutAsked.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        LibraryUpdate update = _library.update();

        // A sign-out asked for during the update returns null and leaves the reader signed in for
        // now; once the update ends, the sign-out is carried out and the update reports itself
        // cancelled.
        assertNull(_library.signOut());
        assertTrue(_library.isSignedIn());
        signOutAsked.countDown();
        waitFor(() -> !_library.isSignedIn());
        assertTrue(update.isCancelled());
    }

    /**
     * Fills the dialog's username and password fields and taps its sign-in button, as a reader
     * would.
     */
    private static void signIn(View dialog, String username, String password) {
        ((TextView) dialog.findViewById(R.id.auth_username)).setText(username);
        ((TextView) dialog.findViewById(R.id.auth_password)).setText(password);
        dialog.findViewById(R.id.auth_sign_in).performClick();
    }

    /**
     * Keeps the library busy with a state-changing operation until the latch is counted down.
     */
    private CountDownLatch holdLibrary() throws Exception {
        final CountDownLatch release = new CountDownLatch(1);
        // Its only work is to wait on the latch; being state-changing, it becomes the library's
        // current operation, and the executor given to start runs it on a new thread, leaving the
        // test thread free to release the latch.
        new Operation<Void>(_library) {
            @Override
            public boolean isStateChanging() {
                return true;
            }

            @Override
            protected void doWork() throws Exception {
                release.await();
            }
        }.start(command -> new Thread(command).start());
        // Returns only once the library reports the operation as current, so what follows always
        // meets a busy library.
        waitFor(() -> _library.getCurrentStateChangingOperation() != null);
        return release;
    }

    private void finish(Operation<?> operation) throws Exception {
        assertNotNull(operation);
        // Done once the current state-changing operation is no longer this one, whether it is now
        // null or a later operation; a null operation fails at once.
        waitFor(() -> _library.getCurrentStateChangingOperation() != operation);
    }
}
