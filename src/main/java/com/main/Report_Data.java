/*
 * Draws a workout report in one custom view: summary rows (total time, distance, calories, average
 * speed, with unit captions) over a background bitmap, then three filled area charts from the
 * BT_Service record arrays, pulse/speed/incline for a TreadMill or pulse/rpm/watt for a Bike. When
 * History.is_QRCode is set, onDraw hands the canvas to Draw_QR, which prints a longer summary from
 * Set_import_history and draws no charts. Each draw derives the scale factors mx and my from
 * Report.width and Report.height and converts the layout fields to pixels before the chart methods
 * read them. The static bitmaps are decoded on demand and cleared after every draw.
 */
package com.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;

import com.pt20.Set_import_history;
import com.steelflex.R;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * The static bitmap fields are shared by every instance of this view, while paints, paths and
 * layout coordinates belong to each instance. Every position below is written on a 720x1280 design
 * grid and multiplied by mx or my when it is drawn.
 */
public class Report_Data extends View {

    /**
     * Background and product image for the live report. onDraw decodes them only while they are
     * null and sets both back to null after drawing, so every draw decodes and scales the
     * resources again.
     */
    static Bitmap data_list, image;
    /**
     * Background for the imported-history summary; Draw_QR loads and clears it the same way onDraw
     * handles data_list.
     */
    static Bitmap data_list_qr;
    int time_arrary[] = new int[11];
    /**
     * mx and my turn design units into pixels. Both are recomputed on every draw and equal the
     * screen width over 720 and the screen height over 1280, e.g. 1.5 each on a 1080x1920 screen.
     * new_y is subtracted from several text baselines, so a non-zero value lifts those rows.
     */
    float mx = 0, my = 0, new_x = 0, new_y = 0;
    /**
     * These start as design coordinates on a 720x1280 layout. onDraw sets them from those design
     * values scaled by mx or my, so after a draw they hold screen pixels rather than design values.
     */
    float y = 322, y1 = 310, Pluse_Y, Speed_Y, Incline_Y, Rpm_Y, Watt_Y, P_X, S_X, R_X, I_X, W_X;
    /**
     * FIRST_TIME and END_TIME choose where onDraw takes the total time from: their difference is
     * shown only when END_TIME is the larger of the two.
     */
    int count = 1, FIRST_TIME = 0, END_TIME = 0, TOTAL_TIME = 0, time = 0, SEC = 0, MIN = 0, time_1, time_2, SPEED_1 = 0, SPEED_2 = 0;
    /**
     * Scratch value for the distance labels under the charts; each label loop rewrites it before
     * every label, and both chart methods share it.
     */
    float dis = 0;
    String Dis = "";

    /**
     * Roles by use in the drawing code: paint1 total time, paint2 calories, paint3 row captions,
     * paint4 distance and speed values, paint5 unit captions; paint6, paint7 and paint8 fill the
     * speed or rpm, incline or watt, and pulse charts; paint9, paint10 and paint11 draw the axis
     * numbers and unit captions of those same charts; paint12 draws the distance labels along each
     * chart's base. Their style stays the Paint default, fill, so each closed path is painted
     * solid.
     */
    Paint paint1 = new Paint();
    Paint paint2 = new Paint();
    Paint paint3 = new Paint();
    Paint paint4 = new Paint();
    Paint paint5 = new Paint();
    Paint paint6 = new Paint();
    Paint paint7 = new Paint();
    Paint paint8 = new Paint();
    Paint paint9 = new Paint();
    Paint paint10 = new Paint();
    Paint paint11 = new Paint();
    Paint paint12 = new Paint();
    /**
     * One path per chart; Pluse_path serves both the treadmill and the bike layouts. Every segment
     * is added to its path as its own closed quadrilateral from two sample heights down to the
     * chart baseline.
     */
    Path Speed_path = new Path();
    Path Pluse_path = new Path();
    Path Incline_path = new Path();
    Path Rpm_path = new Path();
    Path Watt_path = new Path();

    /**
     * setWillNotDraw(false) keeps onDraw enabled for this view, so the report is painted whenever
     * the view is invalidated.
     */
    public Report_Data(Context context) {
        super(context);
        setWillNotDraw(false);
        Typeface bold = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        Typeface normal = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);

        y1 = 310;
        Pluse_Y = 791;
        Speed_Y = 1098;
        Incline_Y = 1409;
        Rpm_Y = 1098;
        Watt_Y = 1409;
        P_X = 81;
        S_X = 82;
        R_X = 82;
        I_X = 88;
        W_X = 88;


        // Only colours, typefaces and anti-aliasing are fixed here; text sizes depend on the
        // screen and are assigned at the start of every draw.
        paint1.setTypeface(bold);
        paint1.setColor(Color.BLUE);

        paint2.setTypeface(bold);
        paint2.setARGB(255, 255, 127, 00);

        paint3.setTypeface(normal);

        paint4.setTypeface(bold);

        paint5.setTypeface(bold);
        paint6.setARGB(255, 0, 158, 255);
        paint6.setAntiAlias(true);
        paint7.setARGB(255, 0, 196, 0);
        paint7.setAntiAlias(true);
        paint8.setARGB(255, 224, 0, 18);
        paint8.setAntiAlias(true);


        paint9.setARGB(255, 52, 116, 216);
        paint9.setAntiAlias(true);
        paint9.setTypeface(bold);

        paint10.setARGB(255, 00, 92, 00);
        paint10.setAntiAlias(true);
        paint10.setTypeface(bold);

        paint11.setARGB(255, 196, 40, 21);
        paint11.setAntiAlias(true);
        paint11.setTypeface(bold);

