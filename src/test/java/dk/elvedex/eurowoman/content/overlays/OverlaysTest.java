/*
 * Opens a folio with one article in the reader activity and exercises each overlay type the
 * article defines, through the views the reader builds for them. The article, its images and a web
 * page are written to a temporary folder. The frame images are 40 by 20 pixels and are told apart
 * by the red level of their top-left pixel. Views are found by content description, and taps go
 * through the activity so they reach whatever overlay lies under that point. A second test calls
 * the overlay factory and the binding service directly, to check an orientation with no bounds and
 * how multistate steps stop or wrap.
 */
package dk.elvedex.eurowoman.content.overlays;

import static dk.elvedex.eurowoman.TestSupport.waitFor;
import static dk.elvedex.eurowoman.TestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import dk.elvedex.eurowoman.InAppBrowserActivity;
import dk.elvedex.eurowoman.MainApplication;
import dk.elvedex.eurowoman.R;
import dk.elvedex.eurowoman.content.overlays.binding.OverlayBindingActionService;
import dk.elvedex.eurowoman.foliomodel.GoToStateAction;
import dk.elvedex.eurowoman.foliomodel.MultiStateOverlay;
import dk.elvedex.eurowoman.foliomodel.OnEventOverlayBinding;
import dk.elvedex.eurowoman.foliomodel.Overlay;
import dk.elvedex.eurowoman.folioview.FolioActivity;
import dk.elvedex.eurowoman.folioview.controller.FolioViewUtils;
import dk.elvedex.eurowoman.folioview.controller.ViewControllerFactory;
import dk.elvedex.eurowoman.folioview.model.FolioViewModel;
import dk.elvedex.eurowoman.model.Article;
import dk.elvedex.eurowoman.model.Orientation;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class OverlaysTest {
    /**
     * Every overlay has portrait bounds only. The slides multistate has three states, the last one
     * empty, and the next button steps it by one. The show multistate autoplays between two
     * states, and f0 to f2 serve as frames and images.
     */
    private static final String ARTICLE = "<article><tile src=\"tall.png\" width=\"100\" height=\"300\"/>"
            + "<overlay type=\"image\" id=\"image\" portrait=\"0,0,40,20\" portraitSrc=\"f1.png\" portraitThumbnail=\"f0.png\" description=\"image\"/>"
            + "<overlay type=\"hyperlink\" id=\"link\" portrait=\"0,20,40,20\" url=\"http://example.com/story\" openInApp=\"true\" upSrc=\"f0.png\" description=\"link\"/>"
            + "<overlay type=\"hyperlink\" id=\"shop\" portrait=\"0,40,40,20\" url=\"http://example.com/shop\" confirm=\"true\" description=\"shop\"/>"
            + "<overlay type=\"button\" id=\"next\" portrait=\"50,0,40,20\" description=\"next\"><action type=\"state\" target=\"slides\" step=\"1\"/></overlay>"
            + "<overlay type=\"multistate\" id=\"slides\" portrait=\"0,100,100,100\" delay=\"1000\">"
            + "<state id=\"s0\"><overlay type=\"pan\" id=\"pan0\" portrait=\"10,10,50,50\" src=\"tall.png\" description=\"pan0\"/></state>"
            + "<state id=\"s1\"><overlay type=\"pan\" id=\"pan1\" portrait=\"10,10,50,50\" src=\"tall.png\" description=\"pan1\"/></state>"
            + "<state id=\"s2\"/></overlay>"
            + "<overlay type=\"multistate\" id=\"show\" portrait=\"200,200,100,50\" autoplay=\"true\" delay=\"500\">"
            + "<state id=\"a\"><overlay type=\"pan\" id=\"p0\" portrait=\"0,0,10,10\" src=\"f0.png\" description=\"show0\"/></state>"
            + "<state id=\"b\"><overlay type=\"pan\" id=\"p1\" portrait=\"0,0,10,10\" src=\"f1.png\" description=\"show1\"/></state></overlay>"
            + "<overlay type=\"web\" id=\"web\" portrait=\"200,100,100,100\" url=\"page.html\" description=\"web\"/>"
            + "<overlay type=\"video\" id=\"video\" portrait=\"200,0,100,100\" url=\"movie.mp4\" description=\"video\"/>"
            + "<overlay type=\"scrollable\" id=\"frame\" portrait=\"100,0,100,100\" src=\"tall.png\" description=\"frame\"/>"
            + "<overlay type=\"sequence\" id=\"sequence\" portrait=\"100,100,40,20\" frames=\"f0.png,f1.png,f2.png\" autoplay=\"true\" description=\"sequence\"/>"
            + "<overlay type=\"audio\" id=\"audio\" portrait=\"100,200,40,20\" url=\"sound.mp3\" description=\"audio\"/>"
            + "<overlay type=\"audio\" id=\"audio2\" portrait=\"150,200,40,20\" url=\"other.mp3\" description=\"audio2\"/></article>";

    @Rule
    public TemporaryFolder _temp = new TemporaryFolder();

    private ActivityController<FolioActivity> open() throws Exception {
        // A new folder on each call, so each test reads only the files written here.
        File dir = _temp.newFolder();
        write(dir, "Folio.xml", "<folio id=\"overlays\" version=\"1\" width=\"320\" height=\"480\"><article id=\"a\" title=\"Sounds\" file=\"a.xml\"/></folio>");
        write(dir, "a.xml", ARTICLE);
        write(dir, "page.html", "<html><body>Web</body></html>");
        ImageIO.write(new BufferedImage(100, 300, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "tall.png"));
        for (int i = 0; i < 3; i++) {
            BufferedImage frame = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
            // Frame i gets red level 0x10 times (i + 1) in its top-left pixel: f0 is 0x10, f1 0x20
            // and f2 0x30, which pixel() reads back.
            frame.setRGB(0, 0, 0x100000 * (i + 1));
            ImageIO.write(frame, "png", new File(dir, "f" + i + ".png"));
        }
        // Every source the shadow player opens reports a 1000 ms length and no preparation delay,
        // so audio and video can play though no media file is written.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ActivityController<FolioActivity> controller = Robolectric.buildActivity(FolioActivity.class,
                new Intent().putExtra("folio_dir", dir.getAbsolutePath())).setup();
        // The overlays appear only after loading finishes, so open() waits for the next button
        // before returning.
        waitFor(() -> find(controller.get(), "next") != null);
        return controller;
    }

    /**
     * The shown view of the overlay with the description, or null.
     */
    private static View find(FolioActivity activity, String description) {
        ArrayList<View> views = new ArrayList<View>();
        // findViewsWithText matches any description containing the text, ignoring case, so audio
        // also finds audio2 and show finds show0 and show1; the loop keeps only an exact match.
        activity.getWindow().getDecorView().findViewsWithText(views, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        for (View view : views) {
            if (view.getContentDescription().toString().equals(description)) {
                return view;
            }
        }
        return null;
    }

    private static int pixel(View image) {
        // Reads the top-left pixel of the image's bitmap, where each frame carries its red level.
        return ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap().getPixel(0, 0);
    }

    /**
     * A tap on the screen at the view's centre, as a reader's finger gives it.
     */
    private static void tap(FolioActivity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Both events go through the activity in window coordinates, so the touch is hit-tested
        // down to the view at that point; the looper is idled afterwards so that posted click
        // handling runs before the test looks.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View view, int action, float x, float y) {
        // Sent straight to the view, so x and y are in the view's own coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void everyOverlayTypeOfAnArticleWorksInTheReader() throws Exception {
        ActivityController<FolioActivity> controller = open();
        FolioActivity activity = controller.get();
        View image = find(activity, "image");
        // Child 1 of the image overlay is checked once it has a drawable; red 0x20 shows it holds
        // f1, the portraitSrc.
        waitFor(() -> ((ImageView) ((ViewGroup) image).getChildAt(1)).getDrawable() != null);
        assertEquals(Color.rgb(0x20, 0, 0), pixel(((ViewGroup) image).getChildAt(1)));

        // openInApp makes the link start InAppBrowserActivity with the URL as the intent's data.
        tap(activity, find(activity, "link"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(InAppBrowserActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://example.com/story", started.getDataString());
        // A link for the system asks first.
        tap(activity, find(activity, "shop"));
        // The confirm link starts nothing until the dialog's positive button is pressed, then
        // hands the URL to the system as ACTION_VIEW.
        assertNull(shadowOf(activity).getNextStartedActivity());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("http://example.com/shop", started.getDataString());

        TextView next = (TextView) find(activity, "next");
        // A button with no art shows the text Tap.
        assertEquals("Tap", next.getText().toString());
        assertNull(find(activity, "pan1"));
        // Tapping next runs its state action and moves slides from s0 to s1, whose pan1 then
        // appears once its image is set.
        tap(activity, next);
        waitFor(() -> find(activity, "pan1") != null && ((ImageView) find(activity, "pan1")).getDrawable() != null);
        View pan = find(activity, "pan1");
        float scale = FolioViewUtils.getScale(MainApplication.getApplication().getApplicationGraph().get(FolioViewModel.class).getCurrentFolio(), Orientation.PORTRAIT);
        touch(pan, MotionEvent.ACTION_DOWN, 40, 40);
        // Dragging from (40,40) to (30,10) moves the finger 10 left and 30 up, so the pan scrolls
        // by 10 across and 30 down.
        touch(pan, MotionEvent.ACTION_MOVE, 30, 10);
        assertEquals(10, pan.getScrollX());
        assertEquals(30, pan.getScrollY());
        touch(pan, MotionEvent.ACTION_MOVE, -1000, -1000);
        // A drag far past the art stops at its edge: the 100 by 300 tile scaled to the screen,
        // less the pan's own size, with 1 pixel of leeway for rounding.
        assertEquals(Math.round(100 * scale) - pan.getWidth(), pan.getScrollX(), 1);
        assertEquals(Math.round(300 * scale) - pan.getHeight(), pan.getScrollY(), 1);

        // The web overlay loads the article's relative page.html, resolved to a location ending in
        // /page.html.
        assertTrue(shadowOf((WebView) find(activity, "web")).getLastLoadedUrl().endsWith("/page.html"));

        ScrollView frame = (ScrollView) find(activity, "frame");
        frame.scrollTo(0, 50);
        assertEquals(50, frame.getScrollY());

        // Autoplay steps to the last frame and stays; a tap steps on, to the first.
        View sequence = find(activity, "sequence");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Red 0x30 is f2, the last of the three frames; the 0x10 after the tap is f0.
        assertEquals(Color.rgb(0x30, 0, 0), pixel(sequence));
        tap(activity, sequence);
        assertEquals(Color.rgb(0x10, 0, 0), pixel(sequence));
        // The slideshow has moved on to its last state.
        waitFor(() -> find(activity, "show0") == null && find(activity, "show1") != null);

        TextView audio = (TextView) find(activity, "audio");
        assertEquals("Play", audio.getText().toString());
        tap(activity, audio);
        // Playing shows Pause on the button and posts one notification built from the
        // audio_notification layout.
        assertEquals("Pause", audio.getText().toString());
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getActiveNotifications().length);
        assertEquals(R.layout.audio_notification, shadowOf(notifications).getActiveNotifications()[0].getNotification().contentView.getLayoutId());
        // One sound at a time.
        tap(activity, find(activity, "audio2"));
        // Starting audio2 stops the first sound, whose button goes back to Play.
        assertEquals("Play", audio.getText().toString());
        assertEquals("Pause", ((TextView) find(activity, "audio2")).getText().toString());
        tap(activity, find(activity, "audio2"));
        // Pausing audio2, the only sound playing, takes the notification away.
        assertEquals(0, shadowOf(notifications).getActiveNotifications().length);

        VideoView video = (VideoView) find(activity, "video");
        tap(activity, video);
        assertTrue(video.isPlaying());
        video.seekTo(500);
        // Playback and the 500 ms position survive recreation: the new activity's video view plays
        // on from there.
        controller.recreate();
        waitFor(() -> find(controller.get(), "video") != null);
        video = (VideoView) find(controller.get(), "video");
        assertTrue(video.isPlaying());
        assertEquals(500, video.getCurrentPosition());
    }

    @Test
    public void noViewWithoutArtOrBoundsForTheOrientationAndStatesStepWithinTheirEnds() throws Exception {
        FolioActivity activity = open().get();
        // _overlayFactory is read by reflection from the ViewControllerFactory instance in the
        // application graph, so the test calls the same factory the reader uses.
        Field factoryField = ViewControllerFactory.class.getDeclaredField("_overlayFactory");
        factoryField.setAccessible(true);
        OverlayFactory factory = (OverlayFactory) factoryField.get(MainApplication.getApplication().getApplicationGraph().get(ViewControllerFactory.class));
        Article article = MainApplication.getApplication().getApplicationGraph().get(FolioViewModel.class).getCurrentFolio().getArticles().get(0);
        Map<String, Overlay> overlays = new HashMap<String, Overlay>();
        for (Overlay overlay : article.getOverlays()) {
            overlays.put(overlay.id, overlay);
        }
        // The article gives portrait bounds only, so no content is made for landscape, while the
        // same link in portrait gets some.
        assertNull(factory.contentForOverlay(activity, article, overlays.get("image"), null, Orientation.LANDSCAPE));
        assertNull(factory.contentForOverlay(activity, article, overlays.get("link"), null, Orientation.LANDSCAPE));
        assertNotNull(factory.contentForOverlay(activity, article, overlays.get("link"), null, Orientation.PORTRAIT));

        // Slides starts at s0; stepping back by one keeps it there, since without looping a step
        // stops at the ends.
        step(activity, -1);
        assertNotNull(find(activity, "pan0"));
        // Stepping on by five stops at s2, the empty last state, so neither pan is shown.
        step(activity, 5);
        assertNull(find(activity, "pan0"));
        assertNull(find(activity, "pan1"));
        ((MultiStateOverlay) overlays.get("slides")).loop = true;
        // With loop now set on slides, steps wrap: from s2, +1 gives s0, and from s0, -2 gives s1
        // (0 - 2 + 3).
        step(activity, 1);
        assertNotNull(find(activity, "pan0"));
        step(activity, -2);
        assertNotNull(find(activity, "pan1"));
    }

    private static void step(FolioActivity activity, int step) {
        // Runs a click binding holding a GoToStateAction for slides through the binding service,
        // as a tapped button would, with the given step.
        OnEventOverlayBinding binding = new OnEventOverlayBinding(OnEventOverlayBinding.Type.CLICK);
        binding.action = new GoToStateAction("slides", step);
        MainApplication.getApplication().getApplicationGraph().get(OverlayBindingActionService.class)
                .runBindings(Collections.singletonList(binding), OnEventOverlayBinding.Type.CLICK, activity);
    }
}
