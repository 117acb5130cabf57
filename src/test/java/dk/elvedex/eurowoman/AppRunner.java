package dk.elvedex.eurowoman;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.PublisherServer;

/**
 * Starts the app in Robolectric as Android would (the application, then the launcher activity of
 * the manifest), runs the commands of the system property "app" (separated by ';') and prints what
 * the screen shows after each. See the README for the commands.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {
    private final List<ActivityController<? extends Activity>> _activities = new ArrayList<>();
    private final java.util.Map<Activity, Menu> _menus = new java.util.HashMap<>();
    private final java.util.Map<WebView, String> _loaded = new java.util.WeakHashMap<>();
    private final java.util.Map<WebView, String> _scripts = new java.util.WeakHashMap<>();
    private final java.util.Map<WebView, String> _requested = new java.util.WeakHashMap<>();
    private final List<String> _messages = new ArrayList<>();
    private HttpServer _server;

    @Test
    public void run() throws Exception {
        // The device plays any media file as ten seconds of sound or video.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(10000, 0));
        for (String command : System.getProperty("app", "show").split(";")) {
            command = command.trim();
            String verb = command.split("\\s+", 2)[0];
            if (_activities.isEmpty() && !verb.equals("serve") && !verb.equals("open")) {
                launch(launcherIntent());
            }
            System.out.println("> " + command);
            execute(verb, command.contains(" ") ? command.substring(command.indexOf(' ') + 1).trim() : "");
            settle();
            print();
        }
        if (_server != null) {
            _server.stop(0);
        }
    }

    private void execute(String verb, String argument) throws Exception {
        Activity activity = _activities.isEmpty() ? null : top();
        switch (verb) {
            case "serve":
                _server = PublisherServer.start(Integer.parseInt(argument.split("\\s+")[0]), new File(argument.split("\\s+")[1]));
                break;
            case "unserve":
                _server.stop(0);
                _server = null;
                break;
            case "open":
                launch(new Intent(RuntimeEnvironment.getApplication(), dk.elvedex.eurowoman.folioview.FolioActivity.class)
                        .putExtra("folio_dir", new File(argument).getAbsolutePath()));
                break;
            case "tap":
                if (argument.equals("page")) {
                    // A single tap at the left edge of the screen, as a finger would.
                    long now = android.os.SystemClock.uptimeMillis();
                    float y = activity.getWindow().getDecorView().getHeight() / 2f;
                    activity.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 20, y, 0));
                    activity.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 20, y, 0));
                } else {
                    tap(find(argument, View.class, true), true);
                }
                break;
            case "type":
                find(argument.substring(0, argument.indexOf('=')), EditText.class, false).setText(argument.substring(argument.indexOf('=') + 1));
                break;
            case "swipe":
                ViewPager pager = find(null, ViewPager.class, false);
                pager.setCurrentItem(pager.getCurrentItem() + (argument.equals("left") ? 1 : -1), false);
                break;
            case "menu":
                activity.onOptionsItemSelected(menuItem(activity, argument));
                break;
            case "key":
                activity.onKeyDown(android.view.KeyEvent.KEYCODE_MENU, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_MENU));
                break;
            case "back":
                // The key goes to the topmost window, down then up, as a device sends it.
                Dialog dialog = ShadowDialog.getLatestDialog();
                android.view.Window.Callback window = dialog != null && dialog.isShowing() ? dialog : activity;
                window.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
                window.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
                break;
            case "rotate":
                // A device does not turn an activity that has locked its orientation.
                if (!ActivityInfo.isFixedOrientation(activity.getRequestedOrientation())) {
                    rotate();
                }
                break;
            case "link":
                // As a tap on a link in the page: the client may take it, else the web view loads it.
                WebView web = find(null, WebView.class, false);
                android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
                if (client == null || !client.shouldOverrideUrlLoading(web, argument)) {
                    web.loadUrl(argument);
                }
                break;
            case "restart":
                while (!_activities.isEmpty()) {
                    _activities.remove(_activities.size() - 1).pause().stop().destroy();
                }
                MainApplication.getApplication().onCreate();
                launch(launcherIntent());
                break;
            case "js":
                WebView page = find(null, WebView.class, false);
                ((dk.elvedex.eurowoman.jsapi.JsApiMediator) shadowOf(page)
                        .getJavascriptInterface(dk.elvedex.eurowoman.webview.DpsAbstractWebView.JS_BRIDGE_NAME)).out(argument);
                break;
            case "wait":
            case "show":
                break;
            default:
                throw new IllegalArgumentException("Unknown command " + verb);
        }
    }

    /**
     * Clicks the view, or the first clickable view or list item that holds it; false when there
     * is none (with act false, only tells whether there is one).
     */
    private static boolean tap(View view, boolean act) {
        for (View child = view; child != null; child = child.getParent() instanceof View ? (View) child.getParent() : null) {
            if (child.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) child.getParent();
                int position = list.getPositionForView(child);
                return !act || list.performItemClick(child, position, list.getItemIdAtPosition(position)) || true;
            } else if (child.isClickable()) {
                return !act || child.performClick() || true;
            }
        }
        return false;
    }

    private static Configuration screen() {
        return RuntimeEnvironment.getApplication().getResources().getConfiguration();
    }

    private static void turnScreen() {
        RuntimeEnvironment.setQualifiers(screen().orientation != Configuration.ORIENTATION_LANDSCAPE ? "+land" : "+port");
    }

    /**
     * Turns the screen to the other orientation and tells the top activity, as a device does.
     */
    private void rotate() {
        turnScreen();
        ActivityController<? extends Activity> controller = _activities.get(_activities.size() - 1);
        controller.configurationChange(screen());
        if (!controller.get().getWindow().getDecorView().isShown()) {
            controller.visible();
        }
    }

    /**
     * True when the activity has locked itself to the orientation the screen is not in.
     */
    private static boolean lockedToOtherOrientation(Activity activity) {
        int requested = activity.getRequestedOrientation();
        return screen().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ActivityInfo.isFixedOrientationPortrait(requested) : ActivityInfo.isFixedOrientationLandscape(requested);
    }

    /**
     * Turns the screen when the top activity has locked itself to the other orientation.
     */
    private void followOrientationLock() {
        if (!_activities.isEmpty() && lockedToOtherOrientation(top())) {
            rotate();
        }
    }

    private static Intent launcherIntent() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /**
     * Starts the activity as Android does: one that finishes in onCreate is destroyed at once and
     * the one below comes back; otherwise the one below stops once the new one shows. The screen
     * turns before an activity shows that has locked itself to the other orientation.
     */
    private void launch(Intent intent) throws ClassNotFoundException {
        ActivityController<? extends Activity> below = _activities.isEmpty() ? null : _activities.get(_activities.size() - 1);
        if (below != null) {
            below.pause();
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
        if (controller.get().isFinishing()) {
            controller.destroy();
            if (below != null) {
                below.resume();
            }
        } else {
            if (lockedToOtherOrientation(controller.get())) {
                turnScreen();
            }
            _activities.add(controller.start().postCreate(null).resume().visible().topActivityResumed(true));
            if (controller.get().getResources().getConfiguration().orientation != screen().orientation) {
                controller.configurationChange(screen());
            }
            if (below != null) {
                below.stop();
            }
        }
    }

    private Activity top() {
        return _activities.get(_activities.size() - 1).get();
    }

    /**
     * Lets the app's background work and the main thread run until both are quiet, following the
     * activities the app starts and finishes.
     */
    private void settle() throws Exception {
        for (int quiet = 0, round = 0; quiet < 5 && round < 400; round++) {
            // One task at a time, so that each message the app sends to a page is seen, and the
            // screen turns as soon as an activity locks itself to the other orientation.
            followOrientationLock();
            while (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
                finishPageLoads(roots());
                followOrientationLock();
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            for (View root : roots()) {
                computeScrolls(root);
            }
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null && started.getComponent() != null) {
                launch(started);
                quiet = 0;
            } else if (started != null) {
                _messages.add("to another app: " + started.getAction() + (started.getData() == null ? "" : " " + started.getDataString()));
            } else if (!_activities.isEmpty() && top().isFinishing()) {
                _activities.remove(_activities.size() - 1).pause().stop().destroy();
                if (!_activities.isEmpty()) {
                    _activities.get(_activities.size() - 1).restart().resume();
                }
                quiet = 0;
            } else {
                quiet = shadowOf(Looper.getMainLooper()).isIdle() && !finishPageLoads(roots()) ? quiet + 1 : 0;
            }
            Thread.sleep(50);
        }
    }

    /**
     * Robolectric draws nothing, and a view's scrolling animation moves on when it is drawn: the
     * host moves each one on, as drawing would.
     */
    private static void computeScrolls(View view) {
        view.computeScroll();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            computeScrolls(((ViewGroup) view).getChildAt(i));
        }
    }

    /**
     * Robolectric's web view loads nothing and keeps no history: the host puts each page the app
     * loads into the web view's history, and tells its client when the page shown (loaded, gone
     * back to or restored) has loaded, as the device would. True when there was one to tell.
     * Scripts the app runs in a page (its messages) are kept for printing.
     */
    private boolean finishPageLoads(List<View> views) {
        boolean told = false;
        for (View view : views) {
            if (view instanceof WebView) {
                String url = shadowOf((WebView) view).getLastLoadedUrl();
                if (url != null && url.startsWith("javascript:")) {
                    if (!url.equals(_scripts.put((WebView) view, url))) {
                        _messages.add("to the page: " + url.substring("javascript:".length()));
                    }
                } else if (url != null && !url.equals(_requested.put((WebView) view, url))) {
                    // A page restored with the web view's state is in its history already.
                    android.webkit.WebBackForwardList history = ((WebView) view).copyBackForwardList();
                    if (history.getSize() == 0 || !url.equals(history.getCurrentItem().getUrl())) {
                        shadowOf((WebView) view).pushEntryToHistory(url);
                    }
                }
                String page = ((WebView) view).getUrl();
                android.webkit.WebViewClient client = shadowOf((WebView) view).getWebViewClient();
                if (page != null && !page.startsWith("javascript:") && client != null && !page.equals(_loaded.put((WebView) view, page))) {
                    client.onPageStarted((WebView) view, page, null);
                    client.onPageFinished((WebView) view, page);
                    told = true;
                }
            } else if (view instanceof ViewGroup) {
                List<View> children = new ArrayList<>();
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    children.add(((ViewGroup) view).getChildAt(i));
                }
                told |= finishPageLoads(children);
            }
        }
        return told;
    }

    private List<View> roots() {
        // The topmost window first: a dialog above the activity.
        List<View> roots = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            roots.add(dialog.getWindow().getDecorView());
        }
        if (!_activities.isEmpty()) {
            roots.add(top().getWindow().getDecorView());
        }
        return roots;
    }

    private void print() {
        if (_activities.isEmpty()) {
            System.out.println("(no activity)");
        } else {
            android.app.ActionBar bar = top().getActionBar();
            System.out.println("[" + top().getClass().getSimpleName() + "] "
                    + (bar == null || !bar.isShowing() ? "(no action bar)" : bar.getTitle() + (bar.getSubtitle() == null ? "" : " - " + bar.getSubtitle())));
        }
        for (View root : roots()) {
            print(root, "  ");
        }
        if (!_activities.isEmpty()) {
            StringBuilder items = new StringBuilder();
            for (int i = 0; i < menu(top()).size(); i++) {
                items.append(menu(top()).getItem(i).isVisible() ? " [" + menu(top()).getItem(i).getTitle() + "]" : "");
            }
            System.out.println(items.length() == 0 ? "" : "  menu:" + items);
        }
        for (String message : _messages) {
            System.out.println("  " + message);
        }
        _messages.clear();
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
    }

    private void print(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        String line = describe(view);
        if (line != null) {
            System.out.println(indent + line);
        }
        if (view instanceof ViewGroup && !(view instanceof WebView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                // Children scrolled out of the view (the other pages of a pager) are not shown.
                if (view.getWidth() == 0 || child.getWidth() == 0
                        || (child.getRight() > view.getScrollX() && child.getLeft() < view.getScrollX() + view.getWidth())) {
                    print(child, line == null ? indent : indent + "  ");
                }
            }
        }
    }

    private String describe(View view) {
        Class<?> type = view.getClass().isAnonymousClass() ? view.getClass().getSuperclass() : view.getClass();
        String line = type.getSimpleName() + (view.getContentDescription() == null ? "" : " '" + view.getContentDescription() + "'");
        String image = image(view);
        if (view instanceof EditText) {
            EditText field = (EditText) view;
            return line + " [" + field.getHint() + "] \"" + field.getText() + "\"" + (field.getError() == null ? "" : " error: " + field.getError());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            return line + " \"" + ((TextView) view).getText() + "\"" + image;
        } else if (!image.isEmpty()) {
            return line + image;
        } else if (view instanceof android.widget.VideoView) {
            return line + (((android.widget.VideoView) view).isPlaying() ? " (playing)" : " (stopped)");
        } else if (view instanceof WebView) {
            return line + " " + _loaded.get(view);
        }
        return view.getContentDescription() == null ? null : line;
    }

    /**
     * The picture a view shows (an image view's drawable, else its background, in its current
     * state): its size and the colour of its middle pixel when it is a bitmap.
     */
    private static String image(View view) {
        Drawable drawable = view instanceof ImageView && ((ImageView) view).getDrawable() != null ? ((ImageView) view).getDrawable() : view.getBackground();
        Drawable shown = drawable == null ? null : drawable.getCurrent();
        if (shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap() != null) {
            Bitmap bitmap = ((BitmapDrawable) shown).getBitmap();
            return String.format(" (image %dx%d #%06x)", bitmap.getWidth(), bitmap.getHeight(),
                    bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) & 0xffffff);
        }
        return view instanceof ImageView && drawable != null ? " (image)" : "";
    }

    /**
     * The first view shown of the type whose text, hint, content description or id name is the
     * label (any such view for a null label), in the topmost window first; with tappable, only one
     * that can be tapped.
     */
    private <V extends View> V find(String label, Class<V> type, boolean tappable) {
        for (View root : roots()) {
            V view = find(root, label, type, tappable);
            if (view != null) {
                return view;
            }
        }
        throw new IllegalArgumentException("Nothing to act on: " + label);
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V find(View view, String label, Class<V> type, boolean tappable) {
        if (!view.isShown()) {
            return null;
        }
        if (type.isInstance(view) && hasLabel(view, label) && (!tappable || tap(view, false))) {
            return (V) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), label, type, tappable);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean hasLabel(View view, String label) {
        return label == null || label.equalsIgnoreCase(String.valueOf(view.getContentDescription()))
                || (view instanceof EditText && label.equalsIgnoreCase(String.valueOf(((EditText) view).getHint())))
                || (view instanceof TextView && label.equalsIgnoreCase(((TextView) view).getText().toString()))
                || (view.getId() > 0 && label.equals(view.getResources().getResourceEntryName(view.getId())));
    }

    private MenuItem menuItem(Activity activity, String title) {
        if (title.equals("home")) {
            return new org.robolectric.fakes.RoboMenuItem(android.R.id.home);
        }
        Menu menu = menu(activity);
        for (int i = 0; i < menu.size(); i++) {
            if (title.equalsIgnoreCase(String.valueOf(menu.getItem(i).getTitle()))) {
                return menu.getItem(i);
            }
        }
        throw new IllegalArgumentException("No menu item " + title);
    }

    /**
     * The activity's options menu, made once as the action bar would.
     */
    private Menu menu(Activity activity) {
        Menu menu = _menus.get(activity);
        if (menu == null) {
            menu = new org.robolectric.fakes.RoboMenu(activity);
            activity.onCreateOptionsMenu(menu);
            _menus.put(activity, menu);
        }
        return menu;
    }
}
