/*
 * Shows the end-of-trip fare dialog and closes the trip. When the view is created, the dialog
 * requests the tariff for the stored booking and fills in the distance, fare, travel time, start
 * and end times, package title and minimum amount. The driver can edit km and press calculate to
 * request the fare again for that distance. Typing an extra fare keeps a summed total on screen.
 * The done button checks the fields and sends a trip-end request built from stored preferences and
 * field values; on success it clears the trip preferences and opens the main tab screen. The AC
 * switch only sets a flag that is read when the next request is built.
 */
package com.cyberen.gemdriver.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyberen.gemdriver.Config;
import com.cyberen.gemdriver.R;
import com.cyberen.gemdriver.RideOneCabsMainTab;
import com.cyberen.gemdriver.font.FontEditText;
import com.cyberen.gemdriver.font.FontTextView;
import com.cyberen.gemdriver.jakson.FinishPojo;
import com.cyberen.gemdriver.jakson.TariffRequest;
import com.cyberen.gemdriver.jakson.TraiffBPoJo;
import com.cyberen.gemdriver.jakson.TripEndRequest;
import com.cyberen.gemdriver.service.ApiClient;
import com.cyberen.gemdriver.service.ApiInterface;
import com.cyberen.gemdriver.util.PrefUtils;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TotalDialogFragment  extends DialogFragment implements CompoundButton.OnCheckedChangeListener{

    /**
     * Base fare returned by the server. It is found with findViewById, not bound, and both the
     * extra-fare sum and the discount check read it.
     */
    FontTextView total_amount;

    @BindView(R.id.main_layout)
    LinearLayout mainLayout;

    @BindView(R.id.travel_time)
    FontTextView mTravelTime;

    @BindView(R.id.start_time)
    FontTextView mStartTime;

    @BindView(R.id.end_time)
    FontTextView mEndTime;

    @BindView(R.id.ac_switch)
    SwitchCompat acSwitch;

    @BindView(R.id.min_amount)
    FontTextView minAmount;

    @BindView(R.id.title)
    FontTextView mTitle;

    /**
     * Editable distance. It is filled from the tariff response and read by both the done and
     * calculate actions, and it is also found manually.
     */
    FontEditText km;

    @BindView(R.id.extra_fare)
    FontEditText extraFare;

    @BindView(R.id.extrafareLayout)
    TextInputLayout extraFareLayout;

    @BindView(R.id.TotalFareAmount)
    FontTextView totalFareAmount;

    @BindView(R.id.discount)
    FontEditText discount;

    @BindView(R.id.calculate)
    FontTextView calculate;

    /**
     * Mirrors the AC switch. Each tariff request sends it as "1" when on and "0" when off.
     */
    boolean isSwitchChecked=false;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Back and outside touches cannot close the dialog. Within this class it is dismissed only
        // after a successful trip-end response.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
       View mView=inflater.inflate(R.layout.total_layout_dialog,container,false);
        // Must run before the bound fields are used, such as acSwitch and extraFare below.
        ButterKnife.bind(this,mView);

        FontTextView mDoneBtn=mView.findViewById(R.id.ok);
        total_amount=mView.findViewById(R.id.total_amount);
        acSwitch.setOnCheckedChangeListener(this);
        km=mView.findViewById(R.id.km);
        // Places the cursor after any text already in the km field.
        km.setSelection(km.getText().length());
        mDoneBtn.setOnClickListener(DoneAction);

        PrefUtils.saveToPrefs(getActivity(),"latitude_update","");


        // Caps the extra fare field at 10 characters.
        extraFare.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)});

        extraFare.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Resets the shown total to the base fare before every edit; onTextChanged then
                // replaces it when both values are present.
                totalFareAmount.setText(total_amount.getText().toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The sum needs both texts to parse as numbers. An empty extra fare shows the base
                // fare unchanged, e.g. base 250 with extra 30 shows 280.
                if(!total_amount.getText().toString().equals(""))

                {
                    if(!s.toString().equals("")) {

                        // BigDecimal keeps decimals exact, e.g. 250.50 + 30.25 gives 280.75, and
                        // toPlainString avoids exponent notation.
                        BigDecimal total = new BigDecimal(total_amount.getText().toString()).add(new BigDecimal(s.toString()));
                        totalFareAmount.setText(total.toPlainString());
                    }
                    else {
                        totalFareAmount.setText(total_amount.getText().toString());
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        getTariff();
        return mView;
    }

    /**
     * Checks run in this order: km, then extra fare, then discount defaulting, then the discount
     * limit, then the request. Only the exact km texts "" and "0" are rejected, so "0.0" passes.
     */
    View.OnClickListener DoneAction=new View.OnClickListener() {
        @Override
        public void onClick(View v) {

           if(!km.getText().toString().equals("")&&!km.getText().toString().equals("0")) {
               if (!extraFare.getText().toString().equals("")) {
                   if(discount.getText().toString().equals(""))
                   {
                       // Writing "0" into the visible field makes the request send "0" as the
                       // discount.
                       discount.setText("0");
                   }
                   // If either value is not a number, the exception is swallowed and the request
                   // still goes out.
                   try {

                       // The limit is the base fare, not the summed total. For example, with base
                       // 200 and extra 50, a discount of 220 is refused.
                       if (Double.parseDouble(discount.getText().toString()) > Double.parseDouble(total_amount.getText().toString())) {
                           Snackbar.make(mainLayout, "Discount amount should not be more then total amount", Snackbar.LENGTH_LONG).show();
                           return;
                       }
                   }
                   catch (Exception ex)
                   {
                       ex.printStackTrace();
                   }
                   final ApiInterface apiService =
                           ApiClient.getClient().create(ApiInterface.class);
                   System.out.println("Lat:"+PrefUtils.getFromPrefs(getActivity(),"latitude","0.0"));
                   System.out.println("Lan:"+PrefUtils.getFromPrefs(getActivity(),"longitude","0.0"));
                   System.out.println("Lan:"+PrefUtils.getFromPrefs(getActivity(),"taxi_id",""));
                   // Taxi id, booking id and position come from preferences, with latitude and
                   // longitude defaulting to "0.0". Km, base fare, extra fare and discount are
                   // sent as the raw field texts.
                   Call<FinishPojo> call = apiService.tripEnd(new TripEndRequest(PrefUtils.getFromPrefs(getActivity(),"taxi_id",""), PrefUtils.getFromPrefs(getActivity(),"bookingid",""),PrefUtils.getFromPrefs(getActivity(),"latitude","0.0"),PrefUtils.getFromPrefs(getActivity(),"longitude","0.0"),km.getText().toString(),total_amount.getText().toString(),extraFare.getText().toString(),discount.getText().toString()));
                   call.enqueue(new Callback<FinishPojo>() {
                       // The counter lives in this callback object, and the same object is passed
                       // to each clone, so it counts retries across all attempts.
                       int retries = 0;

                       @Override
                       public void onResponse(Call<FinishPojo> call, Response<FinishPojo> response) {

                           if(response.isSuccessful())
                           {

                               try {

                                   // Marks "is_click" as "true" and blanks the stored trip state
                                   // (route, distance, start position, started flags) so the next
                                   // trip starts empty.
                                   PrefUtils.saveToPrefs(getActivity(), "is_click", "true");
                                   PrefUtils.saveToPrefs(getActivity(), "latitude_update", "");
                                   PrefUtils.saveToPrefs(getActivity(), "location_data", "");
                                   PrefUtils.saveToPrefs(getActivity(), "total_km", "");
                                   PrefUtils.saveToPrefs(getActivity(), "latitude_start", "");
                                   PrefUtils.saveToPrefs(getActivity(), "longitude_start", "");
                                   PrefUtils.saveToPrefs(getActivity(), "isChecked_upcoming", "");
                                   PrefUtils.saveToPrefs(getActivity(), "isStarted", "");
                                   // Opens the main tab screen, finishes the host activity, then
                                   // dismisses the dialog. Any exception here is logged and shown
                                   // as a connection snackbar instead.
                                   Intent intent = new Intent(getActivity(), RideOneCabsMainTab.class);
                                   startActivity(intent);
                                   getActivity().finish();
                                   getDialog().dismiss();

                               }
                               catch (Exception ex)
                               {
                                   ex.printStackTrace();
                                   Snackbar.make(mainLayout, "Internet Connection Problem,Please try again later", Snackbar.LENGTH_LONG).show();
                               }
                           }
                           else
                           {
                               try {
                                   // The error body is read only for logging. An unsuccessful
                                   // response shows the same snackbar as a network failure and is
                                   // not retried.
                                   System.out.println("ErrorTrip:"+response.errorBody().string());
                               } catch (IOException e) {
                                   e.printStackTrace();
                               }
                               Snackbar.make(mainLayout, "Internet Connection Problem,Please try again later", Snackbar.LENGTH_LONG).show();
                           }

                       }

                       @Override
                       public void onFailure(Call<FinishPojo> call, Throwable t) {
                           t.printStackTrace();
                           // A Retrofit Call runs only once, so a clone is enqueued with this same
                           // callback, up to Config.RETRY_LIMIT times.
                           call.clone().cancel();
                           if (retries++ < Config.RETRY_LIMIT) {
                               call.clone().enqueue(this);
                           }
                           // Shown on every failure, including the ones that go on to be retried.
                           Snackbar.make(mainLayout, "Internet Connection Problem,Please try again later", Snackbar.LENGTH_LONG).show();
                       }
                   });
               }
               else {
                   // Reached when km is valid but the extra fare is empty, so no request is sent.
                   extraFareLayout.setError("Extra fare should not be empty");
               }

           }
           else
           {
               Toast.makeText(getActivity(),"Km value should not be zero",Toast.LENGTH_LONG).show();
           }
        }
    };


    /**
     * Requests the fare for the booking using the stored "total_km", defaulting to "0". It runs
     * once when the view is created. A "crm" closed value copies the server's km and fare straight
     * into the fields. Any other response pads the stored distance for the km field and fills the
     * fare, travel time, times, title and minimum amount.
     */
    private void getTariff()
    {
        String acKM="0";
        if(isSwitchChecked)
            acKM="1";



        System.out.println("Result:"+PrefUtils.getFromPrefs(getActivity(),"bookingid","")+"ki"+PrefUtils.getFromPrefs(getActivity(),"total_km","0"));
        final ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        Call<TraiffBPoJo> call = apiService.tariff(new TariffRequest(PrefUtils.getFromPrefs(getActivity(), "bookingid", "0"), PrefUtils.getFromPrefs(getActivity(), "total_km", "0"), acKM));
        call.enqueue(new Callback<TraiffBPoJo>() {
            // Shared across retries, because the clones reuse this callback.
            int retries = 0;

            @Override
            public void onResponse(Call<TraiffBPoJo> call, Response<TraiffBPoJo> response) {

                try {
                    if (response.isSuccessful() && response.body() != null) {
                        TraiffBPoJo tariff = response.body();
                        // In this branch only km and the two amounts change; times, title, travel
                        // time and minimum amount keep their current text.
                        if (tariff.getClosed() != null && tariff.getClosed().equals("crm")) {

                            km.setText(tariff.getRunningKm());
                            total_amount.setText(tariff.getTripFare());
                            // Set directly from the fare, so any extra fare already typed is not
                            // added until the extra fare field changes again.
                            totalFareAmount.setText(tariff.getTripFare());

                        } else {

                            // Defaults to "" so that the equals check further down works when
                            // nothing is stored.
                            String totalkmStr = PrefUtils.getFromPrefs(getActivity(), "total_km", "");
                            String speed = PrefUtils.getFromPrefs(getActivity(), "speed", "");
                            String mTotalAmount = tariff.getTripFare();

                            if (totalkmStr != null) {

                                // A stored "NaN" would not give a usable distance, so it is shown
                                // as 0.
                                if (totalkmStr.equals("NaN")) {

                                    km.setText("0");

                                } else if (totalkmStr.contains("9.493073054631141")) {

                                    // A stored value containing that exact digit string is also
                                    // shown as 0 and not padded.
                                    km.setText("0");


                                } else if (!totalkmStr.equals("")) {

                                    // Pads the recorded distance by 15% plus 0.2 km
                                    double totalkmCal = (Double.parseDouble(totalkmStr) / 2) * 0.3;
                                    // Example: stored 10 gives 10/2*0.3 = 1.5, then 10 + 1.5 + 0.2
                                    // = 11.7, shown as "11.70".
                                    double dataCal = Double.parseDouble(totalkmStr) + totalkmCal + 0.2;
                                    float distData = (float) dataCal;
                                    // Locale.US forces a dot decimal separator, so the text can be
                                    // parsed as a number when it is sent again.
                                    String distValue = String.format(Locale.US, "%.02f", distData);

                                    // Only the km field takes the padded value; "total_km" keeps the
                                    // recorded distance, so a dialog opened again pads it once, too.
                                    km.setText(distValue);
                                } else {

                                    // No recorded distance shows 0, which the done and calculate
                                    // checks then refuse.
                                    km.setText("0");
                                }
                            }
                            // A null fare leaves the previous base fare in place. This branch
                            // never sets totalFareAmount; beforeTextChanged shows the base fare
                            // once the extra fare field is edited.
                            if (mTotalAmount != null) {
                                total_amount.setText(mTotalAmount);
                            }

                            // If "speed" is empty or not a number, parseDouble throws, and the
                            // catch skips every step after this one, including the times, title
                            // and minimum amount.
                            if (!totalkmStr.equals("")) {
                                // Both values are cut to int before dividing, e.g. 25.9 / 10.4
                                // gives 25 / 10 = 2; a speed under 1 (cut to 0) gives 0.
                                int speedInt = (int) Double.parseDouble(speed);
                                int travelTime = speedInt == 0 ? 0 : (int) Double.parseDouble(totalkmStr) / speedInt;
                                mTravelTime.setText(String.valueOf(travelTime));
                            } else {
                                mTravelTime.setText("0");
                            }
                            if (tariff.getStartTime() != null && !tariff.getStartTime().equals("")) {
                                String startTime = tariff.getStartTime();
                                // Takes the first five characters after the first space, e.g. a
                                // time part of "14:35:20" gives "14:35". A value with no space, or
                                // a shorter time part, throws into the catch.
                                String time = startTime.split(" ")[1].substring(0, 5);
                                mStartTime.setText(time);
                            }
                            // A tariff type outside these four codes leaves the title unchanged,
                            // and a null type throws into the catch.
                            if (tariff.getTariffType().equals("oto")) {
                                mTitle.setText("ONE TO ONE");
                            } else if (tariff.getTariffType().equals("odp")) {
                                mTitle.setText("ONE DAY PACKAGE");
                            } else if (tariff.getTariffType().equals("mdp")) {
                                mTitle.setText("MULTIPLE DAY PACKAGE");
                            } else if (tariff.getTariffType().equals("hrp")) {
                                mTitle.setText("HOURLY PACKAGE");
                            }
                            if (tariff.getEndTime() != null && !tariff.getEndTime().equals("")) {
                                String endTime = tariff.getEndTime();
                                String time = endTime.split(" ")[1].substring(0, 5);
                                mEndTime.setText(time);
                            }

                            // Filled only when the server sends a minimum amount.
                            if (tariff.getMinAmt() != null) {
                                minAmount.setText(String.valueOf(tariff.getMinAmt()));
                            }
                        }

                    }
                }
                catch (Exception ex)
                {
                    // Fields set before the exception keep their new values; the ones after it
                    // keep their old text.
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<TraiffBPoJo> call, Throwable t) {
                // The snackbar appears on each failed attempt. Retries stop once the counter
                // passes Config.RETRY_LIMIT.
                Snackbar.make(mainLayout, "Internet Connection Problem,Please try again later", Snackbar.LENGTH_LONG).show();
                t.printStackTrace();
                call.clone().cancel();
                if (retries++ < Config.RETRY_LIMIT) {
                    call.clone().enqueue(this);
                }
            }
        });
    }

    /**
     * Uses the same km check as the done button, then requests the fare for the typed distance.
     */
    @OnClick(R.id.calculate)
    public void calculateAmount()
    {
        if(!km.getText().toString().equals("")&&!km.getText().toString().equals("0")) {

            getTariffAmount(km.getText().toString());
        }
        else {
            Toast.makeText(getActivity(),"Km value should not be zero",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same request as getTariff but with the given km. In the normal branch it neither pads nor
     * rewrites km, and the summed total follows the new fare.
     */
    private void getTariffAmount(String kmData)
    {
        // Uses the switch state at the moment calculate is pressed.
        String acKM="0";
        if(isSwitchChecked)
            acKM="1";



        System.out.println("Result:"+PrefUtils.getFromPrefs(getActivity(),"bookingid","")+"ki"+PrefUtils.getFromPrefs(getActivity(),"total_km","0"));
        final ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        // Sends the km field text in place of the stored "total_km".
        Call<TraiffBPoJo> call = apiService.tariff(new TariffRequest(PrefUtils.getFromPrefs(getActivity(), "bookingid", "0"), kmData, acKM));
        call.enqueue(new Callback<TraiffBPoJo>() {
            int retries = 0;

            @Override
            public void onResponse(Call<TraiffBPoJo> call, Response<TraiffBPoJo> response) {

                try {
                    if (response.isSuccessful() && response.body() != null) {
                        TraiffBPoJo tariff = response.body();

                        if (tariff.getClosed() != null && tariff.getClosed().equals("crm")) {

                            km.setText(tariff.getRunningKm());
                            total_amount.setText(tariff.getTripFare());
                            totalFareAmount.setText(tariff.getTripFare());

                        } else {

                            // Used only for travel time; km is not rewritten in this branch.
                            String totalkmStr = PrefUtils.getFromPrefs(getActivity(), "total_km", "");
                            String speed = PrefUtils.getFromPrefs(getActivity(), "speed", "");
                            String mTotalAmount = tariff.getTripFare();
                            if (mTotalAmount != null) {
                                total_amount.setText(mTotalAmount);
                                // Runs the extra fare watcher again, so the summed total follows.
                                extraFare.setText(extraFare.getText().toString());
                            }

                            if (!totalkmStr.equals("")) {
                                // Reads the recorded "total_km", not the padded km field.
                                int speedInt = (int) Double.parseDouble(speed);
                                int travelTime = speedInt == 0 ? 0 : (int) Double.parseDouble(totalkmStr) / speedInt;
                                mTravelTime.setText(String.valueOf(travelTime));
                            } else {
                                mTravelTime.setText("0");
                            }
                            // Same start-time parsing as in getTariff; a value with no space
                            // throws into the catch.
                            if (tariff.getStartTime() != null && !tariff.getStartTime().equals("")) {
                                String startTime = tariff.getStartTime();
                                String time = startTime.split(" ")[1].substring(0, 5);
                                mStartTime.setText(time);
                            }
                            if (tariff.getTariffType().equals("oto")) {
                                mTitle.setText("ONE TO ONE");
                            } else if (tariff.getTariffType().equals("odp")) {
                                mTitle.setText("ONE DAY PACKAGE");
                            } else if (tariff.getTariffType().equals("mdp")) {
                                mTitle.setText("MULTIPLE DAY PACKAGE");
                            } else if (tariff.getTariffType().equals("hrp")) {
                                mTitle.setText("HOURLY PACKAGE");
                            }
                            if (tariff.getEndTime() != null && !tariff.getEndTime().equals("")) {
                                String endTime = tariff.getEndTime();
                                String time = endTime.split(" ")[1].substring(0, 5);
                                mEndTime.setText(time);
                            }

                            // Filled only when the server sends a minimum amount.
                            if (tariff.getMinAmt() != null) {
                                minAmount.setText(String.valueOf(tariff.getMinAmt()));
                            }
                        }

                    }
                }

                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<TraiffBPoJo> call, Throwable t) {
                Snackbar.make(mainLayout, "Internet Connection Problem,Please try again later", Snackbar.LENGTH_LONG).show();
                t.printStackTrace();
                call.clone().cancel();
                if (retries++ < Config.RETRY_LIMIT) {
                    call.clone().enqueue(this);
                }
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Sends no request itself; the new value applies on the next calculate.
        isSwitchChecked=isChecked;
    }
}
