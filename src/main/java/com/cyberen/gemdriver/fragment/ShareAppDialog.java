/*
 * A dialog that collects a customer name and phone number and sends a share request for them to
 * the server, tagged with the saved taxi_id. Tapping send runs the two validators, and only when
 * both pass does onShareAppRequest show a progress bar and enqueue the Retrofit call. A successful
 * response opens a second alert whose Okay button closes both that alert and this dialog. Failures
 * are resent through clones up to Config.RETRY_LIMIT times.
 */
package com.cyberen.gemdriver.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyberen.gemdriver.Config;
import com.cyberen.gemdriver.R;
import com.cyberen.gemdriver.font.FontEditText;
import com.cyberen.gemdriver.jakson.ShareAppPojo;
import com.cyberen.gemdriver.jakson.ShareAppRequest;
import com.cyberen.gemdriver.service.ApiClient;
import com.cyberen.gemdriver.service.ApiInterface;
import com.cyberen.gemdriver.util.PrefUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShareAppDialog extends DialogFragment {
    @BindView(R.id.customer_name)
    FontEditText customerEditText;
    @BindView(R.id.phone_number)
    FontEditText phoneNumberEditText;
    @BindView(R.id.phone_layout)
    TextInputLayout phoneLayout;
    @BindView(R.id.customer_layout)
    TextInputLayout customerLayout;
    @BindView(R.id.progressBar2)
    ProgressBar progressBar;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Touches outside the dialog do not close it; besides the status alert, the layout's close
        // button is the way out.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        View mView = inflater.inflate(R.layout.shareapp_dialog, container, false);
        ButterKnife.bind(this, mView);

        return mView;
    }

    @OnClick(R.id.close)
    public void close() {
        getDialog().dismiss();
    }

    @OnClick(R.id.send)
    public void sendData() {


        // Because && short-circuits, the phone field is validated, and its error shown, only once
        // the name passes.
        if (validateData() && validatePhoneNumber()) {
            onShareAppRequest(customerEditText.getText().toString(), phoneNumberEditText.getText().toString());
        }
    }

    //This method sends the share request to the web api
    public void onShareAppRequest(String customerName, String customerPhoneNumber) {
        progressBar.setVisibility(View.VISIBLE);

        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        Call<ShareAppPojo> call = apiService.shareRequest(new ShareAppRequest(PrefUtils.getFromPrefs(getActivity(),"taxi_id",""), customerName, customerPhoneNumber));

        call.enqueue(new Callback<ShareAppPojo>() {
            // Lives in the one callback instance that every clone is re-enqueued with, so the
            // count spans all attempts.
            int retries = 0;

            @Override
            public void onResponse(Call<ShareAppPojo> call, Response<ShareAppPojo> response) {
                // Only a successful HTTP response to a dialog still shown brings the result
                // alert. Any other status, or a dialog closed meanwhile, just hides the progress
                // bar.
                if (response.isSuccessful() && isAdded()) {
                    progressBar.setVisibility(View.GONE);
                    alertStatus(response.body().getStatus());
                } else {
                    progressBar.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Call<ShareAppPojo> call, Throwable t) {
                t.printStackTrace();
                // A Call can only be executed once, so the request is sent again through a clone,
                // up to Config.RETRY_LIMIT times.
                if (retries++ < Config.RETRY_LIMIT) {
                    // The comparison uses the value before incrementing, so retries 0 through
                    // RETRY_LIMIT-1 each resend, and the request is tried at most RETRY_LIMIT+1
                    // times in total.
                    call.clone().enqueue(this);
                }
                progressBar.setVisibility(View.GONE);
            }
        });

    }

    private boolean validateData() {
        boolean result = true;
        String customerName = customerEditText.getText().toString();
        // A name needs at least two characters: "A" sets the error and "Al" clears it.
        if (customerName == null || customerName.length() < 2 || customerName.equals("")) {
            customerLayout.setError("please enter valid customer name");
            result = false;
        } else {
            // setErrorEnabled(false) removes an error left over from an earlier failed attempt.
            customerLayout.setErrorEnabled(false);
        }
        return result;

    }

    public boolean validatePhoneNumber() {
        boolean result = false;

        // Only an empty field is rejected; the number's format and length are not checked here.
        if (phoneNumberEditText.getText().toString().equals("")) {
            phoneLayout.setError("please enter valid phone number");
        } else {
            phoneLayout.setErrorEnabled(false);
            result = true;
        }
        return result;
    }

    public void alertStatus(String status) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        //Setting message manually and performing action on button click

        builder.setTitle("Status!");
        // Any status other than "success" gets the already-shared message.
        if (status.equals("success")) {
            builder.setMessage("App successfully share to the customer");
        } else {
            builder.setMessage("App already share to the customer");
        }

        builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                // Closing the alert also closes the share dialog, which ends the flow.
                getDialog().dismiss();

            }
        });


        AlertDialog alert = builder.create();
        // The alert cannot be dismissed without pressing Okay.
        alert.setCancelable(false);
        alert.show();
    }
}
