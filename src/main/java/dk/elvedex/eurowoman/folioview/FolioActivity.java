/*
 * Displays one folio. onCreate resolves the folio from the intent extras, either by id from the
 * library model or by reading a manifest XML from a folder URI. It then requests the orientation
 * the folio supports. If the device must rotate first, the rest of the setup is skipped and left
 * to a recreated instance; otherwise onCreate wires the view controller, HUD, gesture handling and
 * navigation signals, and starts a background lazy parse from a computed focus index. The parse
 * operation is shared between UI callbacks and the completion handler under
 * _folioParseOperationLock. onPause persists the folio on the executor, and onDestroy cancels the
 * parse, releases bitmap resources and unsubscribes the handlers that onCreate added. Whenever the
 * stored display orientation stops matching the device while the screen is on and unlocked, the
 * activity recreates itself.
 */
package dk.elvedex.eurowoman.folioview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import dk.elvedex.eurowoman.MainApplication;
import dk.elvedex.eurowoman.R;
import dk.elvedex.eurowoman.content.ContentFactory;
import dk.elvedex.eurowoman.content.MediaPlaybackManager;
import dk.elvedex.eurowoman.content.RendererFactory;
import dk.elvedex.eurowoman.debug.log.DpsLog;
import dk.elvedex.eurowoman.foliomodel.SupportedOrientations;
import dk.elvedex.eurowoman.foliomodel.parser.FolioReaderException;
import dk.elvedex.eurowoman.foliomodel.parser.FolioXmlReader;
import dk.elvedex.eurowoman.folioview.controller.FolioViewController;
import dk.elvedex.eurowoman.folioview.controller.HudViewController;
import dk.elvedex.eurowoman.folioview.controller.NavigationController;
import dk.elvedex.eurowoman.folioview.controller.ViewControllerFactory;
import dk.elvedex.eurowoman.folioview.gesture.FolioViewGestureDetector;
import dk.elvedex.eurowoman.folioview.gesture.FolioViewGestureListener;
import dk.elvedex.eurowoman.folioview.model.FolioViewModel;
import dk.elvedex.eurowoman.folioview.view.FolioDrawerLayout;
import dk.elvedex.eurowoman.image.BitmapFactory;
import dk.elvedex.eurowoman.image.BitmapPool;
import dk.elvedex.eurowoman.library.model.LibraryModel;
import dk.elvedex.eurowoman.library.operation.FolioParse;
import dk.elvedex.eurowoman.library.operation.Operation;
import dk.elvedex.eurowoman.library.operation.OperationFactory;
import dk.elvedex.eurowoman.model.Article;
import dk.elvedex.eurowoman.model.ContentImpl;
import dk.elvedex.eurowoman.model.Folio;
import dk.elvedex.eurowoman.model.Orientation;
import dk.elvedex.eurowoman.model.ScrollPosition;
import dk.elvedex.eurowoman.pdf.PdfManager;
import dk.elvedex.eurowoman.persistence.PersistenceManager;
import dk.elvedex.eurowoman.signal.Signal;
import dk.elvedex.eurowoman.utils.DeviceUtils;
import dk.elvedex.eurowoman.utils.DpsActivity;
import dk.elvedex.eurowoman.utils.ModificationKey;
import dk.elvedex.eurowoman.utils.StorageLocation;
import dk.elvedex.eurowoman.utils.StorageUtils;
import dk.elvedex.eurowoman.utils.concurrent.BackgroundExecutor;
import dk.elvedex.eurowoman.utils.concurrent.ThreadUtils;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.sql.SQLException;

import javax.inject.Inject;

import static dk.elvedex.eurowoman.debug.log.DpsLogCategory.ACTIVITY;
import static dk.elvedex.eurowoman.debug.log.DpsLogCategory.DATABASE;
import static dk.elvedex.eurowoman.debug.log.DpsLogCategory.FOLIO_CONTROLLER;
import static dk.elvedex.eurowoman.debug.log.DpsLogCategory.FOLIO_VIEW;
import static dk.elvedex.eurowoman.debug.log.DpsLogCategory.FOLIO_VIEWMODEL;

