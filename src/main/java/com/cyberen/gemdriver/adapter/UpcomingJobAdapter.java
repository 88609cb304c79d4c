/*
 * Binds each job of a caller-owned list to a row, and sends each row's two buttons to asynchronous
 * Retrofit calls that pass the driver's taxi id from prefs with the job's id. An accepted trip is
 * written into prefs, the playing audio is stopped and the map screen is started. A rejected job
 * is removed from that same list and its row animated away. Both replies arrive after the tap, so
 * they act on the job object captured at bind time, not on a position. Failures and unexpected
 * answers only show a toast.
 */
package com.cyberen.gemdriver.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.cyberen.gemdriver.Config;
import com.cyberen.gemdriver.R;
import com.cyberen.gemdriver.activity.RideOneMapActivity;
import com.cyberen.gemdriver.font.FontTextView;
import com.cyberen.gemdriver.jakson.TripAcceptPojo;
import com.cyberen.gemdriver.jakson.TripAcceptRequest;
import com.cyberen.gemdriver.jakson.TripRejectRequest;
import com.cyberen.gemdriver.jakson.UpcomingJobPojo;
import com.cyberen.gemdriver.service.ApiClient;
import com.cyberen.gemdriver.service.ApiInterface;
import com.cyberen.gemdriver.util.AudioPlay;
import com.cyberen.gemdriver.util.PrefUtils;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * {@link UpcomingJobAdapter} is a {@link RecyclerView.Adapter} that shows one row per upcoming job,
 * each with an accept and a reject button.
 */
public class UpcomingJobAdapter extends RecyclerView.Adapter<UpcomingJobAdapter.UpcomingViewHolder> {
    /**
     * Used to inflate rows, read and write prefs, show toasts and start the map screen; when it is
     * an Activity it is also finished after an accept.
     */
    private Context mContext;
    /**
     * The assignment keeps the caller's own list, so removals made here change the caller's list
     * too and getItemCount follows it.
     */
    private List<UpcomingJobPojo> mJobs;

    /**
     * jobs must not be null; a rejected job is removed from this same list.
     */
    public UpcomingJobAdapter(Context context, List<UpcomingJobPojo> jobs) {
        mContext = context;
        mJobs = jobs;
    }

