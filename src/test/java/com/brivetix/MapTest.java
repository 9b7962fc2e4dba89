/*
 * Each test connects a TF35 and opens program row 12, which must be Google_Map, then sets a route
 * with five elevations. The tests check four things: what the treadmill receives, that a run saves
 * the route, its picture and its elevation table, that with no network the same row lists the
 * saved route, and that the route still opens without its picture. run and savedRoutesOffline
 * build on the setup in order.
 */
package com.brivetix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.main.Action_Log_Helper;
import com.main.BT_Service;
import com.main.Report_Data;
import com.main.Report;

import java.io.File;
import java.util.Arrays;

import machine.Machine;

import org.junit.Before;
import org.junit.Test;

import start.JobTest;

/** W3's Google map route on a TF35, and its saved routes. */
public class MapTest extends JobTest {
    private Machine m;

    @Before
    public void mapOnATf35() throws Exception {
        m = connect("TF35");
        phone.tap("Program");
        phone.item("Program_list", 12);
        assertTrue(phone.screen() instanceof Google_Map);
        phone.route(3.2f, 100, 102, 105, 103, 110);
    }

    private void run() throws Exception {
        // Waits up to 10 s for the machine to show program 15 and a distance goal of 300 before
        // the belt starts.
        assertTrue(phone.waitFor(10, () -> m.program == 15 && m.distanceGoal == 300));
        m.start();
        phone.waitSeconds(3);
        // The regex accepts a drawn entry such as "1.4@545" or "0.2@565": digits, one decimal,
        // then @545 or @565.
        assertTrue(printed("Data").toString(), printed("Data").stream().anyMatch(t -> t.matches("\\d+\\.\\d@5[46]5")));
        m.stop();
        assertTrue(phone.waitFor(10, () -> phone.screen() instanceof Report));
    }

    @Test
    public void theTreadmillGetsTheRoutesDistanceAndInclines() throws Exception {
        // The expected inclines follow the rises between consecutive elevations. 100 to 102 gives
        // 2 and 102 to 105 gives 3, the drop from 105 to 103 gives 0, and 103 to 110 gives 7.
        assertTrue(phone.waitFor(10, () -> m.distanceGoal == 300 && m.mapInclines[4] == 7));
        assertArrayEquals(new int[] {0, 2, 3, 0, 7}, Arrays.copyOf(m.mapInclines, 5));
    }

    @Test
    public void aMapRunEndsInTheReportAndSavesTheRoute() throws Exception {
        m.ownSpeed = m.speed = 255; // the route's program may be selected already
        run();
        // covered(255) uses the same speed set above, so expected and shown distance come from one
        // figure.
        assertEquals(covered(255), Report_Data.shownDistance());
        SQLiteDatabase db = new Action_Log_Helper(phone.screen()).getReadableDatabase();
        // One map row is expected. POINT holds the five route points, Image names a file under
        // steelflex_fitness, and MapData_<id> holds one elevation per point.
        try (Cursor route = db.rawQuery("select id, POINT, Image from map", null)) {
            assertEquals(1, route.getCount());
            route.moveToFirst();
            assertEquals(5, route.getInt(1));
            assertTrue(new File(Environment.getExternalStorageDirectory(), "steelflex_fitness/" + route.getString(2)).exists());
            try (Cursor elevations = db.rawQuery("select ELEVATIONS from MapData_" + route.getInt(0), null)) {
                assertEquals(5, elevations.getCount());
            }
        }
    }

    /**
     * The 6 s wait comes after the report, before going back. A null active network makes the app
     * see no connection, so row 12 with OK must lead to Map_List holding one route.
     */
    private void savedRoutesOffline() throws Exception {
        run();
        phone.waitSeconds(6);
        phone.back();
        ConnectivityManager net = (ConnectivityManager) phone.screen().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(net).setActiveNetworkInfo(null);
        phone.tap("Program");
        phone.item("Program_list", 12);
        phone.button("OK");
        assertTrue(phone.screen() instanceof Map_List);
        assertEquals(1, ((ListView) phone.find("MapList")).getAdapter().getCount());
    }

    private void openTheRoute() throws Exception {
        phone.item("MapList", 0);
        assertTrue(phone.waitFor(3, () -> phone.screen() instanceof Google_Map));
        assertEquals("3.2 km route", ((TextView) phone.find("Title")).getText().toString());
    }

    @Test
    public void withoutANetworkTheSavedRoutesListAndOpenIt() throws Exception {
        savedRoutesOffline();
        openTheRoute();
    }

    @Test
    public void aSavedRouteWhosePictureIsGoneStillOpens() throws Exception {
        savedRoutesOffline();
        // Only files starting with "Map_" are removed. The assert fails the test if any of them
        // cannot be deleted.
        for (File f : new File(Environment.getExternalStorageDirectory(), "steelflex_fitness").listFiles((d, n) -> n.startsWith("Map_")))
            assertTrue(f.delete());
        openTheRoute();
    }
}
