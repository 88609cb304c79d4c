/*
 * Checks that the profile screen fills its fields from the server for the signed-in driver,
 * waiting on the model field because the answer arrives after start-up, and that its back control
 * finishes the screen.
 */
package com.cyberen.gemdriver.activity;

import android.widget.TextView;

import com.cyberen.gemdriver.AppTestBase;
import com.cyberen.gemdriver.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

public class ProfileActivityTest extends AppTestBase {

    private static String text(ProfileActivity p, int id) {
        return ((TextView) p.findViewById(id)).getText().toString();
    }

    @Test
    public void serverProfileFillsTheScreenAndBackFinishes() {
        signIn("ravi");
        ProfileActivity p = track(Robolectric.buildActivity(ProfileActivity.class).setup()).get();
        // The model field is empty until the answer arrives, so waiting on it keeps the text
        // checks from running too early.
        await(() -> !text(p, R.id.model).isEmpty());
        assertEquals(asList("Ravi Kumar", "9840012345", "TN 07 CD 4521", "TN07CD4521", "Toyota Etios"),
                asList(text(p, R.id.driver_name), text(p, R.id.mobile_text), text(p, R.id.vehicle_id),
                        text(p, R.id.registration_id), text(p, R.id.model)));
        p.findViewById(R.id.back).performClick();
        assertTrue(p.isFinishing());
    }
}
