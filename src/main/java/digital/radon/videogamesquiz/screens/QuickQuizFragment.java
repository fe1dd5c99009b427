/*
 * Quick quiz screen: a QuizFragment subclass that sets the game mode to NORMAL and shows a
 * QuickBeginDialog as soon as the fragment attaches. The dialog drives the screen through
 * callbacks. onShown and onHidden keep dialogHidden in step with the dialog, onCancel marks the
 * game finished and pops back, and onNameEntered stores the name and starts the quiz. onDetach
 * closes the dialog if it is still up.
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
import digital.radon.videogamesquiz.dialogs.QuickBeginDialog;
import digital.radon.videogamesquiz.managers.AnalyticsTracker;

public class QuickQuizFragment extends QuizFragment implements QuickBeginDialog.QuickBeginListener {
    private boolean dialogDismissed = false;
    private BaseDialog setupDialog;

    public QuickQuizFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Assigned before calling the parent, so the mode is already set while
        // QuizFragment.onCreateView runs.
        gameMode = "NORMAL";
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsTracker.getInstance().getTracker(R.xml.app_tracker).setScreenName("Quick Quiz");
        AnalyticsTracker.getInstance().getTracker(R.xml.app_tracker).send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Skipped once onCancel has run. Otherwise a dialog still on screen is dismissed and the
        // reference dropped, so it does not outlive the fragment.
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
    public void onAttach(Context context) {
        super.onAttach(context);
        // Created in onAttach, so the dialog is already up before onCreateView builds the quiz
        // view.
        setupDialog = new QuickBeginDialog(getActivity(), this);
        setupDialog.show();
    }

    @Override
    public void onCancel() {
        dialogDismissed = true;
        // Both flags are set before the pop, so onDetach sees dialogDismissed when the fragment is
        // later removed.
        finished = true;
        getFragmentManager().popBackStack();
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
    public void onNameEntered(String playerName) {
        this.playerName = playerName;
        if (quizHandler != null) {
            ViewVisibilityHelper.show(rootView, R.id.gameQuizContainer);
            startQuiz();
            dialogHidden = true;
            // Checked again after startQuiz, so begin is called only if the handler is still set
            // at that point.
            if (quizHandler != null) {
                quizHandler.begin();
            }
        }
    }

}
