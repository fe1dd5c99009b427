/*
 * Mutable record of one game. LeaderboardManager copies its public fields by reflection to and
 * from JSON and Parse, so the field names are the storage keys.
 */
package digital.radon.videogamesquiz.models;

/**
 * One game: who played, in which mode, and how it went. Ordered by points.
 */
public class GameSession implements Comparable<GameSession> {
    public String playerName;
    public String gameMode;
    public int questionsAnswered;
    public int correctAnswers;
    public int incorrectAnswers;
    public int roundCorrectAnswers;
    public int round;
    public int lives;
    public int hintsUsed;
    public int points;
    public int previousPoints;
    public int score;
    public int totalTime;
    public int averageTime;
    public boolean statsPublished;

    @Override
    public int compareTo(GameSession other) {
        // Ascending by points, so sorting a list puts the lowest score first.
        return Integer.compare(points, other.points);
    }
}
