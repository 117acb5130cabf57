/*
 * Checks how a ContentReadyHandler turns the ready states of its content pieces into show and hide
 * calls on its listener, with partial readiness as the threshold. Pieces are minimal content, each
 * with its own lifecycle delegate, and the listener records each call in order.
 */
package dk.elvedex.eurowoman.content;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import dk.elvedex.eurowoman.content.delegates.ContentLifecycleDelegate;
import dk.elvedex.eurowoman.content.delegates.IContentLifecycle;
import dk.elvedex.eurowoman.content.delegates.IContentLifecycle.ReadyState;
import dk.elvedex.eurowoman.signal.SignalFactory;
import dk.elvedex.eurowoman.utils.concurrent.ThreadUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContentReadyHandlerTest {
    private final List<String> _calls = new ArrayList<String>();
    private final ContentReadyHandler.ContentReadyListener _listener = new ContentReadyHandler.ContentReadyListener() {
        public void onHideContent(Object key) {
            _calls.add("hide");
        }

        public void onShowContent(Object key) {
            _calls.add("show");
        }
    };

    /**
     * Content with only a lifecycle delegate and no view; the test sets its ready state directly
     * through the delegate.
     */
    private static class Piece implements IContent {
        final ContentLifecycleDelegate delegate = new ContentLifecycleDelegate(this, new SignalFactory());

        public IContentLifecycle getLifecycleDelegate() {
            return delegate;
        }

        public View getView() {
            return null;
        }
    }

    @Test
    public void showsWhenNoneIsPendingHidesWhenOneFallsBackAndIgnoresWhileDisabled() throws Exception {
        // With no pieces nothing is pending, so the listener is told to show at once, during
        // construction.
        new ContentReadyHandler("empty", new ArrayList<IContent>(), _listener, ReadyState.PARTIALLY_READY, new ThreadUtils());
        assertEquals(Arrays.asList("show"), _calls);
        _calls.clear();

        Piece first = new Piece();
        Piece second = new Piece();
        ContentReadyHandler handler = new ContentReadyHandler("page", Arrays.<IContent>asList(first, second), _listener,
                ReadyState.PARTIALLY_READY, new ThreadUtils());
        // The first piece alone being ready is not enough; new pieces start below the threshold,
        // so nothing is called yet.
        first.delegate.setReadyState(ReadyState.READY);
        // A change on another thread reaches the listener on the UI thread.
        Thread worker = new Thread(() -> second.delegate.setReadyState(ReadyState.PARTIALLY_READY));
        worker.start();
        worker.join();
        // The second change came from another thread, so its show call is posted to the main
        // looper and runs only when the looper is idled.
        assertEquals(Arrays.asList(), _calls);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("show"), _calls);

        first.delegate.setReadyState(ReadyState.NOT_READY);
        // Setting the same state a second time makes no second hide call.
        first.delegate.setReadyState(ReadyState.NOT_READY);
        assertEquals(Arrays.asList("show", "hide"), _calls);

        handler.setEnabled(false);
        first.delegate.setReadyState(ReadyState.READY);
        assertEquals(Arrays.asList("show", "hide"), _calls);
        // Re-enabling reports the current state: both pieces are at least partially ready again,
        // so show is called.
        handler.setEnabled(true);
        assertEquals(Arrays.asList("show", "hide", "show"), _calls);
    }
}
