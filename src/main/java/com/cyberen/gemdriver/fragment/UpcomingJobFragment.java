/*
 * Shows the driver's upcoming jobs in a RecyclerView and starts or stops an alert tune as jobs
 * appear and disappear. Once the view exists, it starts UpcomingSyncServices if the device is
 * online. List contents arrive later through onEvent on the main thread, which installs an
 * UpcomingJobAdapter for a non-empty job list, or a NoViewAdapter for a String event or an empty
 * list. The call listener and the EventBus registration both last from onCreateView to
 * onDestroyView.
 */
package com.cyberen.gemdriver.fragment;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyberen.gemdriver.R;
import com.cyberen.gemdriver.adapter.NoViewAdapter;
import com.cyberen.gemdriver.adapter.UpcomingJobAdapter;
import com.cyberen.gemdriver.jakson.UpcomingJobPojo;
import com.cyberen.gemdriver.service.UpcomingSyncServices;
import com.cyberen.gemdriver.util.AudioPlay;
import com.cyberen.gemdriver.util.Connectivity;
import com.cyberen.gemdriver.util.PrefUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

public class UpcomingJobFragment extends Fragment {
    public Context context;
    /**
     * Static, so every instance shares it; this class only ever sets it to false, when an empty
     * job list arrives.
     */
    public static boolean isData = false;
    String data;

    @BindView(R.id.recycler_view_list)
    RecyclerView mRecyclerView;
    /**
     * ButterKnife does not bind this field; onCreateOptionsMenu assigns it, so it stays null until
     * the menu is built, which is why onEvent checks it before use.
     */
    SwitchCompat switchCompat;


    MediaPlayer mPlayer = null;
    /**
     * Silences the alert tune when a call rings or is answered (off-hook); the idle state does
     * nothing, so a tune stopped by a call is not restarted here.
     */
    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                AudioPlay.stopAudio();
            } else if (state == TelephonyManager.CALL_STATE_IDLE) {

            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                AudioPlay.stopAudio();
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };


    public UpcomingJobFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and switchCompat never gets a value.
        setHasOptionsMenu(true);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_recycleview, container, false);
        ButterKnife.bind(this, view);
        // Paired with unregister in onDestroyView. Events can reach onEvent from here on, so the
        // views must already be bound above.
        EventBus.getDefault().register(this);
        // Kept for the adapters and for starting the sync service in onViewCreated, which runs
        // after this method returns.
        context = getActivity();
        TelephonyManager mgr = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        if (mgr != null) {
            // Switched to LISTEN_NONE in onDestroyView; if the service lookup returns null, call
            // monitoring is simply skipped.
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // With no connection the service is not started, and the list has no adapter until some
        // event reaches onEvent.
        if (Connectivity.isConnected(getActivity())) {
            Intent intent = new Intent(context, UpcomingSyncServices.class);
            context.startService(intent);
        }


    }

    @Override
    public void onStart() {
        super.onStart();

        // The default is an empty string, so a missing preference never matches; the comparison
        // ignores case, so "Incoming" also stops the tune.
        String msg = PrefUtils.getFromPrefs(getActivity(), "message", "");
        if (msg.equalsIgnoreCase("incoming")) {
            AudioPlay.stopAudio();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        TelephonyManager mgr = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        if (mgr != null) {
            // Detaches the listener registered in onCreateView, so calls no longer stop the tune
            // once the view is gone.
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    /**
     * MAIN delivery keeps all RecyclerView and switch changes on the UI thread. Because the
     * parameter is Object, events of every type posted to the default bus arrive here. A String
     * means there is nothing to show; anything else is cast to a Retrofit response holding a list
     * of UpcomingJobPojo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object response) {


        if (response instanceof String) {
            NoViewAdapter viewAdapter = new NoViewAdapter(context, "UpcomingJob");
            mRecyclerView.setAdapter(viewAdapter);
            viewAdapter.notifyDataSetChanged();

        } else {

            Response<List<UpcomingJobPojo>> responseData = ((Response<List<UpcomingJobPojo>>) response);
            List<UpcomingJobPojo> jobPojo = responseData.body();

            // A non-empty body shows the jobs, hides the online switch and plays the tune unless
            // it is already playing. The message preference is read, but both of its branches play
            // the same tune.
            if (!responseData.body().isEmpty()) {
                UpcomingJobAdapter upcomingJobAdapter = new UpcomingJobAdapter(getActivity(), jobPojo);
                mRecyclerView.setAdapter(upcomingJobAdapter);
                upcomingJobAdapter.notifyDataSetChanged();
                if (switchCompat != null) {
                    switchCompat.setVisibility(View.GONE);
                }

                System.out.println("message:" + PrefUtils.getFromPrefs(getActivity(), "message", ""));
                if (PrefUtils.getFromPrefs(getActivity(), "message", "").equalsIgnoreCase("")) {
                    if (!AudioPlay.isplayingAudio) {
                        AudioPlay.playAudio(getActivity(), R.raw.tune);
                    }
                } else {
                    if (!AudioPlay.isplayingAudio) {
                        AudioPlay.playAudio(getActivity(), R.raw.tune);
                    }
                }
            } else {
                // An empty list reverses the non-empty case: the switch is shown again, the tune
                // stops and isData is reset.
                if (switchCompat != null) {
                    switchCompat.setVisibility(View.VISIBLE);
                }
                AudioPlay.stopAudio();
                isData = false;
                // Clears the body list in place before wrapping it. The NoViewAdapter set just
                // after replaces this adapter, so the empty-state view is what the list finally
                // shows.
                jobPojo.clear();
                UpcomingJobAdapter upcomingJobAdapter = new UpcomingJobAdapter(getActivity(), jobPojo);
                mRecyclerView.setAdapter(upcomingJobAdapter);
                upcomingJobAdapter.notifyDataSetChanged();

                NoViewAdapter viewAdapter = new NoViewAdapter(context, "UpcomingJob");
                mRecyclerView.setAdapter(viewAdapter);
                viewAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Needs the menu to already contain an item with id toggleservice whose action view is a
        // SwitchCompat.
        MenuItem item = menu.findItem(R.id.toggleservice);
        switchCompat = (SwitchCompat) MenuItemCompat.getActionView(item);
        // A missing preference defaults to "online", so the switch starts checked; the match is
        // case-sensitive, so any other stored value, even "Online", leaves it unchecked.
        String Status = PrefUtils.getFromPrefs(getActivity(), "online_status", "online");
        if (Status.equals("online")) {
            switchCompat.setChecked(true);
        } else {
            switchCompat.setChecked(false);
        }
    }
}
