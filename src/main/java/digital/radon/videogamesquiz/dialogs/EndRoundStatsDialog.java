/*
 * Shows statistics at the end of a round from the shared GameManager session, with Continue, save
 * and share buttons. Setup copies points into previousPoints, writes each stat as text and wires
 * three buttons. Save and share require MainActivity.isFacebookLoggedIn(), and otherwise show a
 * toast. Save also needs a listener; it passes this dialog to LeaderboardManager.publishStats, so
 * the outcome arrives through onPublished or onPublishFailed. Continue and the back key notify the
 * listener and dismiss, but only when a listener is set.
 */
package digital.radon.videogamesquiz.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import digital.radon.gamesdk.ui.BaseDialog;
import digital.radon.gamesdk.helpers.HeaderHelper;
import digital.radon.gamesdk.helpers.ViewHelper;
import digital.radon.gamesdk.helpers.ViewVisibilityHelper;
import digital.radon.videogamesquiz.R;
import digital.radon.videogamesquiz.actvities.MainActivity;
import digital.radon.videogamesquiz.managers.FacebookInvite;
import digital.radon.videogamesquiz.managers.GameManager;
import digital.radon.videogamesquiz.managers.LeaderboardManager;
import digital.radon.videogamesquiz.managers.LeaderboardManager.PublishListener;
import digital.radon.videogamesquiz.models.GameSession;
import digital.radon.videogamesquiz.screens.QuizFragment;

import java.util.Locale;

public class EndRoundStatsDialog extends BaseDialog implements View.OnClickListener,
		PublishListener {

	/**
	 * Callbacks for the end-of-round dialogs: onRoundFinished comes from EndRoundInfoDialog with
	 * the session, while onContinue and onBack come from this dialog.
	 */
	public interface EndRoundStatsListener {
		public void onRoundFinished(GameSession session);

		public void onBack();

		public void onContinue();
	}

	private EndRoundStatsListener listener;
	private GameSession session;
	private Context context;

	@Override
	public void onBackPressed() {

		// With no listener the back key does nothing, as the dialog is not cancelable.
		if (listener != null) {
			listener.onBack();
			dismiss();
		}
	}

	public EndRoundStatsDialog(Context context, EndRoundStatsListener listener) {
		super(context);
		this.setup(context, listener);
	}

	private void setup(Context context, EndRoundStatsListener listener) {
		this.listener = listener;
		this.context = context;
		this.session = GameManager.getInstance().getSession();
		// Every construction overwrites previousPoints with points, and the change stays in the
		// shared session.
		this.session.previousPoints = this.session.points;
		this.setCancelable(false);
		this.setContentView(R.layout.dialog_end_round_stats);
		// No back button is wired here, so leaving goes through Continue or the back key.
		ViewHelper.setClickListener(this, R.id.btnSave, this);
		ViewHelper.setClickListener(this, R.id.btnContinue, this);
		ViewHelper.setClickListener(this, R.id.btnFacebook, this);

		HeaderHelper.getInstance().applyFont(this, R.id.btnFacebook, R.raw.fa);
		HeaderHelper.getInstance().applyFont(this, R.id.btnSave, R.raw.fa);

		// Times carry an "s" suffix; the values are printed as stored, with no rounding here.
		ViewVisibilityHelper.setText(this, R.id.statAvgTime,
				String.valueOf(session.averageTime) + "s");
		ViewVisibilityHelper.setText(this, R.id.statCorrect,
				String.valueOf(session.correctAnswers));
		ViewVisibilityHelper.setText(this, R.id.statHints,
				String.valueOf(session.hintsUsed));
		ViewVisibilityHelper.setText(this, R.id.statIncorrect,
				String.valueOf(session.incorrectAnswers));
		ViewVisibilityHelper.setText(this, R.id.statLifes,
				String.valueOf(session.lives));
		ViewVisibilityHelper.setText(this, R.id.statQuestions,
				String.valueOf(session.questionsAnswered));
		ViewVisibilityHelper.setText(this, R.id.statPoints,
				String.valueOf(session.points));
		ViewVisibilityHelper.setText(this, R.id.statTime,
				String.valueOf(session.totalTime) + "s");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnContinue:
			if (listener != null) {
				listener.onContinue();
				this.dismiss();
			}
			break;
		case R.id.btnSave:
			if (MainActivity.isFacebookLoggedIn()) {
				// When logged in but with no listener, the press does nothing: no publish and no
				// toast.
				if (listener != null) {
					// Grey out the save button so the stats are only published once
					ViewVisibilityHelper.setBackgroundColor(this, R.id.btnSave, "#33000000");
					ViewVisibilityHelper.setTextColor(this, R.id.btnSave, "#2e2a1e");
					// Disabled before publishing so the stats are sent at most once from this
					// dialog, until onPublishFailed enables it again.
					ViewVisibilityHelper.disable(this, R.id.btnSave);

					LeaderboardManager.getInstance().publishStats(getContext(), session, this);
				}
			} else {
				Toast.makeText(this.getContext(), R.string.lbl_publish_stats,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btnFacebook:
			if (MainActivity.isFacebookLoggedIn()) {
				FacebookInvite
						.share(String
								.format(Locale.ENGLISH,
										"I've just scored %d for round %d by getting %d questions of %d correct on %s. Try and beat me",
										session.points, session.round, session.roundCorrectAnswers, QuizFragment.ROUND_LENGTH, context.getString(R.string.app_name))); 
			} else {
				Toast.makeText(this.getContext(), R.string.lbl_facebook_share,
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	public void onPublished() {
		// Only the flag changes; save stays disabled and greyed after a success.
		session.statsPublished = true;
	}

	@Override
	public void onPublishFailed() {
		// Save works again, so the player can retry.
		ViewVisibilityHelper.enable(this, R.id.btnSave);
		// Only the enabled state comes back; the grey colours from the save press stay.
		Toast.makeText(this.getContext(), R.string.lbl_publish_failed,
				Toast.LENGTH_SHORT).show();
	}

}
