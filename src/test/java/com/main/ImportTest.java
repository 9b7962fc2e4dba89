/*
 * Scans workout codes into the app. A valid code opens Report and stores one user row with the
 * scanned figures, marked as imported through ISQR and ISQR_UNIT. Going back must clear the static
 * import flag and leave one entry in History. An empty or malformed code shows the qrcode_3 toast
 * and stays on History.
 */
package com.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.widget.ListView;

import com.steelflex.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import start.JobTest;

public class ImportTest extends JobTest {
    @Test
    public void aScannedWorkoutReachesTheReportAndHistory() throws Exception {
        scan(WORKOUT);
        assertTrue(phone.waitFor(15, () -> phone.screen() instanceof Report));
        try (Cursor row = new Action_Log_Helper(phone.screen()).getReadableDatabase()
                .rawQuery("select PRODUCT_CODE, DISTANCE, SPEED_AVG, MINUTE, ISQR, ISQR_UNIT from user", null)) {
            row.moveToFirst();
            assertEquals("PT20", row.getString(0));
            assertEquals(410, row.getInt(1));
            assertEquals(820, row.getInt(2));
            assertEquals("0:25:10", row.getString(3));
            assertEquals(1, row.getInt(4));
            assertEquals(1, row.getInt(5));
        }
        phone.back();
        // is_QRCode is static. If it stayed true, later reports would be drawn as imports, the
        // case ReportFiguresTest sets deliberately.
        assertFalse(History.is_QRCode);
        phone.tap("History");
        assertEquals(1, ((ListView) phone.find("Data_List")).getAdapter().getCount());
    }

    @Test
    public void anEmptyOrBrokenCodeShowsTheFailureAndStays() throws Exception {
        // Both an empty string and text that is not valid JSON must fail the same way. Back after
        // each one resets the screen for the next scan.
        for (String bad : new String[] {"", "{not json"}) {
            scan(bad);
            assertTrue(phone.screen() instanceof History);
            assertEquals(phone.screen().getString(R.string.qrcode_3), ShadowToast.getTextOfLatestToast());
            phone.back();
        }
    }
}
