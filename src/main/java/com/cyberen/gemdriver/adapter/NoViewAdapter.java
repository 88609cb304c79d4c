/*
 * Fills a RecyclerView with a single placeholder row for screens that have nothing to list. The
 * row layout no_view_layout is inflated once per holder. onBindViewHolder picks the message and
 * image from the screen name given to the constructor.
 */
package com.cyberen.gemdriver.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyberen.gemdriver.R;
import com.cyberen.gemdriver.font.FontTextView;

/**
 * {@link NoViewAdapter} is a {@link RecyclerView.Adapter} that responsible to hold information's and display those info's on user screen.
 */

public class NoViewAdapter extends RecyclerView.Adapter<NoViewAdapter.NoViewHolder> {

    public Context context;
    /**
     * Holds the screen name used to choose the placeholder. It must not be null, or equals in
     * onBindViewHolder throws a NullPointerException.
     */
    public String mainClass;

    public NoViewAdapter(Context context, String mainClassName) {
        this.context = context;
        this.mainClass = mainClassName;
    }

    @NonNull
    @Override
    public NoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.no_view_layout, parent, false);
        return new NoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull NoViewAdapter.NoViewHolder holder, int position) {
        // "UpcomingJob" and "JobHistory" each get their own text and image. Any other name shows
        // "Under Construction" and keeps whatever image the layout defines.
        if (mainClass.equals("UpcomingJob")) {
            holder.mNoViewText.setText("No upcoming job");
            holder.mImageBg.setImageResource(R.drawable.ic_noupcoming);

        } else if (mainClass.equals("JobHistory")) {
            holder.mImageBg.setImageResource(R.drawable.ic_history);

            holder.mNoViewText.setText("No trip history");

        } else {
            holder.mNoViewText.setText("Under Construction");
        }
    }

    @Override
    public int getItemCount() {
        // The count is always one, so the list shows exactly one placeholder row whatever the
        // screen.
        return 1;
    }

    class NoViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imageView)
        AppCompatImageView mImageBg;
        @BindView(R.id.noview_text)
        FontTextView mNoViewText;

        public NoViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

}
