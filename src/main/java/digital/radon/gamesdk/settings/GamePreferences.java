/*
 * Wraps a private SharedPreferences file named "game" as string storage for the app. init must run
 * before getInstance, which returns null until then, and each init call replaces the instance.
 */
package digital.radon.gamesdk.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class GamePreferences {

    private static GamePreferences instance;
    private final SharedPreferences preferences;

    private GamePreferences(Context context) {
        preferences = context.getSharedPreferences("game", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new GamePreferences(context);
    }

    public static GamePreferences getInstance() {
        return instance;
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        // apply writes to disk asynchronously, but getString sees the new value at once.
        preferences.edit().putString(key, value).apply();
    }
}
