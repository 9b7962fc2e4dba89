/*
 * Connects to a PT20 and drives each settings screen of its program list through JobTest.workout.
 * In each, a control changes a BT_Service value, the machine must come to hold it, the console's
 * start opens the run screen and its stop opens the report. Further tests check the distance,
 * calories and average speed a run reports, and that a settings screen that was left starts
 * nothing. They also check that rows 5 and 13 show their own pictures.
 */
package com.pt20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.main.BT_Service;
import com.main.COMMON;
import com.main.Report_Data;
import com.steelflex.R;

import machine.Machine;

import org.junit.Before;
import org.junit.Test;

import start.JobTest;

/** W1: each settings screen of a PT20's program list, through the stand-in PT20. */
public class WorkoutTest extends JobTest {
    private Machine m;

    @Before
    public void connectPt20() throws Exception {
        m = connect("PT20");
    }

    @Test
    public void goal() throws Exception {
        workout(m, 1, Set_Goal.class, Run_Manual.class, () -> phone.scroll("ten_min", 1), () -> BT_Service.MIN_SEN, () -> m.timeGoal);
    }

    @Test
    public void aStateReplyDuringADistanceGoalKeepsItsStart() throws Exception {
        // At 255 in 0.1 km/h, 36 s gives covered(255) = 36 * 255 / 360 = 25 hundredths of a km.
        m.ownSpeed = 255;
        workout(m, 1, Set_Goal.class, Run_Manual.class, () -> phone.tap("dis_tick"), () -> BT_Service.DISTANCE, () -> m.distanceGoal, () -> {
            // The reply arrives mid-run, and the distance in the report must still count from the
            // workout's start.
            phone.waitSeconds(4);
            m.receive(new byte[] {(byte) 0xF3, 0x06, (byte) 0xF9}); // the app's state query, answered as the workout runs
            phone.waitSeconds(2);
        });
        assertEquals(covered(255), Report_Data.shownDistance());
    }

    @Test
    public void aGoalScreenThatWasLeftStartsNoRun() throws Exception {
        phone.tap("Program");
        phone.item("Program_list", 1);
        phone.back();
        assertTrue(phone.screen() instanceof PT20_Program);
        // The console's start, with the list showing again, must not open a run screen.
        m.start();
        phone.waitSeconds(3);
        assertTrue(phone.screen() instanceof PT20_Program);
    }

    @Test
    public void cardioIsSelectedOnTheMachine() throws Exception {
        // The cardio row must put program 3 on the machine while it runs.
        workout(m, 2, Set_Classic.class, Run_Manual.class, () -> phone.scroll("ten_min", 1), () -> BT_Service.MIN_SEN, () -> m.timeGoal,
                () -> assertEquals(3, m.program));
    }

    @Test
    public void heartRateControl() throws Exception {
        workout(m, 4, Set_P10.class, Run_P10.class, () -> phone.tap("UP"), () -> BT_Service.PULSE_TARGET, () -> m.pulseTarget);
    }

    @Test
    public void lsdAndTenKShowTheirOwnPictures() throws Exception {
        phone.tap("Program");
        phone.item("Program_list", 13);
        // shows compares pixel (2, 2) of the shown bitmap with the same pixel of the decoded
        // drawable.
        assertTrue(shows((ImageView) phone.find("Mode"), R.drawable.k_5_10_15_20_run));
        phone.back();
        phone.item("Program_list", 5);
        assertTrue(shows((ImageView) phone.find("Mode"), R.drawable.lsd_run));
    }

    @Test
    public void longSlowDistance() throws Exception {
        workout(m, 5, Set_P7.class, Run_Manual.class, () -> phone.tap("speed_up"), () -> BT_Service.SPEED, () -> m.speed);
    }

