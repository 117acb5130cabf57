/*
 * Supplies the application-wide objects of the Dagger 1 object graph and declares which classes
 * that graph may inject. The one-argument constructor stores the application. Five provider
 * methods hand out that object, its graph or its resources, and the other seven supply shared
 * services such as the database helper, download manager, image loader and scheduled thread pool.
 * Several providers reach back into the application graph, so that graph must exist before they
 * are first called. Methods marked @Singleton run at most once per graph, so their setup work,
 * such as initialising the image loader, happens once.
 */
package dk.elvedex.eurowoman;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import com.adobe.dps.sdk.ViewerSdkService;
import com.adobe.reader.ARApp;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import dagger.ObjectGraph;
import dagger.Provides;

import dk.elvedex.eurowoman.analytics.AnalyticsAppStartCloseMonitor;
import dk.elvedex.eurowoman.analytics.AnalyticsFolioController;
import dk.elvedex.eurowoman.analytics.AnalyticsOverlayTrackingMonitor;
import dk.elvedex.eurowoman.analytics.OmnitureTracker;
import dk.elvedex.eurowoman.analytics.TrackerService;
import dk.elvedex.eurowoman.analytics.TrackerServiceUtils;
import dk.elvedex.eurowoman.analytics.overlays.OverlayStartTracker;
import dk.elvedex.eurowoman.analytics.overlays.OverlayTracker;
import dk.elvedex.eurowoman.analytics.overlays.VideoOverlayTracker;
import dk.elvedex.eurowoman.auth.AuthProgressDialogFactory;
import dk.elvedex.eurowoman.auth.AuthenticationFragment;
import dk.elvedex.eurowoman.auth.AuthenticationHandler;
import dk.elvedex.eurowoman.auth.AuthenticationHandlerFactory;
import dk.elvedex.eurowoman.auth.AuthenticationProvider;
import dk.elvedex.eurowoman.configuration.SettingsService;
import dk.elvedex.eurowoman.content.AssetView;
import dk.elvedex.eurowoman.content.ContentFactory;
import dk.elvedex.eurowoman.content.CrossfadeView;
import dk.elvedex.eurowoman.content.HtmlAssetView;
import dk.elvedex.eurowoman.content.MediaPlaybackManager;
import dk.elvedex.eurowoman.content.MemoryManager;
import dk.elvedex.eurowoman.content.RendererFactory;
import dk.elvedex.eurowoman.content.delegates.ContentLifecycleDelegateFactory;
import dk.elvedex.eurowoman.content.overlays.AnimatorSetFactory;
import dk.elvedex.eurowoman.content.overlays.BackgroundAudioService;
import dk.elvedex.eurowoman.content.overlays.ButtonOverlayView;
import dk.elvedex.eurowoman.content.overlays.CrossfadeOverlayView;
import dk.elvedex.eurowoman.content.overlays.CustomVideoControls;
import dk.elvedex.eurowoman.content.overlays.CustomVideoView;
import dk.elvedex.eurowoman.content.overlays.FullscreenVideoActivity;
import dk.elvedex.eurowoman.content.overlays.ImageOverlayView;
import dk.elvedex.eurowoman.content.overlays.ImagePanOverlayView;
import dk.elvedex.eurowoman.content.overlays.ImageSequenceOverlayView;
import dk.elvedex.eurowoman.content.overlays.MultiStateOverlayView;
import dk.elvedex.eurowoman.content.overlays.ScrollableFrameOverlayView;
import dk.elvedex.eurowoman.content.overlays.SlideshowAnimator;
import dk.elvedex.eurowoman.content.overlays.VideoOverlayView;
import dk.elvedex.eurowoman.content.overlays.binding.OverlayActionTasks;
import dk.elvedex.eurowoman.content.overlays.binding.OverlayBindingActionService;
import dk.elvedex.eurowoman.content.overlays.web.WebOverlayView;
import dk.elvedex.eurowoman.distribution.DistributionService;
import dk.elvedex.eurowoman.entitlement.DirectEntitlementParser;
import dk.elvedex.eurowoman.entitlement.DirectEntitlementService;
import dk.elvedex.eurowoman.entitlement.EntitlementService;
import dk.elvedex.eurowoman.entitlement.EntitlementXmlParser;
import dk.elvedex.eurowoman.foliomodel.parser.FolioXmlReader;
import dk.elvedex.eurowoman.folioview.FolioActivity;
import dk.elvedex.eurowoman.folioview.controller.ArticleContentViewController;
import dk.elvedex.eurowoman.folioview.controller.ArticleViewController;
import dk.elvedex.eurowoman.folioview.controller.FolioViewController;
import dk.elvedex.eurowoman.folioview.controller.FolioViewUtils;
import dk.elvedex.eurowoman.folioview.controller.NavigationController;
import dk.elvedex.eurowoman.folioview.controller.ViewControllerFactory;
import dk.elvedex.eurowoman.folioview.model.ContentViewModel;
import dk.elvedex.eurowoman.folioview.model.FolioViewModel;
import dk.elvedex.eurowoman.folioview.model.VideoOverlayViewModel;
import dk.elvedex.eurowoman.folioview.toc.TocListAdapter;
import dk.elvedex.eurowoman.folioview.toc.TocListItemView;
import dk.elvedex.eurowoman.folioview.toc.TocListView;
import dk.elvedex.eurowoman.folioview.view.ArticleInfoView;
import dk.elvedex.eurowoman.folioview.view.ScrollView2D;
import dk.elvedex.eurowoman.image.BitmapFactory;
import dk.elvedex.eurowoman.image.BitmapPool;
import dk.elvedex.eurowoman.jsapi.AnalyticsApi;
import dk.elvedex.eurowoman.jsapi.ConfigurationApi;
import dk.elvedex.eurowoman.jsapi.DeviceApi;
import dk.elvedex.eurowoman.jsapi.DialogApi;
import dk.elvedex.eurowoman.jsapi.FolioDataApi;
import dk.elvedex.eurowoman.jsapi.JsApiMediator;
import dk.elvedex.eurowoman.jsapi.LibraryApi;
import dk.elvedex.eurowoman.jsapi.LibraryApiMediator;
import dk.elvedex.eurowoman.jsapi.ReadingApi;
import dk.elvedex.eurowoman.jsapi.ReadingApiMediator;
import dk.elvedex.eurowoman.jsapi.SettingsApi;
import dk.elvedex.eurowoman.jsapi.TransactionApi;
import dk.elvedex.eurowoman.library.CoverGridView;
import dk.elvedex.eurowoman.library.CoverView;
import dk.elvedex.eurowoman.library.EntitlementBannerView;
import dk.elvedex.eurowoman.library.FolioOpenController;
import dk.elvedex.eurowoman.library.HtmlLibraryView;
import dk.elvedex.eurowoman.library.PreviewCachingStrategyFactory;
import dk.elvedex.eurowoman.library.model.LibraryModel;
import dk.elvedex.eurowoman.library.model.LibraryViewModel;
import dk.elvedex.eurowoman.library.operation.ArticleParse;
import dk.elvedex.eurowoman.library.operation.BaseFolioDownload;
import dk.elvedex.eurowoman.library.operation.BaseSectionDownload;
import dk.elvedex.eurowoman.library.operation.DownloadManager;
import dk.elvedex.eurowoman.library.operation.FolioArchive;
import dk.elvedex.eurowoman.library.operation.FolioDownload;
import dk.elvedex.eurowoman.library.operation.FolioParse;
import dk.elvedex.eurowoman.library.operation.FolioPurchase;
import dk.elvedex.eurowoman.library.operation.FolioUpdate;
import dk.elvedex.eurowoman.library.operation.GetFolioInfo;
import dk.elvedex.eurowoman.library.operation.LibraryUpdate;
import dk.elvedex.eurowoman.library.operation.LoadPreview;
import dk.elvedex.eurowoman.library.operation.OperationFactory;
import dk.elvedex.eurowoman.library.operation.OperationManager;
import dk.elvedex.eurowoman.library.operation.PartDownload;
import dk.elvedex.eurowoman.library.operation.PersistenceUtils;
import dk.elvedex.eurowoman.library.operation.RegisterReceipt;
import dk.elvedex.eurowoman.library.operation.SectionDownload;
import dk.elvedex.eurowoman.library.operation.SectionUpdate;
import dk.elvedex.eurowoman.library.operation.SignIn;
import dk.elvedex.eurowoman.library.operation.SignOut;
import dk.elvedex.eurowoman.library.operation.StackDownloadManager;
import dk.elvedex.eurowoman.library.operation.Subscribe;
import dk.elvedex.eurowoman.library.operation.ViewFolio;
import dk.elvedex.eurowoman.library.preview.FolioPreviewProvider;
import dk.elvedex.eurowoman.library.preview.FolioPreviewProviderDependencyFactory;
import dk.elvedex.eurowoman.library.settings.SettingsActivity;
import dk.elvedex.eurowoman.library.settings.SettingsFragment;
import dk.elvedex.eurowoman.library.settings.StorageSelectorFragment;
import dk.elvedex.eurowoman.logging.LoggingService;
import dk.elvedex.eurowoman.model.Article;
import dk.elvedex.eurowoman.model.Folio;
import dk.elvedex.eurowoman.model.FolioFactory;
import dk.elvedex.eurowoman.model.OtherFolioPart;
import dk.elvedex.eurowoman.model.Section;
import dk.elvedex.eurowoman.model.Subscription;
import dk.elvedex.eurowoman.net.HttpUrlConnectionFactory;
import dk.elvedex.eurowoman.pdf.MuPdfLibrary;
import dk.elvedex.eurowoman.pdf.PdfManager;
import dk.elvedex.eurowoman.persistence.ApplicationOpenHelper;
import dk.elvedex.eurowoman.persistence.ModelObjectCache;
import dk.elvedex.eurowoman.persistence.PersistenceManager;
import dk.elvedex.eurowoman.persistence.UpgradeHelper;
import dk.elvedex.eurowoman.placeholder.SdcardBrowserActivity;
import dk.elvedex.eurowoman.purchasing.PurchasingServiceFactory;
import dk.elvedex.eurowoman.signal.SignalFactory;
import dk.elvedex.eurowoman.signal.collection.SignalingArrayList;
import dk.elvedex.eurowoman.signal.collection.SignalingHashMap;
import dk.elvedex.eurowoman.utils.ActivityLifecycleService;
import dk.elvedex.eurowoman.utils.AlertUtils;
import dk.elvedex.eurowoman.utils.BitmapUtils;
import dk.elvedex.eurowoman.utils.DeviceUtils;
import dk.elvedex.eurowoman.utils.ExternalIntentHandler;
import dk.elvedex.eurowoman.utils.FileUtils;
import dk.elvedex.eurowoman.utils.FolioDescriptorUtils;
import dk.elvedex.eurowoman.utils.HttpUtils;
import dk.elvedex.eurowoman.utils.JsonUtils;
import dk.elvedex.eurowoman.utils.MediaUtils;
import dk.elvedex.eurowoman.utils.NetworkUtils;
import dk.elvedex.eurowoman.utils.NotificationHelper;
import dk.elvedex.eurowoman.utils.PreferencesService;
import dk.elvedex.eurowoman.utils.RenditionUtils;
import dk.elvedex.eurowoman.utils.SharedPreferencesFactory;
import dk.elvedex.eurowoman.utils.StorageLocation;
import dk.elvedex.eurowoman.utils.StorageLocationFactory;
import dk.elvedex.eurowoman.utils.concurrent.BackgroundExecutor;
import dk.elvedex.eurowoman.utils.concurrent.ThreadUtils;
import dk.elvedex.eurowoman.utils.factories.ScrollerFactory;
import dk.elvedex.eurowoman.utils.factories.StreamFactory;
import dk.elvedex.eurowoman.utils.factories.ViewFactory;
import dk.elvedex.eurowoman.web.WebViewUtils;
import dk.elvedex.eurowoman.webview.DpsAbstractWebView;
import dk.elvedex.eurowoman.webview.DpsWebViewClient;
import dk.elvedex.eurowoman.webview.DpsWebViewGestureListener;
import dk.elvedex.eurowoman.webview.DpsWebViewJavascriptInterface;
import dk.elvedex.eurowoman.webview.InAppBrowserFragment;
import dk.elvedex.eurowoman.webview.JavascriptEventToViewerGesture;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Singleton;

