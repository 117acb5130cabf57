/*
 * Registers ApplicationModule with the Dagger 1 object graph: it declares the module's entry
 * points, its static-injection targets and its flags, and hands the graph one Binding per provider
 * method. getBindings maps each fully qualified type key to a nested adapter. The linker then
 * calls attach on the adapters that depend on other bindings, and every later get() forwards to
 * the matching ApplicationModule method. Each adapter holds the same module object, so all
 * provider state lives in ApplicationModule. Two adapters carry dependencies, and these must be
 * attached before their get() runs.
 */
package dk.elvedex.eurowoman;

import com.adobe.reader.ARApp;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;

import dk.elvedex.eurowoman.folioview.controller.FolioViewUtils;
import dk.elvedex.eurowoman.image.BitmapFactory;
import dk.elvedex.eurowoman.library.operation.BaseFolioDownload;
import dk.elvedex.eurowoman.library.operation.BaseSectionDownload;
import dk.elvedex.eurowoman.library.operation.FolioArchive;
import dk.elvedex.eurowoman.model.Article;
import dk.elvedex.eurowoman.model.Folio;
import dk.elvedex.eurowoman.model.OtherFolioPart;
import dk.elvedex.eurowoman.model.Section;
import dk.elvedex.eurowoman.model.Subscription;
import dk.elvedex.eurowoman.pdf.MuPdfLibrary;
import dk.elvedex.eurowoman.signal.collection.SignalingArrayList;
import dk.elvedex.eurowoman.signal.collection.SignalingHashMap;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link ModuleAdapter} for {@link ApplicationModule}.  Do not modify directly.
 */
