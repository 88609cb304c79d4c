package com.cyberen.gemdriver.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.cyberen.gemdriver.R;
import com.cyberen.gemdriver.font.FontTextView;
import com.cyberen.gemdriver.util.PrefUtils;

/**
 * Third tab of the main screen: how many times the app has been shared ("app_share", stored by
 * RejectionCountSyncService) and a button that opens {@link ShareAppDialog}.
 */
public class ShareAppFragment extends Fragment {

    FontTextView mShareCount;
    Button mShareApp;

    public ShareAppFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_app, container, false);
        mShareCount = view.findViewById(R.id.share_count);
        mShareApp = view.findViewById(R.id.share_app);
        mShareApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAppDialog().show(getChildFragmentManager(), "share_app");
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showShareCount();
    }

    /**
     * The pager keeps this tab resumed while others are shown, so the count is also read again
     * whenever the tab comes into view.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            showShareCount();
        }
    }

    private void showShareCount() {
        if (mShareCount != null && getActivity() != null) {
            mShareCount.setText(PrefUtils.getFromPrefs(getActivity(), "app_share", "0"));
        }
    }
}
