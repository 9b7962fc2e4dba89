/*
 * Builds a Report activity and draws Report_Data onto a canvas that records each drawText string
 * instead of painting it. Tests set BT_Service, History and Set_import_history statics first and
 * then look for the expected figure among the recorded strings.
 */
package com.main;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.pt20.Set_import_history;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import start.JobTest;

/** The figures the report prints, read off its drawing. */
public class ReportFiguresTest extends JobTest {
    private static List<String> printed() {
        Report report = Robolectric.buildActivity(Report.class).setup().get();
        List<String> texts = new ArrayList<>();
        // Only drawText is captured. Bitmaps and shapes still draw onto the 720x1280 bitmap and
        // are not checked.
        Canvas canvas = new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        };
        new Report_Data(report).onDraw(canvas);
        return texts;
    }

    @Test
    public void anHourLongRunShowsTheMinutesWithinTheHour() {
        BT_Service.SEC_COUNT = 3700;
        List<String> texts = printed();
        // 3700 s is 1 h, 1 min and 40 s, so "1:01:40".
        assertTrue(texts.toString(), texts.contains("1:01:40"));
    }

    @Test
    public void aPt20TenKPrintsTheDistanceItShows() {
        BT_Service.MachineCode = 7;
        BT_Service.PROGRAM = 24;
        BT_Service.DISTANCE = 1000;
        BT_Service.DISTANCE_GET = 998;
        BT_Service.F_DISTANCE_GET = 0;
        BT_Service.MineSec = 7;
        List<String> texts = printed();
        // 0.02 matches the 2 between DISTANCE 1000 and DISTANCE_GET 998, read as hundredths.
        assertTrue(texts.toString(), texts.contains("0.02"));
    }

    @Test
    public void anImportShowsDistanceAndSpeedWithTwoDecimals() {
        History.is_QRCode = true;
        Set_import_history.distance = 57;
        Set_import_history.speed_avg = 1205;
        List<String> texts = printed();
        // Both values are in hundredths: 57 prints as "0.57" and 1205 as "12.05".
        assertTrue(texts.toString(), texts.contains("0.57") && texts.contains("12.05"));
    }
}