@SuppressWarnings("fallthrough")
public final class ApplicationModule$$ModuleAdapter extends ModuleAdapter<ApplicationModule> {
  private static final String[] INJECTS = new String[] {
      "members/dk.elvedex.eurowoman.utils.ActivityLifecycleService",
      "members/dk.elvedex.eurowoman.utils.AlertUtils",
      "members/dk.elvedex.eurowoman.analytics.AnalyticsAppStartCloseMonitor",
      "members/dk.elvedex.eurowoman.jsapi.AnalyticsApi",
      "members/dk.elvedex.eurowoman.analytics.AnalyticsFolioController",
      "members/dk.elvedex.eurowoman.analytics.AnalyticsOverlayTrackingMonitor",
      "members/dk.elvedex.eurowoman.persistence.ApplicationOpenHelper",
      "members/dk.elvedex.eurowoman.model.Article",
      "members/dk.elvedex.eurowoman.folioview.controller.ArticleContentViewController",
      "members/dk.elvedex.eurowoman.folioview.view.ArticleInfoView",
      "members/dk.elvedex.eurowoman.library.operation.ArticleParse",
      "members/dk.elvedex.eurowoman.folioview.controller.ArticleViewController",
      "members/dk.elvedex.eurowoman.content.AssetView",
      "members/dk.elvedex.eurowoman.auth.AuthenticationFragment",
      "members/dk.elvedex.eurowoman.auth.AuthenticationHandler",
      "members/dk.elvedex.eurowoman.auth.AuthenticationHandlerFactory",
      "members/dk.elvedex.eurowoman.auth.AuthProgressDialogFactory",
      "members/dk.elvedex.eurowoman.content.overlays.BackgroundAudioService",
      "members/dk.elvedex.eurowoman.utils.concurrent.BackgroundExecutor",
      "members/dk.elvedex.eurowoman.image.BitmapFactory",
      "members/dk.elvedex.eurowoman.image.BitmapPool",
      "members/dk.elvedex.eurowoman.utils.BitmapUtils",
      "members/dk.elvedex.eurowoman.content.overlays.ButtonOverlayView",
      "members/dk.elvedex.eurowoman.configuration.SettingsService",
      "members/dk.elvedex.eurowoman.content.ContentFactory",
      "members/dk.elvedex.eurowoman.content.delegates.ContentLifecycleDelegateFactory",
      "members/dk.elvedex.eurowoman.folioview.model.ContentViewModel",
      "members/dk.elvedex.eurowoman.library.CoverGridView",
      "members/dk.elvedex.eurowoman.library.CoverView",
      "members/dk.elvedex.eurowoman.content.overlays.CrossfadeOverlayView",
      "members/dk.elvedex.eurowoman.content.CrossfadeView",
      "members/dk.elvedex.eurowoman.content.overlays.CustomVideoControls",
      "members/dk.elvedex.eurowoman.content.overlays.CustomVideoView",
      "members/dk.elvedex.eurowoman.jsapi.DeviceApi",
      "members/dk.elvedex.eurowoman.jsapi.ConfigurationApi",
      "members/dk.elvedex.eurowoman.utils.DeviceUtils",
      "members/dk.elvedex.eurowoman.jsapi.DialogApi",
      "members/dk.elvedex.eurowoman.entitlement.DirectEntitlementParser",
      "members/dk.elvedex.eurowoman.entitlement.DirectEntitlementService",
      "members/dk.elvedex.eurowoman.distribution.DistributionService",
      "members/dk.elvedex.eurowoman.webview.DpsAbstractWebView",
      "members/dk.elvedex.eurowoman.webview.DpsWebViewClient",
      "members/dk.elvedex.eurowoman.webview.DpsWebViewGestureListener",
      "members/dk.elvedex.eurowoman.webview.DpsWebViewJavascriptInterface",
      "members/dk.elvedex.eurowoman.library.EntitlementBannerView",
      "members/dk.elvedex.eurowoman.entitlement.EntitlementService",
      "members/dk.elvedex.eurowoman.entitlement.EntitlementXmlParser",
      "members/dk.elvedex.eurowoman.utils.ExternalIntentHandler",
      "members/dk.elvedex.eurowoman.utils.FileUtils",
      "members/dk.elvedex.eurowoman.model.Folio",
      "members/dk.elvedex.eurowoman.folioview.FolioActivity",
      "members/dk.elvedex.eurowoman.library.operation.FolioArchive",
      "members/dk.elvedex.eurowoman.utils.FolioDescriptorUtils",
      "members/dk.elvedex.eurowoman.model.FolioFactory",
      "members/dk.elvedex.eurowoman.jsapi.FolioDataApi",
      "members/dk.elvedex.eurowoman.library.operation.FolioDownload",
      "members/dk.elvedex.eurowoman.library.FolioOpenController",
      "members/dk.elvedex.eurowoman.library.operation.FolioParse",
      "members/dk.elvedex.eurowoman.library.preview.FolioPreviewProvider",
      "members/dk.elvedex.eurowoman.library.preview.FolioPreviewProviderDependencyFactory",
      "members/dk.elvedex.eurowoman.library.operation.FolioPurchase",
      "members/dk.elvedex.eurowoman.library.operation.FolioUpdate",
      "members/dk.elvedex.eurowoman.folioview.controller.FolioViewController",
      "members/dk.elvedex.eurowoman.folioview.model.FolioViewModel",
      "members/dk.elvedex.eurowoman.folioview.controller.FolioViewUtils",
      "members/dk.elvedex.eurowoman.foliomodel.parser.FolioXmlReader",
      "members/dk.elvedex.eurowoman.library.operation.GetFolioInfo",
      "members/dk.elvedex.eurowoman.content.overlays.FullscreenVideoActivity",
      "members/dk.elvedex.eurowoman.HtmlLibraryFragment",
      "members/dk.elvedex.eurowoman.library.HtmlLibraryView",
      "members/dk.elvedex.eurowoman.content.HtmlAssetView",
      "members/dk.elvedex.eurowoman.net.HttpUrlConnectionFactory",
      "members/dk.elvedex.eurowoman.utils.HttpUtils",
      "members/dk.elvedex.eurowoman.content.overlays.ImageOverlayView",
      "members/dk.elvedex.eurowoman.content.overlays.ImagePanOverlayView",
      "members/dk.elvedex.eurowoman.content.overlays.ImageSequenceOverlayView",
      "members/dk.elvedex.eurowoman.webview.JavascriptEventToViewerGesture",
      "members/dk.elvedex.eurowoman.jsapi.JsApiMediator",
      "members/dk.elvedex.eurowoman.utils.JsonUtils",
      "members/dk.elvedex.eurowoman.LibraryActivity",
      "members/dk.elvedex.eurowoman.jsapi.LibraryApi",
      "members/dk.elvedex.eurowoman.jsapi.LibraryApiMediator",
      "members/dk.elvedex.eurowoman.library.model.LibraryModel",
      "members/dk.elvedex.eurowoman.library.operation.LibraryUpdate",
      "members/dk.elvedex.eurowoman.library.model.LibraryViewModel",
      "members/dk.elvedex.eurowoman.library.operation.LoadPreview",
      "members/dk.elvedex.eurowoman.logging.LoggingService",
      "members/dk.elvedex.eurowoman.content.MediaPlaybackManager",
      "members/dk.elvedex.eurowoman.utils.MediaUtils",
      "members/dk.elvedex.eurowoman.content.MemoryManager",
      "members/dk.elvedex.eurowoman.persistence.ModelObjectCache",
      "members/dk.elvedex.eurowoman.content.overlays.MultiStateOverlayView",
      "members/dk.elvedex.eurowoman.NativeLibraryFragment",
      "members/dk.elvedex.eurowoman.folioview.controller.NavigationController",
      "members/dk.elvedex.eurowoman.utils.NetworkUtils",
      "members/dk.elvedex.eurowoman.utils.NotificationHelper",
      "members/dk.elvedex.eurowoman.analytics.OmnitureTracker",
      "members/dk.elvedex.eurowoman.library.operation.OperationFactory",
      "members/dk.elvedex.eurowoman.library.operation.OperationManager",
      "members/dk.elvedex.eurowoman.model.OtherFolioPart",
      "members/dk.elvedex.eurowoman.content.overlays.binding.OverlayActionTasks$OpenLinkActionTask",
      "members/dk.elvedex.eurowoman.content.overlays.binding.OverlayActionTasks$ParallelActionTask",
      "members/dk.elvedex.eurowoman.content.overlays.binding.OverlayBindingActionService",
      "members/dk.elvedex.eurowoman.analytics.overlays.OverlayStartTracker",
      "members/dk.elvedex.eurowoman.analytics.overlays.OverlayTracker",
      "members/dk.elvedex.eurowoman.library.operation.PartDownload",
      "members/dk.elvedex.eurowoman.pdf.PdfManager",
      "members/dk.elvedex.eurowoman.persistence.PersistenceManager",
      "members/dk.elvedex.eurowoman.library.operation.PersistenceUtils",
      "members/dk.elvedex.eurowoman.library.PreviewCachingStrategyFactory",
      "members/dk.elvedex.eurowoman.utils.PreferencesService",
      "members/dk.elvedex.eurowoman.purchasing.PurchasingServiceFactory",
      "members/dk.elvedex.eurowoman.jsapi.ReadingApi",
      "members/dk.elvedex.eurowoman.jsapi.ReadingApiMediator",
      "members/dk.elvedex.eurowoman.library.operation.RegisterReceipt",
      "members/dk.elvedex.eurowoman.content.RendererFactory",
      "members/dk.elvedex.eurowoman.utils.RenditionUtils",
      "members/dk.elvedex.eurowoman.content.overlays.ScrollableFrameOverlayView",
      "members/dk.elvedex.eurowoman.utils.factories.ScrollerFactory",
      "members/dk.elvedex.eurowoman.folioview.view.ScrollView2D",
      "members/dk.elvedex.eurowoman.placeholder.SdcardBrowserActivity",
      "members/com.adobe.dps.sdk.ViewerSdkService$SdkBinder",
      "members/dk.elvedex.eurowoman.model.Section",
      "members/dk.elvedex.eurowoman.library.operation.SectionDownload",
      "members/dk.elvedex.eurowoman.library.operation.SectionUpdate",
      "members/dk.elvedex.eurowoman.library.settings.SettingsActivity",
      "members/dk.elvedex.eurowoman.jsapi.SettingsApi",
      "members/dk.elvedex.eurowoman.library.settings.SettingsFragment",
      "members/dk.elvedex.eurowoman.utils.SharedPreferencesFactory",
      "members/dk.elvedex.eurowoman.signal.SignalFactory",
      "members/dk.elvedex.eurowoman.library.operation.SignIn",
      "members/dk.elvedex.eurowoman.library.operation.SignOut",
      "members/dk.elvedex.eurowoman.utils.StorageLocation",
      "members/dk.elvedex.eurowoman.utils.StorageLocationFactory",
      "members/dk.elvedex.eurowoman.library.settings.StorageSelectorFragment",
      "members/com.nostra13.universalimageloader.utils.StorageUtils",
      "members/dk.elvedex.eurowoman.webview.InAppBrowserFragment",
      "members/dk.elvedex.eurowoman.content.overlays.SlideshowAnimator",
      "members/dk.elvedex.eurowoman.library.operation.StackDownloadManager",
      "members/dk.elvedex.eurowoman.utils.factories.StreamFactory",
      "members/dk.elvedex.eurowoman.model.Subscription",
      "members/dk.elvedex.eurowoman.library.operation.Subscribe",
      "members/dk.elvedex.eurowoman.jsapi.TransactionApi",
      "members/dk.elvedex.eurowoman.utils.concurrent.ThreadUtils",
      "members/dk.elvedex.eurowoman.folioview.toc.TocListAdapter",
      "members/dk.elvedex.eurowoman.folioview.toc.TocListView",
      "members/dk.elvedex.eurowoman.folioview.toc.TocListItemView",
      "members/dk.elvedex.eurowoman.analytics.TrackerService",
      "members/dk.elvedex.eurowoman.analytics.TrackerServiceUtils",
      "members/android.support.v4.util.TimeUtils",
      "members/dk.elvedex.eurowoman.persistence.UpgradeHelper",
      "members/dk.elvedex.eurowoman.analytics.overlays.VideoOverlayTracker",
      "members/dk.elvedex.eurowoman.content.overlays.VideoOverlayView",
      "members/dk.elvedex.eurowoman.folioview.model.VideoOverlayViewModel",
      "members/dk.elvedex.eurowoman.folioview.controller.ViewControllerFactory",
      "members/com.adobe.dps.sdk.ViewerSdkService",
      "members/dk.elvedex.eurowoman.utils.factories.ViewFactory",
      "members/dk.elvedex.eurowoman.library.operation.ViewFolio",
      "members/dk.elvedex.eurowoman.content.overlays.web.WebOverlayView",
      "members/dk.elvedex.eurowoman.WebViewActivity",
      "members/dk.elvedex.eurowoman.web.WebViewUtils",
  };

  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {
      BitmapFactory.class,
      FolioViewUtils.class,
      BaseFolioDownload.class,
      BaseSectionDownload.class,
      FolioArchive.class,
      Article.class,
      Folio.class,
      MuPdfLibrary.class,
      OtherFolioPart.class,
      Section.class,
      SignalingHashMap.class,
      SignalingArrayList.class,
      Subscription.class,
      ARApp.class,
  };

