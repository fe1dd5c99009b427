/*
 * Main menu screen: it inflates the dashboard layout, sends every button tap through one onClick,
 * and reports a screen view to analytics each time it starts. The play and leaderboard buttons
 * swap the content of R.id.fragmentContainer for ModeFragment or LeaderboardFragment through
 * FragmentNavigator. The feedback and invite buttons hand off to their launchers and stay on this
 * screen.
 */
package digital.radon.videogamesquiz.screens;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.analytics.HitBuilders;

import digital.radon.gamesdk.fragments.BaseFragment;
import digital.radon.gamesdk.utils.FragmentNavigator;
import digital.radon.gamesdk.helpers.ViewHelper;
import digital.radon.gamesdk.listeners.FragmentListener;
import digital.radon.gamesdk.feedback.FeedbackLauncher;
import digital.radon.videogamesquiz.R;
import digital.radon.videogamesquiz.actvities.MainActivity;
import digital.radon.videogamesquiz.managers.AnalyticsTracker;
import digital.radon.videogamesquiz.managers.FacebookInvite;

public class DashboardFragment extends BaseFragment implements View.OnClickListener,
        FragmentListener {

    /**
     * Built from the runtime class, so a subclass would carry its own simple name rather than this
     * one.
     */
    protected final String tag = getClass().getSimpleName();

    public DashboardFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);
        // All four buttons share this fragment as their listener, and onClick tells them apart
        // only by view id, so a button added to the layout also needs a case there.
        ViewHelper.setClickListener(rootView, R.id.btnPlayGame, this);
        ViewHelper.setClickListener(rootView, R.id.btnFeedback, this);
        ViewHelper.setClickListener(rootView, R.id.btnFacebookInvite, this);
        ViewHelper.setClickListener(rootView, R.id.btnLeaderboards, this);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The screen name is set on the tracker before the hit is built, so the screen view sent
        // on the next line is recorded as Main Menu.
        AnalyticsTracker.getInstance().getTracker(R.xml.app_tracker).setScreenName("Main Menu");
        AnalyticsTracker.getInstance().getTracker(R.xml.app_tracker).send(new HitBuilders.ScreenViewBuilder().build());
        ((MainActivity) getActivity()).setMenuMode(true);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        // Ids without a case fall to default and do nothing.
        switch (v.getId()) {
            case R.id.btnPlayGame:
                FragmentNavigator.replace(getActivity(), R.id.fragmentContainer, ModeFragment.class, null);
                break;
            case R.id.btnFeedback:
                FeedbackLauncher.getInstance(getActivity()).launch(getActivity());
                break;
            case R.id.btnFacebookInvite:
                FacebookInvite.invite();
                break;
            case R.id.btnLeaderboards:
                FragmentNavigator.replace(getActivity(), R.id.fragmentContainer, LeaderboardFragment.class, null);
                break;
            default:
                break;

        }
    }
}
