/*
 * Shows a list of past trips in a RecyclerView. onCreateViewHolder inflates a content_trip_history
 * row, and its holder binds eight text views through ButterKnife. onBindViewHolder fills those
 * views from the trip at each position. It parses the created-at text with the pattern dd-MM-yyyy
 * HH:mm, turns it into a long date and an hour:minute time, and shows zero when the waiting time
 * or amount is missing. The item count is the size of the list held by the adapter.
 */
package com.cyberen.gemdriver.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyberen.gemdriver.R;
import com.cyberen.gemdriver.font.FontTextView;
import com.cyberen.gemdriver.jakson.TripHistoryPojo;

import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * {@link HistoryAdapter} is a {@link RecyclerView.Adapter} that responsible to hold information's and display those info's on user screen.
 */

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {
    private Context mContext;
    /**
     * The empty default is replaced by the constructor with the caller's list. That list is held
     * by reference, not copied.
     */
    private List<TripHistoryPojo> mTripResponse = Collections.emptyList();

    public HistoryAdapter(Context context, List<TripHistoryPojo> response) {
        mContext = context;
        mTripResponse = response;
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext)
                .inflate(R.layout.content_trip_history, parent, false);
        return new HistoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        TripHistoryPojo responseApi = mTripResponse.get(position);
        String datetime = responseApi.getCreatedat();
        holder.mTripDate.setText(dateFormat(datetime));
        holder.mPickupTime.setText(timeFormat(responseApi.getCreatedat()));
        holder.mDropTime.setText(timeFormat(responseApi.getCreatedat()));
        holder.mFromAddress.setText(responseApi.getPlace1());
        holder.mToAddress.setText(responseApi.getPlace2());
        // A null waiting time, or one whose string form is "null", shows "WT 0". A value of 5
        // shows "WT 5".
        if (responseApi.getWaitingTime() == null) {
            holder.mWaitTime.setText("WT 0");
        } else if (String.valueOf(responseApi.getWaitingTime()).equals("null")) {
            holder.mWaitTime.setText("WT 0");
        } else {
            holder.mWaitTime.setText("WT " + responseApi.getWaitingTime());
        }
        // A null amount shows "₹ 0". Otherwise the amount's string form follows the rupee sign, so
        // 120 shows "₹ 120".
        if (responseApi.getAmount() == null) {
            holder.mTripAmount.setText("₹ 0");
        } else {
            holder.mTripAmount.setText("₹ " + responseApi.getAmount());
        }
        holder.mTripStatus.setText(responseApi.getTripStatus());
    }

    private String dateFormat(String dateFormats) {
        // The text must match dd-MM-yyyy HH:mm exactly. Otherwise parseDateTime throws
        // IllegalArgumentException and the row fails to bind.
        DateTimeFormatter dtf = DateTimeFormat.forPattern("dd-MM-yyyy HH:mm");
        DateTime jodaTime = dtf.parseDateTime(dateFormats);
        // longDate renders in the default locale, with the month written as a word in English
        // locales.
        return jodaTime.toString(DateTimeFormat.longDate());
    }

    private String timeFormat(String dateFormats) {
        DateTimeFormatter dtf = DateTimeFormat.forPattern("dd-MM-yyyy HH:mm");
        DateTime jodaTime = dtf.parseDateTime(dateFormats);
        // longTime includes seconds and, in English locales, an AM/PM marker and zone. Splitting
        // on ":" keeps only the first two parts, so "2:30:00 PM IST" becomes "2:30".
        String[] splitTime = jodaTime.toString(DateTimeFormat.longTime()).split(":");
        return splitTime[0] + ":" + splitTime[1];
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows. Any empty-state view must come from elsewhere.
        return mTripResponse.size();
    }

    class HistoryViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.trip_date)
        FontTextView mTripDate;
        @BindView(R.id.pickup_time)
        FontTextView mPickupTime;
        @BindView(R.id.drop_time)
        FontTextView mDropTime;
        @BindView(R.id.from_address)
        FontTextView mFromAddress;
        @BindView(R.id.to_address)
        FontTextView mToAddress;
        @BindView(R.id.wait_time)
        FontTextView mWaitTime;
        @BindView(R.id.trip_amount)
        FontTextView mTripAmount;
        @BindView(R.id.trip_status)
        FontTextView mTripStatus;

        HistoryViewHolder(View itemView) {
            super(itemView);
            // Binding in the constructor fills the eight fields once per row view. Later binds
            // only reset their text.
            ButterKnife.bind(this, itemView);
        }
    }
}
