/*
 * Connects to an XT8000 and runs each row of its program list through JobTest.workout. Each run
 * checks that the value a control changes, or the program number, reaches the machine before the
 * console starts the run.
 */
package com.xt8000;

import com.main.BT_Service;

import machine.Machine;

import org.junit.Before;
import org.junit.Test;

import start.JobTest;

/** W2: each settings screen of an XT8000's program list, through the stand-in XT8000. */
public class WorkoutTest extends JobTest {
    private Machine m;

    @Before
    public void connectXt8000() throws Exception {
        m = connect("XT8000");
    }

    @Test
    public void manual() throws Exception {
        // Row 0 keeps the list itself as its settings screen; with nothing set, the machine's
        // program must come to 1.
        workout(m, 0, XT8000_Program.class, Run_P1.class, null, () -> 1, () -> m.program);
    }

    @Test
    public void interval() throws Exception {
        workout(m, 1, Set_P2.class, Run_P2_LSD.class, () -> phone.tap("speed_up"), () -> BT_Service.SPEED, () -> m.speed);
    }

    @Test
    public void longSlowDistance() throws Exception {
        workout(m, 2, Set_P7.class, Run_P2_LSD.class, () -> phone.tap("speed_up"), () -> BT_Service.SPEED, () -> m.speed);
    }

    @Test
    public void p3ToP6() throws Exception {
        workout(m, 3, Set_P3_to_P6.class, Run_P1.class, () -> phone.scroll("ten_min", 1), () -> BT_Service.MIN_SEN, () -> m.timeGoal);
    }

    @Test
    public void calories() throws Exception {
        // Row 7 raises the calorie goal with cal_up, while the other rows set time, speed or
        // pulse.
        workout(m, 7, Set_P8.class, Run_P1.class, () -> phone.tap("cal_up"), () -> BT_Service.CALORIES, () -> m.calorieGoal);
    }

    @Test
    public void custom() throws Exception {
        workout(m, 8, Set_P9.class, Run_P1.class, () -> phone.scroll("ten_min", 1), () -> BT_Service.MIN_SEN, () -> m.timeGoal);
    }

    @Test
    public void heartRateControl() throws Exception {
        workout(m, 9, Set_P10.class, Run_P10.class, () -> phone.tap("UP"), () -> BT_Service.PULSE_TARGET, () -> m.pulseTarget);
    }
}
