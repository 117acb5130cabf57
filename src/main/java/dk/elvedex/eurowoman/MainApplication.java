/*
 * Application class that builds the Dagger object graph at startup and keeps process-wide static
 * references to itself, its context and the current activity. onCreate stores the static fields
 * before calling init, so code that runs during graph creation and the viewer upgrade can already
 * use getApplication and getAppContext. Subclasses can override getModules to supply other
 * modules. The static getters return null until onCreate has run.
 */
package dk.elvedex.eurowoman;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import dagger.ObjectGraph;

import dk.elvedex.eurowoman.debug.log.DpsLog;
import dk.elvedex.eurowoman.debug.log.DpsLogCategory;
import dk.elvedex.eurowoman.persistence.UpgradeHelper;
import dk.elvedex.eurowoman.utils.Version;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application 
{
	// App, context and activity.
	private static MainApplication _application;
	private static Context _context;
	private static Activity _currentActivity;

	// Versions
	public static final Version VIEWER_VERSION = new Version(32, 3, 1);
	public static final Version MINIMUM_PARSEABLE_FORMAT_VERSION = new Version(1,7);
	
	// Injection members.
	private ObjectGraph _graph;
	
	
	@Override
	public void onCreate() 
	{
		_context = getApplicationContext();
		_application = this;
		init();
		super.onCreate();
	}
	
	protected void init()
	{
		// Fragments and activities that inject themselves in their constructors call
		// getApplicationGraph, so this must finish before any of them is created.
		_graph = ObjectGraph.create(getModules().toArray());
		
		// Inject static members.
		_graph.injectStatics();
		
		// Upgrade the Viewer.
		getApplicationGraph().get(UpgradeHelper.class).upgradeViewer();
	}
	
	protected List<Object> getModules()
    {
        return Arrays.asList(new ApplicationModule(this));
    }
	
	public static Context getAppContext() 
	{
		return _context;
	}
	
	public static Activity getCurrentActivity()
	{
		return _currentActivity;
	}
	
	public static void setCurrentActivity(Activity activity)
	{
		DpsLog.d(DpsLogCategory.ACTIVITY, "MainApplication.setCurrentActivity(): %s", activity);
		// The field holds whatever was passed last, including null, and it is not cleared anywhere
		// in this class.
		_currentActivity = activity;
	}
	
	public static MainApplication getApplication()
	{
		return _application;
	}
	
	public static String getResourceString(int id)
	{
		return getAppContext().getResources().getString(id);
	}
	
	public ObjectGraph getApplicationGraph()
	{
		return _graph;
	}
}
