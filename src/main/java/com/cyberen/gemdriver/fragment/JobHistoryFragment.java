/*
 * Shows a list of past trips fetched from the server for the taxi_id kept in preferences. The view
 * is inflated and bound in onCreateView. After that, getJobHistory runs each time the page becomes
 * visible once its view exists, called either from onViewCreated or from setUserVisibleHint. The
 * Retrofit callback fills the RecyclerView with a HistoryAdapter, or with a NoViewAdapter
 * placeholder when there is nothing to show, and it hides the Lottie progress animation on every
 * outcome. onCreateOptionsMenu sets the action-bar toggle switch from the saved online status.
 */
package com.cyberen.gemdriver.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.cyberen.gemdriver.R;
import com.cyberen.gemdriver.adapter.HistoryAdapter;
import com.cyberen.gemdriver.adapter.NoViewAdapter;
import com.cyberen.gemdriver.jakson.TripHistoryPojo;
import com.cyberen.gemdriver.jakson.TripHistoryRequest;
import com.cyberen.gemdriver.service.ApiClient;
import com.cyberen.gemdriver.service.ApiInterface;
import com.cyberen.gemdriver.util.PrefUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JobHistoryFragment extends Fragment {
    public View rootview;
    /**
     * Activity captured in onCreateView and later passed to the adapters built inside the response
     * callback.
     */
    public Context context;
    @BindView(R.id.recycler_view_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.progress)
    LottieAnimationView progress;
    @BindView(R.id.job_history)
    RelativeLayout mJobLayout;

    /**
     * Action view of the toggleservice menu item, assigned in onCreateOptionsMenu.
     */
    SwitchCompat switchCompat;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.activity_recycleview, container, false);
        ButterKnife.bind(this, rootview);
        context = getActivity();
        return rootview;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Vertical list in normal order, set before any fetch can attach an adapter.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // A page made visible before its view existed fetches now.
        if (getUserVisibleHint()) {
            getJobHistory();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The view check skips calls made before onCreateView, when the bound view fields are
        // still null.
        if (isVisibleToUser && getView() != null) {
            getJobHistory();
        }
    }

    //get Job History from Server using retrofit
    public void getJobHistory() {
        // Needs the views bound in onCreateView, so it runs only once the view exists.
        progress.setVisibility(View.VISIBLE);
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        // The request carries the taxi_id preference, or an empty string when that preference was
        // never saved.
        Call<List<TripHistoryPojo>> call = apiService.getHistory(new TripHistoryRequest(PrefUtils.getFromPrefs(getActivity(), "taxi_id", "")));
        call.enqueue(new Callback<List<TripHistoryPojo>>() {
            @Override
            public void onResponse(Call<List<TripHistoryPojo>> call, Response<List<TripHistoryPojo>> response) {

                // A null body, as Retrofit gives on an HTTP error status, and an empty list both
                // end in the NoViewAdapter placeholder tagged "JobHistory". Only a non-empty list
                // builds a HistoryAdapter.
                if (response.body() != null) {
                    if (!response.body().isEmpty()) {
                        progress.setVisibility(View.GONE);
                        System.out.println("Response:" + response.body());
                        // A new adapter is created on every fetch, replacing whatever the list
                        // showed before.
                        HistoryAdapter historyAdapter = new HistoryAdapter(context, response.body());
                        mRecyclerView.setAdapter(historyAdapter);
                        historyAdapter.notifyDataSetChanged();
                    } else {
                        progress.setVisibility(View.GONE);

                        NoViewAdapter historyAdapter = new NoViewAdapter(context, "JobHistory");
                        mRecyclerView.setAdapter(historyAdapter);
                        historyAdapter.notifyDataSetChanged();

                    }
                } else {
                    progress.setVisibility(View.GONE);

                    NoViewAdapter historyAdapter = new NoViewAdapter(context, "JobHistory");
                    mRecyclerView.setAdapter(historyAdapter);
                    historyAdapter.notifyDataSetChanged();
                }
            }


            @Override
            public void onFailure(Call<List<TripHistoryPojo>> call, Throwable t) {
                // Network or parsing failures only log, show a Snackbar on the job_history layout
                // and stop the progress animation, so the list keeps its previous contents.
                Log.e("API Call Failed", t.toString());
                Snackbar.make(mJobLayout, "Connectivity problem please try again later", Snackbar.LENGTH_LONG).show();
                progress.setVisibility(View.GONE);


            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem item = menu.findItem(R.id.toggleservice);
        switchCompat = (SwitchCompat) MenuItemCompat.getActionView(item);
        // The status defaults to "online", so a missing preference shows the switch as on, and any
        // other saved value shows it off.
        if (PrefUtils.getFromPrefs(getActivity(), "online_status", "online").equals("online"))
            switchCompat.setChecked(true);
        else
            switchCompat.setChecked(false);
    }
}