  /**
   * Empty because ApplicationModule includes no other modules, so every binding this adapter
   * supplies comes from getBindings below.
   */
  private static final Class<?>[] INCLUDES = new Class<?>[] {
  };

  /**
   * Takes no arguments. getBindings reads the inherited module field, so that field must hold an
   * ApplicationModule, either from newModule or from a caller-supplied instance, before bindings
   * are collected.
   */
  public ApplicationModule$$ModuleAdapter() {
    // The flags follow the annotation. Overrides is false, so these bindings may not replace
    // others. Complete is true, so every dependency must resolve within the graph. Library is
    // true, so bindings that no entry point uses are not reported.
    super(INJECTS, STATIC_INJECTIONS, false, INCLUDES,  true, true);
  }

  /**
   * Builds a module with the no-argument constructor, which leaves ApplicationModule._app null.
   * Providers that read _app only return the application when the graph was given a module
   * constructed with it.
   */
  @Override protected ApplicationModule newModule() {
    return new ApplicationModule();
  }

  @Override
  public void getBindings(Map<String, Binding<?>> result) {
    // Application, MainApplication and Context are three separate keys that all resolve to the
    // same _app object, so a class can ask for whichever type it needs.
    result.put("android.app.Application", new ProvideApplicationProvidesAdapter(module));
    result.put("dk.elvedex.eurowoman.MainApplication",
        new ProvideMainApplicationProvidesAdapter(module));
    result.put("android.content.Context", new ProvideContextProvidesAdapter(module));
    // Binding ObjectGraph itself lets injected classes ask the graph for more objects at run time.
    result.put("dagger.ObjectGraph", new ProvideGraphProvidesAdapter(module));
    result.put("android.content.res.Resources", new ProvideResourcesProvidesAdapter(module));
    // ApplicationOpenHelper is both provided here and listed in INJECTS. The provider obtains the
    // helper outside the graph and then members-injects it, and that step needs the INJECTS entry.
    result.put("dk.elvedex.eurowoman.persistence.ApplicationOpenHelper",
        new ProvidesApplicationOpenHelperProvidesAdapter(module));
    result.put("dk.elvedex.eurowoman.library.operation.DownloadManager",
        new ProvideDownloadManagerProvidesAdapter(module));
    result.put("dk.elvedex.eurowoman.content.overlays.AnimatorSetFactory",
        new ProvideAnimatorSetFactoryProvidesAdapter(module));
    result.put("android.net.ConnectivityManager",
        new ProvideConnectivityManagerProvidesAdapter(module));
    result.put("dk.elvedex.eurowoman.auth.AuthenticationProvider",
        new ProvideAuthenticationProviderProvidesAdapter(module));
    result.put("com.nostra13.universalimageloader.core.ImageLoader",
        new ProvideImageLoaderProvidesAdapter(module));
    // Interface keys such as ScheduledExecutorService, DownloadManager and AuthenticationProvider
    // are bound to whatever object the module method returns, so callers never name the concrete
    // class.
    result.put("java.util.concurrent.ScheduledExecutorService",
        new ProvideScheduledExecutorProvidesAdapter(module));
  }

