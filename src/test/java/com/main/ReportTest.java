/*
 * finishWorkout connects a PT20, sets console speed 200, picks row 0, starts the belt, waits 3 s
 * and stops it. The tests then check the single user row with its data_<id> samples and picture,
 * the shown distance and average, a second run's own seconds, LSD and TenK distances, opening from
 * History, and deletion by long press. finishWorkout ignores each waitFor result, so a timeout
 * surfaces only in the caller's later asserts.
 */
package com.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.widget.ListView;

import java.io.File;

import machine.Machine;

import org.junit.Test;

import start.JobTest;

public class ReportTest extends JobTest {
    /** A PT20 manual run at a steady 20.0 km/h from the console, ended there: the phone shows the report. */
    private Machine finishWorkout() throws Exception {
        Machine m = connect("PT20");
        m.ownSpeed = 200;
        phone.tap("Program");
        phone.item("Program_list", 0);
        phone.waitFor(5, () -> m.program == 1);
        m.start();
        phone.waitFor(5, () -> phone.screen() instanceof com.pt20.Run_Manual);
        phone.waitSeconds(3);
        m.stop();
        phone.waitFor(5, () -> phone.screen() instanceof Report);
        return m;
    }

    /**
     * Opens the database through the current screen's context, so it works on whichever activity
     * is shown.
     */
    private SQLiteDatabase db() {
        return new Action_Log_Helper(phone.screen()).getReadableDatabase();
    }

    private static File pictures() {
        return new File(Environment.getExternalStorageDirectory(), "steelflex_fitness/Image");
    }

    @Test
    public void theEndOfARunShowsTheReportAndSavesItOnce() throws Exception {
        finishWorkout();
        assertTrue(phone.screen() instanceof Report);
        try (Cursor row = db().rawQuery("select id, PRODUCT_CODE, PROGRAM_NAME, ISQR, MINUTE from user", null)) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            assertEquals("PT20", row.getString(1));
            assertEquals("Manual", row.getString(2));
            assertEquals(0, row.getInt(3));
            // A 3 s run must record under 10 s in the MINUTE text.
            assertTrue(row.getString(4), row.getString(4).startsWith("0:00:0"));
            try (Cursor samples = db().rawQuery("select SPEED from data_" + row.getInt(0), null)) {
                // The samples table holds one row more than BT_Service.count.
                assertEquals(BT_Service.count + 1, samples.getCount());
            }
        }
        // One finished run leaves exactly one picture.
        assertEquals(1, pictures().list().length);
        assertEquals(covered(200), Report_Data.shownDistance());
        assertEquals(200, Report.speed_avg);
    }

    @Test
    public void aSecondRunCountsItsOwnSecondsForTheLiveAverage() throws Exception {
        Machine m = finishWorkout();
        phone.back();
        phone.tap("Program");
        phone.item("Program_list", 0);
        m.start();
        phone.waitFor(5, () -> phone.screen() instanceof com.pt20.Run_Manual);
        phone.waitSeconds(3);
        // COMMON.setAvgSpeed() divides the distance by MineSec.
        assertTrue(BT_Service.MineSec + " s", BT_Service.MineSec <= seconds() + 1);
    }

    @Test
    public void aPt20LsdAndTenKReportTheDistanceCovered() throws Exception {
        Machine m = connect("PT20");
        // Rows 5 and 13 both use Set_P7 and Run_Manual. Waiting for STANDBY after each keeps the
        // next workout from starting on a running machine.
        for (int row : new int[] {5, 13}) {
            workout(m, row, com.pt20.Set_P7.class, com.pt20.Run_Manual.class, null, () -> BT_Service.PROGRAM, () -> m.program);
            assertEquals(covered(m.speed), Report_Data.shownDistance());
            phone.back();
            phone.waitFor(10, () -> m.state == Machine.STANDBY);
        }
    }

    @Test
    public void historyListsTheSavedWorkoutAndOpensIt() throws Exception {
        finishWorkout();
        phone.back();
        phone.tap("History");
        assertEquals(1, ((ListView) phone.find("Data_List")).getAdapter().getCount());
        phone.item("Data_List", 0);
        phone.waitFor(3, () -> phone.screen() instanceof History_Report);
        assertTrue(phone.screen() instanceof History_Report);
        assertEquals("PT20", History_Report.Machine);
        // History_Report must show the same calories as BT_Service.ShowCalories and speed_avg 200.
        assertEquals(BT_Service.ShowCalories(), History_Report.Calories);
        assertEquals(200, History_Report.speed_avg);
    }

    @Test
    public void aLongPressAndYesDeleteTheWorkoutAndItsPicture() throws Exception {
        finishWorkout();
        phone.back();
        phone.tap("History");
        phone.hold("Data_List", 0);
        phone.button("Yes");
        // Deleting must clear the list entry, the user row and the picture file together.
        assertEquals(0, ((ListView) phone.find("Data_List")).getAdapter().getCount());
        try (Cursor rows = db().rawQuery("select id from user", null)) {
            assertEquals(0, rows.getCount());
        }
        assertEquals(0, pictures().list().length);
        assertFalse(History.is_QRCode);
    }
}
