/*
 * Runs the in-app browser activity under Robolectric with a URL in its intent. It checks that the
 * page is shown and that links stay inside the web view. It also checks that the browser fragment
 * and its page history survive a recreation, and that Back walks that history before closing the
 * browser.
 */
package dk.elvedex.eurowoman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class InAppBrowserActivityTest {
    @Test
    public void showsItsUrlKeepsLinksAndHistoryAcrossRotation() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InAppBrowserActivity.class).setData(Uri.parse("http://example.com/a"));
        ActivityController<InAppBrowserActivity> controller = Robolectric.buildActivity(InAppBrowserActivity.class, intent).setup();
        Fragment fragment = controller.get().getSupportFragmentManager().findFragmentByTag("browser_fragment");
        // The web view is the first child of the fragment's root view; it is looked up again after
        // recreation because that view is rebuilt.
        WebView webView = (WebView) ((ViewGroup) fragment.getView()).getChildAt(0);
        assertEquals("http://example.com/a", webView.getUrl());
        // Each page is pushed into the shadow's history by hand so that the Back presses below
        // have pages to return to.
        shadowOf(webView).pushEntryToHistory("http://example.com/a");

        // A link tapped in the page is not handed to the system: the web view loads it.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://example.com/b"));
        shadowOf(webView).pushEntryToHistory("http://example.com/b");

        controller.recreate();
        // The same fragment instance is found after recreation, so the fragment outlives the
        // activity, and the URL check below shows it keeps the page that was last shown.
        assertSame(fragment, controller.get().getSupportFragmentManager().findFragmentByTag("browser_fragment"));
        webView = (WebView) ((ViewGroup) fragment.getView()).getChildAt(0);
        assertEquals("http://example.com/b", webView.getUrl());

        // Back goes back in the page's history while it has one, then closes the browser.
        back(controller.get());
        assertEquals("http://example.com/a", webView.getUrl());
        back(controller.get());
        assertTrue(controller.get().isFinishing());
    }

    /**
     * Both down and up are sent because the activity acts on Back when the key is released.
     */
    private static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