  /**
   * A {@link Binding} for
   * {@link ApplicationModule#provideScheduledExecutor()}.
   */
  public static final class ProvideScheduledExecutorProvidesAdapter extends Binding<java.util.concurrent.ScheduledExecutorService> implements Provider<java.util.concurrent.ScheduledExecutorService> {
    /**
     * The module whose provider method get() calls; every adapter built in getBindings receives
     * the same instance.
     */
    private final ApplicationModule module;

    public ProvideScheduledExecutorProvidesAdapter(ApplicationModule module) {
      // The arguments are the provided key, no members key, the singleton flag, and the provider
      // method named as the requester in error reports. The true flag matches @Singleton on
      // provideScheduledExecutor, so the graph creates one executor and hands that one to every
      // caller.
      super("java.util.concurrent.ScheduledExecutorService", null, true, "dk.elvedex.eurowoman.ApplicationModule.provideScheduledExecutor()");
      this.module = module;
      // Marks the binding as belonging to a library module, so the graph does not report it when
      // nothing injects it.
      setLibrary(true);
    }

    /**
     * Delegates to the module on each call. Reuse of the single pool comes from the singleton flag
     * above, not from this method.
     */
    @Override public java.util.concurrent.ScheduledExecutorService get() {
      return module.provideScheduledExecutor();
    }
  }