public class FolioActivity extends DpsActivity {

    /**
     * The injected fields are filled from the application graph inside the constructor, so they
     * are all set before onCreate runs.
     */
    @Inject
    BitmapFactory _bitmapFactory;

    @Inject
    BitmapPool _bitmapPool;

    @Inject
    DeviceUtils _deviceUtils;

    @Inject
    BackgroundExecutor _executor;

    /**
     * Shared view state: holds the current folio, read by the storage handler, onPause and
     * showAboutDialog, and the orientation the folio was laid out in, which shouldRecreate
     * compares against. onDestroy clears both.
     */
    @Inject
    FolioViewModel _viewModel;

    @Inject
    MediaPlaybackManager _mediaPlaybackManager;

    @Inject
    FolioXmlReader _folioXmlReader;

    @Inject
    PdfManager _pdfManager;

    @Inject
    NavigationController _navigationController;

    @Inject
    OperationFactory _operationFactory;

    @Inject
    StorageUtils _storageUtils;

    @Inject
    LibraryModel _libraryModel;

    @Inject
    ThreadUtils _threadUtils;

    @Inject
    PersistenceManager _persistenceManager;

    @Inject
    ViewControllerFactory _controllerFactory;

    @Inject
    FolioViewGestureDetector _gestureDetector;

    @Inject
    FolioViewGestureListener _gestureListener;

    @Inject
    RendererFactory _rendererFactory;

    @Inject
    ContentFactory _contentFactory;

    /**
     * Guards _folioParseOperation. onCreate and onDestroy cancel and replace it, while the
     * completion handler reads and clears it; the lock keeps each check-then-act on the field
     * atomic.
     */
    private final Object _folioParseOperationLock = new Object();
    private FolioParse _folioParseOperation;
    /**
     * Registered with addOnce on each parse operation, so it runs once per started parse. It drops
     * the activity's reference, so a later onDestroy does not cancel a finished operation, and on
     * failure it shows an error and closes the activity.
     */
    private final Signal.Handler<Operation<FolioParse.Progress>> _folioParseHandler = new Signal.Handler<Operation<FolioParse.Progress>>() {

        @Override
        public void onDispatch(final Operation<FolioParse.Progress> operation) {
            String folioId = null;
            synchronized (FolioActivity.this._folioParseOperationLock) {
                if (FolioActivity.this._folioParseOperation != null) {
                    folioId = FolioActivity.this._folioParseOperation.getFolioId();
                }
                // Cleared even when the operation had already been cleared, so after this the
                // activity holds no parse operation.
                FolioActivity.this._folioParseOperation = null;
            }
            DpsLog.d(FOLIO_VIEW, "Lazy parse of %s completed!", folioId == null ? "<unknown>" : folioId);
            Throwable throwable = operation.getThrowable();
            if (throwable != null) {
                postParseError(throwable);
            }
        }
    };
    private FolioViewController _folioViewController;
    private HudViewController _hudController;
    /**
     * Set only in onCreateOptionsMenu, and only when a folio view controller exists; it stays null
     * otherwise.
     */
    private MenuItem _backButton = null;

    /**
     * True when the folio's required orientation differs from the current device orientation.
     * onCreate then skips setup, and onDestroy reads it to know that the navigation handlers were
     * never added.
     */
    private boolean _activityNeedsRotation = false;
    private FolioDrawerLayout _contentView = null;

