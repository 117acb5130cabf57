package dk.elvedex.eurowoman.utils;

import android.app.Activity;
import android.os.Bundle;

import dk.elvedex.eurowoman.MainApplication;

/**
 * Base of the app's activities: keeps MainApplication's current activity up to date.
 */
public class DpsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApplication.setCurrentActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MainApplication.setCurrentActivity(this);
    }
}