  /**
   * A {@link Binding} for
   * {@link ApplicationModule#provideImageLoader()}.
   */
  public static final class ProvideImageLoaderProvidesAdapter extends Binding<com.nostra13.universalimageloader.core.ImageLoader> implements Provider<com.nostra13.universalimageloader.core.ImageLoader> {
    private final ApplicationModule module;

    public ProvideImageLoaderProvidesAdapter(ApplicationModule module) {
      // Singleton because provideImageLoader initialises the process-wide loader; with the flag
      // true, that configuration is built once per graph.
      super("com.nostra13.universalimageloader.core.ImageLoader", null, true, "dk.elvedex.eurowoman.ApplicationModule.provideImageLoader()");
      this.module = module;
      setLibrary(true);
    }

    /**
     * Returns what provideImageLoader returns, which is the library's shared ImageLoader instance
     * after init.
     */
    @Override public com.nostra13.universalimageloader.core.ImageLoader get() {
      return module.provideImageLoader();
    }
  }

  /**
   * A {@link Binding} for
   * {@link ApplicationModule#provideAuthenticationProvider(dk.elvedex.eurowoman.configuration.SettingsService)}.
   */
  public static final class ProvideAuthenticationProviderProvidesAdapter extends Binding<dk.elvedex.eurowoman.auth.AuthenticationProvider> implements Provider<dk.elvedex.eurowoman.auth.AuthenticationProvider> {
    private final ApplicationModule module;
    /**
     * Resolved by attach and null until the linker calls it. Calling get() before linking would
     * therefore fail with a NullPointerException.
     */
    private Binding<dk.elvedex.eurowoman.configuration.SettingsService> settingsService;

    public ProvideAuthenticationProviderProvidesAdapter(ApplicationModule module) {
      // Singleton, so the choice between the two services in provideAuthenticationProvider is made
      // on the first request and kept for the graph's lifetime.
      super("dk.elvedex.eurowoman.auth.AuthenticationProvider", null, true, "dk.elvedex.eurowoman.ApplicationModule.provideAuthenticationProvider()");
      this.module = module;
      setLibrary(true);
    }

