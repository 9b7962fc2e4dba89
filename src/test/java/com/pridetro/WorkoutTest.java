/*
 * Connects to a U65 and runs workouts from its program list through JobTest.workout. Each workout
 * checks that a settings value, or the program number, reaches the machine before the console
 * starts the run. Most tests also check on the run screen that the bike's level, rpm and watt
 * show.
 */
package com.pridetro;

import com.main.BT_Service;

import static org.junit.Assert.assertTrue;

import machine.Machine;

import org.junit.Before;
import org.junit.Test;

import start.JobTest;

/** W5: each settings screen of a U65's program list, through the stand-in bike. */
public class WorkoutTest extends JobTest {
    private Machine m;

    @Before
    public void connectU65() throws Exception {
        m = connect("U65");
    }


    @Test
    public void profileProgram() throws Exception {
        workout(m, 2, Set_Goal.class, Run_Goal.class, () -> phone.scroll("ten_min", 1),
                () -> BT_Service.MIN_SEN, () -> m.timeGoal, JobTest::bikeFigures);
    }

    @Test
    public void aSecondRideRecordsItsRowsForTheReport() throws Exception {
        // No value is set, so only the program number must match; the second ride must then bring
        // BT_Service.count to at least 2 after its ticks.
        workout(m, 2, Set_Goal.class, Run_Goal.class, null, () -> BT_Service.PROGRAM, () -> m.program);
        phone.back();
        workout(m, 2, Set_Goal.class, Run_Goal.class, null, () -> BT_Service.PROGRAM, () -> m.program, () -> {
            m.tick(150_000); // 0.2 km at 5.0 km/h
            assertTrue(phone.waitFor(5, () -> BT_Service.count >= 2));
        });
    }

    @Test
    public void custom() throws Exception {
        workout(m, 5, Set_Custom.class, Run_Goal.class, () -> phone.scroll("ten_min", 1),
                () -> BT_Service.MIN_SEN, () -> m.timeGoal, JobTest::bikeFigures);
    }

    @Test
    public void heartRateControl() throws Exception {
        workout(m, 6, Set_HRC.class, Run_HRC.class, () -> phone.tap("UP"),
                () -> BT_Service.PULSE_TARGET, () -> m.pulseTarget, () -> {
                    bikeFigures();
                    // Every level the machine reports becomes 15, and the run data must then draw
                    // 15 at x 518 on the 720 px grid.
                    java.util.Arrays.fill(m.levels, 15);
                    assertTrue(phone.waitFor(5, () -> BT_Service.LEVEL_GET == 15));
                    assertTrue(printed("Run_data").toString(), printed("Run_data").contains("15@518"));
                });
    }
}
