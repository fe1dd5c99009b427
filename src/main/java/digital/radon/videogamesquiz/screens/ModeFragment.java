/*
 * Difficulty selection screen, opened from the main menu's play button. It reports a screen view
 * on every start and handles its three buttons in one onClick. The quick and challenge buttons
 * replace the content of R.id.fragmentContainer with QuickQuizFragment or SurvivalQuizFragment.
 * The main menu button pops the back stack to return.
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
import digital.radon.videogamesquiz.R;
import digital.radon.videogamesquiz.actvities.MainActivity;
import digital.radon.videogamesquiz.managers.AnalyticsTracker;

public class ModeFragment extends BaseFragment implements View.OnClickListener {

    protected final String tag = getClass().getSimpleName();

    public ModeFragment() {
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
        rootView = inflater.inflate(R.layout.fragment_mode, container, false);
        ViewHelper.setClickListener(rootView, R.id.btnMainMenu, this);
        // The challenge button opens SurvivalQuizFragment, so the button id and the screen it
        // leads to differ in name.
        ViewHelper.setClickListener(rootView, R.id.btnChallengeMode, this);
        ViewHelper.setClickListener(rootView, R.id.btnQuickMode, this);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The screen name is set before the hit is sent, so this view is logged as Choose
        // Difficulty.
        AnalyticsTracker.getInstance().getTracker(R.xml.app_tracker).setScreenName("Choose Difficulty");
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
        switch (v.getId()) {
            case R.id.btnMainMenu:
                // Pops instead of navigating forward, so the screen beneath on the back stack is
                // shown again rather than a new one.
                getFragmentManager().popBackStack();
                break;
            case R.id.btnQuickMode:
                FragmentNavigator.replace(getActivity(), R.id.fragmentContainer, QuickQuizFragment.class, null);
                break;
            case R.id.btnChallengeMode:
                FragmentNavigator.replace(getActivity(), R.id.fragmentContainer, SurvivalQuizFragment.class, null);
                break;
            default:
                break;

        }
    }
}
