/*
 * Connects a CB1 before each test and runs two program rows through workout. Each call passes the
 * row, the settings and run screen classes, an input step, two value suppliers and
 * JobTest::bikeFigures.
 */
package com.cytenex;

import com.main.BT_Service;

import machine.Machine;

import org.junit.Before;
import org.junit.Test;

import start.JobTest;

/** W6: each settings screen of a CB1's program list, through the stand-in bike. */
public class WorkoutTest extends JobTest {
    private Machine m;

    @Before
    public void connectCb1() throws Exception {
        m = connect("CB1");
    }


    @Test
    public void profileProgram() throws Exception {
        workout(m, 2, Set.class, Run.class, () -> phone.scroll("ten_min", 1),
                () -> BT_Service.MIN_SEN, () -> m.timeGoal, JobTest::bikeFigures);
    }

    @Test
    public void heartRateControl() throws Exception {
        // Row 6 uses a tap on UP and compares PULSE_TARGET with the machine's pulseTarget, not the
        // time values.
        workout(m, 6, Set_HRC.class, Run_HRC.class, () -> phone.tap("UP"),
                () -> BT_Service.PULSE_TARGET, () -> m.pulseTarget, JobTest::bikeFigures);
    }
}