    /**
     * Asks the linker for the SettingsService binding and names ApplicationModule as the
     * requester, so an unresolved key is reported against this module.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // The key string must equal SettingsService's fully qualified name. The unchecked cast holds
      // because the linker returns the binding registered under that key.
      settingsService = (Binding<dk.elvedex.eurowoman.configuration.SettingsService>)
          linker.requestBinding("dk.elvedex.eurowoman.configuration.SettingsService", ApplicationModule.class);
    }

    /**
     * Reports SettingsService as a provision dependency so graph validation can check it. Nothing
     * is added to injectMembersBindings because the provided object is not members-injected here.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(settingsService);
    }

    /**
     * Takes a SettingsService from its binding and passes it to the module method; with the
     * singleton flag this happens once.
     */
    @Override public dk.elvedex.eurowoman.auth.AuthenticationProvider get() {
      return module.provideAuthenticationProvider(settingsService.get());
    }
  }

  /**
   * A {@link Binding} for
   * {@link ApplicationModule#provideConnectivityManager()}.
   */
  public static final class ProvideConnectivityManagerProvidesAdapter extends Binding<android.net.ConnectivityManager> implements Provider<android.net.ConnectivityManager> {
    private final ApplicationModule module;

    public ProvideConnectivityManagerProvidesAdapter(ApplicationModule module) {
      // Singleton, so the system service is looked up once and the same ConnectivityManager is
      // reused.
      super("android.net.ConnectivityManager", null, true, "dk.elvedex.eurowoman.ApplicationModule.provideConnectivityManager()");
      this.module = module;
      setLibrary(true);
    }

    @Override public android.net.ConnectivityManager get() {
      // Forwards to provideConnectivityManager, which reads the static application context rather
      // than the module's _app.
      return module.provideConnectivityManager();
    }
  }

  /**
   * A {@link Binding} for
   * {@link ApplicationModule#provideAnimatorSetFactory()}.
   */
  public static final class ProvideAnimatorSetFactoryProvidesAdapter extends Binding<dk.elvedex.eurowoman.content.overlays.AnimatorSetFactory> implements Provider<dk.elvedex.eurowoman.content.overlays.AnimatorSetFactory> {
    private final ApplicationModule module;

    public ProvideAnimatorSetFactoryProvidesAdapter(ApplicationModule module) {
      // Singleton: every class that injects AnimatorSetFactory shares the one factory the module
      // creates.
      super("dk.elvedex.eurowoman.content.overlays.AnimatorSetFactory", null, true, "dk.elvedex.eurowoman.ApplicationModule.provideAnimatorSetFactory()");
      this.module = module;
      setLibrary(true);
    }

    @Override public dk.elvedex.eurowoman.content.overlays.AnimatorSetFactory get() {
      return module.provideAnimatorSetFactory();
    }
  }

  /**
   * A {@link Binding} for
   * {@link ApplicationModule#provideDownloadManager()}.
   */
  public static final class ProvideDownloadManagerProvidesAdapter extends Binding<dk.elvedex.eurowoman.library.operation.DownloadManager> implements Provider<dk.elvedex.eurowoman.library.operation.DownloadManager> {
    private final ApplicationModule module;

    public ProvideDownloadManagerProvidesAdapter(ApplicationModule module) {
      // Registered under the DownloadManager interface key with the singleton flag set, so all
      // injected users share one StackDownloadManager.
      super("dk.elvedex.eurowoman.library.operation.DownloadManager", null, true, "dk.elvedex.eurowoman.ApplicationModule.provideDownloadManager()");
      this.module = module;
      setLibrary(true);
    }

    @Override public dk.elvedex.eurowoman.library.operation.DownloadManager get() {
      return module.provideDownloadManager();
    }
  }

  /**
   * A {@link Binding} for
   * {@link ApplicationModule#providesApplicationOpenHelper(android.content.Context)}.
   */
  public static final class ProvidesApplicationOpenHelperProvidesAdapter extends Binding<dk.elvedex.eurowoman.persistence.ApplicationOpenHelper> implements Provider<dk.elvedex.eurowoman.persistence.ApplicationOpenHelper> {
    private final ApplicationModule module;
    /**
     * Binding for the application Context, filled by attach and required before get().
     */
    private Binding<android.content.Context> appContext;

