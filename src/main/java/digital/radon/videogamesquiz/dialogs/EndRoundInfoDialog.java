/*
 * Shows an end-of-round message from the shared GameManager session, with Continue and share
 * buttons. It uses EndRoundStatsDialog.EndRoundStatsListener. Continue hands the session to
 * onRoundFinished and does not dismiss this dialog itself. No back handler is overridden or wired
 * here, and the dialog is not cancelable.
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
import digital.radon.videogamesquiz.screens.QuizFragment;

import java.util.Locale;

public class EndRoundInfoDialog extends BaseDialog implements View.OnClickListener {

	private EndRoundStatsDialog.EndRoundStatsListener listener;
	private GameSession session;
	private Context context;

	public EndRoundInfoDialog(Context context,
			EndRoundStatsDialog.EndRoundStatsListener listener) {
		super(context);
		this.setup(context, listener);
	}

	private void setup(Context context, EndRoundStatsDialog.EndRoundStatsListener listener) {
		this.listener = listener;
		this.context = context;
		this.session = GameManager.getInstance().getSession();
		this.setCancelable(false);

		this.setContentView(R.layout.dialog_end_round_info);
		
		HeaderHelper.getInstance().applyFont(this, R.id.btnFacebook, R.raw.fa);
		// Save is disabled and gets no click listener in this dialog.
		ViewVisibilityHelper.disable(this, R.id.btnSave);

		String message;
		// This is an exact equality. The all-rounds message appears only when questionsAnswered
		// equals the total. Otherwise the per-round message counts roundCorrectAnswers out of
		// QuizFragment.ROUND_LENGTH: round 2 with 7 right and a length of 10 reads "finished round
		// 2, answered 7 questions correctly out of 10".
		if (session.questionsAnswered == QuestionTotal.getTotal()) {
			message = String
					.format(Locale.ENGLISH,
							"Congratulations you have completed all %d rounds and answered %d questions correctly out of %d and scored %d points. Now get ready for the next round!!.",
							session.round, session.correctAnswers, QuestionTotal.getTotal(),
							session.points);
		} else {
			message = String
					.format(Locale.ENGLISH,
							"Congratulations you have finished round %d, answered %d questions correctly out of %d and scored %d points. Now get ready for the next round!!",
							session.round, session.roundCorrectAnswers, QuizFragment.ROUND_LENGTH, session.points);
		}

		ViewVisibilityHelper.setText(this, R.id.btnFacebook, context.getString(R.string.fa_facebook) + "  SHARE");
		ViewVisibilityHelper.setText(this, R.id.congratsMessage, message);
		ViewHelper.setClickListener(this, R.id.btnContinue, this);
		ViewHelper.setClickListener(this, R.id.btnFacebook, this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnContinue:
			if (listener != null)
				listener.onRoundFinished(session);
			break;
		case R.id.btnFacebook:
			// Shares the points, the round number and the round score out of ROUND_LENGTH, with no
			// login check.
			FacebookInvite
					.share(String
							.format(Locale.ENGLISH,
									"I've just scored %d for round %d by getting %d questions of %d correct on %s. Try and beat me",
									session.points, session.round, session.roundCorrectAnswers, QuizFragment.ROUND_LENGTH, context.getString(R.string.app_name)));
			break;
		}
	}
}