    /**
     * Runs when the navigation controller saves a new position. It reveals the back button on the
     * UI thread, because menu items are UI objects; nothing happens before the menu exists.
     */
    private final Signal.Handler<Void> _backStackSavedHandler = new Signal.Handler<Void>() {
        @Override
        public void onDispatch(Void aVoid) {
            _threadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (_backButton != null) {
                        if (!_backButton.isVisible()) {
                            _backButton.setVisible(true);
                        }
                    }
                }
            });
        }
    };
    /**
     * Runs after navigating back. It hides the back button once no earlier reading position
     * remains.
     */
    private final Signal.Handler<Void> _navigatedBackHandler = new Signal.Handler<Void>() {
        @Override
        public void onDispatch(Void aVoid) {
            FolioActivity.this._threadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!FolioActivity.this._navigationController.canGoToPreviousReadingPosition()) {
                        FolioActivity.this._backButton.setVisible(false);
                    }

                    // Kick off HUD timer to let the user see the new position.
                    FolioActivity.this._hudController.startHudTimer();
                }
            });
        }
    };
    /**
     * Created in onCreate only after a viewable folio has been found; otherwise it stays null.
     */
    private Signal.Handler<Void> _storageChangedHandler = null;

    public FolioActivity() {
        super();
        // Injects through the application graph here rather than in onCreate, so fields such as
        // _libraryModel are ready when getFolioFromExtras runs.
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get a Folio that we can view
        Intent intent = getIntent();
        Folio folio = getFolioFromExtras(intent.getExtras());
        // A missing folio or one not marked viewable ends the activity before any controller or
        // handler is set up.
        if (folio == null || !folio.isViewable()) {
            DpsLog.e(FOLIO_VIEW, "Failed to load a folio from the Activity extras");
            finish();
        } else {
            // Store a reference to the folio we are currently looking at.
            this._viewModel.setCurrentFolio(folio);

            // Closes the activity if the current folio's volume disappears or becomes read-only. A
            // null folio, as after onDestroy clears the view model, is ignored.
            this._storageChangedHandler = new Signal.Handler<Void>() {
                @Override
                public void onDispatch(Void aVoid) {
                    Folio currentFolio = FolioActivity.this._viewModel.getCurrentFolio();
                    if (currentFolio != null) {
                        StorageLocation location = FolioActivity.this._storageUtils.getLocation(currentFolio.getVolumeId());
                        if (location == null || !location.canWrite()) {
                            // We can no longer write to this folio's volume, exit the activity
                            DpsLog.e(FOLIO_VIEW, "Storage location removed");
                            FolioActivity.this.finish();
                        }
                    }
                }
            };
            this._storageUtils.getStorageChangedSignal().add(this._storageChangedHandler);

            // The HUD is created before the orientation check, so onResume, onWindowFocusChanged
            // and toggleToc can use it on the rotation path too.
            this._hudController = this._controllerFactory.createHudViewController(this, folio);
            this._hudController.hideHud();

            // Ensure we are in the orientation requested by the Folio, or exit
            // if the device does not support any of the orientations requested.
            SupportedOrientations orientationToRequest = this._viewModel.getOrientationToRequest();
            // NONE means the device supports none of the folio's orientations, so the folio cannot
            // be shown.
            if (orientationToRequest == SupportedOrientations.NONE) {
                DpsLog.toast(FOLIO_VIEW, getString(R.string.cannot_understand_folio));
                finish();
            } else {
                Orientation currentOrientation = _deviceUtils.getCurrentOrientation();
                // Example: a PORTRAIT_ONLY folio opened while the device is in LANDSCAPE sets the
                // flag to true. Any value other than the two single-orientation ones leaves it
                // false.
                if (orientationToRequest == SupportedOrientations.PORTRAIT_ONLY) {
                    _activityNeedsRotation = (
                            currentOrientation == Orientation.LANDSCAPE
                    );
                } else if (orientationToRequest == SupportedOrientations.LANDSCAPE_ONLY) {
                    _activityNeedsRotation = (
                            currentOrientation == Orientation.PORTRAIT
                    );
                }

                // Set right orientation for the folio to display in
                _deviceUtils.setRequestedOrientation(this, orientationToRequest, true);

                // Don't set anything up if the orientation is changing.
                if (!_activityNeedsRotation) {
                    // Set up this Activity's volume control stream early.
                    setVolumeControlStream(AudioManager.STREAM_MUSIC);

                    // Reached only without a pending rotation. On the rotation path the stored
                    // orientation is never set, so the mismatch check in shouldRecreate later
                    // triggers a recreate, and the next instance runs this setup.
                    this._navigationController.setCurrentFolio(folio);

                    // Subscribe to navigation signals in order to know when it is appropriate to show the back button.
                    this._navigationController.getNewPositionSavedSignal().add(this._backStackSavedHandler);
                    this._navigationController.getNavigatedBackSignal().add(this._navigatedBackHandler);

                    // Get a folio view controller that will drive the display of the view.
                    this._folioViewController = this._controllerFactory.createFolioController(folio, this);
                    // The controller's view must be a FolioDrawerLayout; toggleToc relies on its
                    // left drawer for the table of contents.
                    this._contentView = (FolioDrawerLayout)this._folioViewController.getView();
                    setContentView(this._contentView);

                    // Store reference to current orientation such that we can compare for changes later.
                    this._viewModel.setCurrentOrientation(currentOrientation);

                    // Single taps that the gesture listener does not handle itself reach the
                    // listener below.
                    this._gestureListener.setRoot(this._contentView);
                    this._gestureListener.setUnhandledOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {

                        @Override
                        public boolean onSingleTapConfirmed(MotionEvent e) {
                            // A tap first dismisses the soft keyboard and clears focus from any
                            // focused view, then toggles the HUD. It counts as handled only when a
                            // HUD controller exists.
                            View focus = getCurrentFocus();
                            if (focus != null) {
                                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                                focus.clearFocus();
                            }
                            boolean handled = false;
                            if (FolioActivity.this._hudController != null) {
                                if (FolioActivity.this._hudController.hudIsVisible()) {
                                    FolioActivity.this._hudController.hideHud();
                                } else {
                                    FolioActivity.this._hudController.showHud();
                                }
                                handled = true;
                            }
                            return handled;
                        }

                        @Override
                        public boolean onDoubleTapEvent(MotionEvent e) {
                            // Double taps are not consumed here.
                            return false;
                        }

                        @Override
                        public boolean onDoubleTap(MotionEvent e) {
                            return false;
                        }
                    });

                    final String folioId = folio.getId();

                    // Prepare lazy loading of the folio.
                    int focusIndex = 0;
                    // Example: a right-bound folio with 10 articles, opened at BEGINNING, gets
                    // focus index 9; a left-bound one gets 0; a folio with a saved position uses
                    // that position's index. A right-bound folio with no articles would give -1.
                    if (folio.getScrollPosition().equals(ScrollPosition.BEGINNING)) {
                        if (folio.isRightBinding()) {
                            // Set the focus index to the last index available
                            focusIndex = folio.getArticles().size() - 1;
                        }
                    } else {
                        focusIndex = folio.getScrollPosition().getFocusIndex();
                    }
                    // Any earlier parse is cancelled before a new one replaces it, so at most one
                    // parse operation is tracked. A failed start caused by a double start is only
                    // logged.
                    synchronized (this._folioParseOperationLock) {
                        if (this._folioParseOperation != null) {
                            this._folioParseOperation.cancel();
                            this._folioParseOperation = null;
                        }
                        this._folioParseOperation = this._operationFactory.createFolioParse(folio, focusIndex);
                        this._folioParseOperation.getWorkDoneSignal().addOnce(this._folioParseHandler);
                        DpsLog.d(FOLIO_VIEW, "Kicking off lazy parse of %s...", folioId);
                        try {
                            this._folioParseOperation.start(this._executor);
                        } catch (Operation.DoubleStartException e) {
                            DpsLog.e(FOLIO_VIEW, e);
                        }

                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The HUD is hidden again on every resume.
        this._hudController.hideHud();

        if (shouldRecreate()) {
            recreateActivity();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch reaching the activity goes to the gesture detector, and its return value
        // decides whether the event counts as consumed.
        return this._gestureDetector.onTouchEvent(event);
    }

    /**
     * Returns null when the extras are null, when neither folioId nor folio_dir is given, or when
     * the manifest cannot be opened, parsed or marked. A folioId takes precedence and is looked up
     * in the library model. Otherwise the folio is read from disk.
     */
    private Folio getFolioFromExtras(Bundle extras) {
        Folio result = null;
        if (extras == null) {
            DpsLog.e(FOLIO_CONTROLLER, "Bundle extras are null. Arguments are required to start the folio activity");
        } else {
            String folioId = extras.getString("folioId");
            if (folioId != null) {
                // If we're using publication model (i.e., sync'ed
                // folios that are known about already) we can just
                // get the corresponding folio object from the library
                // model by folio ID.
                result = this._libraryModel.getFolios().get(folioId);
            } else {
                Object folioDirObj = extras.get("folio_dir");
                if (folioDirObj == null) {
                    DpsLog.e(FOLIO_CONTROLLER, "Folio root directory was null");
                } else {
                    // Check if we can get a value for scheme and manifest root
                    Object schemeObj = extras.get("folio_scheme");
                    // A scheme that is missing or not a String falls back to "file", and the
                    // manifest name likewise falls back to "Folio.xml".
                    String scheme = schemeObj instanceof String ? (String) schemeObj : "file";
                    Object manifestObj = extras.get("folio_manifest");
                    String manifestRoot = manifestObj instanceof String ? (String) manifestObj : "Folio.xml";

                    // Don't operate with the folio root directory as string, as we don't want the trailing slashes to mess up the concatenation.
                    Uri folioDir;
                    if (folioDirObj instanceof Uri) {
                        folioDir = (Uri) folioDirObj;
                    } else {
                        folioDir = Uri.parse(scheme + "://" + folioDirObj.toString());
                    }
                    Uri folioXmlUri = Uri.withAppendedPath(folioDir, manifestRoot);

                    // Resolve a content resolver; read and parse the folio XML, then create a Folio.
                    ContentResolver folioContentResolver = getApplicationContext().getContentResolver();
                    try {
                        // Opening through the ContentResolver lets both file URIs and content URIs
                        // be read; a missing target raises FileNotFoundException.
                        InputStream folioXmlInputStream = folioContentResolver.openInputStream(folioXmlUri);
                        result = this._folioXmlReader.readTopLevelFolioXml(folioXmlInputStream, folioDir);


                        // Mark the directly loaded folio and its parts as installed and viewable.
                        try {
                            // The setters below require the folio's ModificationKey, which lives
                            // in a private field of ContentImpl, so it is read by reflection. Any
                            // failure here, such as a missing field or a failed cast, is logged
                            // and turns the result into null.
                            Field field = ContentImpl.class.getDeclaredField("modificationKey");
                            field.setAccessible(true);
                            ModificationKey modificationKey = (ModificationKey) field.get(result);

                            result.setInstalled(modificationKey, true);
                            result.setViewable(modificationKey, true);
                            // A folio loaded directly from a directory is placed on the "internal"
                            // volume, which the storage-changed handler then looks up.
                            result.setVolumeId(modificationKey, "internal");

                            // Every part of the folio is marked as installed with the same key.
                            for (String partId : result.getPartsMap().keySet()) {
                                result.getPartsMap().get(partId).setInstalled(modificationKey, true);
                            }
                        } catch (Exception e) {
                            DpsLog.e(FOLIO_VIEW, e);
                            result = null;
                        }

                    } catch (FolioReaderException e) {
                        // A parse failure is logged and shown to the user. A missing file is only
                        // logged, and both cases leave the result null.
                        DpsLog.e(FOLIO_VIEW, e);
                        DpsLog.toast(FOLIO_VIEW, getString(R.string.cannot_understand_folio));
                    } catch (FileNotFoundException e) {
                        DpsLog.e(FOLIO_VIEW, e);
                    }
                }
            }
        }

        return result;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Go full screen while the HUD is hidden.
        if (hasFocus) {
            // Full screen is entered only while the HUD is hidden; this method never clears the
            // flag.
            if (!this._hudController.hudIsVisible()) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Schedule persistance of the folio model
        final Folio folio = this._viewModel.getCurrentFolio();
        if (folio != null) {
            // Persistence runs on the background executor, keeping the database write off the UI
            // thread. An SQLException is logged and otherwise ignored.
            this._executor.execute(new Runnable() {
                public void run() {
                    DpsLog.d(FOLIO_VIEWMODEL, "Persisting folio model for folio view: id = %s", folio.getId());

                    try {
                        folio.persist();
                    } catch (SQLException e) {
                        DpsLog.e(DATABASE, e);
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Destroy the current folio parse operation
        synchronized (this._folioParseOperationLock) {
            if (this._folioParseOperation != null) {
                this._folioParseOperation.cancel();
                this._folioParseOperation = null;
            }
        }

        // Destroy current folio view hierarchy as defined by the folio view controller
        if (this._folioViewController != null) {
            this._folioViewController.onDestroy();
            this._folioViewController = null;
        }

        // Explicitly clean up any temporary bitmap resources
        // once the view itself is done with the bitmaps
        this._rendererFactory.releaseResources();
        this._bitmapFactory.releaseResources(false);

        // Clearing the view model makes the storage handler ignore later signals, and makes
        // orientation comparisons start from null.
        this._viewModel.setCurrentFolio(null);
        this._viewModel.setCurrentOrientation(null);

        // Unsubscribe from navigation signals
        if (!this._activityNeedsRotation) {
            this._navigationController.getNewPositionSavedSignal().remove(this._backStackSavedHandler);
            this._navigationController.getNavigatedBackSignal().remove(this._navigatedBackHandler);
        }
        // The storage handler is removed unconditionally, including on paths where onCreate never
        // created it.
        this._storageUtils.getStorageChangedSignal().remove(this._storageChangedHandler);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated only once the folio view is set up; otherwise an empty menu is
        // shown.
        if (this._folioViewController != null) {
            getMenuInflater().inflate(R.menu.folio, menu);
            // The about item is removed, so the menu_about case below cannot be reached from this
            // menu.
            menu.removeItem(R.id.menu_about);
            this._backButton = menu.findItem(R.id.menu_back);
            // Initial visibility comes from the navigation controller; the two signal handlers
            // update it afterwards.
            this._backButton.setVisible(this._navigationController.canGoToPreviousReadingPosition());
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_about:
                showAboutDialog();
                break;
            case R.id.menu_toc:
                toggleToc();
                break;
            case R.id.menu_back:
                this._navigationController.goToLastSavedPosition();
                break;
            // The action bar home button returns to the library.
            case android.R.id.home:
                this._navigationController.gotoLibrary();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        // We handled the menu option.
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        DpsLog.d(ACTIVITY, "%s@%s - onNewIntent()", getClass().getSimpleName(), Integer.toHexString(hashCode()));

        // Recreate the Activity when the new intent asks for a different folio
        // or explicitly requests a reset.
        Bundle newExtras = intent.getExtras();
        // The new extras are resolved the same way as in onCreate, and the folio is compared by
        // reference.
        Folio newFolio = getFolioFromExtras(newExtras);
        // Example: extras with isResetActivity true force a recreate even when they name the same
        // folio.
        boolean isResetActivity = newExtras != null && newExtras.getBoolean("isResetActivity");
        if ((newFolio != null && newFolio != this._viewModel.getCurrentFolio()) || isResetActivity) {
            // The intent is replaced before recreate, so the new instance's onCreate reads these
            // extras through getIntent.
            setIntent(intent);
            recreate();
        }
    }

    private void postParseError(final Throwable throwable) {
        // Posted to the UI thread, because the parse completion handler that calls this may not
        // run on it.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DpsLog.toast(FOLIO_VIEW, getString(R.string.cannot_understand_folio));
                finish();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        DpsLog.d(ACTIVITY, "%s@%s - onConfigurationChanged()", getClass().getSimpleName(), Integer.toHexString(hashCode()));
        super.onConfigurationChanged(newConfig);

        // A configuration change recreates the activity only under the same conditions as
        // onResume.
        if (shouldRecreate()) {
            recreateActivity();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // The hardware menu key opens or closes the table of contents instead of showing the
        // options menu; all other keys use the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            toggleToc();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void toggleToc() {
        // The table of contents is the left drawer of the content view, which is null on the
        // rotation path. The HUD is hidden in either case.
        if (this._contentView != null) {
            if (this._contentView.isDrawerOpen(Gravity.LEFT)) {
                this._contentView.closeDrawer(Gravity.LEFT);
            } else {
                this._contentView.openDrawer(Gravity.LEFT);
            }
        }
        this._hudController.hideHud();
    }

    // Show an dialog box with information about the current Folio and article view
    private void showAboutDialog() {

        Folio folio = this._viewModel.getCurrentFolio();
        if (folio != null) {

            String message = "Folio ID: " + folio.getLocalStorageId() + "\n";
            // The current article is picked by the scroll position's focus index, which must lie
            // within the article list.
            Article currentArticle = folio.getArticles().get(folio.getScrollPosition().getFocusIndex());
            message += "Article ID: " + (currentArticle.getLocalStorageId());

            // Show the dialog (if possible)
            Activity currentActivity = MainApplication.getCurrentActivity();
            // The dialog is attached to the application's current activity rather than to this
            // one.
            if (currentActivity != null) {
                new AlertDialog.Builder(currentActivity).setMessage(message).setPositiveButton(R.string.button_ok, null).show();
            } else {
                DpsLog.e(ACTIVITY, "Cannot show about dialog because the currentActivity is null");
            }
        }
    }

    private boolean isDisplayedFolioOrientationMatchDeviceOrientation() {

        // On the rotation path of onCreate this orientation is never stored, so the comparison
        // fails unless the device orientation is also null.
        Orientation orientationFolioDisplayedIn = this._viewModel.getCurrentOrientation();

        Orientation orientationDeviceIsIn = this._deviceUtils.getCurrentOrientation();

        return orientationDeviceIsIn == orientationFolioDisplayedIn;
    }

    private boolean shouldRecreate() {
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        // Example: the screen is on, the keyguard is not active, the folio is shown in PORTRAIT
        // and the device is now in LANDSCAPE, so the method returns true.
        return !isActivityPaused() && pm.isScreenOn() && !isDisplayedFolioOrientationMatchDeviceOrientation();
    }

    private void recreateActivity() {
        // Post the recreate so the UI thread can finish its current work first.
        this._threadUtils.postOnUiThread(new Runnable() {

                                             @Override
                                             public void run() {
                                                 // Both onResume and onConfigurationChanged may
                                                 // schedule this, so one rotation can lead to more
                                                 // than one posted recreate.
                                                 recreate();
                                             }
                                         },
                1L,
                false
        );
    }

    private boolean isActivityPaused() {
        KeyguardManager km = (KeyguardManager)MainApplication.getAppContext().getSystemService(Context.KEYGUARD_SERVICE);
        // True while the keyguard restricts input, i.e. while the screen is locked.
        return km.inKeyguardRestrictedInputMode();
    }
}
