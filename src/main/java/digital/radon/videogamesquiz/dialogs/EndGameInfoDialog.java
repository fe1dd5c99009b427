/*
 * Shows an end-of-game message built from the shared GameManager session, with buttons to
 * continue, go back or share the score. It reuses EndGameStatsDialog.EndGameStatsListener.
 * Continue calls onContinue and leaves this dialog open. Back calls onBack and then dismisses, but
 * only when a listener is set. The message depends on two things: whether the game mode is
 * survival, and whether questionsAnswered has reached QuestionTotal.getTotal().
 */
package digital.radon.videogamesquiz.dialogs;

import android.content.Context;
import android.view.View;

import digital.radon.gamesdk.ui.BaseDialog;
import digital.radon.gamesdk.helpers.HeaderHelper;
import digital.radon.gamesdk.helpers.ViewHelper;
import digital.radon.gamesdk.helpers.ViewVisibilityHelper;
import digital.radon.videogamesquiz.R;
import digital.radon.videogamesquiz.managers.FacebookInvite;
import digital.radon.videogamesquiz.managers.GameManager;
import digital.radon.videogamesquiz.managers.QuestionTotal;
import digital.radon.videogamesquiz.models.GameSession;

import java.util.Locale;

public class EndGameInfoDialog extends BaseDialog implements View.OnClickListener {

	private EndGameStatsDialog.EndGameStatsListener listener;
	private GameSession session;
	private Context context;

	public EndGameInfoDialog(Context context, EndGameStatsDialog.EndGameStatsListener listener) {
		super(context);
		this.setup(context, listener);
	}

	private void setup(Context context, EndGameStatsDialog.EndGameStatsListener listener) {
		this.listener = listener;
		this.context = context;
		// The session is read once here, so the message below shows its values at construction
		// time, not any later changes.
		this.session = GameManager.getInstance().getSession();
		this.setCancelable(false);

		this.setContentView(R.layout.dialog_end_game_info);

		HeaderHelper.getInstance().applyFont(this, R.id.btnFacebook, R.raw.fa);
		// Save is disabled and gets no click listener in this dialog.
		ViewVisibilityHelper.disable(this, R.id.btnSave);

		String message;
		// The mode check ignores case, so "survival" and "Survival" both match; every other mode
		// takes the else branch.
		if (session.gameMode.toUpperCase().equals("SURVIVAL")) {
			// The finished test uses >=, so answering past the total still counts as complete.
			// With a total of 25, 25 answers get the congratulations text with correct answers and
			// points, while 24 get the unlucky text, which shows only points.
			if (session.questionsAnswered >= QuestionTotal.getTotal())
				message = String
						.format(Locale.ENGLISH,
								"Congratulations you made it all the way to the end you answered %d correctly out of 100 and scored a total of %d points share this with your friends. Click CONTINUE to see more stats.",
								session.correctAnswers, session.points);
			else
				message = String
						.format(Locale.ENGLISH,
								"Unlucky you didn't make it all the way to the end, but you did score %d points. Share this and challenge your friends. Click continue to see more stats or try again.",
								session.points);

		} else {
			if (session.questionsAnswered >= QuestionTotal.getTotal())
				message = String
						.format(Locale.ENGLISH,
								"Congratulations you answered %d out of 25 correctly and scored a total of %d points. Share this or challenge your friends. Click CONTINUE to see more stats.",
								session.correctAnswers, session.points);
			else
				message = String
						.format(Locale.ENGLISH,
								"Unlucky you didn't make it all the way to the end, but you did score %d points. Share this and challenge your friends. Click continue to see more stats or try again.",
								session.points);

		}

		// The button gets the fa_facebook string followed by two spaces and SHARE, shown in the
		// font applied to that button above.
		ViewVisibilityHelper.setText(this, R.id.btnFacebook,
				context.getString(R.string.fa_facebook) + "  SHARE");
		ViewVisibilityHelper.setText(this, R.id.congratsMessage, message);
		ViewHelper.setClickListener(this, R.id.btnContinue, this);
		ViewHelper.setClickListener(this, R.id.btnBack, this);
		ViewHelper.setClickListener(this, R.id.btnFacebook, this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnContinue:
			if (listener != null)
				listener.onContinue();
			break;
		case R.id.btnBack:
			if (listener != null) {
				listener.onBack();
				this.dismiss();
			}
			break;
		case R.id.btnFacebook:
			// The share text is built from the session's points and the app name and sent with no
			// login check.
			FacebookInvite
					.share(String
							.format(Locale.ENGLISH,
									"I've just scored %d points on %s. Try and beat me",
									session.points, context
											.getString(R.string.app_name)));
			break;
		}
	}
}
