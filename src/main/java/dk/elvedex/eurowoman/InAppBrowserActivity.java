/*
 * Activity that hosts a single InAppBrowserFragment in its browser container and routes the Back
 * key through it. On first creation it adds a new fragment. After a restore it fetches the
 * instance saved in the bundle under "browser_fragment" and adds a fresh one only if none comes
 * back. onSaveInstanceState writes the current fragment under the same key, so the two methods
 * must keep using one shared string.
 */
package dk.elvedex.eurowoman;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import dk.elvedex.eurowoman.utils.DpsFragmentActivity;
import dk.elvedex.eurowoman.webview.InAppBrowserFragment;

public class InAppBrowserActivity extends DpsFragmentActivity 
{
	/**
	 * Holds the one browser fragment, either freshly added or restored. onBackPressed casts it to
	 * InAppBrowserFragment, so anything stored here must be of that type.
	 */
	private Fragment _fragment = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.in_app_browser_activity);
		
		if(savedInstanceState == null)
		{
			addFragment();
		}
		else
		{
			_fragment = getSupportFragmentManager().getFragment(savedInstanceState, "browser_fragment");
			if(_fragment == null)
				addFragment();
		}
	}
	
	private void addFragment()
	{
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		_fragment = new InAppBrowserFragment();
		// A retained fragment keeps the loaded page state across configuration changes.
		_fragment.setRetainInstance(true);
		transaction.add(R.id.browser_container, _fragment, "browser_fragment");
		transaction.commit();
	}
	
	@Override
	public void onBackPressed()
	{
		// Back goes back in the page's history while it has one, then closes the browser.
		if(!((InAppBrowserFragment) _fragment).goBack())
		{
			// The activity finishes only when the fragment reports it had no page to go back to.
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		if(_fragment != null)
		{
			getSupportFragmentManager().putFragment(outState, "browser_fragment", _fragment);
		}
	}
}