    @Test
    public void theLsdSettingsShowTheWholeUserLineOverItsPicture() throws Exception {
        phone.tap("Program");
        phone.item("Program_list", 5);
        ViewGroup user = (ViewGroup) phone.find("User");
        ViewGroup screen = (ViewGroup) user.getParent();
        // A later child draws over an earlier one, so the user line must come after the picture to
        // sit on top of it.
        assertTrue(screen.indexOfChild(user) > screen.indexOfChild(phone.find("User_ID_Image")));
        // The label and value TextViews are joined to test the whole line.
        String line = ((TextView) user.getChildAt(0)).getText() + "" + ((TextView) user.getChildAt(1)).getText();
        assertTrue(line, line.startsWith("User & Version : User-"));
    }

    @Test
    public void anLsdRunsAtItsOwnSpeedAfterACustomRunAndCountsNoDistanceInWarmUp() throws Exception {
        // Runs the custom workout first, so the LSD starts after another program's settings.
        custom();
        phone.back();
        workout(m, 5, Set_P7.class, Run_Manual.class, () -> phone.tap("speed_up"), () -> BT_Service.SPEED, () -> m.speed, () -> {
            // The machine's speed must already be the LSD's own setting, not one left from the
            // custom run.
            assertEquals(BT_Service.SPEED, BT_Service.SPEED_GET);
            m.tick(50_000); // still warming up: nothing counted down from the distance set
            assertEquals(BT_Service.DISTANCE, BT_Service.DISTANCE_GET);
            m.tick(25_000); // about 15 s running: the average of the first half minute
            // The average must stay within 10 of the set speed at both points.
            assertEquals(BT_Service.SPEED, COMMON.getAvgSpeed(), 10);
            m.tick(25_000); // about 40 s running
            assertEquals(BT_Service.SPEED, COMMON.getAvgSpeed(), 10);
        });
    }

    @Test
    public void aCalorieGoalThatTheMachineEndsReportsTheWholeGoal() throws Exception {
        workout(m, 1, Set_Goal.class, Run_Manual.class, () -> {
            phone.tap("cal_tick");
            // Selects the calorie goal and lowers it three steps; 300 s of ticks then pass before
            // the stop.
            for (int i = 0; i < 3; i++) phone.tap("cal_down");
        }, () -> BT_Service.CALORIES, () -> m.calorieGoal, () -> m.tick(300_000));
        assertEquals(50, BT_Service.ShowCalories());
    }

    @Test
    public void aSecondWorkoutsAverageStartsFromNothing() throws Exception {
        m.ownSpeed = 255;
        workout(m, 1, Set_Goal.class, Run_Manual.class, null, () -> BT_Service.PROGRAM, () -> m.program, () -> {
            m.tick(20_000);
            assertTrue(COMMON.getAvgSpeed() > 0);
        });
        phone.back();
        // Setting both fields makes the second run slow from its first tick, so any average left
        // from the first run would show as non-zero.
        m.ownSpeed = m.speed = 10; // 1.0 km/h: no distance in the first seconds
        workout(m, 1, Set_Goal.class, Run_Manual.class, null, () -> BT_Service.PROGRAM, () -> m.program,
                () -> assertEquals(0, COMMON.getAvgSpeed()));
    }

    @Test
    public void interval() throws Exception {
        workout(m, 6, Set_P2.class, Run_Manual.class, () -> phone.tap("speed_up"), () -> BT_Service.SPEED, () -> m.speed);
    }

    @Test
    public void gerkinRunsItsFixedTwentyMinutes() throws Exception {
        // Nothing is set here; the machine's time goal must come to 20.
        workout(m, 7, Set_Training_Gerkin.class, Run_Manual.class, null, () -> 20, () -> m.timeGoal);
    }

    @Test
    public void custom() throws Exception {
        workout(m, 8, Set_Training_Custom.class, Run_Manual.class, () -> phone.scroll("ten_min", 1), () -> BT_Service.MIN_SEN, () -> m.timeGoal);
    }

    @Test
    public void weightLoss() throws Exception {
        workout(m, 9, Set_P3_to_P6.class, Run_P1.class, () -> phone.scroll("ten_min", 1), () -> BT_Service.MIN_SEN, () -> m.timeGoal);
    }

    @Test
    public void rollingHills() throws Exception {
        workout(m, 12, Set.class, Run.class, () -> phone.tap("pro_up"), () -> BT_Service.PROFILE, () -> m.profile);
    }
}
