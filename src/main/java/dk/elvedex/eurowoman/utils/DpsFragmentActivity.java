package dk.elvedex.eurowoman.utils;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import dk.elvedex.eurowoman.MainApplication;

/**
 * Base of the activities that host support fragments: keeps MainApplication's current activity up
 * to date.
 */
public class DpsFragmentActivity extends FragmentActivity {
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
