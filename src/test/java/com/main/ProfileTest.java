/*
 * Drives the User screen. A saved profile goes to the "USER" preferences and is shown again, and
 * English switches weight to pounds. A new profile defaults to a birthday 30 years back. A weight
 * out of range shows a notice and keeps the user on the screen. A product name sets
 * UserData.TestProduct and opens that program list, and Program with neither a connection nor a
 * product name shows common_notice1.
 */
package com.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.evnodor.PT10_Program;
import com.steelflex.R;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import start.JobTest;

public class ProfileTest extends JobTest {
    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    @Test
    public void aProfileIsSavedAndShownAgain() throws Exception {
        phone.launch();
        phone.tap("User");
        phone.type("Name", "Ann");
        phone.type("Weight", "80");
        phone.tap("English");
        // 80 kg times about 2.2046 is 176.4, shown as 176.
        assertEquals("176", text("Weight"));
        phone.tap("Calendar");
        phone.pick(1990, 5, 17);
        phone.back();
        assertTrue(phone.screen() instanceof MainActivity);
        SharedPreferences user = phone.screen().getSharedPreferences("USER", 0);
        assertEquals("Ann", user.getString("USERNAME", ""));
        assertEquals(85, user.getInt("UNIT", 0));

        phone.tap("User");
        assertEquals("Ann", text("Name"));
        assertEquals("176", text("Weight"));
        assertEquals("lb", text("Weight_unit"));
        // Age is checked as the current year minus 1990, so month and day do not enter the
        // expected value.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1990), text("Age"));
    }

    @Test
    public void aNewProfileStartsThirtyYearsBackToTheDayAndKeepsATypedWeight() throws Exception {
        phone.launch();
        phone.tap("User");
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1. The date reads year/month/day without zero
        // padding, for example 1995/3/7.
        assertEquals((now.get(Calendar.YEAR) - 30) + "/" + (now.get(Calendar.MONTH) + 1) + "/" + now.get(Calendar.DAY_OF_MONTH),
                text("BitrhDayText"));
        phone.type("Weight", "90");
        phone.type("Name", "Ann");
        // Typing the name after the weight must not reset the weight field.
        assertEquals("90", text("Weight"));
    }

    @Test
    public void aWeightOutsideTheRangeShowsTheNoticeUntilOk() throws Exception {
        phone.launch();
        phone.tap("User");
        phone.type("Weight", "450");
        // 450 is outside the accepted range, so back must not leave UserData.
        phone.back();
        assertTrue(phone.screen() instanceof UserData);
        assertEquals(View.VISIBLE, phone.find("rNotice").getVisibility());
        assertEquals(phone.screen().getString(R.string.use_enter_right_wight), text("Notice_Text"));
        phone.tap("OK_notice");
        assertEquals(View.GONE, phone.find("rNotice").getVisibility());
        // After OK the field shows 80 instead of the rejected 450.
        assertEquals("80", text("Weight"));
    }

    @Test
    public void aProductNameOpensThatProgramListUnconnected() throws Exception {
        phone.launch();
        phone.tap("User");
        phone.type("Name", "PT10");
        phone.back();
        assertEquals("PT10", UserData.TestProduct);
        phone.tap("Program");
        assertTrue(phone.screen() instanceof PT10_Program);
    }

    @Test
    public void programWithNeitherShowsTheNotice() throws Exception {
        phone.launch();
        phone.tap("Program");
        assertEquals(phone.screen().getString(R.string.common_notice1),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