@dagger.Module(
        injects = {
                ActivityLifecycleService.class,
                AlertUtils.class,
                AnalyticsAppStartCloseMonitor.class,
                AnalyticsApi.class,
                AnalyticsFolioController.class,
                AnalyticsOverlayTrackingMonitor.class,
                ApplicationOpenHelper.class,
                Article.class,
                ArticleContentViewController.class,
                ArticleInfoView.class,
                ArticleParse.class,
                ArticleViewController.class,
                AssetView.class,
                AuthenticationFragment.class,
                AuthenticationHandler.class,
                AuthenticationHandlerFactory.class,
                AuthProgressDialogFactory.class,
                BackgroundAudioService.class,
                BackgroundExecutor.class,
                BitmapFactory.class,
                BitmapPool.class,
                BitmapUtils.class,
                ButtonOverlayView.class,
                SettingsService.class,
                ContentFactory.class,
                ContentLifecycleDelegateFactory.class,
                ContentViewModel.class,
                CoverGridView.class,
                CoverView.class,
                CrossfadeOverlayView.class,
                CrossfadeView.class,
                CustomVideoControls.class,
                CustomVideoView.class,
                DeviceApi.class,
                ConfigurationApi.class,
                DeviceUtils.class,
                DialogApi.class,
                DirectEntitlementParser.class,
                DirectEntitlementService.class,
                DistributionService.class,
                DpsAbstractWebView.class,
                DpsWebViewClient.class,
                DpsWebViewGestureListener.class,
                DpsWebViewJavascriptInterface.class,
                EntitlementBannerView.class,
                EntitlementService.class,
                EntitlementXmlParser.class,
                ExternalIntentHandler.class,
                FileUtils.class,
                Folio.class,
                FolioActivity.class,
                FolioArchive.class,
                FolioDescriptorUtils.class,
                FolioFactory.class,
                FolioDataApi.class,
                FolioDownload.class,
                FolioOpenController.class,
                FolioParse.class,
                FolioPreviewProvider.class,
                FolioPreviewProviderDependencyFactory.class,
                FolioPurchase.class,
                FolioUpdate.class,
                FolioViewController.class,
                FolioViewModel.class,
                FolioViewUtils.class,
                FolioXmlReader.class,
                GetFolioInfo.class,
                FullscreenVideoActivity.class,
                HtmlLibraryFragment.class,
                HtmlLibraryView.class,
                HtmlAssetView.class,
                HttpUrlConnectionFactory.class,
                HttpUtils.class,
                ImageOverlayView.class,
                ImagePanOverlayView.class,
                ImageSequenceOverlayView.class,
                JavascriptEventToViewerGesture.class,
                JsApiMediator.class,
                JsonUtils.class,
                LibraryActivity.class,
                LibraryApi.class,
                LibraryApiMediator.class,
                LibraryModel.class,
                LibraryUpdate.class,
                LibraryViewModel.class,
                LoadPreview.class,
                LoggingService.class,
                MediaPlaybackManager.class,
                MediaUtils.class,
                MemoryManager.class,
                ModelObjectCache.class,
                MultiStateOverlayView.class,
                NativeLibraryFragment.class,
                NavigationController.class,
                NetworkUtils.class,
                NotificationHelper.class,
                OmnitureTracker.class,
                OperationFactory.class,
                OperationManager.class,
                OtherFolioPart.class,
                OverlayActionTasks.OpenLinkActionTask.class,
                OverlayActionTasks.ParallelActionTask.class,
                OverlayBindingActionService.class,
                OverlayStartTracker.class,
                OverlayTracker.class,
                PartDownload.class,
                PdfManager.class,
                PersistenceManager.class,
                PersistenceUtils.class,
                PreviewCachingStrategyFactory.class,
                PreferencesService.class,
                PurchasingServiceFactory.class,
                ReadingApi.class,
                ReadingApiMediator.class,
                RegisterReceipt.class,
                RendererFactory.class,
                RenditionUtils.class,
                ScrollableFrameOverlayView.class,
                ScrollerFactory.class,
                ScrollView2D.class,
                SdcardBrowserActivity.class,
                ViewerSdkService.SdkBinder.class,
                Section.class,
                SectionDownload.class,
                SectionUpdate.class,
                SettingsActivity.class,
                SettingsApi.class,
                SettingsFragment.class,
                SharedPreferencesFactory.class,
                SignalFactory.class,
                SignIn.class,
                SignOut.class,
                StorageLocation.class,
                StorageLocationFactory.class,
                StorageSelectorFragment.class,
                StorageUtils.class,
                InAppBrowserFragment.class,
                SlideshowAnimator.class,
                StackDownloadManager.class,
                StreamFactory.class,
                Subscription.class,
                Subscribe.class,
                TransactionApi.class,
                ThreadUtils.class,
                TocListAdapter.class,
                TocListView.class,
                TocListItemView.class,
                TrackerService.class,
                TrackerServiceUtils.class,
                UpgradeHelper.class,
                VideoOverlayTracker.class,
                VideoOverlayView.class,
                VideoOverlayViewModel.class,
                ViewControllerFactory.class,
                ViewerSdkService.class,
                ViewFactory.class,
                ViewFolio.class,
                WebOverlayView.class,
                WebViewActivity.class,
                WebViewUtils.class
        },
        library = true,
        staticInjections = {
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
                ARApp.class
        }
)
public class ApplicationModule {
    // The application the module was built with. The providers that return it, its graph or its
    // resources all read this field, and it is null when the no-argument constructor was used.
    private MainApplication _app;

