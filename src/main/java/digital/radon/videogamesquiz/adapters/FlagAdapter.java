/*
 * ArrayAdapter that renders each GameSession as a leaderboard row: player name, hints used, lives
 * lost, correct answers, points and total time. Rows are inflated from the layout passed in, or
 * reused when the list hands one back.
 */
package digital.radon.videogamesquiz.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import digital.radon.videogamesquiz.R;
import digital.radon.videogamesquiz.models.GameSession;

/**
 * One leaderboard row per game, in the columns of the leaderboard's header.
 */
public class FlagAdapter extends ArrayAdapter<GameSession> {

    private final int layout;

    public FlagAdapter(Context context, int layout, List<GameSession> sessions) {
        super(context, layout, sessions);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        }
        GameSession session = getItem(position);
        setText(row, R.id.rowPlayer, session.playerName);
        setText(row, R.id.rowHintsUsed, session.hintsUsed);
        // The lives-lost column shows incorrectAnswers, because each wrong answer costs exactly
        // one life.
        setText(row, R.id.rowLivesLost, session.incorrectAnswers);
        setText(row, R.id.rowAnswersCorrect, session.correctAnswers);
        setText(row, R.id.rowPoints, session.points);
        // totalTime counts clock seconds, so 95 shows as "95s".
        setText(row, R.id.rowTimeTaken, session.totalTime + "s");
        return row;
    }

    /**
     * String.valueOf prints ints as digits and turns a null player name into "null".
     */
    private static void setText(View row, int id, Object value) {
        ((TextView) row.findViewById(id)).setText(String.valueOf(value));
    }
}
