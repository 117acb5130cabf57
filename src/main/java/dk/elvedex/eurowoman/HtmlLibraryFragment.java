/*
 * Library screen fragment that shows the HTML library layout and may ask the user to allow usage
 * tracking. It injects its services from the application graph in its own constructor, so
 * MainApplication must have built that graph before any instance is created. On every resume it
 * reads the opt-in setting and the stored tracking preference. The prompt is shown only when the
 * setting is true and the preference was never set.
 */
package dk.elvedex.eurowoman;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dk.elvedex.eurowoman.analytics.TrackerServiceUtils;
import dk.elvedex.eurowoman.configuration.SettingsService;
import dk.elvedex.eurowoman.utils.PreferencesService;

import javax.inject.Inject;

public class HtmlLibraryFragment extends Fragment
{
	// Injected
	@Inject PreferencesService _preferencesService;
	@Inject SettingsService _settingsService;
	@Inject TrackerServiceUtils _trackerServiceUtils;
	
	public HtmlLibraryFragment()
	{
		super();
		MainApplication.getApplication().getApplicationGraph().inject(this);
		// Retaining the instance keeps this fragment and its injected services alive across
		// configuration changes such as rotation, instead of rebuilding it.
		setRetainInstance(true);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		// Check if we should ask the user to enable usage tracking.
		Boolean doShow = _settingsService.getBoolean("Analytics/ShowOptInDialog");
		// A null setting is treated as false, so a missing configuration entry never triggers the
		// prompt.
		if(doShow != null && doShow)
		{
			Boolean enableTracker = _preferencesService.getBoolean(R.string.key_tracker_enabled);
			// Null means the user has not yet answered either way. A stored true or false
			// suppresses the prompt, so it is not asked again on each resume.
			if(enableTracker == null)
			{
				_trackerServiceUtils.showEnableUsageTrackerPrompt(getActivity());
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.html_library_fragment, viewGroup, false);
	}
}