    // Use this constructor when building the graph, so the Application, MainApplication and
    // Context bindings resolve to this instance.
    public ApplicationModule(MainApplication application) {
        _app = application;
    }

    // Leaves _app unset. Providers that use only the static application context or need no
    // application, such as provideAnimatorSetFactory, provideConnectivityManager,
    // provideImageLoader and provideScheduledExecutor, still work on a module made this way.
    public ApplicationModule() {

    }

    // Unscoped, but it returns the stored application, which is never reassigned after
    // construction, so every injection point sees one object.
    @Provides
    Application provideApplication() {
        return _app;
    }

    @Provides
    MainApplication provideMainApplication() {
        return _app;
    }

    // Context is bound to the application itself, so any class injecting Context gets an
    // application-lifetime context rather than an activity.
    @Provides
    Context provideContext() {
        return _app;
    }

    // Exposes the application's graph so injected classes can request more objects from it. The
    // binding is unscoped, so getApplicationGraph is read on each request.
    @Provides
    ObjectGraph provideGraph() {
        return _app.getApplicationGraph();
    }

    // Unscoped, so each injection asks the application for its Resources again.
    @Provides
    Resources provideResources() {
        return _app.getResources();
    }

    // Opens the ORMLite database helper for the application and then injects its fields from the
    // graph. As a singleton it runs once, so one helper instance serves the whole graph.
    @Singleton
    @Provides
    ApplicationOpenHelper providesApplicationOpenHelper(Context appContext) {
        // Must run before getHelper, so OpenHelperManager knows which helper class to instantiate.
        OpenHelperManager.setOpenHelperClass(ApplicationOpenHelper.class);
        // ORMLite creates the helper itself, so the graph has not yet injected any of its fields
        // at this point.
        final ApplicationOpenHelper openHelper = OpenHelperManager.getHelper(appContext, ApplicationOpenHelper.class);
        // Fills the helper's @Inject fields. This relies on ApplicationOpenHelper being listed in
        // injects, and on the application graph already existing when the helper is first
        // requested.
        _app.getApplicationGraph().inject(openHelper);
        return openHelper;
    }

