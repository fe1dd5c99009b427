/*
 * Survival quiz screen, following the same flow as the quick quiz but with game mode SURVIVAL and
 * a ChallengeBeginDialog as the setup step. The dialog is shown from onAttach. Its callbacks
 * toggle dialogHidden, end the game and pop the screen on cancel, or store the player name and
 * start the quiz once a name is entered. onDetach closes the dialog if it is still showing and was
 * not cancelled.
 */
package digital.radon.videogamesquiz.screens;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.analytics.HitBuilders;

import digital.radon.gamesdk.ui.BaseDialog;
import digital.radon.gamesdk.helpers.ViewVisibilityHelper;
import digital.radon.videogamesquiz.R;
import digital.radon.videogamesquiz.dialogs.ChallengeBeginDialog;
import digital.radon.videogamesquiz.managers.AnalyticsTracker;

public class SurvivalQuizFragment extends QuizFragment implements ChallengeBeginDialog.ChallengeBeginListener {
    private boolean dialogDismissed = false;
    private BaseDialog setupDialog;

    public SurvivalQuizFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsTracker.getInstance().getTracker(R.xml.app_tracker).setScreenName("Survival Quiz");
        AnalyticsTracker.getInstance().getTracker(R.xml.app_tracker).send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // SURVIVAL must be set before super.onCreateView, so QuizFragment builds the view with
        // this mode already in place.
        gameMode = "SURVIVAL";
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setupDialog = new ChallengeBeginDialog(getActivity(), this);
        setupDialog.show();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only onCancel sets dialogDismissed. In every other case a dialog still on screen is
        // dismissed here and the reference cleared.
        if (!dialogDismissed) {
            if (setupDialog != null) {
                if (setupDialog.isShowing()) {
                    setupDialog.dismiss();
                    setupDialog = null;
                }
            }
        }
    }

    @Override
    public void onShown() {
        dialogHidden = false;
    }

    @Override
    public void onHidden() {
        dialogHidden = true;
    }

    @Override
    public void onCancel() {
        dialogDismissed = true;
        // Set before popping the back stack, so when onDetach later runs for this removal, it
        // finds dialogDismissed true and leaves the dialog alone.
        finished = true;
        getFragmentManager().popBackStack();
    }

    @Override
    public void onNameEntered(String playerName) {
        this.playerName = playerName;
        // If quizHandler is still null, the name is stored but nothing is shown or started.
        if (quizHandler != null) {
            ViewVisibilityHelper.show(rootView, R.id.gameQuizContainer);
            startQuiz();
            dialogHidden = true;
            if (quizHandler != null) {
                quizHandler.begin();
            }
        }
    }
}