        paint12.setARGB(255, 00, 00, 00);
        paint12.setAntiAlias(true);
        paint12.setTypeface(normal);
    }


    /**
     * Ignores the parent's measure specs and sizes the view from Report.width and Report.height:
     * the full width and 1150/1280 of the height, using integer division, so a 1080x1920 screen
     * gives a 1080x1725 view.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(Report.width * 720 / 720, Report.height * 1150 / 1280);
    }


    /**
     * The distance the report shows, in hundredths.
     */
    public static int shownDistance() {
        int Distance;

        BT_Service.ShowDistance();
        // For a PT20's programs 6 and 24 (LSD and 10K) with F_DISTANCE_GET and MineSec both 0:
        // program 24 shows DISTANCE when DISTANCE_GET is also 0 and DISTANCE - DISTANCE_GET
        // otherwise, and program 6 shows 0. If either of F_DISTANCE_GET or MineSec is non-zero,
        // the absolute difference is shown. Every other program and machine uses ShowDistance().
        if (BT_Service.MachineCode == 7 && ((BT_Service.PROGRAM == 6) || (BT_Service.PROGRAM == 24))) {
            if ((BT_Service.F_DISTANCE_GET == 0) && (BT_Service.MineSec == 0)) {
                if (BT_Service.F_DISTANCE_GET == 0 && BT_Service.DISTANCE_GET == 0 && BT_Service.PROGRAM== 24) {
                    Distance = BT_Service.DISTANCE ;
                    Log.w("XXXXX","aaaaaaaaaa");

                }else{
                    Distance = 0;
                    if(BT_Service.PROGRAM== 24){
                        Distance = BT_Service.DISTANCE - BT_Service.DISTANCE_GET;
                    }
                    Log.w("XXXXX","bbbbbbbbbb");
                }
                Log.d("DIST", "no value");
                Log.w("XXXXX","no value");
            } else {
                // The absolute value keeps the result non-negative whichever counter is larger,
                // e.g. DISTANCE_GET 300 and DISTANCE 1250 give 950, which onDraw prints as 9.50.
                Distance = Math.abs(BT_Service.DISTANCE_GET - BT_Service.DISTANCE);
                Log.w("XXXXX","value"+BT_Service.DISTANCE_GET+"   "+BT_Service.DISTANCE);
            }
        } else {
            Distance = BT_Service.ShowDistance();
            Log.w("XXXXX","xxxxx");
        }
        return Distance;
    }

    /**
     * Looks up a string resource through the view's resources, so captions follow the device's
     * current language configuration.
     */
    private String getResourcesIntToString(int id) {
        String s1 = getResources().getString(id);
        return s1;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // English layouts use their own x offsets for the average speed value and their own
        // baselines for some unit captions; every other language shares a second set of positions.
        boolean isLangageEnglish = COMMON.Lang.contentEquals("en");
        // The imported-history summary replaces everything below, charts included; the bitmap
        // fields are still cleared at the end of this method on either path.
        if (History.is_QRCode) {
            Draw_QR(canvas);

        } else {
            // These equal Report.width/720 and Report.height/1280, the same factors scale()
            // applies to bitmaps, so text, charts and images stay aligned on any screen size.
            mx = (float) Report.width / 1080 * (float) 1.5;
            my = (float) Report.height / 1920 * (float) 1.5;
            // Decoded and scaled here because the field is cleared after every draw; scale() reads
            // Report.width and Report.height, so those must already be set.
            if (data_list == null)
                data_list = scale(decodeFile(R.drawable.report_data_list));

            // Only TreadMill and Bike have an image; any other ProductType leaves image null,
            // which the drawBitmap call below checks before drawing.
            if (image == null) {
                if (BT_Service.ProductType.equals("TreadMill"))
                    image = scale(decodeFile(R.drawable.report_image_treadmill));
                else if (BT_Service.ProductType.equals("Bike"))
                    image = scale(decodeFile(R.drawable.report_image_bike));
            }

            // The summary rows subtract y and the chart baselines subtract y1, so the two blocks
            // are shifted up by different amounts: 322 and 310 design units.
            y = 322 * my;
            y1 = 310 * my;


            // Here y1 is 310*my, so the baselines become pulse 481*my, speed/rpm
            // 788*my and incline/watt 1099*my.
            Pluse_Y = 791 * my - y1;
            Speed_Y = 1098 * my - y1;
            Incline_Y = 1409 * my - y1;
            Rpm_Y = 1098 * my - y1;
            Watt_Y = 1409 * my - y1;


            // Left edges of the charts in pixels; every segment corner and distance label is
            // offset from these by a multiple of the 46-unit column width used in the chart
            // methods.
            P_X = 81 * mx;
            S_X = 82 * mx;
            I_X = 88 * mx;
            R_X = 82 * mx;
            W_X = 88 * mx;

            // Text sizes scale with the width factor only, e.g. 40 design units become 60 px when
            // mx is 1.5, while vertical positions use my.
            paint1.setTextSize(40 * mx);
            paint2.setTextSize(40 * mx);
            paint3.setTextSize(40 * mx);
            paint4.setTextSize(40 * mx);
            paint5.setTextSize(30 * mx);
            paint9.setTextSize(19 * mx);
            paint10.setTextSize(19 * mx);
            paint11.setTextSize(19 * mx);
            paint12.setTextSize(15 * mx);

            // Here y is 322*my, so this top row lands at 0. Every other row is placed
            // relative to it: the total-time caption sits at 360*my - y = 38*my.
            canvas.drawBitmap(data_list, 55 * mx, 322 * my - y, null);
            // Skipped for product types without an image, so those reports show only the rows and
            // the unit captions.
            if (image != null)
                canvas.drawBitmap(image, 25 * mx, 570 * my - y, null);
            canvas.drawText(getResourcesIntToString(R.string.his_total_time), 60 * mx, 360 * my - y, paint3);
            // When END_TIME is not past FIRST_TIME, including when both are zero, the elapsed time
            // comes from BT_Service.SEC_COUNT; otherwise it is END_TIME - FIRST_TIME in seconds.
            if(FIRST_TIME>=END_TIME){
                // The time is printed as hours:minutes:seconds, with the minute and second fields
                // padded to two digits below 10. Hours are SEC_COUNT/3600 and minutes are
                // SEC_COUNT/60%60 (the minutes within the hour), so 125 s prints as 0:02:05.
                if ((BT_Service.SEC_COUNT / 60 % 60) < 10) {
                    // Each of the four branches pads a different pair of fields; the hour field is
                    // never padded, so 36000 s prints as 10:00:00 and 59 s as 0:00:59.
                    if ((BT_Service.SEC_COUNT % 60) < 10) {
                        canvas.drawText((BT_Service.SEC_COUNT) / 3600 + ":0" + (BT_Service.SEC_COUNT / 60 % 60) + ":0" + (BT_Service.SEC_COUNT % 60), 480 * mx, 365 * my - y, paint1);
                        Log.w("WWWWW","1 "+BT_Service.SEC_COUNT);
                    } else {
                        canvas.drawText((BT_Service.SEC_COUNT) / 3600 + ":0" + (BT_Service.SEC_COUNT / 60 % 60) + ":" + (BT_Service.SEC_COUNT % 60), 480 * mx, 365 * my - y, paint1);
                        Log.w("WWWWW","2 "+BT_Service.SEC_COUNT);
                    }
                } else {
                    if ((BT_Service.SEC_COUNT % 60) < 10) {
                        canvas.drawText((BT_Service.SEC_COUNT) / 3600 + ":" + (BT_Service.SEC_COUNT / 60 % 60) + ":0" + (BT_Service.SEC_COUNT % 60), 480 * mx, 365 * my - y, paint1);
                        Log.w("WWWWW","3 "+BT_Service.SEC_COUNT);
                    } else {
                        canvas.drawText((BT_Service.SEC_COUNT) / 3600 + ":" + (BT_Service.SEC_COUNT / 60 % 60) + ":" + (BT_Service.SEC_COUNT % 60), 480 * mx, 365 * my - y, paint1);
                        Log.w("WWWWW","4 "+BT_Service.SEC_COUNT);
                    }
                }
            }else{
                // The same four padding cases applied to the span END_TIME - FIRST_TIME, e.g. 3725
                // s gives 1 hour, 62 % 60 = 2 minutes and 5 seconds, printed 1:02:05.
                if (((END_TIME - FIRST_TIME) / 60 % 60) < 10) {
                    if (((END_TIME - FIRST_TIME) % 60) < 10) {
                        canvas.drawText((END_TIME - FIRST_TIME) / 3600 + ":0" + (END_TIME - FIRST_TIME) / 60 % 60 + ":0" + (END_TIME - FIRST_TIME) % 60, 480 * mx, 365 * my - y, paint1);
                        Log.w("WWWWW","5 "+BT_Service.SEC_COUNT);
                    } else {
                        canvas.drawText((END_TIME - FIRST_TIME) / 3600 + ":0" + (END_TIME - FIRST_TIME) / 60 % 60 + ":" + (END_TIME - FIRST_TIME) % 60, 480 * mx, 365 * my - y, paint1);
                        Log.w("WWWWW","6 "+BT_Service.SEC_COUNT);
                    }
                } else {
                    if (((END_TIME - FIRST_TIME) % 60) < 10) {
                        canvas.drawText((END_TIME - FIRST_TIME) / 3600 + ":" + (END_TIME - FIRST_TIME) / 60 % 60 + ":0" + (END_TIME - FIRST_TIME) % 60, 480 * mx, 365 * my - y, paint1);
                        Log.w("WWWWW","7 "+BT_Service.SEC_COUNT);
                    } else {
                        canvas.drawText((END_TIME - FIRST_TIME) / 3600 + ":" + (END_TIME - FIRST_TIME) / 60 % 60 + ":" + (END_TIME - FIRST_TIME) % 60, 480 * mx, 365 * my - y, paint1);
                        Log.w("WWWWW","8 "+BT_Service.SEC_COUNT);
                    }
                }
            }


            canvas.drawText(getResourcesIntToString(R.string.his_total_distance), 60 * mx, 415 * my - y, paint3);

            // Value in hundredths of the current unit, split below into whole and fractional
            // parts.
            int Distance = shownDistance();
            Log.d("DIST_2","BT_Service.DISTANCE_GET: "+BT_Service.DISTANCE_GET+"  BT_Service.DISTANCE:"+BT_Service.DISTANCE);

            // Distance is in hundredths, so 1205 prints as 12.05 and 3 as 0.03.
            if ((Distance % 100) < 10) {
                canvas.drawText(Distance / 100 + ".0" + (Distance % 100), 480 * mx, 415 * my - y, paint4);
            } else {
                canvas.drawText(Distance / 100 + "." + (Distance % 100), 480 * mx, 415 * my - y, paint4);
            }

            // UNIT 85 selects the mile caption, any other value the km caption. English captions
            // sit 5 design units lower at 420, while other languages stay on the value's baseline
            // at 415 minus new_y.
            if (BT_Service.UNIT == 85) {
                if (isLangageEnglish) {
                    canvas.drawText(getResourcesIntToString(R.string.common_mile), 590 * mx, 420 * my - y, paint5);
                } else
                    canvas.drawText(getResourcesIntToString(R.string.common_mile), 590 * mx, 415 * my - y - new_y, paint5);
            } else {
                if (isLangageEnglish) {
                    canvas.drawText(getResourcesIntToString(R.string.common_km), 600 * mx, 420 * my - y, paint5);
                } else {
                    canvas.drawText(getResourcesIntToString(R.string.common_km), 590 * mx, 415 * my - y - new_y, paint5);
                }
            }

            canvas.drawText(getResourcesIntToString(R.string.his_total_calores), 60 * mx, 470 * my - y, paint3);
            int cal;
            // Both outcomes of this comparison read BT_Service.ShowCalories(), so the value shown
            // is that result either way.
            if (BT_Service.F_CAL_GET >= BT_Service.CALORIES_GET) {
                cal = BT_Service.ShowCalories();
            } else {
                cal = BT_Service.ShowCalories();
            }
            // Calories are printed as a plain integer with no padding, followed by the kcal
            // caption at the same baseline.
            canvas.drawText(cal + "", 480 * mx, 470 * my - y, paint2);
            canvas.drawText(getResourcesIntToString(R.string.common_kcal), 590 * mx, 470 * my - y, paint5);

            canvas.drawText(getResourcesIntToString(R.string.his_Speed_avg), 60 * mx, 525 * my - y, paint3);

            // Report.speed_avg is in tenths, e.g. 87 prints 8.7 and 125 prints 12.5. Values under
            // 10.0 and wider ones get different x positions, and those positions also differ
            // between English and other languages.
            if (Report.speed_avg/10 < 10) {
                if(isLangageEnglish){
                    canvas.drawText(Report.speed_avg/10 + "." + (Report.speed_avg%10), 475 * mx, 525 * my - y, paint4);
                }else{
                    canvas.drawText(Report.speed_avg/10 + "." + (Report.speed_avg%10), 480 * mx, 525 * my - y, paint4);
                }

            } else {
                if(isLangageEnglish){
                    canvas.drawText(Report.speed_avg/10 + "." + (Report.speed_avg%10), 465 * mx, 525 * my - y, paint4);
                }else {
                    canvas.drawText(Report.speed_avg/10 + "." + (Report.speed_avg%10), 490 * mx, 525 * my - y, paint4);
                }
            }


            // The speed unit caption follows the same UNIT test as the distance row; English
            // places it at x 570 and other languages at 590, all on the 525 baseline.
            if (BT_Service.UNIT == 85) {
                if (isLangageEnglish) {
                    canvas.drawText(getResourcesIntToString(R.string.his_mile_h), 570 * mx, 525 * my - y, paint5);
                } else
                    canvas.drawText(getResourcesIntToString(R.string.his_mile_h), 590 * mx, 525 * my - y, paint5);
            } else {
                if (isLangageEnglish) {
                    canvas.drawText(getResourcesIntToString(R.string.his_km_h), 570 * mx, 525 * my - y, paint5);
                } else {
                    canvas.drawText(getResourcesIntToString(R.string.his_km_h), 590 * mx, 525 * my - y, paint5);
                }
            }

            // Charts are drawn only for the two known product types; the axis unit captions below
            // are drawn in either case.
            if (BT_Service.ProductType.equals("TreadMill"))
                treadmillCurve(canvas);
            else if (BT_Service.ProductType.equals("Bike"))
                bikeCurve(canvas);
            // Unit captions placed at the right end of each chart's distance-label row: 500 for
            // pulse, 807 for speed or rpm, 1117 for incline or watt. Unlike the summary rows these
            // y values are not reduced by y, matching the label rows in the chart methods.
            if (BT_Service.UNIT == 85) {


                canvas.drawText(getResourcesIntToString(R.string.common_mile), 630 * mx, 500 * my, paint11);
                canvas.drawText(getResourcesIntToString(R.string.common_mile), 630 * mx, 807 * my, paint9);
                canvas.drawText(getResourcesIntToString(R.string.common_mile), 630 * mx, 1117 * my, paint10);
            } else {
                canvas.drawText(getResourcesIntToString(R.string.common_km_L), 630 * mx, 500 * my, paint11);
                canvas.drawText(getResourcesIntToString(R.string.common_km_L), 630 * mx, 807 * my, paint9);
                canvas.drawText(getResourcesIntToString(R.string.common_km_L), 630 * mx, 1117 * my, paint10);

            }

        }
        // Clearing the static bitmaps releases them between draws and forces the next draw to
        // decode them again; any other instance reading these statics also sees null until it
        // decodes its own copy.
        data_list = null;
        image = null;
    }


    /**
     * Builds the treadmill charts from BT_Service.record_speed, record_incline, record_pulse and
     * record_distence, read from index 0 through BT_Service.count inclusive, so each array needs
     * count + 1 entries. It finds each series' maximum, rounds it up to a multiple of 5 to fix the
     * vertical scale, draws filled segments across the columns, thinning the samples with a stride
     * when count is large, then writes five axis numbers per chart. It relies on mx, my and the
     * *_X and *_Y fields that onDraw sets just before calling it.
     */
    private void treadmillCurve(Canvas canvas) {
        float Speed_max = 0, incline_max = 0, Pluse_max = 0;
        float Sechight = 0;
        float speed_draw = 0, inc_draw = 0, pluse_draw = 0;

        // Running maxima start at 0, so negative samples never raise a scale and the maxima are
        // never negative.
        for (int i = 0; i <= BT_Service.count; i++) {
            if (BT_Service.record_speed[i] > Speed_max)
                Speed_max = BT_Service.record_speed[i];

            // Both machine branches end up taking the same running maximum of record_incline.
            if (BT_Service.record_incline[i] > incline_max) {
                if (BT_Service.MachineCode == 0x07) {
                    if (BT_Service.record_incline[i] > incline_max) {
                        incline_max = BT_Service.record_incline[i] ;
                    }
                } else
                    incline_max = BT_Service.record_incline[i];
            }

            if (BT_Service.record_pulse[i] > Pluse_max)
                Pluse_max = BT_Service.record_pulse[i];
        }
        Log.d("TAG","incline_max:"+incline_max);

        // round the maxima up to a multiple of 5
        float mod = 0;
        // A zero maximum also becomes 5, which keeps the scale divisions below from dividing by
        // zero; e.g. 123 becomes 125 while 120 stays 120.
        mod = Speed_max % 5;
        if(mod!=0 || Speed_max==0){
            Speed_max = Speed_max + (5 - mod);
        }
        mod = incline_max % 5;
        if(mod!=0 || incline_max==0){
            incline_max = incline_max + (5 - mod);
        }
        mod = Pluse_max % 5;
        if(mod!=0 || Pluse_max==0){
            Pluse_max = Pluse_max + (5 - mod);
        }

        // Pixels per data unit: the speed chart is 160 design units tall and the others 165. For
        // example Speed_max 125 with my 1.5 gives 1.92 px, so a sample of 125 reaches 240 px above
        // Speed_Y, the top of the chart.
        speed_draw = 160.0f / Speed_max * my;
        // Both machine codes use the same incline scale.
        if (BT_Service.MachineCode == 0x07) {
            inc_draw = 165.0f / incline_max * my;
        } else {
            inc_draw = 165.0f / incline_max * my;
        }

        pluse_draw = 165.0f / Pluse_max * my;
        // Column width of 46 design units per segment, so ten columns span 460 units to the right
        // of each chart's left edge.
        Sechight = 46 * mx;
        // Distance labels use one decimal place, e.g. 12.3.
        DecimalFormat df = new DecimalFormat("0.0");
        // Above 20 records the samples are thinned with a stride so the charts keep a small number
        // of columns; the stride is count/10 + 2 when count % 10 is 5 or more, otherwise count/10
        // + 1.
        if (BT_Service.count > 20) {

            if ((BT_Service.count % 10) >= 5) {

                // For count 37 the stride is 3 + 2 = 5: columns 1 to 7 end at records 5, 10, ...,
                // 35, and the partial step below adds column 8 ending at record 37.
                for (int j = BT_Service.count / 10 + 2, k = 1; j <= BT_Service.count; j += BT_Service.count / 10 + 2, k++) {

                    // Each segment runs from the previous thinned sample at column k-1 to the
                    // current one at column k and drops to the baseline; screen y grows downward,
                    // so larger samples sit higher.
                    Speed_path.moveTo(S_X + (k - 1) * Sechight, (float) (Speed_Y - BT_Service.record_speed[j - (BT_Service.count / 10 + 2)] * speed_draw));
                    Speed_path.lineTo(S_X + k * Sechight, (float) (Speed_Y - BT_Service.record_speed[j] * speed_draw));
                    Speed_path.lineTo(S_X + k * Sechight, Speed_Y);
                    Speed_path.lineTo(S_X + (k - 1) * Sechight, Speed_Y);
                    Speed_path.close();
                    canvas.drawPath(Speed_path, paint6);

                    // The incline chart uses the same columns from its own left edge I_X and
                    // baseline Incline_Y.
                    Incline_path.moveTo(I_X + (k - 1) * Sechight, (float) (Incline_Y - BT_Service.record_incline[j - (BT_Service.count / 10 + 2)] * inc_draw));
                    Incline_path.lineTo(I_X + k * Sechight, (float) (Incline_Y - BT_Service.record_incline[j] * inc_draw));
                    Incline_path.lineTo(I_X + k * Sechight, Incline_Y);
                    Incline_path.lineTo(I_X + (k - 1) * Sechight, Incline_Y);
                    Incline_path.close();
                    canvas.drawPath(Incline_path, paint7);

                    // The pulse chart, drawn at the top of the view, follows the same column
                    // pattern from P_X and Pluse_Y.
                    Pluse_path.moveTo(P_X + (k - 1) * Sechight, (float) (Pluse_Y - BT_Service.record_pulse[j - (BT_Service.count / 10 + 2)] * pluse_draw));
                    Pluse_path.lineTo(P_X + k * Sechight, (float) (Pluse_Y - BT_Service.record_pulse[j] * pluse_draw));
                    Pluse_path.lineTo(P_X + k * Sechight, Pluse_Y);
                    Pluse_path.lineTo(P_X + (k - 1) * Sechight, Pluse_Y);
                    Pluse_path.close();
                    canvas.drawPath(Pluse_path, paint8);

                    // last partial step: connect the final sample to the last record
                    if (j + (BT_Service.count / 10 + 2) > BT_Service.count && (BT_Service.count % (BT_Service.count / 10 + 2)) != 0) {

                        // t is the last thinned record and c the column right after it.
                        int t = j;
                        int c = k + 1;

                        Speed_path.moveTo(S_X + (c - 1) * Sechight, (float) (Speed_Y - BT_Service.record_speed[t] * speed_draw));
                        Speed_path.lineTo(S_X + c * Sechight, (float) (Speed_Y - BT_Service.record_speed[BT_Service.count] * speed_draw));
                        Speed_path.lineTo(S_X + c * Sechight, Speed_Y);
                        Speed_path.lineTo(S_X + (c - 1) * Sechight, Speed_Y);
                        Speed_path.close();
                        canvas.drawPath(Speed_path, paint6);

                        Incline_path.moveTo(I_X + (c - 1) * Sechight, (float) (Incline_Y - BT_Service.record_incline[t] * inc_draw));
                        Incline_path.lineTo(I_X + c * Sechight, (float) (Incline_Y - BT_Service.record_incline[BT_Service.count] * inc_draw));
                        Incline_path.lineTo(I_X + c * Sechight, Incline_Y);
                        Incline_path.lineTo(I_X + (c - 1) * Sechight, Incline_Y);
                        Incline_path.close();
                        canvas.drawPath(Incline_path, paint7);

                        Pluse_path.moveTo(P_X + (c - 1) * Sechight, (float) (Pluse_Y - BT_Service.record_pulse[t] * pluse_draw));
                        Pluse_path.lineTo(P_X + c * Sechight, (float) (Pluse_Y - BT_Service.record_pulse[BT_Service.count] * pluse_draw));
                        Pluse_path.lineTo(P_X + c * Sechight, Pluse_Y);
                        Pluse_path.lineTo(P_X + (c - 1) * Sechight, Pluse_Y);
                        Pluse_path.close();
                        canvas.drawPath(Pluse_path, paint8);

                        // The loop's next step would already pass count; the break ends it
                        // directly.
                        break;
                    }
                }
                // Labels use the same stride but start at record 0, so label k sits at the
                // boundary between segments k and k+1 and shows the distance reached at that
                // record.
                for (int j = 0, k = 0; j <= BT_Service.count; j += BT_Service.count / 10 + 2, k++) {

                    // Divides by 100 in two steps, so 1230 prints as 12.3. The x offset of 8
                    // subtracted below is in raw pixels and is not scaled.
                    dis = BT_Service.record_distence[j] / 10;
                    dis = dis / 10;
                    String label = df.format(dis);
                    // Label rows sit 19 design units below the speed baseline (807 against 788),
                    // 17 below the incline baseline (1116 against 1099) and 19 below the pulse
                    // baseline (500 against 481).
                    canvas.drawText(label, S_X + k * Sechight - 8, 807 * my - new_y, paint12);
                    canvas.drawText(label, I_X + k * Sechight - 8, 1116 * my - new_y, paint12);
                    canvas.drawText(label, P_X + k * Sechight - 8, 500 * my - new_y, paint12);

                    // Mirrors the segment loop's partial-step test, so the extra label lands at
                    // column k+1 under the extra segment and shows record_distence[count]; the
                    // loop then ends because the next j exceeds count.
                    if (j + (BT_Service.count / 10 + 2) > BT_Service.count && (BT_Service.count % (BT_Service.count / 10 + 2)) != 0) {
                        dis = BT_Service.record_distence[BT_Service.count] / 10;
                        dis = dis / 10;
                        label = df.format(dis);

                        canvas.drawText(label, S_X + (k + 1) * Sechight - 8, 807 * my - new_y, paint12);
                        canvas.drawText(label, I_X + (k + 1) * Sechight - 8, 1116 * my - new_y, paint12);
                        canvas.drawText(label, P_X + (k + 1) * Sechight - 8, 500 * my - new_y, paint12);
                    }

                }

            } else if ((BT_Service.count % 10) < 5) {

                // Stride count/10 + 1 here. For count 42 the stride is 5: columns 1 to 8 end at
                // records 5 to 40, and the partial step adds column 9 for record 42. For count 40
                // the stride divides evenly and the eighth column already ends on record 40.
                for (int j = BT_Service.count / 10 + 1, k = 1; j <= BT_Service.count; j += BT_Service.count / 10 + 1, k++) {

                    Speed_path.moveTo(S_X + (k - 1) * Sechight, (float) (Speed_Y - BT_Service.record_speed[j - (BT_Service.count / 10 + 1)] * speed_draw));
                    Speed_path.lineTo(S_X + k * Sechight, (float) (Speed_Y - BT_Service.record_speed[j] * speed_draw));
                    Speed_path.lineTo(S_X + k * Sechight, Speed_Y);
                    Speed_path.lineTo(S_X + (k - 1) * Sechight, Speed_Y);
                    Speed_path.close();
                    canvas.drawPath(Speed_path, paint6);

                    Incline_path.moveTo(I_X + (k - 1) * Sechight, (float) (Incline_Y - BT_Service.record_incline[j - (BT_Service.count / 10 + 1)] * inc_draw));
                    Incline_path.lineTo(I_X + k * Sechight, (float) (Incline_Y - BT_Service.record_incline[j] * inc_draw));
                    Incline_path.lineTo(I_X + k * Sechight, Incline_Y);
                    Incline_path.lineTo(I_X + (k - 1) * Sechight, Incline_Y);
                    Incline_path.close();
                    canvas.drawPath(Incline_path, paint7);

                    Pluse_path.moveTo(P_X + (k - 1) * Sechight, (float) (Pluse_Y - BT_Service.record_pulse[j - (BT_Service.count / 10 + 1)] * pluse_draw));
                    Pluse_path.lineTo(P_X + k * Sechight, (float) (Pluse_Y - BT_Service.record_pulse[j] * pluse_draw));
                    Pluse_path.lineTo(P_X + k * Sechight, Pluse_Y);
                    Pluse_path.lineTo(P_X + (k - 1) * Sechight, Pluse_Y);
                    Pluse_path.close();
                    canvas.drawPath(Pluse_path, paint8);

                    // Same partial-step rule as the branch above, with this smaller stride.
                    if (j + (BT_Service.count / 10 + 1) > BT_Service.count && (BT_Service.count % (BT_Service.count / 10 + 1)) != 0) {
                        int t = j;
                        int c = k + 1;

                        Speed_path.moveTo(S_X + (c - 1) * Sechight, (float) (Speed_Y - BT_Service.record_speed[t] * speed_draw));
                        Speed_path.lineTo(S_X + c * Sechight, (float) (Speed_Y - BT_Service.record_speed[BT_Service.count] * speed_draw));
                        Speed_path.lineTo(S_X + c * Sechight, Speed_Y);
                        Speed_path.lineTo(S_X + (c - 1) * Sechight, Speed_Y);
                        Speed_path.close();
                        canvas.drawPath(Speed_path, paint6);

                        Incline_path.moveTo(I_X + (c - 1) * Sechight, (float) (Incline_Y - BT_Service.record_incline[t] * inc_draw));
                        Incline_path.lineTo(I_X + c * Sechight, (float) (Incline_Y - BT_Service.record_incline[BT_Service.count] * inc_draw));
                        Incline_path.lineTo(I_X + c * Sechight, Incline_Y);
                        Incline_path.lineTo(I_X + (c - 1) * Sechight, Incline_Y);
                        Incline_path.close();
                        canvas.drawPath(Incline_path, paint7);

                        Pluse_path.moveTo(P_X + (c - 1) * Sechight, (float) (Pluse_Y - BT_Service.record_pulse[t] * pluse_draw));
                        Pluse_path.lineTo(P_X + c * Sechight, (float) (Pluse_Y - BT_Service.record_pulse[BT_Service.count] * pluse_draw));
                        Pluse_path.lineTo(P_X + c * Sechight, Pluse_Y);
                        Pluse_path.lineTo(P_X + (c - 1) * Sechight, Pluse_Y);
                        Pluse_path.close();
                        canvas.drawPath(Pluse_path, paint8);
                        break;
                    }
                }
                // Labels follow the same stride as the segments, starting at record 0.
                for (int j = 0, k = 0; j <= BT_Service.count; j += BT_Service.count / 10 + 1, k++) {

                    dis = BT_Service.record_distence[j] / 10;
                    dis = dis / 10;
                    String label = df.format(dis);
                    canvas.drawText(label, S_X + k * Sechight - 8, 807 * my - new_y, paint12);
                    canvas.drawText(label, I_X + k * Sechight - 8, 1116 * my - new_y, paint12);
                    canvas.drawText(label, P_X + k * Sechight - 8, 500 * my - new_y, paint12);

                    if (j + (BT_Service.count / 10 + 1) > BT_Service.count && (BT_Service.count % (BT_Service.count / 10 + 1)) != 0) {
                        dis = BT_Service.record_distence[BT_Service.count] / 10;
                        dis = dis / 10;
                        label = df.format(dis);

                        canvas.drawText(label, S_X + (k + 1) * Sechight - 8, 807 * my - new_y, paint12);
                        canvas.drawText(label, I_X + (k + 1) * Sechight - 8, 1116 * my - new_y, paint12);
                        canvas.drawText(label, P_X + (k + 1) * Sechight - 8, 500 * my - new_y, paint12);
                    }

                }

            }
        } else if (BT_Service.count > 9 && BT_Service.count <= 20) {

            // For 10 to 20 records, counts ending in 5 to 9 use a stride of count/10 + 1, which is
            // 2; for count 17 the columns end at records 2 to 16 and the partial step adds record
            // 17 as column 9.
            if ((BT_Service.count % 10) >= 5) {

                for (int j = BT_Service.count / 10 + 1, k = 1; j <= BT_Service.count; j += BT_Service.count / 10 + 1, k++) {

                    Speed_path.moveTo(S_X + (k - 1) * Sechight, (float) (Speed_Y - BT_Service.record_speed[j - (BT_Service.count / 10 + 1)] * speed_draw));
                    Speed_path.lineTo(S_X + k * Sechight, (float) (Speed_Y - BT_Service.record_speed[j] * speed_draw));
                    Speed_path.lineTo(S_X + k * Sechight, Speed_Y);
                    Speed_path.lineTo(S_X + (k - 1) * Sechight, Speed_Y);
                    Speed_path.close();
                    canvas.drawPath(Speed_path, paint6);

                    Incline_path.moveTo(I_X + (k - 1) * Sechight, (float) (Incline_Y - BT_Service.record_incline[j - (BT_Service.count / 10 + 1)] * inc_draw));
                    Incline_path.lineTo(I_X + k * Sechight, (float) (Incline_Y - BT_Service.record_incline[j] * inc_draw));
                    Incline_path.lineTo(I_X + k * Sechight, Incline_Y);
                    Incline_path.lineTo(I_X + (k - 1) * Sechight, Incline_Y);
                    Incline_path.close();
                    canvas.drawPath(Incline_path, paint7);

                    Pluse_path.moveTo(P_X + (k - 1) * Sechight, (float) (Pluse_Y - BT_Service.record_pulse[j - (BT_Service.count / 10 + 1)] * pluse_draw));
                    Pluse_path.lineTo(P_X + k * Sechight, (float) (Pluse_Y - BT_Service.record_pulse[j] * pluse_draw));
                    Pluse_path.lineTo(P_X + k * Sechight, Pluse_Y);
                    Pluse_path.lineTo(P_X + (k - 1) * Sechight, Pluse_Y);
                    Pluse_path.close();
                    canvas.drawPath(Pluse_path, paint8);

                    // A stride of 2 never divides 15, 17 or 19, so those counts get the extra
                    // column; 16 and 18 end exactly on record count.
                    if (j + (BT_Service.count / 10 + 1) > BT_Service.count && (BT_Service.count % (BT_Service.count / 10 + 1)) != 0) {
                        int t = j;
                        int c = k + 1;

                        Speed_path.moveTo(S_X + (c - 1) * Sechight, (float) (Speed_Y - BT_Service.record_speed[t] * speed_draw));
                        Speed_path.lineTo(S_X + c * Sechight, (float) (Speed_Y - BT_Service.record_speed[BT_Service.count] * speed_draw));
                        Speed_path.lineTo(S_X + c * Sechight, Speed_Y);
                        Speed_path.lineTo(S_X + (c - 1) * Sechight, Speed_Y);
                        Speed_path.close();
                        canvas.drawPath(Speed_path, paint6);

                        Incline_path.moveTo(I_X + (c - 1) * Sechight, (float) (Incline_Y - BT_Service.record_incline[t] * inc_draw));
                        Incline_path.lineTo(I_X + c * Sechight, (float) (Incline_Y - BT_Service.record_incline[BT_Service.count] * inc_draw));
                        Incline_path.lineTo(I_X + c * Sechight, Incline_Y);
                        Incline_path.lineTo(I_X + (c - 1) * Sechight, Incline_Y);
                        Incline_path.close();
                        canvas.drawPath(Incline_path, paint7);

                        Pluse_path.moveTo(P_X + (c - 1) * Sechight, (float) (Pluse_Y - BT_Service.record_pulse[t] * pluse_draw));
                        Pluse_path.lineTo(P_X + c * Sechight, (float) (Pluse_Y - BT_Service.record_pulse[BT_Service.count] * pluse_draw));
                        Pluse_path.lineTo(P_X + c * Sechight, Pluse_Y);
                        Pluse_path.lineTo(P_X + (c - 1) * Sechight, Pluse_Y);
                        Pluse_path.close();
                        canvas.drawPath(Pluse_path, paint8);

                        break;
                    }

                }
                // Labels step through the records with the same stride of 2.
                for (int j = 0, k = 0; j <= BT_Service.count; j += BT_Service.count / 10 + 1, k++) {

                    dis = BT_Service.record_distence[j] / 10;
                    dis = dis / 10;
                    String label = df.format(dis);
                    canvas.drawText(label, S_X + k * Sechight - 8, 807 * my - new_y, paint12);
                    canvas.drawText(label, I_X + k * Sechight - 8, 1116 * my - new_y, paint12);
                    canvas.drawText(label, P_X + k * Sechight - 8, 500 * my - new_y, paint12);

                    if (j + (BT_Service.count / 10 + 1) > BT_Service.count && (BT_Service.count % (BT_Service.count / 10 + 1)) != 0) {
                        dis = BT_Service.record_distence[BT_Service.count] / 10;
                        dis = dis / 10;
                        label = df.format(dis);

                        canvas.drawText(label, S_X + (k + 1) * Sechight - 8, 807 * my - new_y, paint12);
                        canvas.drawText(label, I_X + (k + 1) * Sechight - 8, 1116 * my - new_y, paint12);
                        canvas.drawText(label, P_X + (k + 1) * Sechight - 8, 500 * my - new_y, paint12);
                    }

                }

            } else if ((BT_Service.count % 10) < 5 && BT_Service.count != 20 && BT_Service.count != 10) {

                // Counts 11 to 14 draw one column per record for records 0 to 9, then squeeze
                // records 10 up to count into a tenth column, giving ten columns in all. For count
                // 13, column 10 shows record 13 and records 10 to 12 get no column of their own.
                for (int j = 1, k = 1; j <= BT_Service.count; j++, k++) {

                    Speed_path.moveTo(S_X + (k - 1) * Sechight, (float) (Speed_Y - BT_Service.record_speed[j - 1] * speed_draw));
                    Speed_path.lineTo(S_X + k * Sechight, (float) (Speed_Y - BT_Service.record_speed[j] * speed_draw));
                    Speed_path.lineTo(S_X + k * Sechight, Speed_Y);
                    Speed_path.lineTo(S_X + (k - 1) * Sechight, Speed_Y);
                    Speed_path.close();
                    canvas.drawPath(Speed_path, paint6);

                    Incline_path.moveTo(I_X + (k - 1) * Sechight, (float) (Incline_Y - BT_Service.record_incline[j - 1] * inc_draw));
                    Incline_path.lineTo(I_X + k * Sechight, (float) (Incline_Y - BT_Service.record_incline[j] * inc_draw));
                    Incline_path.lineTo(I_X + k * Sechight, Incline_Y);
                    Incline_path.lineTo(I_X + (k - 1) * Sechight, Incline_Y);
                    Incline_path.close();
                    canvas.drawPath(Incline_path, paint7);

                    Pluse_path.moveTo(P_X + (k - 1) * Sechight, (float) (Pluse_Y - BT_Service.record_pulse[j - 1] * pluse_draw));
                    Pluse_path.lineTo(P_X + k * Sechight, (float) (Pluse_Y - BT_Service.record_pulse[j] * pluse_draw));
                    Pluse_path.lineTo(P_X + k * Sechight, Pluse_Y);
                    Pluse_path.lineTo(P_X + (k - 1) * Sechight, Pluse_Y);
                    Pluse_path.close();
                    canvas.drawPath(Pluse_path, paint8);

                    // after nine segments the rest is drawn as one segment to the last record
                    if (j >= 9) {

                        Speed_path.moveTo(S_X + (9) * Sechight, (float) (Speed_Y - BT_Service.record_speed[9] * speed_draw));
                        Speed_path.lineTo(S_X + 10 * Sechight, (float) (Speed_Y - BT_Service.record_speed[BT_Service.count] * speed_draw));
                        Speed_path.lineTo(S_X + 10 * Sechight, Speed_Y);
                        Speed_path.lineTo(S_X + (9) * Sechight, Speed_Y);
                        Speed_path.close();
                        canvas.drawPath(Speed_path, paint6);

                        Incline_path.moveTo(I_X + (9) * Sechight, (float) (Incline_Y - BT_Service.record_incline[9] * inc_draw));
                        Incline_path.lineTo(I_X + 10 * Sechight, (float) (Incline_Y - BT_Service.record_incline[BT_Service.count] * inc_draw));
                        Incline_path.lineTo(I_X + 10 * Sechight, Incline_Y);
                        Incline_path.lineTo(I_X + (9) * Sechight, Incline_Y);
                        Incline_path.close();
                        canvas.drawPath(Incline_path, paint7);

                        Pluse_path.moveTo(P_X + (9) * Sechight, (float) (Pluse_Y - BT_Service.record_pulse[9] * pluse_draw));
                        Pluse_path.lineTo(P_X + 10 * Sechight, (float) (Pluse_Y - BT_Service.record_pulse[BT_Service.count] * pluse_draw));
                        Pluse_path.lineTo(P_X + 10 * Sechight, Pluse_Y);
                        Pluse_path.lineTo(P_X + (9) * Sechight, Pluse_Y);
                        Pluse_path.close();
                        canvas.drawPath(Pluse_path, paint8);

                        break;
                    }

                }
                // Labels for records 0 to 9 sit at columns 0 to 9, then record count goes at
                // column 10 under the squeezed segment before the loop breaks.
                for (int j = 0, k = 0; j <= BT_Service.count; j++, k++) {

                    dis = BT_Service.record_distence[j] / 10;
                    dis = dis / 10;
                    String label = df.format(dis);
                    canvas.drawText(label, S_X + k * Sechight - 8, 807 * my - new_y, paint12);
                    canvas.drawText(label, I_X + k * Sechight - 8, 1116 * my - new_y, paint12);
                    canvas.drawText(label, P_X + k * Sechight - 8, 500 * my - new_y, paint12);
                    if (j >= 9) {
                        dis = BT_Service.record_distence[BT_Service.count] / 10;
                        dis = dis / 10;
                        label = df.format(dis);

                        canvas.drawText(label, S_X + (k + 1) * Sechight - 8, 807 * my - new_y, paint12);
                        canvas.drawText(label, I_X + (k + 1) * Sechight - 8, 1116 * my - new_y, paint12);
                        canvas.drawText(label, P_X + (k + 1) * Sechight - 8, 500 * my - new_y, paint12);
                        break;
                    }

                }

            } else if (BT_Service.count == 10) {
                // Exactly 10 records: one column per record, ten segments and eleven labels, with
                // no thinning needed.
                for (int j = 1, k = 1; j <= BT_Service.count; j++, k++) {

                    Speed_path.moveTo(S_X + (k - 1) * Sechight, (float) (Speed_Y - BT_Service.record_speed[j - 1] * speed_draw));
                    Speed_path.lineTo(S_X + k * Sechight, (float) (Speed_Y - BT_Service.record_speed[j] * speed_draw));
                    Speed_path.lineTo(S_X + k * Sechight, Speed_Y);
                    Speed_path.lineTo(S_X + (k - 1) * Sechight, Speed_Y);
                    Speed_path.close();
                    canvas.drawPath(Speed_path, paint6);

                    Incline_path.moveTo(I_X + (k - 1) * Sechight, (float) (Incline_Y - BT_Service.record_incline[j - 1] * inc_draw));
                    Incline_path.lineTo(I_X + k * Sechight, (float) (Incline_Y - BT_Service.record_incline[j] * inc_draw));
                    Incline_path.lineTo(I_X + k * Sechight, Incline_Y);
                    Incline_path.lineTo(I_X + (k - 1) * Sechight, Incline_Y);
                    Incline_path.close();
                    canvas.drawPath(Incline_path, paint7);

                    Pluse_path.moveTo(P_X + (k - 1) * Sechight, (float) (Pluse_Y - BT_Service.record_pulse[j - 1] * pluse_draw));
                    Pluse_path.lineTo(P_X + k * Sechight, (float) (Pluse_Y - BT_Service.record_pulse[j] * pluse_draw));
                    Pluse_path.lineTo(P_X + k * Sechight, Pluse_Y);
                    Pluse_path.lineTo(P_X + (k - 1) * Sechight, Pluse_Y);
                    Pluse_path.close();
                    canvas.drawPath(Pluse_path, paint8);

                }
                for (int j = 0, k = 0; j <= BT_Service.count; j++, k++) {

                    dis = BT_Service.record_distence[j] / 10;
                    dis = dis / 10;
                    String label = df.format(dis);
                    canvas.drawText(label, S_X + k * Sechight - 8, 807 * my - new_y, paint12);
                    canvas.drawText(label, I_X + k * Sechight - 8, 1116 * my - new_y, paint12);
                    canvas.drawText(label, P_X + k * Sechight - 8, 500 * my - new_y, paint12);
                }
            } else if (BT_Service.count == 20) {
                // Exactly 20 records: stride count/10 = 2, giving ten segments that end at records
                // 2, 4, ..., 20 and eleven labels at the even records.
                for (int j = 2, k = 1; j <= BT_Service.count; j += 2, k++) {

                    Speed_path.moveTo(S_X + (k - 1) * Sechight, (float) (Speed_Y - BT_Service.record_speed[j - (BT_Service.count / 10)] * speed_draw));
                    Speed_path.lineTo(S_X + k * Sechight, (float) (Speed_Y - BT_Service.record_speed[j] * speed_draw));
                    Speed_path.lineTo(S_X + k * Sechight, Speed_Y);
                    Speed_path.lineTo(S_X + (k - 1) * Sechight, Speed_Y);
                    Speed_path.close();
                    canvas.drawPath(Speed_path, paint6);

                    Incline_path.moveTo(I_X + (k - 1) * Sechight, (float) (Incline_Y - BT_Service.record_incline[j - (BT_Service.count / 10)] * inc_draw));
                    Incline_path.lineTo(I_X + k * Sechight, (float) (Incline_Y - BT_Service.record_incline[j] * inc_draw));
                    Incline_path.lineTo(I_X + k * Sechight, Incline_Y);
                    Incline_path.lineTo(I_X + (k - 1) * Sechight, Incline_Y);
                    Incline_path.close();
                    canvas.drawPath(Incline_path, paint7);

                    Pluse_path.moveTo(P_X + (k - 1) * Sechight, (float) (Pluse_Y - BT_Service.record_pulse[j - (BT_Service.count / 10)] * pluse_draw));
                    Pluse_path.lineTo(P_X + k * Sechight, (float) (Pluse_Y - BT_Service.record_pulse[j] * pluse_draw));
                    Pluse_path.lineTo(P_X + k * Sechight, Pluse_Y);
                    Pluse_path.lineTo(P_X + (k - 1) * Sechight, Pluse_Y);
                    Pluse_path.close();
                    canvas.drawPath(Pluse_path, paint8);

                }
                for (int j = 0, k = 0; j <= BT_Service.count; j += 2, k++) {

                    dis = BT_Service.record_distence[j] / 10;
                    dis = dis / 10;
                    String label = df.format(dis);
                    canvas.drawText(label, S_X + k * Sechight - 8, 807 * my - new_y, paint12);
                    canvas.drawText(label, I_X + k * Sechight - 8, 1116 * my - new_y, paint12);
                    canvas.drawText(label, P_X + k * Sechight - 8, 500 * my - new_y, paint12);
                }
            }
        } else if (BT_Service.count <= 9) {
            // Nine or fewer records: one column per record. With count 0 nothing is drawn except a
            // single label for record 0, and a negative count draws no segments or labels.
            for (int j = 1, k = 1; j <= BT_Service.count; j++, k++) {

                Speed_path.moveTo(S_X + (k - 1) * Sechight, (float) (Speed_Y - BT_Service.record_speed[j - 1] * speed_draw));
                Speed_path.lineTo(S_X + k * Sechight, (float) (Speed_Y - BT_Service.record_speed[j] * speed_draw));
                Speed_path.lineTo(S_X + k * Sechight, Speed_Y);
                Speed_path.lineTo(S_X + (k - 1) * Sechight, Speed_Y);
                Speed_path.close();
                canvas.drawPath(Speed_path, paint6);

                Incline_path.moveTo(I_X + (k - 1) * Sechight, (float) (Incline_Y - BT_Service.record_incline[j - 1] * inc_draw));
                Incline_path.lineTo(I_X + k * Sechight, (float) (Incline_Y - BT_Service.record_incline[j] * inc_draw));
                Incline_path.lineTo(I_X + k * Sechight, Incline_Y);
                Incline_path.lineTo(I_X + (k - 1) * Sechight, Incline_Y);
                Incline_path.close();
                canvas.drawPath(Incline_path, paint7);

                Pluse_path.moveTo(P_X + (k - 1) * Sechight, (float) (Pluse_Y - BT_Service.record_pulse[j - 1] * pluse_draw));
                Pluse_path.lineTo(P_X + k * Sechight, (float) (Pluse_Y - BT_Service.record_pulse[j] * pluse_draw));
                Pluse_path.lineTo(P_X + k * Sechight, Pluse_Y);
                Pluse_path.lineTo(P_X + (k - 1) * Sechight, Pluse_Y);
                Pluse_path.close();
                canvas.drawPath(Pluse_path, paint8);

            }
            for (int j = 0, k = 0; j <= BT_Service.count; j++, k++) {

                dis = BT_Service.record_distence[j] / 10;
                dis = dis / 10;
                String label = df.format(dis);
                canvas.drawText(label, S_X + k * Sechight - 8, 807 * my - new_y, paint12);
                canvas.drawText(label, I_X + k * Sechight - 8, 1116 * my - new_y, paint12);
                canvas.drawText(label, P_X + k * Sechight - 8, 500 * my - new_y, paint12);
            }
        }

        // The speed chart's y-axis numbers take one of two forms, chosen by pp_speed =
        // Speed_max/10: above 5, that is Speed_max over 50, whole numbers; otherwise one-decimal
        // values built in arrayList_s.
        ArrayList<Double> arrayList_s=new ArrayList<>();
        float pp_speed = Speed_max / 10.0f;

        double tm_painstep_speed;
        // E.g. Speed_max 125: pp_speed 12.5 and step 2.5, so the five labels are the truncated
        // values of 2.5, 5, 7.5, 10 and 12.5, i.e. 2, 5, 7, 10, 12.
        if(pp_speed>5){
            tm_painstep_speed=pp_speed/5.0f;
        }else {
            // For Speed_max 50 or less the list receives Speed_max*1/5 up to Speed_max*5/5 in
            // ascending order, e.g. 15 gives 3, 6, 9, 12, 15; tm_painstep_speed is then set to 1.
            double step_speed=Speed_max / 5f;
            for (int i=5;i>=1;--i){
                double ttt=Speed_max-(i-1)*step_speed;
                Log.d("canvasY","pp:"+ttt);
                arrayList_s.add(ttt);
            }
            tm_painstep_speed=1;
        }

        String fuck="";
        DecimalFormat df2 = new DecimalFormat("#.#");
        Log.d("canvasY","Speed:"+Speed_max);
        for(int i = 1 ; i <= 5 ; i++){
            // j is pp_speed*i/5 truncated, the whole-number label; it is printed only when the
            // list is empty.
            int j=(int)(pp_speed-(5-i)*tm_painstep_speed);
            if(arrayList_s.size()>0){
                // List entries are divided by 10 and formatted with at most one decimal, e.g. 15
                // becomes 1.5 for the top tick.
                double fff=arrayList_s.get(i-1)/10;
                Log.d("canvasY","fuck:"+fff);
                fuck=df2.format(fff);
            }

            if(arrayList_s.size()>0){

                // The x position depends on label length: three characters at a raw x of 40 px,
                // two at 50*mx, any other length at 60*mx.
                if(fuck.length()==3){
                    // Tick i sits (int)(Speed_max/5)*i data units above Speed_Y, so tick 5 reaches
                    // the top of the 160-unit chart; the added 7*my moves the text baseline 7
                    // design units down from the tick height.
                    canvas.drawText(fuck, 40, Speed_Y + my * 7.0f-(int)(Speed_max / 5.0f)*(i)*speed_draw, paint9);
                }else if(fuck.length()==2){
                    canvas.drawText(fuck, 50 * mx, Speed_Y + my * 7.0f-(int)(Speed_max / 5.0f)*(i)*speed_draw, paint9);
                }else {
                    canvas.drawText(fuck, 60 * mx, Speed_Y + my * 7.0f-(int)(Speed_max / 5.0f)*(i)*speed_draw, paint9);
                }

            }else {
                // Whole-number labels under 10 start at 60*mx, wider ones 10 design units further
                // left at 50*mx.
                if (j < 10) {
                    float tttttt=Speed_Y + my * 7.0f-(int)(Speed_max / 5.0f)*(i)*speed_draw;
                    Log.d("canvasY","Y_60: "+tttttt);
                    canvas.drawText(j + "", 60 * mx, Speed_Y + my * 7.0f-(int)(Speed_max / 5.0f)*(i)*speed_draw, paint9);
                }else {
                    float tttttt=Speed_Y + my * 7.0f-(int)(Speed_max / 5.0f)*(i)*speed_draw;
                    Log.d("canvasY","Y_50: "+tttttt);
                    canvas.drawText(j + "", 50 * mx, Speed_Y + my * 7.0f-(int)(Speed_max / 5.0f)*(i)*speed_draw, paint9);
                }
            }

            // For MachineCode 7 the printed incline number is the tick value minus 3 while the
            // tick height stays at (int)(incline_max/5)*i, e.g. incline_max 15 labels the ticks at
            // 3, 6, 9, 12, 15 units as 0, 3, 6, 9, 12.
            if (BT_Service.MachineCode == 0x07) {
                int value=(int)(incline_max / 5.0f*(i)-3);
                if(value<10){
                    canvas.drawText(value + "", 65 * mx, Incline_Y + my * 7.0f-(int) (incline_max / 5.0f)*(i) * inc_draw, paint10);
                }else {
                    canvas.drawText(value + "", 55 * mx, Incline_Y + my * 7.0f-(int) (incline_max / 5.0f)*(i) * inc_draw, paint10);
                }

            } else {

                // The cast truncates incline_max/5 before multiplying, so each tick is a whole
                // multiple of that fifth, e.g. incline_max 20 gives ticks 4, 8, 12, 16, 20 drawn
                // at those heights.
                int value=(int) (incline_max / 5.0f)*(i);
                if(value<10){
                    canvas.drawText(value + "", 65 * mx, Incline_Y + my * 7.0f-value * inc_draw, paint10);
                }else {
                    canvas.drawText(value + "", 55 * mx, Incline_Y + my * 7.0f-value * inc_draw, paint10);
                }

            }


            // Pulse ticks use the same truncated fifth, e.g. Pluse_max 165 gives 33, 66, 99, 132,
            // 165; three-digit numbers start 10 design units further left.
            int value2=(int) (Pluse_max / 5.0f)*(i);
            if(value2<100){
                canvas.drawText(value2 + "", 50 * mx, Pluse_Y + my * 7.0f-value2 * pluse_draw, paint11);
            }else {
                canvas.drawText(value2 + "", 40 * mx, Pluse_Y + my * 7.0f-value2 * pluse_draw, paint11);
            }

        }
    }

    /**
     * Bike counterpart of treadmillCurve: the same stride rules, column width, distance labels and
     * rounding, applied to record_rpm, record_watt and record_pulse, with rpm on a 160-unit chart
     * and watt and pulse on 165-unit charts. Rpm and watt reuse the speed and incline positions,
     * since Rpm_Y equals Speed_Y, Watt_Y equals Incline_Y, R_X equals S_X and W_X equals I_X.
     * Every array is read from index 0 to BT_Service.count inclusive.
     */
    private void bikeCurve(Canvas canvas) {
        float rpm_max = 0, watt_max = 0, Pluse_max = 0;
        float Sechight = 0;
        float rpm_draw = 0, watt_draw = 0, pluse_draw = 0;

        // Running maxima over every record, starting from 0, so no scale is negative.
        for (int i = 0; i <= BT_Service.count; i++) {
            if (BT_Service.record_rpm[i] > rpm_max)
                rpm_max = BT_Service.record_rpm[i];

            if (BT_Service.record_watt[i] > watt_max)
                watt_max = BT_Service.record_watt[i];

            if (BT_Service.record_pulse[i] > Pluse_max)
                Pluse_max = BT_Service.record_pulse[i];
        }
        // round the maxima up to a multiple of 5
        float mod = rpm_max % 5.0f;
        // A zero maximum becomes 5 so the divisions below never divide by zero; e.g. rpm_max 92
        // becomes 95 and watt_max 150 stays 150.
        if( mod != 0 || rpm_max == 0){
            rpm_max = rpm_max + (5-mod);
        }
        mod = watt_max % 5.0f;
        if( mod != 0 || watt_max == 0){
            watt_max = watt_max + (5-mod);
        }
        mod = Pluse_max % 5.0f;
        if( mod != 0 || Pluse_max == 0){
            Pluse_max = Pluse_max + (5-mod);
        }
        // E.g. rpm_max 95 with my 1.5 gives about 2.53 px per rpm, so a sample of 95 lands 240 px
        // above Rpm_Y, the top of the rpm chart.
        rpm_draw = 160.0f / rpm_max * my;
        watt_draw = 165.0f / watt_max * my;
        pluse_draw = 165.0f / Pluse_max * my;
        Sechight = 46 * mx;
        DecimalFormat df = new DecimalFormat("0.0");
        // Same stride rules as the treadmill charts: above 20 records, count/10 + 2 when count %
        // 10 is 5 or more; e.g. count 25 uses stride 4 with columns ending at records 4 to 24 and
        // an extra column 7 for record 25.
        if (BT_Service.count > 20) {
            if ((BT_Service.count % 10) >= 5) {

                for (int j = BT_Service.count / 10 + 2, k = 1; j <= BT_Service.count; j += BT_Service.count / 10 + 2, k++) {

                    // Each rpm segment joins the thinned samples at columns k-1 and k and drops to
                    // the rpm baseline, filled with the same colour as the treadmill speed chart.
                    Rpm_path.moveTo(R_X + (k - 1) * Sechight, (float) (Rpm_Y - BT_Service.record_rpm[j - (BT_Service.count / 10 + 2)] * rpm_draw));
                    Rpm_path.lineTo(R_X + k * Sechight, (float) (Rpm_Y - BT_Service.record_rpm[j] * rpm_draw));
                    Rpm_path.lineTo(R_X + k * Sechight, Rpm_Y);
                    Rpm_path.lineTo(R_X + (k - 1) * Sechight, Rpm_Y);
                    Rpm_path.close();
                    canvas.drawPath(Rpm_path, paint6);

                    // The watt chart follows the same columns from W_X down to Watt_Y.
                    Watt_path.moveTo(W_X + (k - 1) * Sechight, (float) (Watt_Y - BT_Service.record_watt[j - (BT_Service.count / 10 + 2)] * watt_draw));

                    Watt_path.lineTo(W_X + k * Sechight, (float) (Watt_Y - BT_Service.record_watt[j] * watt_draw));
                    Watt_path.lineTo(W_X + k * Sechight, Watt_Y);
                    Watt_path.lineTo(W_X + (k - 1) * Sechight, Watt_Y);
                    Watt_path.close();
                    canvas.drawPath(Watt_path, paint7);

                    Pluse_path.moveTo(P_X + (k - 1) * Sechight, (float) (Pluse_Y - BT_Service.record_pulse[j - (BT_Service.count / 10 + 2)] * pluse_draw));
                    Pluse_path.lineTo(P_X + k * Sechight, (float) (Pluse_Y - BT_Service.record_pulse[j] * pluse_draw));
                    Pluse_path.lineTo(P_X + k * Sechight, Pluse_Y);
                    Pluse_path.lineTo(P_X + (k - 1) * Sechight, Pluse_Y);
                    Pluse_path.close();
                    canvas.drawPath(Pluse_path, paint8);

                    // last partial step: connect the final sample to the last record
                    if (j + (BT_Service.count / 10 + 2) > BT_Service.count && (BT_Service.count % (BT_Service.count / 10 + 2)) != 0) {
                        int t = j;
                        int c = k + 1;

                        Rpm_path.moveTo(R_X + (c - 1) * Sechight, (float) (Rpm_Y - BT_Service.record_rpm[t] * rpm_draw));
                        Rpm_path.lineTo(R_X + c * Sechight, (float) (Rpm_Y - BT_Service.record_rpm[BT_Service.count] * rpm_draw));
                        Rpm_path.lineTo(R_X + c * Sechight, Rpm_Y);
                        Rpm_path.lineTo(R_X + (c - 1) * Sechight, Rpm_Y);
                        Rpm_path.close();
                        canvas.drawPath(Rpm_path, paint6);

                        Watt_path.moveTo(W_X + (c - 1) * Sechight, (float) (Watt_Y - BT_Service.record_watt[t] * watt_draw));
                        Watt_path.lineTo(W_X + c * Sechight, (float) (Watt_Y - BT_Service.record_watt[BT_Service.count] * watt_draw));
                        Watt_path.lineTo(W_X + c * Sechight, Watt_Y);
                        Watt_path.lineTo(W_X + (c - 1) * Sechight, Watt_Y);
                        Watt_path.close();
                        canvas.drawPath(Watt_path, paint7);

                        Pluse_path.moveTo(P_X + (c - 1) * Sechight, (float) (Pluse_Y - BT_Service.record_pulse[t] * pluse_draw));
                        Pluse_path.lineTo(P_X + c * Sechight, (float) (Pluse_Y - BT_Service.record_pulse[BT_Service.count] * pluse_draw));
                        Pluse_path.lineTo(P_X + c * Sechight, Pluse_Y);
                        Pluse_path.lineTo(P_X + (c - 1) * Sechight, Pluse_Y);
                        Pluse_path.close();
                        canvas.drawPath(Pluse_path, paint8);

                        break;
                    }
                }
                // Distance labels for the three bike charts share one set of x positions offset
                // from R_X, W_X and P_X, under the same rows as the treadmill labels.
                for (int j = 0, k = 0; j <= BT_Service.count; j += BT_Service.count / 10 + 2, k++) {

                    dis = BT_Service.record_distence[j] / 10;
                    dis = dis / 10;
                    String label = df.format(dis);
                    canvas.drawText(label, R_X + k * Sechight - 8, 807 * my - new_y, paint12);
                    canvas.drawText(label, W_X + k * Sechight - 8, 1116 * my - new_y, paint12);
                    canvas.drawText(label, P_X + k * Sechight - 8, 500 * my - new_y, paint12);

                    if (j + (BT_Service.count / 10 + 2) > BT_Service.count && (BT_Service.count % (BT_Service.count / 10 + 2)) != 0) {
                        dis = BT_Service.record_distence[BT_Service.count] / 10;
                        dis = dis / 10;
                        label = df.format(dis);

                        canvas.drawText(label, R_X + (k + 1) * Sechight - 8, 807 * my - new_y, paint12);
                        canvas.drawText(label, W_X + (k + 1) * Sechight - 8, 1116 * my - new_y, paint12);
                        canvas.drawText(label, P_X + (k + 1) * Sechight - 8, 500 * my - new_y, paint12);
                    }

                }

            } else if ((BT_Service.count % 10) < 5) {

                // Stride count/10 + 1 here, e.g. count 30 uses 4: columns end at records 4 to 28,
                // and the partial step adds record 30 as column 8.
                for (int j = BT_Service.count / 10 + 1, k = 1; j <= BT_Service.count; j += BT_Service.count / 10 + 1, k++) {

                    Rpm_path.moveTo(R_X + (k - 1) * Sechight, (float) (Rpm_Y - BT_Service.record_rpm[j - (BT_Service.count / 10 + 1)] * rpm_draw));
                    Rpm_path.lineTo(R_X + k * Sechight, (float) (Rpm_Y - BT_Service.record_rpm[j] * rpm_draw));
                    Rpm_path.lineTo(R_X + k * Sechight, Rpm_Y);
                    Rpm_path.lineTo(R_X + (k - 1) * Sechight, Rpm_Y);
                    Rpm_path.close();
                    canvas.drawPath(Rpm_path, paint6);

                    Watt_path.moveTo(W_X + (k - 1) * Sechight, (float) (Watt_Y - BT_Service.record_watt[j - (BT_Service.count / 10 + 1)] * watt_draw));
                    Watt_path.lineTo(W_X + k * Sechight, (float) (Watt_Y - BT_Service.record_watt[j] * watt_draw));
                    Watt_path.lineTo(W_X + k * Sechight, Watt_Y);
                    Watt_path.lineTo(W_X + (k - 1) * Sechight, Watt_Y);
                    Watt_path.close();
                    canvas.drawPath(Watt_path, paint7);

                    Pluse_path.moveTo(P_X + (k - 1) * Sechight, (float) (Pluse_Y - BT_Service.record_pulse[j - (BT_Service.count / 10 + 1)] * pluse_draw));
                    Pluse_path.lineTo(P_X + k * Sechight, (float) (Pluse_Y - BT_Service.record_pulse[j] * pluse_draw));
                    Pluse_path.lineTo(P_X + k * Sechight, Pluse_Y);
                    Pluse_path.lineTo(P_X + (k - 1) * Sechight, Pluse_Y);
                    Pluse_path.close();
                    canvas.drawPath(Pluse_path, paint8);

                    // Same partial-step rule as the branch above, with this stride.
                    if (j + (BT_Service.count / 10 + 1) > BT_Service.count && (BT_Service.count % (BT_Service.count / 10 + 1)) != 0) {
                        int t = j;
                        int c = k + 1;

                        Rpm_path.moveTo(R_X + (c - 1) * Sechight, (float) (Rpm_Y - BT_Service.record_rpm[t] * rpm_draw));
                        Rpm_path.lineTo(R_X + c * Sechight, (float) (Rpm_Y - BT_Service.record_rpm[BT_Service.count] * rpm_draw));
                        Rpm_path.lineTo(R_X + c * Sechight, Rpm_Y);
                        Rpm_path.lineTo(R_X + (c - 1) * Sechight, Rpm_Y);
                        Rpm_path.close();
                        canvas.drawPath(Rpm_path, paint6);

                        Watt_path.moveTo(W_X + (c - 1) * Sechight, (float) (Watt_Y - BT_Service.record_watt[t] * watt_draw));
                        Watt_path.lineTo(W_X + c * Sechight, (float) (Watt_Y - BT_Service.record_watt[BT_Service.count] * watt_draw));
                        Watt_path.lineTo(W_X + c * Sechight, Watt_Y);
                        Watt_path.lineTo(W_X + (c - 1) * Sechight, Watt_Y);
                        Watt_path.close();
                        canvas.drawPath(Watt_path, paint7);

                        Pluse_path.moveTo(P_X + (c - 1) * Sechight, (float) (Pluse_Y - BT_Service.record_pulse[t] * pluse_draw));
                        Pluse_path.lineTo(P_X + c * Sechight, (float) (Pluse_Y - BT_Service.record_pulse[BT_Service.count] * pluse_draw));
                        Pluse_path.lineTo(P_X + c * Sechight, Pluse_Y);
                        Pluse_path.lineTo(P_X + (c - 1) * Sechight, Pluse_Y);
                        Pluse_path.close();
                        canvas.drawPath(Pluse_path, paint8);
                        break;
                    }
                }
                // Labels follow the same stride from record 0, adding record count at the extra
                // column when the partial step ran.
                for (int j = 0, k = 0; j <= BT_Service.count; j += BT_Service.count / 10 + 1, k++) {

                    dis = BT_Service.record_distence[j] / 10;
                    dis = dis / 10;
                    String label = df.format(dis);
                    canvas.drawText(label, R_X + k * Sechight - 8, 807 * my - new_y, paint12);
                    canvas.drawText(label, W_X + k * Sechight - 8, 1116 * my - new_y, paint12);
                    canvas.drawText(label, P_X + k * Sechight - 8, 500 * my - new_y, paint12);

                    if (j + (BT_Service.count / 10 + 1) > BT_Service.count && (BT_Service.count % (BT_Service.count / 10 + 1)) != 0) {
                        dis = BT_Service.record_distence[BT_Service.count] / 10;
                        dis = dis / 10;
                        label = df.format(dis);

                        canvas.drawText(label, R_X + (k + 1) * Sechight - 8, 807 * my - new_y, paint12);
                        canvas.drawText(label, W_X + (k + 1) * Sechight - 8, 1116 * my - new_y, paint12);
                        canvas.drawText(label, P_X + (k + 1) * Sechight - 8, 500 * my - new_y, paint12);
                    }

                }

            }
        } else if (BT_Service.count > 9 && BT_Service.count <= 20) {
            // 10 to 20 records with count % 10 of 5 or more use stride 2; for count 19 the columns
            // end at records 2 to 18 and record 19 is added as column 10.
            if ((BT_Service.count % 10) >= 5) {

                for (int j = BT_Service.count / 10 + 1, k = 1; j <= BT_Service.count; j += BT_Service.count / 10 + 1, k++) {

                    Rpm_path.moveTo(R_X + (k - 1) * Sechight, (float) (Rpm_Y - BT_Service.record_rpm[j - (BT_Service.count / 10 + 1)] * rpm_draw));
                    Rpm_path.lineTo(R_X + k * Sechight, (float) (Rpm_Y - BT_Service.record_rpm[j] * rpm_draw));
                    Rpm_path.lineTo(R_X + k * Sechight, Rpm_Y);
                    Rpm_path.lineTo(R_X + (k - 1) * Sechight, Rpm_Y);
                    Rpm_path.close();
                    canvas.drawPath(Rpm_path, paint6);

                    Watt_path.moveTo(W_X + (k - 1) * Sechight, (float) (Watt_Y - BT_Service.record_watt[j - (BT_Service.count / 10 + 1)] * watt_draw));
                    Watt_path.lineTo(W_X + k * Sechight, (float) (Watt_Y - BT_Service.record_watt[j] * watt_draw));
                    Watt_path.lineTo(W_X + k * Sechight, Watt_Y);
                    Watt_path.lineTo(W_X + (k - 1) * Sechight, Watt_Y);
                    Watt_path.close();
                    canvas.drawPath(Watt_path, paint7);

                    Pluse_path.moveTo(P_X + (k - 1) * Sechight, (float) (Pluse_Y - BT_Service.record_pulse[j - (BT_Service.count / 10 + 1)] * pluse_draw));
                    Pluse_path.lineTo(P_X + k * Sechight, (float) (Pluse_Y - BT_Service.record_pulse[j] * pluse_draw));
                    Pluse_path.lineTo(P_X + k * Sechight, Pluse_Y);
                    Pluse_path.lineTo(P_X + (k - 1) * Sechight, Pluse_Y);
                    Pluse_path.close();
                    canvas.drawPath(Pluse_path, paint8);

                    // Stride 2 leaves a last record after the final full step only for odd counts,
                    // which then get the extra column.
                    if (j + (BT_Service.count / 10 + 1) > BT_Service.count && (BT_Service.count % (BT_Service.count / 10 + 1)) != 0) {
                        int t = j;
                        int c = k + 1;

                        Rpm_path.moveTo(R_X + (c - 1) * Sechight, (float) (Rpm_Y - BT_Service.record_rpm[t] * rpm_draw));
                        Rpm_path.lineTo(R_X + c * Sechight, (float) (Rpm_Y - BT_Service.record_rpm[BT_Service.count] * rpm_draw));
                        Rpm_path.lineTo(R_X + c * Sechight, Rpm_Y);
                        Rpm_path.lineTo(R_X + (c - 1) * Sechight, Rpm_Y);
                        Rpm_path.close();
                        canvas.drawPath(Rpm_path, paint6);

                        Watt_path.moveTo(W_X + (c - 1) * Sechight, (float) (Watt_Y - BT_Service.record_watt[t] * watt_draw));
                        Watt_path.lineTo(W_X + c * Sechight, (float) (Watt_Y - BT_Service.record_watt[BT_Service.count] * watt_draw));
                        Watt_path.lineTo(W_X + c * Sechight, Watt_Y);
                        Watt_path.lineTo(W_X + (c - 1) * Sechight, Watt_Y);
                        Watt_path.close();
                        canvas.drawPath(Watt_path, paint7);

                        Pluse_path.moveTo(P_X + (c - 1) * Sechight, (float) (Pluse_Y - BT_Service.record_pulse[t] * pluse_draw));
                        Pluse_path.lineTo(P_X + c * Sechight, (float) (Pluse_Y - BT_Service.record_pulse[BT_Service.count] * pluse_draw));
                        Pluse_path.lineTo(P_X + c * Sechight, Pluse_Y);
                        Pluse_path.lineTo(P_X + (c - 1) * Sechight, Pluse_Y);
                        Pluse_path.close();
                        canvas.drawPath(Pluse_path, paint8);
                        break;
                    }
                }
                // Labels for this branch step by 2 from record 0.
                for (int j = 0, k = 0; j <= BT_Service.count; j += BT_Service.count / 10 + 1, k++) {

                    dis = BT_Service.record_distence[j] / 10;
                    dis = dis / 10;
                    String label = df.format(dis);
                    canvas.drawText(label, R_X + k * Sechight - 8, 807 * my - new_y, paint12);
                    canvas.drawText(label, W_X + k * Sechight - 8, 1116 * my - new_y, paint12);
                    canvas.drawText(label, P_X + k * Sechight - 8, 500 * my - new_y, paint12);

                    if (j + (BT_Service.count / 10 + 1) > BT_Service.count && (BT_Service.count % (BT_Service.count / 10 + 1)) != 0) {
                        dis = BT_Service.record_distence[BT_Service.count] / 10;
                        dis = dis / 10;
                        label = df.format(dis);

                        canvas.drawText(label, R_X + (k + 1) * Sechight - 8, 807 * my - new_y, paint12);
                        canvas.drawText(label, W_X + (k + 1) * Sechight - 8, 1116 * my - new_y, paint12);
                        canvas.drawText(label, P_X + (k + 1) * Sechight - 8, 500 * my - new_y, paint12);
                    }

                }

            } else if ((BT_Service.count % 10) < 5 && BT_Service.count != 20 && BT_Service.count != 10) {

                // Counts 11 to 14: records 0 to 9 get one column each and the records after 9
                // collapse into a tenth column ending at record count.
                for (int j = 1, k = 1; j <= BT_Service.count; j++, k++) {

                    Rpm_path.moveTo(R_X + (k - 1) * Sechight, (float) (Rpm_Y - BT_Service.record_rpm[j - 1] * rpm_draw));
                    Rpm_path.lineTo(R_X + k * Sechight, (float) (Rpm_Y - BT_Service.record_rpm[j] * rpm_draw));
                    Rpm_path.lineTo(R_X + k * Sechight, Rpm_Y);
                    Rpm_path.lineTo(R_X + (k - 1) * Sechight, Rpm_Y);
                    Rpm_path.close();
                    canvas.drawPath(Rpm_path, paint6);

                    Watt_path.moveTo(W_X + (k - 1) * Sechight, (float) (Watt_Y - BT_Service.record_watt[j - 1] * watt_draw));
                    Watt_path.lineTo(W_X + k * Sechight, (float) (Watt_Y - BT_Service.record_watt[j] * watt_draw));
                    Watt_path.lineTo(W_X + k * Sechight, Watt_Y);
                    Watt_path.lineTo(W_X + (k - 1) * Sechight, Watt_Y);
                    Watt_path.close();
                    canvas.drawPath(Watt_path, paint7);

                    Pluse_path.moveTo(P_X + (k - 1) * Sechight, (float) (Pluse_Y - BT_Service.record_pulse[j - 1] * pluse_draw));
                    Pluse_path.lineTo(P_X + k * Sechight, (float) (Pluse_Y - BT_Service.record_pulse[j] * pluse_draw));
                    Pluse_path.lineTo(P_X + k * Sechight, Pluse_Y);
                    Pluse_path.lineTo(P_X + (k - 1) * Sechight, Pluse_Y);
                    Pluse_path.close();
                    canvas.drawPath(Pluse_path, paint8);

                    // after nine segments the rest is drawn as one segment to the last record
                    if (j >= 9) {

                        Rpm_path.moveTo(R_X + (9) * Sechight, (float) (Rpm_Y - BT_Service.record_rpm[9] * rpm_draw));
                        Rpm_path.lineTo(R_X + 10 * Sechight, (float) (Rpm_Y - BT_Service.record_rpm[BT_Service.count] * rpm_draw));
                        Rpm_path.lineTo(R_X + 10 * Sechight, Rpm_Y);
                        Rpm_path.lineTo(R_X + (9) * Sechight, Rpm_Y);
                        Rpm_path.close();
                        canvas.drawPath(Rpm_path, paint6);

                        Watt_path.moveTo(W_X + (9) * Sechight, (float) (Watt_Y - BT_Service.record_watt[9] * watt_draw));
                        Watt_path.lineTo(W_X + 10 * Sechight, (float) (Watt_Y - BT_Service.record_watt[BT_Service.count] * watt_draw));
                        Watt_path.lineTo(W_X + 10 * Sechight, Watt_Y);
                        Watt_path.lineTo(W_X + (9) * Sechight, Watt_Y);
                        Watt_path.close();
                        canvas.drawPath(Watt_path, paint7);

                        Pluse_path.moveTo(P_X + (9) * Sechight, (float) (Pluse_Y - BT_Service.record_pulse[9] * pluse_draw));
                        Pluse_path.lineTo(P_X + 10 * Sechight, (float) (Pluse_Y - BT_Service.record_pulse[BT_Service.count] * pluse_draw));
                        Pluse_path.lineTo(P_X + 10 * Sechight, Pluse_Y);
                        Pluse_path.lineTo(P_X + (9) * Sechight, Pluse_Y);
                        Pluse_path.close();
                        canvas.drawPath(Pluse_path, paint8);
                        break;
                    }
                }

                // Labels for records 0 to 9, then record count at column 10 before the loop
                // breaks.
                for (int j = 0, k = 0; j <= BT_Service.count; j++, k++) {

                    dis = BT_Service.record_distence[j] / 10;
                    dis = dis / 10;
                    String label = df.format(dis);
                    canvas.drawText(label, R_X + k * Sechight - 8, 807 * my - new_y, paint12);
                    canvas.drawText(label, W_X + k * Sechight - 8, 1116 * my - new_y, paint12);
                    canvas.drawText(label, P_X + k * Sechight - 8, 500 * my - new_y, paint12);
                    if (j >= 9) {
                        dis = BT_Service.record_distence[BT_Service.count] / 10;
                        dis = dis / 10;
                        label = df.format(dis);

                        canvas.drawText(label, R_X + (k + 1) * Sechight - 8, 807 * my - new_y, paint12);
                        canvas.drawText(label, W_X + (k + 1) * Sechight - 8, 1116 * my - new_y, paint12);
                        canvas.drawText(label, P_X + (k + 1) * Sechight - 8, 500 * my - new_y, paint12);
                        break;
                    }
                }

            } else if (BT_Service.count == 10) {
                // Exactly 10 records: ten single-record segments and eleven labels.
                for (int j = 1, k = 1; j <= BT_Service.count; j++, k++) {

                    Rpm_path.moveTo(R_X + (k - 1) * Sechight, (float) (Rpm_Y - BT_Service.record_rpm[j - 1] * rpm_draw));
                    Rpm_path.lineTo(R_X + k * Sechight, (float) (Rpm_Y - BT_Service.record_rpm[j] * rpm_draw));
                    Rpm_path.lineTo(R_X + k * Sechight, Rpm_Y);
                    Rpm_path.lineTo(R_X + (k - 1) * Sechight, Rpm_Y);
                    Rpm_path.close();
                    canvas.drawPath(Rpm_path, paint6);

                    Watt_path.moveTo(W_X + (k - 1) * Sechight, (float) (Watt_Y - BT_Service.record_watt[j - 1] * watt_draw));
                    Watt_path.lineTo(W_X + k * Sechight, (float) (Watt_Y - BT_Service.record_watt[j] * watt_draw));
                    Watt_path.lineTo(W_X + k * Sechight, Watt_Y);
                    Watt_path.lineTo(W_X + (k - 1) * Sechight, Watt_Y);
                    Watt_path.close();
                    canvas.drawPath(Watt_path, paint7);

                    Pluse_path.moveTo(P_X + (k - 1) * Sechight, (float) (Pluse_Y - BT_Service.record_pulse[j - 1] * pluse_draw));
                    Pluse_path.lineTo(P_X + k * Sechight, (float) (Pluse_Y - BT_Service.record_pulse[j] * pluse_draw));
                    Pluse_path.lineTo(P_X + k * Sechight, Pluse_Y);
                    Pluse_path.lineTo(P_X + (k - 1) * Sechight, Pluse_Y);
                    Pluse_path.close();
                    canvas.drawPath(Pluse_path, paint8);

                }
                for (int j = 0, k = 0; j <= BT_Service.count; j++, k++) {

                    dis = BT_Service.record_distence[j] / 10;
                    dis = dis / 10;
                    String label = df.format(dis);
                    canvas.drawText(label, R_X + k * Sechight - 8, 807 * my - new_y, paint12);
                    canvas.drawText(label, W_X + k * Sechight - 8, 1116 * my - new_y, paint12);
                    canvas.drawText(label, P_X + k * Sechight - 8, 500 * my - new_y, paint12);
                }
            } else if (BT_Service.count == 20) {
                // Exactly 20 records: stride 2, ten segments ending at the even records.
                for (int j = 2, k = 1; j <= BT_Service.count; j += 2, k++) {

                    Rpm_path.moveTo(R_X + (k - 1) * Sechight, (float) (Rpm_Y - BT_Service.record_rpm[j - (BT_Service.count / 10)] * rpm_draw));
                    Rpm_path.lineTo(R_X + k * Sechight, (float) (Rpm_Y - BT_Service.record_rpm[j] * rpm_draw));
                    Rpm_path.lineTo(R_X + k * Sechight, Rpm_Y);
                    Rpm_path.lineTo(R_X + (k - 1) * Sechight, Rpm_Y);
                    Rpm_path.close();
                    canvas.drawPath(Rpm_path, paint6);

                    Watt_path.moveTo(W_X + (k - 1) * Sechight, (float) (Watt_Y - BT_Service.record_watt[j - (BT_Service.count / 10)] * watt_draw));
                    Watt_path.lineTo(W_X + k * Sechight, (float) (Watt_Y - BT_Service.record_watt[j] * watt_draw));
                    Watt_path.lineTo(W_X + k * Sechight, Watt_Y);
                    Watt_path.lineTo(W_X + (k - 1) * Sechight, Watt_Y);
                    Watt_path.close();
                    canvas.drawPath(Watt_path, paint7);

                    Pluse_path.moveTo(P_X + (k - 1) * Sechight, (float) (Pluse_Y - BT_Service.record_pulse[j - (BT_Service.count / 10)] * pluse_draw));
                    Pluse_path.lineTo(P_X + k * Sechight, (float) (Pluse_Y - BT_Service.record_pulse[j] * pluse_draw));
                    Pluse_path.lineTo(P_X + k * Sechight, Pluse_Y);
                    Pluse_path.lineTo(P_X + (k - 1) * Sechight, Pluse_Y);
                    Pluse_path.close();
                    canvas.drawPath(Pluse_path, paint8);

                }
                for (int j = 0, k = 0; j <= BT_Service.count; j += 2, k++) {

                    dis = BT_Service.record_distence[j] / 10;
                    dis = dis / 10;
                    String label = df.format(dis);
                    canvas.drawText(label, R_X + k * Sechight - 8, 807 * my - new_y, paint12);
                    canvas.drawText(label, W_X + k * Sechight - 8, 1116 * my - new_y, paint12);
                    canvas.drawText(label, P_X + k * Sechight - 8, 500 * my - new_y, paint12);
                }
            }
        } else if (BT_Service.count <= 9) {
            // Nine or fewer records: one column per record; count 0 leaves only the label for
            // record 0.
            for (int j = 1, k = 1; j <= BT_Service.count; j++, k++) {

                Rpm_path.moveTo(R_X + (k - 1) * Sechight, (float) (Rpm_Y - BT_Service.record_rpm[j - 1] * rpm_draw));
                Rpm_path.lineTo(R_X + k * Sechight, (float) (Rpm_Y - BT_Service.record_rpm[j] * rpm_draw));
                Rpm_path.lineTo(R_X + k * Sechight, Rpm_Y);
                Rpm_path.lineTo(R_X + (k - 1) * Sechight, Rpm_Y);
                Rpm_path.close();
                canvas.drawPath(Rpm_path, paint6);

                Watt_path.moveTo(W_X + (k - 1) * Sechight, (float) (Watt_Y - BT_Service.record_watt[j - 1] * watt_draw));
                Watt_path.lineTo(W_X + k * Sechight, (float) (Watt_Y - BT_Service.record_watt[j] * watt_draw));
                Watt_path.lineTo(W_X + k * Sechight, Watt_Y);
                Watt_path.lineTo(W_X + (k - 1) * Sechight, Watt_Y);
                Watt_path.close();
                canvas.drawPath(Watt_path, paint7);

                Pluse_path.moveTo(P_X + (k - 1) * Sechight, (float) (Pluse_Y - BT_Service.record_pulse[j - 1] * pluse_draw));
                Pluse_path.lineTo(P_X + k * Sechight, (float) (Pluse_Y - BT_Service.record_pulse[j] * pluse_draw));
                Pluse_path.lineTo(P_X + k * Sechight, Pluse_Y);
                Pluse_path.lineTo(P_X + (k - 1) * Sechight, Pluse_Y);
                Pluse_path.close();
                canvas.drawPath(Pluse_path, paint8);

            }
            for (int j = 0, k = 0; j <= BT_Service.count; j++, k++) {

                dis = BT_Service.record_distence[j] / 10;
                dis = dis / 10;
                String label = df.format(dis);
                canvas.drawText(label, R_X + k * Sechight - 8, 807 * my - new_y, paint12);
                canvas.drawText(label, W_X + k * Sechight - 8, 1116 * my - new_y, paint12);
                canvas.drawText(label, P_X + k * Sechight - 8, 500 * my - new_y, paint12);
            }
        }

        // Five y-axis numbers per chart, each a multiple of one fifth of the rounded maximum
        // truncated before multiplying, e.g. watt_max 150 gives 30, 60, 90, 120, 150. Each number
        // is drawn at its own height, value times the chart's pixels-per-unit factor above the
        // baseline, with 7*my added to the baseline.
        for (int i = 1; i <= 5; i++) {

            int value99=(int) (rpm_max / 5.0f)*(i);
            // The x position shifts left by 10 design units per extra digit: one digit at 60*mx,
            // two at 50*mx, three or more at 40*mx.
            if(value99<10){
                canvas.drawText(value99 + "", 60 * mx, Rpm_Y + my * 7.0f  -value99* rpm_draw, paint9);
            }else
            if(value99<100 && value99>=10){
                canvas.drawText(value99 + "", 50 * mx, Rpm_Y + my * 7.0f  -value99* rpm_draw, paint9);
            }else {
                canvas.drawText(value99 + "", 40 * mx, Rpm_Y + my * 7.0f  -value99* rpm_draw, paint9);
            }

            // Watt numbers use 65, 55 and 45 design units for one, two, and three or more digits.
            int value100=(int) (watt_max / 5.0f)*(i);
            if(value100<10){
                canvas.drawText(value100 + "", 65 * mx, Watt_Y + my * 7.0f  - (int) (value100)* watt_draw, paint10);
            }else
            if(value100<100 && value100>=10){
                canvas.drawText(value100 + "", 55 * mx, Watt_Y + my * 7.0f  - (int) (value100)* watt_draw, paint10);
            }else {
                canvas.drawText(value100 + "", 45 * mx, Watt_Y + my * 7.0f  - (int) (value100)* watt_draw, paint10);
            }

            // Pulse numbers use the same 60, 50 and 40 positions as rpm, e.g. Pluse_max 165 puts
            // 33 at 50*mx and 165 at 40*mx.
            int value101=(int) (Pluse_max / 5.0f)*(i);
            if(value101<10){
                canvas.drawText(value101 + "", 60 * mx, Pluse_Y + my * 7.0f  -(int)(value101)  * pluse_draw, paint11);
            }else
            if(value101<100 && value101>=10){
                canvas.drawText(value101 + "", 50 * mx, Pluse_Y + my * 7.0f  -(int)(value101) * pluse_draw, paint11);
            }else {
                canvas.drawText(value101 + "", 40 * mx, Pluse_Y + my * 7.0f  -(int)(value101) * pluse_draw, paint11);
            }

        }
    }

    /**
     * Resizes a decoded bitmap from the 720x1280 design size to the screen, e.g. factor 1.5 on
     * 1080x1920 turns a 400x200 image into 600x300; the filter flag smooths the scaled pixels. The
     * argument must be non-null, since its size is read first.
     */
    private Bitmap scale(Bitmap bitmap) {

        int imgWidth = bitmap.getWidth();
        int imgHeight = bitmap.getHeight();

        Matrix m = new Matrix();
        m.postScale(Report.width / (float) 720, Report.height / (float) 1280);
        return Bitmap.createBitmap(bitmap, 0, 0, imgWidth, imgHeight, m, true);
    }

    /**
     * Decodes a resource stream into a bitmap in RGB_565, which stores two bytes per pixel and no
     * alpha. The stream is closed in the finally block whether or not decoding throws, and any
     * failure while closing is ignored. BitmapFactory.decodeStream returns null for data it cannot
     * decode, and that null is passed straight back to the caller.
     */
    public Bitmap decodeFile(int image) {
        Bitmap bitmap = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        InputStream is = this.getResources().openRawResource(image);
        try {
            bitmap = BitmapFactory.decodeStream(is, null, opts);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
            }
        }

        return bitmap;
    }

    /**
     * Draws the imported-history summary: seven caption/value rows spaced 55 design units apart,
     * covering time, distance, calories, average speed, average pace, average pulse and maximum
     * pulse, taken from the Set_import_history fields over the data_list_qr background. It repeats
     * onDraw's scaling first, so mx, my and the layout fields match a normal draw. No charts are
     * drawn on this path.
     */
    public void Draw_QR(Canvas canvas) {
        boolean isLangageEnglish = COMMON.Lang.contentEquals("en");
        mx = (float) Report.width / 1080 * (float) 1.5;
        my = (float) Report.height / 1920 * (float) 1.5;

        // Decoded on demand and cleared at the end of this method, as onDraw does with its
        // bitmaps.
        if (data_list_qr == null)
            data_list_qr = scale(decodeFile(R.drawable.i_m_report_data_list));

        // This is the same scaling as onDraw, so after a draw the coordinate fields hold
        // screen pixels whichever path ran.
        y = 322 * my;
        y1 = 310 * my;
        Pluse_Y = 791 * my - y1;
        Speed_Y = 1098 * my - y1;
        Incline_Y = 1409 * my - y1;
        Rpm_Y = 1098 * my - y1;
        Watt_Y = 1409 * my - y1;

        P_X = 81 * mx;
        S_X = 82 * mx;
        I_X = 88 * mx;
        R_X = 82 * mx;
        W_X = 88 * mx;
        paint1.setTextSize(40 * mx);
        paint2.setTextSize(40 * mx);
        paint3.setTextSize(40 * mx);
        paint4.setTextSize(40 * mx);
        paint5.setTextSize(30 * mx);
        paint9.setTextSize(19 * mx);
        paint10.setTextSize(19 * mx);
        paint11.setTextSize(19 * mx);
        paint12.setTextSize(15 * mx);
        // Same top row as onDraw: 322*my - y is zero, so the background starts at the top of the
        // view.
        canvas.drawBitmap(data_list_qr, 55 * mx, 322 * my - y, null);
        canvas.drawText(getResourcesIntToString(R.string.his_total_time), 60 * mx, 360 * my - y, paint3);
        // The time is printed as the stored string, with none of the padding onDraw applies.
        canvas.drawText(Set_import_history.time, 480 * mx, 365 * my - y, paint1);
        canvas.drawText(getResourcesIntToString(R.string.his_total_distance), 60 * mx, 415 * my - y, paint3);
        // Distance is stored in hundredths and printed with two decimals, so 57 shows "0.57".
        canvas.drawText(String.format("%d.%02d", Set_import_history.distance / 100, Set_import_history.distance % 100), 480 * mx, 415 * my - y, paint4);
        // The unit text comes from the imported record rather than from the UNIT test used in
        // onDraw.
        canvas.drawText(Set_import_history.distance_unit, 590 * mx, 420 * my - y, paint5);
        canvas.drawText(getResourcesIntToString(R.string.his_total_calores), 60 * mx, 470 * my - y, paint3);


        // Calories are printed as stored, concatenated with an empty string.
        canvas.drawText(Set_import_history.calories + "", 480 * mx, 470 * my - y, paint2);

        canvas.drawText(getResourcesIntToString(R.string.common_kcal), 590 * mx, 470 * my - y, paint5);
        canvas.drawText(getResourcesIntToString(R.string.his_Speed_avg), 60 * mx, 525 * my - y, paint3);
        // The x offset is chosen from Report.speed_avg in tenths and the language, as in onDraw,
        // while the number printed is Set_import_history.speed_avg in hundredths with two
        // decimals, e.g. 1050 shows 10.50 and 7 shows 0.07.
        if (Report.speed_avg/10 <10) {
            if(isLangageEnglish){
                canvas.drawText(String.format("%d.%02d", Set_import_history.speed_avg / 100, Set_import_history.speed_avg % 100), 475 * mx, 525 * my - y, paint4);
            }else{
                canvas.drawText(String.format("%d.%02d", Set_import_history.speed_avg / 100, Set_import_history.speed_avg % 100), 480 * mx, 525 * my - y, paint4);
            }

        } else {
            if(isLangageEnglish){
                canvas.drawText(String.format("%d.%02d", Set_import_history.speed_avg / 100, Set_import_history.speed_avg % 100), 465 * mx, 525 * my - y, paint4);
            }else {
                canvas.drawText(String.format("%d.%02d", Set_import_history.speed_avg / 100, Set_import_history.speed_avg % 100), 490 * mx, 525 * my - y, paint4);
            }

        }
        // From this row on the baselines also subtract new_y, so a non-zero value lifts the speed
        // unit and the three rows below it.
        canvas.drawText(Set_import_history.speed_avg_unit, 590 * mx, 525 * my - y - new_y, paint5);
        canvas.drawText(getResourcesIntToString(R.string.his_Pace_avg), 60 * mx, 580 * my - y - new_y, paint3);
        // Pace and the two pulse values are printed exactly as stored, next to the bpm caption for
        // the pulse rows.
        canvas.drawText(Set_import_history.pace_avg + "", 480 * mx, 580 * my - y - new_y, paint4);

        canvas.drawText(getResourcesIntToString(R.string.his_Pulse_avg), 60 * mx, 635 * my - y - new_y, paint3);
        canvas.drawText(Set_import_history.pulse_avg + "", 480 * mx, 635 * my - y - new_y, paint4);
        canvas.drawText(getResourcesIntToString(R.string.his_bpm), 580 * mx, 635 * my - y - new_y, paint5);
        canvas.drawText(getResourcesIntToString(R.string.his_Max_pulse), 60 * mx, 690 * my - y - new_y, paint3);
        canvas.drawText(Set_import_history.max_pulse + "", 480 * mx, 690 * my - y - new_y, paint4);

        canvas.drawText(getResourcesIntToString(R.string.his_bpm), 580 * mx, 690 * my - y - new_y, paint5);
        // Clears data_list_qr and image so the next draw decodes its bitmaps again.
        data_list_qr = null;
        image = null;

    }

}