    @Singleton
    @Provides
    DownloadManager provideDownloadManager() {
        // Binds the DownloadManager interface to a StackDownloadManager built with the
        // application. As a singleton, every download request goes through this one object.
        return new StackDownloadManager(_app);
    }

    @Singleton
    @Provides
    AnimatorSetFactory provideAnimatorSetFactory() {
        // A plain instance, shared as a singleton; it takes nothing from the graph.
        return new AnimatorSetFactory();
    }

    @Singleton
    @Provides
    ConnectivityManager provideConnectivityManager() {
        // Reads the static application context rather than _app, so this provider does not depend
        // on how the module was constructed. The cast matches the service type returned for
        // CONNECTIVITY_SERVICE.
        return (ConnectivityManager) MainApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    // Chooses the authentication backend from settings: when isAdobeContentViewer is true the
    // graph's DistributionService is returned, otherwise its EntitlementService. Because this is a
    // singleton, the choice made on the first request stays fixed for the graph's lifetime, even
    // if the setting changes later.
    @Singleton
    @Provides
    AuthenticationProvider provideAuthenticationProvider(SettingsService settingsService) {
        // Both services are looked up by class in the application graph, which works because each
        // is listed in injects. Both types must be assignable to AuthenticationProvider for this
        // conditional to be returned.
        return settingsService.isAdobeContentViewer() ?
                _app.getApplicationGraph().get(DistributionService.class) :
                _app.getApplicationGraph().get(EntitlementService.class);
    }

    // Configures and initialises the shared universal-image-loader instance once, then returns it.
    // Other code calling ImageLoader.getInstance() sees the same configured loader.
    @Singleton
    @Provides
    ImageLoader provideImageLoader() {
        Context context = MainApplication.getAppContext();

        // default universal-image-loader settings
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisc(true)
                .cacheInMemory(false)
                .build();
        // Thread priority is NORM_PRIORITY - 2, that is 5 - 2 = 3, so loading threads run below
        // normal priority. Images are cached on disc without a size limit in the app's own cache
        // directory. With cacheInMemory false, the memory cache is off by default. LIFO order
        // serves the most recently queued requests first.
        ImageLoaderConfiguration imageLoaderConfiguration = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .defaultDisplayImageOptions(options)
                .discCache(new UnlimitedDiscCache(StorageUtils.getIndividualCacheDirectory(context),
                        new Md5FileNameGenerator() {
                            // Only the query part is removed before hashing. For example,
                            // cover.jpg?v=2 and cover.jpg?v=3 both hash as cover.jpg and share one
                            // cached file, while a URI with no '?' is hashed unchanged.
                            @Override
                            public String generate(String imageUri) {
                                // strip the query parameters so the disc cache key only depends on the
                                // url itself and images with changed parameters map to the same file.
                                int queryStart = imageUri.indexOf("?");
                                // indexOf finds the first '?', so everything after it, including
                                // any later '?', is dropped from the cache key.
                                return super.generate(
                                        queryStart >= 0 ? imageUri.substring(0, queryStart) : imageUri);
                            }
                        }
                ))
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // init must run before the loader is used. Placing it inside this singleton provider means
        // it runs once per graph.
        ImageLoader.getInstance().init(imageLoaderConfiguration);
        // Returns the library's global instance rather than a new object, so code that bypasses
        // injection shares the same loader.
        return ImageLoader.getInstance();
    }

    // create an executor with 6 threads to handle all scheduled operations.
    @Singleton
    @Provides
    ScheduledExecutorService provideScheduledExecutor() {
        // The named thread factory labels the pool's threads. As a singleton, this one pool of six
        // core threads is shared by every injected user.
        return Executors.newScheduledThreadPool(6, ThreadUtils.getNamedThreadFactory("ScheduledExecutor"));
    }
}
