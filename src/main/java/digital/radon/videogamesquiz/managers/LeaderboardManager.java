/*
 * Stores finished games on the device as one JSON array string under a single preference key, and
 * reads and writes global scores as objects of one Parse class. Both paths convert a GameSession
 * through reflection over its public fields, so a new public field appears in the saved JSON and
 * the Parse object alike. register fetches the top fifty by points in the background and reports
 * to the listener still registered; publishStats uploads one session.
 */
package digital.radon.videogamesquiz.managers;

import android.content.Context;

import com.parse.Parse;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.function.Function;

import digital.radon.gamesdk.settings.GamePreferences;
import digital.radon.videogamesquiz.R;
import digital.radon.videogamesquiz.models.GameSession;

/**
 * This device's finished games, kept in the preferences, and the global scores on the Parse
 * server.
 */
public class LeaderboardManager {

    /**
     * For each answer, dismissLoading is called first, then exactly one of showError, onNoScores
     * or showGlobalScores.
     */
    public interface LeaderboardListener {
        void dismissLoading();

        void showGlobalScores(ArrayList<GameSession> objects);

        void onNoScores();

        void showError(ParseException e);
    }

    public interface PublishListener {
        void onPublished();

        void onPublishFailed();
    }

    private static final String SCORES = "SCORES";
    private static final String PARSE_CLASS = "GameSession";
    private static final LeaderboardManager instance = new LeaderboardManager();
    /**
     * Static, so repeated init calls, for example from a recreated MainActivity, skip a second
     * Parse.initialize.
     */
    private static boolean parseInitialized;
    /**
     * The most recently registered listener; background answers meant for any other listener are
     * dropped by comparing against it.
     */
    private LeaderboardListener listener;

    public static LeaderboardManager getInstance() {
        return instance;
    }

    /**
     * Connects to the Parse server once per process.
     */
    public static void init(Context context) {
        if (!parseInitialized) {
            Parse.initialize(new Parse.Configuration.Builder(context.getApplicationContext())
                    .applicationId(context.getString(R.string.parse_app_id))
                    .server(context.getString(R.string.parse_server_url))
                    .build());
            parseInitialized = true;
        }
    }

    public ArrayList<GameSession> getScores() {
        ArrayList<GameSession> scores = new ArrayList<>();
        try {
            // A missing key reads as "[]" and gives an empty list, while stored JSON that fails to
            // parse is raised as IllegalStateException.
            JSONArray saved = new JSONArray(GamePreferences.getInstance().getString(SCORES, "[]"));
            for (int i = 0; i < saved.length(); i++) {
                // opt returns null for names absent from the stored object, and toSession skips
                // those, leaving field defaults.
                scores.add(toSession(saved.getJSONObject(i)::opt));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return scores;
    }

    public void addScore(GameSession session) {
        try {
            JSONArray saved = new JSONArray(GamePreferences.getInstance().getString(SCORES, "[]"));
            // Each call reads, appends and rewrites the whole array, so scores accumulate in
            // finishing order with no cap.
            GamePreferences.getInstance().putString(SCORES, saved.put(toJson(session)).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Asks for the global scores; the answer goes to the listener unless it was unregistered.
     */
    public void register(final LeaderboardListener listener) {
        this.listener = listener;
        ParseQuery.<ParseObject>getQuery(PARSE_CLASS).orderByDescending("points").setLimit(50)
                .findInBackground((objects, e) -> {
                    // If unregister or a newer register happened before the answer arrived, the
                    // answer is ignored.
                    if (this.listener != listener) {
                        return;
                    }
                    listener.dismissLoading();
                    if (e != null) {
                        listener.showError(e);
                    } else if (objects.isEmpty()) {
                        listener.onNoScores();
                    } else {
                        ArrayList<GameSession> scores = new ArrayList<>();
                        for (ParseObject object : objects) {
                            scores.add(toSession(object::get));
                        }
                        listener.showGlobalScores(scores);
                    }
                });
    }

    public void unregister(LeaderboardListener listener) {
        if (this.listener == listener) {
            // Clears only when this is the current listener, so a late unregister from an old
            // screen leaves a newer registration in place.
            this.listener = null;
        }
    }

    public void publishStats(Context context, GameSession session, final PublishListener listener) {
        ParseObject stats = new ParseObject(PARSE_CLASS);
        JSONObject json = toJson(session);
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Every key present in the JSON, including statsPublished, becomes a Parse column of
            // the same name.
            stats.put(key, json.opt(key));
        }
        stats.saveInBackground(e -> {
            if (e == null) {
                listener.onPublished();
            } else {
                listener.onPublishFailed();
            }
        });
    }

    private static JSONObject toJson(GameSession session) {
        JSONObject json = new JSONObject();
        try {
            for (Field field : GameSession.class.getFields()) {
                // field.get boxes ints and booleans; a null playerName leaves its key out, because
                // JSONObject.put with a null value removes the key.
                json.put(field.getName(), field.get(session));
            }
        } catch (JSONException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    private static GameSession toSession(Function<String, Object> values) {
        GameSession session = new GameSession();
        try {
            for (Field field : GameSession.class.getFields()) {
                Object value = values.apply(field.getName());
                // Numbers may come back as Integer, Long or Double depending on the source, so all
                // are narrowed with intValue; for example, 12.0 becomes 12.
                if (value instanceof Number) {
                    field.setInt(session, ((Number) value).intValue());
                } else if (value != null) {
                    field.set(session, value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return session;
    }
}
