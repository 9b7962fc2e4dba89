/*
 * Connects to a TF35 and runs each row of its program list through JobTest.workout. Most rows go
 * through time, which scrolls the ten-minute wheel and waits for the machine's time goal. Other
 * tests check the reported distance and calories, the interval's distance steps in miles and the
 * drawn run data. One checks that Manual still starts after the list's pictures were rebuilt and a
 * row's dialog was cancelled offline.
 */
package com.tf35;

import com.main.BT_Service;
import com.main.Report_Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import machine.Machine;

import org.junit.Before;
import org.junit.Test;

import start.JobTest;

/** W3: each settings screen of a TF35's program list, through the stand-in TF35. */
public class WorkoutTest extends JobTest {
    private Machine m;

    @Before
    public void connectTf35() throws Exception {
        m = connect("TF35");
    }

    /**
     * The shared time-goal case: scrolling ten_min by one must change MIN_SEN, and the machine's
     * timeGoal must come to match it.
     */
    private void time(int row, Class<?> settings, Class<?> run) throws Exception {
        workout(m, row, settings, run, () -> phone.scroll("ten_min", 1), () -> BT_Service.MIN_SEN, () -> m.timeGoal);
    }

    @Test
    public void manualStillStartsAfterTheListWasScrolledAndTheMapCancelled() throws Exception {
        java.lang.reflect.Field cache = TF35_Program.class.getDeclaredField("program_array");
        cache.setAccessible(true);
        // Clearing the static program_array makes each row decode its picture again while the list
        // scrolls.
        java.util.Arrays.fill((android.graphics.Bitmap[]) cache.get(null), null);
        phone.tap("Program");
        phone.item("Program_list", 0);
        phone.button("OK");
        phone.scroll("Program_list", 12);
        android.view.ViewGroup list = (android.view.ViewGroup) phone.find("Program_list");
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.ImageView photo = list.getChildAt(i).findViewById(com.steelflex.R.id.Mode_photo);
            // Every visible row after the scroll, recycled or not, must hold a bitmap.
            assertTrue("row " + i, ((android.graphics.drawable.BitmapDrawable) photo.getDrawable()).getBitmap() != null);
        }
        // With no network, row 12's dialog is cancelled; Manual must still start afterwards.
        shadowOf((android.net.ConnectivityManager) phone.screen().getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        phone.item("Program_list", 12);
        phone.button("Cancel");
        phone.waitSeconds(1);
        phone.item("Program_list", 0);
        phone.button("OK");
        m.start();
        assertTrue(phone.waitFor(5, () -> phone.screen() instanceof Run_Manual));
    }

    @Test
    public void goal() throws Exception {
        time(1, Set_Goal.class, Run_Manual.class);
    }

    @Test
    public void distanceAndCalorieGoalsReportWhatWasCovered() throws Exception {
        m.ownSpeed = 255;
        for (String tick : new String[] {"dis_tick", "cal_tick"}) {
            workout(m, 1, Set_Goal.class, Run_Manual.class, () -> phone.tap(tick),
                    () -> BT_Service.DISTANCE + BT_Service.CALORIES, () -> m.distanceGoal + m.calorieGoal);
            assertEquals(covered(m.speed), Report_Data.shownDistance());
            // Calories are seconds * (weight + 20) / 600; with weight 70 and 60 s that is 60 * 90
            // / 600 = 9.
            assertEquals(seconds() * (m.weight + 20) / 600, BT_Service.ShowCalories());
            phone.back();
        }
    }

    @Test
    public void cardio() throws Exception {
        time(2, Set_Cardio.class, Run_Manual.class);
    }

    @Test
    public void fatBurn() throws Exception {
        time(3, Set_Fat_Burn.class, Run_Manual.class);
    }

    @Test
    public void intervalWarmsUpFirst() throws Exception {
        workout(m, 4, Set_Interval.class, Run_Manual.class, () -> phone.tap("speed_up"), () -> BT_Service.SPEED, () -> m.speed);
        // The report's distance must equal the last distance read from the machine.
        assertEquals(BT_Service.DISTANCE_GET, Report_Data.shownDistance());
    }

    @Test
    public void inMilesTheIntervalDistanceStepsReachTheMachine() throws Exception {
        phone.tap("User");
        phone.tap("English");
        phone.back();
        phone.tap("Program");
        phone.item("Program_list", 4);
        phone.tap("dis_down");
        // After one step down the app must hold 12 and the machine profile 0; one step up then
        // gives 24 and profile 1.
        assertTrue(phone.waitFor(10, () -> BT_Service.DISTANCE == 12 && m.profile == 0));
        phone.tap("dis_up");
        assertTrue(phone.waitFor(10, () -> BT_Service.DISTANCE == 24 && m.profile == 1));
    }

    @Test
    public void longSlowDistance() throws Exception {
        workout(m, 5, Set_LSD.class, Run_Manual.class, () -> phone.tap("speed_up"), () -> BT_Service.SPEED, () -> m.speed);
    }

    @Test
    public void gerkin() throws Exception {
        time(6, Set_Gerkin.class, Run_Manual.class);
    }

    @Test
    public void custom() throws Exception {
        time(7, Set_Custom.class, Run_Manual.class);
    }

    @Test
    public void heartRateControl() throws Exception {
        workout(m, 8, Set_HRC.class, Run_HRC.class, () -> phone.tap("UP"), () -> BT_Service.PULSE_TARGET, () -> m.pulseTarget);
    }

    @Test
    public void weightLoss() throws Exception {
        // The run data must draw a figure with one decimal at x 525 or 545.
        workout(m, 9, Set_P3_to_P6.class, Run_P1.class, () -> phone.scroll("ten_min", 1), () -> BT_Service.MIN_SEN, () -> m.timeGoal,
                () -> assertTrue(printed("Run_data").toString(), printed("Run_data").stream().anyMatch(t -> t.matches("\\d+\\.\\d@5[24]5"))));
    }
}