    public ProvidesApplicationOpenHelperProvidesAdapter(ApplicationModule module) {
      // Singleton, so the ORMLite helper is fetched and members-injected only once per graph.
      super("dk.elvedex.eurowoman.persistence.ApplicationOpenHelper", null, true, "dk.elvedex.eurowoman.ApplicationModule.providesApplicationOpenHelper()");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Requests the Context key, which this same module satisfies through
      // ProvideContextProvidesAdapter, so the helper receives _app.
      appContext = (Binding<android.content.Context>) linker.requestBinding("android.content.Context", ApplicationModule.class);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Declaring Context as a dependency lets the graph check, during validation, that the key
      // resolves.
      getBindings.add(appContext);
    }

    @Override public dk.elvedex.eurowoman.persistence.ApplicationOpenHelper get() {
      // Passes the resolved Context to the module, which hands it to ORMLite's OpenHelperManager.
      return module.providesApplicationOpenHelper(appContext.get());
    }
  }

  /**
   * A {@link Binding} for
   * {@link ApplicationModule#provideResources()}.
   */
  public static final class ProvideResourcesProvidesAdapter extends Binding<android.content.res.Resources> implements Provider<android.content.res.Resources> {
    private final ApplicationModule module;

    public ProvideResourcesProvidesAdapter(ApplicationModule module) {
      // The singleton flag is false because provideResources has no @Singleton. The graph calls
      // the module on every request, and each call asks the application for its Resources again.
      super("android.content.res.Resources", null, false, "dk.elvedex.eurowoman.ApplicationModule.provideResources()");
      this.module = module;
      setLibrary(true);
    }

    @Override public android.content.res.Resources get() {
      return module.provideResources();
    }
  }

  /**
   * A {@link Binding} for
   * {@link ApplicationModule#provideGraph()}.
   */
  public static final class ProvideGraphProvidesAdapter extends Binding<dagger.ObjectGraph> implements Provider<dagger.ObjectGraph> {
    private final ApplicationModule module;

    public ProvideGraphProvidesAdapter(ApplicationModule module) {
      // Not a singleton, so each request reads the application's graph through
      // getApplicationGraph.
      super("dagger.ObjectGraph", null, false, "dk.elvedex.eurowoman.ApplicationModule.provideGraph()");
      this.module = module;
      setLibrary(true);
    }

    @Override public dagger.ObjectGraph get() {
      return module.provideGraph();
    }
  }

  /**
   * A {@link Binding} for
   * {@link ApplicationModule#provideContext()}.
   */
  public static final class ProvideContextProvidesAdapter extends Binding<android.content.Context> implements Provider<android.content.Context> {
    private final ApplicationModule module;

    public ProvideContextProvidesAdapter(ApplicationModule module) {
      // Not a singleton, but each call returns the module's _app, so every request still yields
      // the same object.
      super("android.content.Context", null, false, "dk.elvedex.eurowoman.ApplicationModule.provideContext()");
      this.module = module;
      setLibrary(true);
    }

    @Override public android.content.Context get() {
      return module.provideContext();
    }
  }

  /**
   * A {@link Binding} for
   * {@link ApplicationModule#provideMainApplication()}.
   */
  public static final class ProvideMainApplicationProvidesAdapter extends Binding<dk.elvedex.eurowoman.MainApplication> implements Provider<dk.elvedex.eurowoman.MainApplication> {
    private final ApplicationModule module;

    public ProvideMainApplicationProvidesAdapter(ApplicationModule module) {
      // Unscoped like Application and Context; get() returns the same _app each time.
      super("dk.elvedex.eurowoman.MainApplication", null, false, "dk.elvedex.eurowoman.ApplicationModule.provideMainApplication()");
      this.module = module;
      setLibrary(true);
    }

    @Override public dk.elvedex.eurowoman.MainApplication get() {
      return module.provideMainApplication();
    }
  }

  /**
   * A {@link Binding} for
   * {@link ApplicationModule#provideApplication()}.
   */
  public static final class ProvideApplicationProvidesAdapter extends Binding<android.app.Application> implements Provider<android.app.Application> {
    private final ApplicationModule module;

    public ProvideApplicationProvidesAdapter(ApplicationModule module) {
      // Unscoped; get() returns _app, which is null if the module came from newModule.
      super("android.app.Application", null, false, "dk.elvedex.eurowoman.ApplicationModule.provideApplication()");
      this.module = module;
      setLibrary(true);
    }

    @Override public android.app.Application get() {
      return module.provideApplication();
    }
  }

}
