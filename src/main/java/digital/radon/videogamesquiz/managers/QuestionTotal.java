/*
 * Question count for the current session's mode: 100 in survival, 25 otherwise.
 */
package digital.radon.videogamesquiz.managers;

/**
 * How many questions the current game's mode asks.
 */
public class QuestionTotal {

    public static int getTotal() {
        return "SURVIVAL".equals(GameManager.getInstance().getSession().gameMode) ? 100 : 25;
    }
}
