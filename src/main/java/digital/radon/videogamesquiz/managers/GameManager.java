/*
 * Process-wide holder of the current GameSession; screens read and update that one shared session
 * object.
 */
package digital.radon.videogamesquiz.managers;

import digital.radon.videogamesquiz.models.GameSession;

/**
 * Holds the game being played.
 */
public class GameManager {

    private static final GameManager instance = new GameManager();
    private GameSession session = new GameSession();

    public static GameManager getInstance() {
        return instance;
    }

    public GameSession getSession() {
        return session;
    }

    /**
     * Starts a new session in the given mode for the same player.
     */
    public void newSession(String gameMode) {
        // Only the player name carries over. Counts, points and time start at zero, with three
        // lives in round one.
        GameSession next = new GameSession();
        next.playerName = session.playerName;
        next.gameMode = gameMode;
        next.lives = 3;
        next.round = 1;
        session = next;
    }
}
