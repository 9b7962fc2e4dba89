/*
 * Runs program rows of PT7 and PT10 lists through workout. The time helper covers every row that
 * sets a time goal by scrolling ten_min by one and comparing MIN_SEN with timeGoal. Other tests
 * check that drawing the HRC target data leaves the received incline alone, that custom shows an
 * incline of 70 as 7, and how the reverse row behaves before and after the belt runs. The last
 * test checks that a product name typed with no connection opens PT10_Program and that back
 * returns to that list.
 */
package com.evnodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.main.BT_Service;
import com.main.MainActivity;
import com.main.Report;

import machine.Machine;

import org.junit.Test;

import start.JobTest;

/** W4: each settings screen of a PT7's and a PT10's program lists, through the stand-in machines. */
public class WorkoutTest extends JobTest {
    private void time(Machine m, int row, Class<?> settings, Class<?> run) throws Exception {
        workout(m, row, settings, run, () -> phone.scroll("ten_min", 1), () -> BT_Service.MIN_SEN, () -> m.timeGoal);
    }

    @Test
    public void goalOnAPt7() throws Exception {
        time(connect("PT7"), 1, Set_Goal.class, Run_Manual.class);
    }

    @Test
    public void heartRateTargetShowsTheInclineWithoutChangingIt() throws Exception {
        Machine m = connect("PT10");
        // Every incline entry is set to 25 so the app has a nonzero incline to receive before the
        // draws.
        java.util.Arrays.fill(m.inclines, 25);
        workout(m, 3, Set_HRC_Target.class, Run_HRC_Target.class, () -> phone.tap("UP"), () -> BT_Service.PULSE_TARGET, () -> m.pulseTarget,
                () -> {
                    // The received value is read before any redraw, so a change made while drawing
                    // would break the equality below.
                    int received = BT_Service.INCLINE_GET;
                    android.view.View data = ((android.view.ViewGroup) phone.find("Run_data")).getChildAt(0);
                    // Two invalidate-and-draw passes, so a change on either the first or a later
                    // draw is caught.
                    for (int redraw = 0; redraw < 2; redraw++) {
                        data.invalidate();
                        phone.draw(phone.screen());
                    }
                    assertEquals(received, BT_Service.INCLINE_GET);
                });
    }

    @Test
    public void heartRateHill() throws Exception {
        time(connect("PT10"), 4, Set_HRC_Hill_Interval.class, Run_Manual.class);
    }

    @Test
    public void classicCardio() throws Exception {
        time(connect("PT7"), 7, Set_Classic.class, Run_Manual.class);
    }

    @Test
    public void gerkin() throws Exception {
        time(connect("PT10"), 11, Set_Training_Gerkin.class, Run_Manual.class);
    }

    @Test
    public void custom() throws Exception {
        Machine m = connect("PT10");
        workout(m, 12, Set_Training_Custom.class, Run_Manual.class, () -> phone.scroll("ten_min", 1), () -> BT_Service.MIN_SEN, () -> m.timeGoal,
                () -> {
                    java.util.Arrays.fill(m.inclines, 70); // a PT10 sends incline 7 as 70
                    // Waits up to 5 s for the app to read the new 70 before checking the drawn
                    // texts.
                    assertTrue(phone.waitFor(5, () -> BT_Service.INCLINE_GET == 70));
                    assertTrue(printed("Run_data").toString(), printed("Run_data").contains("7@430"));
                });
    }

    @Test
    public void reverseOpensOnceTheBeltRuns() throws Exception {
        Machine m = connect("PT10");
        // The belt runs before row 13 is picked, so Run_Reverse must open directly.
        m.start();
        phone.waitSeconds(2);
        phone.tap("Program");
        phone.item("Program_list", 13);
        assertTrue(phone.waitFor(5, () -> phone.screen() instanceof Run_Reverse));
        m.stop();
        assertTrue(phone.waitFor(10, () -> phone.screen() instanceof Report));
    }

    @Test
    public void manualStillStartsAfterReverseWasPickedBeforeTheBeltRan() throws Exception {
        Machine m = connect("PT10");
        phone.tap("Program");
        // Rows 0, 13 and 0, each confirmed with OK, choose reverse and then replace it with manual
        // while the belt is still stopped. Starting afterwards must open Run_Manual.
        for (int row : new int[] {0, 13, 0}) {
            phone.item("Program_list", row);
            phone.button("OK");
            phone.waitSeconds(1);
        }
        m.start();
        assertTrue(phone.waitFor(5, () -> phone.screen() instanceof Run_Manual));
    }

    @Test
    public void demoModeOpensCustomAndBackReturnsToTheList() throws Exception {
        // No machine is connected. Typing PT10 as the name makes Program open that list, as
        // ProfileTest also checks.
        phone.launch();
        phone.tap("User");
        phone.type("Name", "PT10");
        phone.back();
        phone.tap("Program");
        phone.item("Program_list", 12);
        phone.waitSeconds(1);
        assertTrue(phone.screen() instanceof Set_Training_Custom);
        phone.back();
        assertTrue(phone.screen() instanceof PT10_Program);
        assertTrue(!(phone.screen() instanceof MainActivity));
    }
}
