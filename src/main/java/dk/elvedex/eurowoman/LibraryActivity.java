/*
 * Root activity of the library screen that chooses between the HTML and native library fragments
 * and handles sign-in requests. Its constructor injects services from the application graph, so
 * MainApplication must have created that graph first. onCreate finishes early if the activity was
 * opened in a new task without being that task's root. Otherwise it reuses or creates the fragment
 * tagged "libraryFragmentTag", and signIn looks up that same tag to decide who handles the
 * request.
 */
package dk.elvedex.eurowoman;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import dk.elvedex.eurowoman.auth.AuthProgressDialogFactory;
import dk.elvedex.eurowoman.auth.AuthenticationFragment;
import dk.elvedex.eurowoman.auth.AuthenticationHandlerFactory;
import dk.elvedex.eurowoman.auth.ISignInHandler;
import dk.elvedex.eurowoman.configuration.SettingsService;
import dk.elvedex.eurowoman.debug.log.DpsLog;
import dk.elvedex.eurowoman.debug.log.DpsLogCategory;
import dk.elvedex.eurowoman.library.model.LibraryModel;
import dk.elvedex.eurowoman.library.operation.SignIn;
import dk.elvedex.eurowoman.purchasing.PurchasingActivity;
import dk.elvedex.eurowoman.signal.Signal;
import dk.elvedex.eurowoman.utils.AssetUtils;
import dk.elvedex.eurowoman.utils.DeviceUtils;
import dk.elvedex.eurowoman.utils.ExternalIntentHandler;
import dk.elvedex.eurowoman.utils.NetworkUtils;

import javax.inject.Inject;

public class LibraryActivity extends PurchasingActivity implements ISignInHandler
{
	// Injected
	@Inject AssetUtils _assetUtils;
	@Inject AuthProgressDialogFactory _authProgressDialogFactory;
	@Inject AuthenticationHandlerFactory _authenticationHandlerFactory;
	@Inject DeviceUtils _deviceUtils;
	@Inject ExternalIntentHandler _externalIntentHandler;
	@Inject LibraryModel _libraryModel;
	@Inject NetworkUtils _networkUtils;
	@Inject SettingsService _settingsService;
	
	public LibraryActivity()
	{
		MainApplication.getApplication().getApplicationGraph().inject(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// The activity is finished only when both conditions hold: it is not the root of its task
		// and its intent carries FLAG_ACTIVITY_NEW_TASK. A non-root launch without that flag goes
		// on normally.
		if(!isTaskRoot() && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == Intent.FLAG_ACTIVITY_NEW_TASK)
		{
			// Finish the activity, it was launched erroneously.
			DpsLog.w(DpsLogCategory.ACTIVITY, "FolioActivity should only launch as the root activity. Finishing.");
			finish();
			return;
		}
		
		_deviceUtils.setOrientationFromManifestLock(this);
		
		setContentView(R.layout.library_activity);
		
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		Fragment libraryFragment = getFragmentManager().findFragmentByTag("libraryFragmentTag");
		// A fragment already held by the fragment manager, for example after a configuration
		// change, is reused instead of being rebuilt with a possibly different library type.
		if (libraryFragment == null)
		{
			if (isHTMLLibraryEnabled())
			{
				libraryFragment = new HtmlLibraryFragment();
			}
			else
			{
				libraryFragment = new NativeLibraryFragment();
			}
		}
		
		// replace with the same tag keeps exactly one library fragment in the container, whether
		// it was just created or reused.
		transaction.replace(R.id.library_container, libraryFragment, "libraryFragmentTag");
		transaction.commit();	
	}
	
	public void showAuthentication()
	{
		// Looking up the tag first keeps repeated calls from stacking a second authentication
		// dialog.
		if(getFragmentManager().findFragmentByTag("authDialog") == null)
		{
			AuthenticationFragment fragment = new AuthenticationFragment();
			fragment.show(getFragmentManager(), "authDialog");
			// Running pending transactions right away registers the "authDialog" tag at once, so
			// an immediate second call sees it and does nothing.
			getFragmentManager().executePendingTransactions();
		}
	}
	
	/**
	 * Whether the native alert should be disabled; true when the HTML library is in use.
	 */
	public boolean shouldDisableNativeAlert()
	{
		return isHTMLLibraryEnabled();
	}
	
	private boolean isHTMLLibraryEnabled()
	{
		// The choice depends only on whether AssetUtils reports the HTML library as available, so
		// it stays the same within one run unless those assets change.
		return _assetUtils.isHtmlLibraryAvailable();
	}

	@Override
	public SignIn signIn(String username, String password)
	{
		// If the current library fragment implements ISignInHandler, pass
		// the sign in request on to it, but still return the resulting
		// operation.
		
		Fragment libraryFragment = getFragmentManager().findFragmentByTag("libraryFragmentTag");
		SignIn op;
		if (libraryFragment instanceof ISignInHandler)
		{
			ISignInHandler signInHandler = (ISignInHandler) libraryFragment;
			op = signInHandler.signIn(username, password);
		}
		else
		{
			// The library model is used whenever the current library fragment does not implement
			// ISignInHandler, including when no fragment is found.
			op = _libraryModel.signIn(username, password);
		}
		
		// If the library model was busy when we tried to initiate
		// the op, wait until the op is complete before continuing.
		if (op == null)
		{
			_libraryModel.getCurrentStateChangingOperation().getRemovedSignal().addOnce(new Signal.Handler() {	
				@Override
				public void onDispatch(Object value) 
				{
					LibraryActivity.this.signIn(username, password);
				}
			});
		}
		
		return op;
	}
}