    @Override
    public UpcomingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View v = LayoutInflater.from(mContext)
                .inflate(R.layout.content_upcoming_job, parent, false);
        return new UpcomingViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final UpcomingViewHolder holder, int position) {
        // Listeners are set again on every bind, so a recycled holder always acts on the job it
        // now shows, not the one it showed before.
        final UpcomingJobPojo job = mJobs.get(position);
        holder.mCustomerName.setText(job.getCustomername());
        holder.mFromPlace.setText(job.getFromPlace());
        holder.mToPlace.setText(job.getToPlace());
        holder.mPickupTime.setText(job.getRequestedPickupTime());

        holder.mAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTripAccept(job);
            }
        });
        holder.mReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTripReject(job);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mJobs.size();
    }

    /**
     * A "success" answer stores the trip in prefs and opens the map to the pickup.
     */
    private void onTripAccept(final UpcomingJobPojo job) {
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        Call<TripAcceptPojo> call = apiService.tripAccept(new TripAcceptRequest(PrefUtils.getFromPrefs(mContext, Config.PREF_TAXIID, ""), String.valueOf(job.getId())));
        call.enqueue(new Callback<TripAcceptPojo>() {
            @Override
            public void onResponse(Call<TripAcceptPojo> call, Response<TripAcceptPojo> response) {
                TripAcceptPojo body = response.body();
                // A null body, as on a non-2xx reply, or any status other than the exact string
                // success counts as failure and only shows the toast.
                if (body != null && "success".equals(body.getStatus())) {
                    // The intent below carries only the pickup coordinates and both place names;
                    // the booking id, drop-off coordinates, customer mobile and accept flag are
                    // kept only in these prefs.
                    PrefUtils.saveToPrefs(mContext, Config.PREF_BOOKID, String.valueOf(job.getId()));
                    PrefUtils.saveToPrefs(mContext, Config.PREF_FROMPLACE_LATITUDE, body.getFromPlaceLat());
                    PrefUtils.saveToPrefs(mContext, Config.PREF_FROMPLACE_LONGITUDE, body.getFromPlaceLng());
                    PrefUtils.saveToPrefs(mContext, Config.PREF_TOPLACE_LATITUDE, body.getToPlaceLat());
                    PrefUtils.saveToPrefs(mContext, Config.PREF_TOPLACE_LONGITUDE, body.getToPlaceLng());
                    PrefUtils.saveToPrefs(mContext, Config.PREF_START_LOCATION, job.getFromPlace());
                    PrefUtils.saveToPrefs(mContext, Config.PREF_END_LOCATION, job.getToPlace());
                    PrefUtils.saveToPrefs(mContext, Config.ISCUSTOMER_MOBILE, job.getMobile());
                    PrefUtils.saveToPrefs(mContext, Config.IS_ACCEPT, "true");

                    // Audio is stopped only on a successful accept; a reject or a failed call
                    // leaves it playing.
                    AudioPlay.stopAudio();

                    Intent intent = new Intent(mContext, RideOneMapActivity.class);
                    intent.putExtra("fromplace_latitude", body.getFromPlaceLat());
                    intent.putExtra("fromplace_longitude", body.getFromPlaceLng());
                    intent.putExtra("start_location", job.getFromPlace());
                    intent.putExtra("end_location", job.getToPlace());
                    mContext.startActivity(intent);
                    // Every way back from the trip opens a new main screen.
                    if (mContext instanceof Activity) {
                        ((Activity) mContext).finish();
                    }
                } else {
                    Toast.makeText(mContext, "Unable to accept the trip, please try again", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<TripAcceptPojo> call, Throwable t) {
                t.printStackTrace();
                Log.e("API Call Failed", t.toString());
                Toast.makeText(mContext, "Connectivity problem please try again later", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * A successful answer removes the job's row.
     */
    private void onTripReject(final UpcomingJobPojo job) {
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        Call<ResponseBody> call = apiService.tripReject(new TripRejectRequest(PrefUtils.getFromPrefs(mContext, Config.PREF_TAXIID, ""), String.valueOf(job.getId())));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The reply body is never read, so it is closed to release the underlying
                // connection.
                if (response.body() != null) {
                    response.body().close();
                }
                // Only the HTTP status is checked here; the body content plays no part in the
                // decision.
                if (response.isSuccessful()) {
                    // Looked up again: rows above may have gone since this one was bound.
                    int index = mJobs.indexOf(job);
                    if (index != -1) {
                        // Example: a job bound at position 2, after row 0 was rejected, is now
                        // found at 1, so index 1 is removed and notified; a job already gone
                        // yields -1 and nothing changes.
                        mJobs.remove(index);
                        notifyItemRemoved(index);
                    }
                } else {
                    Toast.makeText(mContext, "Unable to reject the trip, please try again", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network or conversion failure lands here, and the list is left as it was.
                t.printStackTrace();
                Log.e("API Call Failed", t.toString());
                Toast.makeText(mContext, "Connectivity problem please try again later", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Holds the six views, looked up once per inflated row, so onBindViewHolder does no
     * findViewById.
     */
    class UpcomingViewHolder extends RecyclerView.ViewHolder {
        FontTextView mCustomerName;
        FontTextView mFromPlace;
        FontTextView mToPlace;
        FontTextView mPickupTime;
        Button mAccept;
        Button mReject;

        UpcomingViewHolder(View itemView) {
            super(itemView);
            // Each id must exist in content_upcoming_job, or the field stays null and binding
            // throws.
            mCustomerName = itemView.findViewById(R.id.customer_name);
            mFromPlace = itemView.findViewById(R.id.from_place);
            mToPlace = itemView.findViewById(R.id.to_place);
            mPickupTime = itemView.findViewById(R.id.pickup_time);
            mAccept = itemView.findViewById(R.id.accept);
            mReject = itemView.findViewById(R.id.reject);
        }
    }
}
