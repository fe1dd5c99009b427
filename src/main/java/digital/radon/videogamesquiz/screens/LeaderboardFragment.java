/*
 * Leaderboard screen with two lists. The player's own scores are loaded and sorted in
 * onCreateView; global scores arrive later through the LeaderboardManager.LeaderboardListener
 * callbacks. onStart shows a progress dialog and registers for those callbacks only when online.
 * dismissLoading, onStop or onDetach close the dialog, and onStop unregisters. The two tab buttons
 * switch which ListView is visible and swap the button and header colors.
 */
package digital.radon.videogamesquiz.screens;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.parse.ParseException;

import digital.radon.gamesdk.fragments.BaseFragment;
import digital.radon.gamesdk.helpers.HeaderHelper;
import digital.radon.gamesdk.helpers.ViewHelper;
import digital.radon.gamesdk.helpers.ViewVisibilityHelper;
import digital.radon.videogamesquiz.R;
import digital.radon.videogamesquiz.actvities.MainActivity;
import digital.radon.videogamesquiz.adapters.FlagAdapter;
import digital.radon.videogamesquiz.managers.AnalyticsTracker;
import digital.radon.videogamesquiz.managers.LeaderboardManager;
import digital.radon.videogamesquiz.models.GameSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class LeaderboardFragment extends BaseFragment implements View.OnClickListener,
        LeaderboardManager.LeaderboardListener {


    protected final String tag = getClass().getSimpleName();
    public ListView myLeaderboardView;
    public ListView globalLeaderboardView;
    public FlagAdapter myStatsAdapter;
    public FlagAdapter globalAdapter;
    public Button myStatsButton;
    public Button globalButton;
    public LinearLayout headerLayout;
    /**
     * Created in onStart and kept as a field so the listener callbacks and the stop and detach
     * hooks can all close it.
     */
    public ProgressDialog progressDialog;

    public LeaderboardFragment() {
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
        rootView = inflater.inflate(R.layout.fragment_leaderboard, container, false);
        ViewHelper.setClickListener(rootView, R.id.btnMainMenu, this);
        myStatsButton = (Button) rootView.findViewById(R.id.btnMyStats);
        globalButton = (Button) rootView.findViewById(R.id.btnGlobal);
        headerLayout = (LinearLayout) rootView.findViewById(R.id.leaderboardHeader);
        myLeaderboardView = (ListView) rootView.findViewById(R.id.myLeaderboard);
        globalLeaderboardView = (ListView) rootView.findViewById(R.id.globalLeaderboard);

        // The sort works in place, so the list object returned by getScores is itself reordered.
        ArrayList<GameSession> myScores = LeaderboardManager.getInstance().getScores();
        Collections.sort(myScores, new Comparator<GameSession>() {
            @Override
            public int compare(GameSession o1, GameSession o2) {
                return compareScores(o1, o2);
            }

            public int compareScores(GameSession s1, GameSession s2) {
                // Ascending by score: for scores 30 and 50 this returns a negative value and puts
                // 30 first. Integer.compareTo cannot overflow, as subtracting the two ints could.
                return Integer.valueOf(s1.score).compareTo(s2.score);
            }

        });
        // This second sort replaces the score order with the reverse of GameSession's own
        // compareTo. GameSession must be Comparable, or this throws ClassCastException.
        // Collections.sort is stable, so sessions that compare equal here keep the ascending score
        // order from the first pass.
        Collections.sort(myScores, Collections.<GameSession>reverseOrder());

        myStatsAdapter = new FlagAdapter(getActivity(), R.layout.list_flag_leaderboard, myScores);
        myLeaderboardView.setAdapter(myStatsAdapter);

        ViewHelper.setClickListener(rootView, R.id.btnMyStats, this);
        ViewHelper.setClickListener(rootView, R.id.btnGlobal, this);

        // Each header view is set up with a raw resource; the hints column uses its own resource
        // and the other four share one.
        HeaderHelper.getInstance().setupHeader(rootView, R.id.headHintsUsed, R.raw.hints);
        HeaderHelper.getInstance().setupHeader(rootView, R.id.headLivesLost, R.raw.fa);
        HeaderHelper.getInstance().setupHeader(rootView, R.id.headAnswersCorrect, R.raw.fa);
        HeaderHelper.getInstance().setupHeader(rootView, R.id.headPoints, R.raw.fa);
        HeaderHelper.getInstance().setupHeader(rootView, R.id.headTimeTaken, R.raw.fa);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        ((MainActivity) getActivity()).setMenuMode(true);
        AnalyticsTracker.getInstance().getTracker(R.xml.app_tracker).setScreenName("Leaderboard");
        AnalyticsTracker.getInstance().getTracker(R.xml.app_tracker).send(new HitBuilders.ScreenViewBuilder().build());
        // The dialog is shown before the online check, so the offline branch must dismiss it at
        // once, or it would stay up with no callback to close it.
        progressDialog = ProgressDialog.show(getActivity(), "Global Leaderboard", "Loading Global Stats. Please wait...", true);
        if (MainActivity.isOnline()) {
            // Global scores arrive later through this listener, until onStop unregisters it.
            LeaderboardManager.getInstance().register(this);
            ViewVisibilityHelper.show(rootView, R.id.btnGlobal);
        } else {
            // When offline, the global tab button is hidden, so the global list, which never gets
            // an adapter, cannot be opened.
            ViewVisibilityHelper.hide(rootView, R.id.btnGlobal);
            progressDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the register call in onStart, so each start adds this listener once and each
        // stop removes it.
        LeaderboardManager.getInstance().unregister(this);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Closed again here in case the dialog is still showing when the fragment leaves its
        // activity.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnMainMenu:
                // Returns to whatever screen lies beneath this one on the back stack.
                getFragmentManager().popBackStack();
                break;
            case R.id.btnMyStats:

                // My Stats shows its own list and hides the global one. Its button gets the colors
                // the Global case gives the Global button, and the other button gets the inactive
                // colors, so the active tab looks the same whichever tab it is.
                myLeaderboardView.setVisibility(View.VISIBLE);
                headerLayout.setBackgroundColor(Color.parseColor("#594e39"));
                globalLeaderboardView.setVisibility(View.GONE);
                myStatsButton.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                myStatsButton.setTextColor(Color.parseColor("#ff000000"));
                globalButton.setBackgroundColor(Color.parseColor("#99594e39"));
                globalButton.setTextColor(Color.parseColor("#FFFFFFFF"));
                break;
            case R.id.btnGlobal:
                myLeaderboardView.setVisibility(View.GONE);
                globalLeaderboardView.setVisibility(View.VISIBLE);
                headerLayout.setBackgroundColor(Color.parseColor("#d40c47"));
                myStatsButton.setBackgroundColor(Color.parseColor("#99594e39"));
                myStatsButton.setTextColor(Color.parseColor("#FFFFFFFF"));
                globalButton.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                globalButton.setTextColor(Color.parseColor("#ff000000"));
                break;
            default:
                break;
        }
    }

    @Override
    public void dismissLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showGlobalScores(ArrayList<GameSession> objects) {
        // Each delivery builds a new adapter that replaces the previous one, so a repeated
        // callback shows only the latest list.
        globalAdapter = new FlagAdapter(getActivity(), R.layout.list_flag_leaderboard, objects);
        globalLeaderboardView.setAdapter(globalAdapter);
    }

    @Override
    public void onNoScores() {

    }

    @Override
    public void showError(ParseException e) {
        // Reports the failure as a short toast with the exception's message.
        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
