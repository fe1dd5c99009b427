/*
 * Entry activity that sets up the shared preference, analytics, sharing and leaderboard singletons
 * in onCreate, then shows the dashboard fragment in its container. It keeps the application
 * context in a static field, so that static helpers such as isOnline can reach system services
 * without an activity. Fragments cast their activity to this type to show or hide the action bar.
 */
package digital.radon.videogamesquiz.actvities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.facebook.AccessToken;

import digital.radon.gamesdk.settings.GamePreferences;
import digital.radon.videogamesquiz.R;
import digital.radon.videogamesquiz.managers.AnalyticsTracker;
import digital.radon.videogamesquiz.managers.FacebookInvite;
import digital.radon.videogamesquiz.managers.LeaderboardManager;
import digital.radon.videogamesquiz.screens.DashboardFragment;

/**
 * The app's start: sets up the game's services and hosts its screens, beginning with the main
 * menu.
 */
public class MainActivity extends Activity {

    private static Context appContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        GamePreferences.init(this);
        AnalyticsTracker.init(this);
        // FacebookInvite keeps this activity and starts its chooser from it, so a recreated
        // activity replaces the old one here.
        FacebookInvite.init(this);
        LeaderboardManager.init(this);
        setContentView(R.layout.activity_main);
        // This runs only on a first start. After recreation the fragment manager restores the
        // screens itself, and adding again would stack a second dashboard.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.fragmentContainer, new DashboardFragment())
                    .commit();
        }
    }

    /**
     * Menu screens show the action bar; the quiz hides it.
     */
    public void setMenuMode(boolean menuMode) {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            if (menuMode) {
                actionBar.show();
            } else {
                actionBar.hide();
            }
        }
    }

    public static boolean isOnline() {
        // This reads the static appContext, so it works only after some onCreate has run; before
        // that appContext is null.
        ConnectivityManager connectivity =
                (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static boolean isFacebookLoggedIn() {
        return AccessToken.getCurrentAccessToken() != null;
    }
}
