/*
 * Draws a ten-column editor for incline and speed and turns each column's bar height into values
 * stored on BT_Service. Each onDraw scales a 720x1280 design layout using
 * Set_Training_Custom.width and height, picks the column under Set_Training_Custom.x, and updates
 * that column's incline or speed height from Set_Training_Custom.y. It then redraws all bars
 * through Incline_Draw and Speed_Draw and writes incline_1..10 and speed_1..10. Heights persist in
 * incline_num and speed_num between draws, so the values reflect every earlier position, not only
 * the latest. The two background bitmaps are static: they are decoded and scaled once and shared
 * by every instance.
 */
package com.evnodor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.view.View;

import com.main.BT_Service;
import com.main.COMMON;
import com.main.UserData;
import com.steelflex.R;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;

public class Training_Custom_Data extends View
{
    /**
     * Horizontal and vertical scale factors from the 720x1280 design; they are recomputed at the
     * start of every draw.
     */
    float mx = 0, my = 0;
    /**
     * Per instance, unlike the bitmaps: it stays true until the first draw has set every column to
     * its starting height.
     */
    boolean first = true;
    /**
     * Static, so the first instance to draw decodes and scales these with the sizes current at
     * that moment; later instances reuse them even if the width or height has changed.
     */
    static Bitmap set;
    static Bitmap set_2;
    Paint paint1 = new Paint();
    Paint incline_paint1 = new Paint();
    Paint incline_paint2 = new Paint();
    Paint incline_paint3 = new Paint();
    Paint speed_paint1 = new Paint();
    Paint speed_paint2 = new Paint();
    Paint speed_paint3 = new Paint();
    /**
     * Each band has ten paths, one per column. Band A is the bottom section of a bar, B the middle
     * and C the top, and each is filled with the paint of the same number (1, 2, 3).
     */
    Path Incline_A1=new Path(), Incline_A2=new Path(),Incline_A3=new Path(), Incline_A4=new Path(), Incline_A5=new Path(), Incline_A6=new Path(), Incline_A7=new Path(), Incline_A8=new Path(), Incline_A9=new Path(), Incline_A10=new Path();
    Path Incline_B1=new Path(), Incline_B2=new Path(),Incline_B3=new Path(), Incline_B4=new Path(), Incline_B5=new Path(), Incline_B6=new Path(), Incline_B7=new Path(), Incline_B8=new Path(), Incline_B9=new Path(), Incline_B10=new Path();
    Path Incline_C1=new Path(), Incline_C2=new Path(),Incline_C3=new Path(), Incline_C4=new Path(), Incline_C5=new Path(), Incline_C6=new Path(), Incline_C7=new Path(), Incline_C8=new Path(), Incline_C9=new Path(), Incline_C10=new Path();
    Path Speed_A1=new Path(), Speed_A2=new Path(),Speed_A3=new Path(), Speed_A4=new Path(), Speed_A5=new Path(), Speed_A6=new Path(), Speed_A7=new Path(), Speed_A8=new Path(), Speed_A9=new Path(), Speed_A10=new Path();
    Path Speed_B1=new Path(), Speed_B2=new Path(),Speed_B3=new Path(), Speed_B4=new Path(), Speed_B5=new Path(), Speed_B6=new Path(), Speed_B7=new Path(), Speed_B8=new Path(), Speed_B9=new Path(), Speed_B10=new Path();
    Path Speed_C1=new Path(), Speed_C2=new Path(),Speed_C3=new Path(), Speed_C4=new Path(), Speed_C5=new Path(), Speed_C6=new Path(), Speed_C7=new Path(), Speed_C8=new Path(), Speed_C9=new Path(), Speed_C10=new Path();
    private Path[] Incline_A={Incline_A1,Incline_A2,Incline_A3,Incline_A4,Incline_A5,Incline_A6,Incline_A7,Incline_A8,Incline_A9,Incline_A10};
    private Path[] Incline_B={Incline_B1,Incline_B2,Incline_B3,Incline_B4,Incline_B5,Incline_B6,Incline_B7,Incline_B8,Incline_B9,Incline_B10};
    private Path[] Incline_C={Incline_C1,Incline_C2,Incline_C3,Incline_C4,Incline_C5,Incline_C6,Incline_C7,Incline_C8,Incline_C9,Incline_C10};
    private Path[] Speed_A={Speed_A1,Speed_A2,Speed_A3,Speed_A4,Speed_A5,Speed_A6,Speed_A7,Speed_A8,Speed_A9,Speed_A10};
    private Path[] Speed_B={Speed_B1,Speed_B2,Speed_B3,Speed_B4,Speed_B5,Speed_B6,Speed_B7,Speed_B8,Speed_B9,Speed_B10};
    private Path[] Speed_C={Speed_C1,Speed_C2,Speed_C3,Speed_C4,Speed_C5,Speed_C6,Speed_C7,Speed_C8,Speed_C9,Speed_C10};
    /**
     * The top edge of each column's bar, in scaled pixels; a smaller value means a taller bar.
     * Incline always stays within 344..586 times my. Speed starts at 915 times my, and any later
     * update keeps it within 690..905 times my.
     */
    private float[] incline_num=new float[10];
    private float[] speed_num=new float[10];
    //custom mode
    public Training_Custom_Data(Context context)
    {
        super(context);
        // Incline bars use three shades of green and speed bars three shades of blue, light to
        // dark from bottom band to top; paint1 draws the black numbers and the unit label.
        Typeface sbtf = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        paint1.setTypeface(sbtf);
        paint1.setColor(Color.BLACK);
        incline_paint1.setARGB(255, 136, 189, 31);
        incline_paint2.setARGB(255, 70, 145, 0);
        incline_paint3.setARGB(255, 0, 89, 0);
        speed_paint1.setARGB(255, 63, 188, 239);
        speed_paint2.setARGB(255, 4, 131, 183);
        speed_paint3.setARGB(255, 1, 90, 129);
    }

    public void onDraw(Canvas canvas)
    {
        // A 1080x1920 view, for example, gives mx = my = 1.5, so design x 37 maps to 55.5 pixels.
        mx = Set_Training_Custom.width/720f;
        my = Set_Training_Custom.height/1280f;

        if(set==null)
            set=scale(decodeFile(R.drawable.custom_bg));
        if(set_2==null)
            set_2=scale(decodeFile(R.drawable.custom_bg_2));
        // Every column starts at the bottom. 586 gives incline 0, and 915 gives speed 1 in either
        // unit: 20*15/239 ≈ 1.26, and 12*15/239 ≈ 0.75, which is raised to 1 further down.
        if(first==true)
        {
            //当初始化界面时，将坡度和速度默认画1的高度
            for(int pp=0;pp<=9;pp++) {
                incline_num[pp]=my * 586f;
                speed_num[pp]=my * 915f;
            }
            first=false;
        }
        // Text size scales with the width factor only.
        paint1.setTextSize(mx * 30f);

        //画自定义界面
        canvas.drawBitmap(set,mx * 5f,my *268f ,null);
        int n=0;
        // Finds the column under x. Columns start at design x 37 and repeat every 63 units. With
        // mx = 1 and x = 200, (200-37)/63 = 2 by integer division; results outside 0..9 are
        // clamped.
        n = (int) (Set_Training_Custom.x-mx*37f)/(int)(mx*63f);
        if(n > 9)
            n = 9;
        else if(n < 0)
            n = 0;

        //当上下触点都在坡度矩形外时补第十列高度
        if(Set_Training_Custom.y < my * 344f && Set_Training_Custom.y > my * 320f)
            incline_num[n]=my * 345f;
        // The incline chart reacts to y in 320..600 and the speed chart to 670..930, so a single y
        // never changes both. A y between 344 and 586 is used as the bar top directly, and y just
        // below the floor (586..600) snaps to 586, which is incline 0.
        if(Set_Training_Custom.y <= my * 586f && Set_Training_Custom.y >= my * 344f)
            incline_num[n]=Set_Training_Custom.y;
        if(Set_Training_Custom.y <= my * 600f && Set_Training_Custom.y > my * 586f)
            incline_num[n]=my * 586f;

        Incline_Draw(canvas,n);

        // For speed, 670..690 snaps to 691 and 690..930 is taken as given. The later check then
        // pulls anything from 905 to 930 up to 905, so the lowest bar top reachable by touch is
        // 905, not the 930 floor.
        if(Set_Training_Custom.y < my * 690f && Set_Training_Custom.y > my * 670f)
            speed_num[n]=my * 691f;
        if(Set_Training_Custom.y <= my * 930f && Set_Training_Custom.y >= my * 690f)
            speed_num[n]=Set_Training_Custom.y;
        if(Set_Training_Custom.y <= my * 930f && Set_Training_Custom.y >= my * 905f)
            speed_num[n]=my * 905f;

        // Both bar sets are painted over set and under set_2, which is drawn next, so set_2 ends
        // up on top of the bars.
        Speed_Draw(canvas,n);

        //自定义界面坡度和速度数字
        canvas.drawBitmap(set_2,mx * 5f, my * 268f,null);
        // Text x positions per column, in design units. Two-digit values use the second array,
        // which starts 10 units further left.
        int[] incline_num1={50,114,175,235,301,365,425,490,555,615};
        int[] incline_num2={40,104,165,225,291,355,415,480,545,605};
        for(int m = 0; m <= 9; m++)
        {
            //按每列矩形高度与240的比值换算成坡度值(0~15)
            int result1 = (int) (15 * BigDecimal(my * 586f - incline_num[m]) / (my * 240f));

            if(result1>=10)
                canvas.drawText(""+result1,incline_num2[m]*mx,616*my,paint1);
            else
                canvas.drawText(""+result1,incline_num1[m]*mx,616*my,paint1);

            // The number on screen stays 0..15. For product "PT10" the stored value is ten times
            // that, so 7 is stored as 70.
            if(BT_Service.product().equals("PT10"))
                result1=result1*10;
            // Column m's value goes into the matching field incline_1..incline_10.
            switch (m) {
                case 0:
                    BT_Service.incline_1 = result1;
                    break;
                case 1:
                    BT_Service.incline_2 = result1;
                    break;
                case 2:
                    BT_Service.incline_3 = result1;
                    break;
                case 3:
                    BT_Service.incline_4 = result1;
                    break;
                case 4:
                    BT_Service.incline_5 = result1;
                    break;
                case 5:
                    BT_Service.incline_6 = result1;
                    break;
                case 6:
                    BT_Service.incline_7 = result1;
                    break;
                case 7:
                    BT_Service.incline_8 = result1;
                    break;
                case 8:
                    BT_Service.incline_9 = result1;
                    break;
                case 9:
                    BT_Service.incline_10 = result1;
                    break;
                default:
                    break;
            }
        }

        int[] speed_num1={50,114,175,235,301,365,425,490,555,615};
        int[] speed_num2={40,104,165,225,291,355,415,480,545,605};
        // The speed scale depends on UserData.UNIT: 170 maps the 239-unit span to 0..20 and 85
        // maps it to 0..12. With any other value, no speed numbers are drawn and the BT_Service
        // speed fields keep their previous values.
        if (UserData.UNIT == 170) {
            for(int o = 0; o <= 9; o++)
            {
                //按每列矩形高度与239的比值换算成速度值(0~20)
                float speedt = 20 * (my * 930f - speed_num[o]) / (my * 239f);
                int speed1 = 0;
                // Positive values under 0.9 are raised to 1 instead of truncating to 0. Values
                // from 0.9 up to 1 still truncate to 0.
                if(speedt < 0.9 && speedt > 0f)
                    speed1 = 1;
                else
                    speed1 = (int) speedt;

                if(speed1>=10)
                    canvas.drawText(""+speed1, speed_num2[o]*mx,960*my,paint1);
                else
                    canvas.drawText(""+speed1, speed_num1[o]*mx,960*my,paint1);

                switch (o) {
                    case 0:
                        // Each field stores ten times the displayed speed, so a displayed 12 is
                        // stored as 120.
                        BT_Service.speed_1=speed1*10;
                        break;
                    case 1:
                        BT_Service.speed_2=speed1*10;
                        break;
                    case 2:
                        BT_Service.speed_3=speed1*10;
                        break;
                    case 3:
                        BT_Service.speed_4=speed1*10;
                        break;
                    case 4:
                        BT_Service.speed_5=speed1*10;
                        break;
                    case 5:
                        BT_Service.speed_6=speed1*10;
                        break;
                    case 6:
                        BT_Service.speed_7=speed1*10;
                        break;
                    case 7:
                        BT_Service.speed_8=speed1*10;
                        break;
                    case 8:
                        BT_Service.speed_9=speed1*10;
                        break;
                    case 9:
                        BT_Service.speed_10=speed1*10;
                        break;
                    default:
                        break;

                }
            }
        } else if (UserData.UNIT == 85) {
            for(int o = 0; o <= 9; o++)
            {
                //按每列矩形高度与239的比值换算成速度值(0~12)
                float speedt = 12 * (my * 930f - speed_num[o]) / (my * 239f);
                int speed1 = 0;
                if(speedt < 0.9 && speedt > 0f)
                    speed1 = 1;
                else
                    speed1 = (int) speedt;

                if(speed1>=10)
                    canvas.drawText(""+speed1, speed_num2[o]*mx,960*my,paint1);
                else
                    canvas.drawText(""+speed1, speed_num1[o]*mx,960*my,paint1);

                switch (o) {
                    case 0:
                        BT_Service.speed_1=speed1*10;
                        break;
                    case 1:
                        BT_Service.speed_2=speed1*10;
                        break;
                    case 2:
                        BT_Service.speed_3=speed1*10;
                        break;
                    case 3:
                        BT_Service.speed_4=speed1*10;
                        break;
                    case 4:
                        BT_Service.speed_5=speed1*10;
                        break;
                    case 5:
                        BT_Service.speed_6=speed1*10;
                        break;
                    case 6:
                        BT_Service.speed_7=speed1*10;
                        break;
                    case 7:
                        BT_Service.speed_8=speed1*10;
                        break;
                    case 8:
                        BT_Service.speed_9=speed1*10;
                        break;
                    case 9:
                        BT_Service.speed_10=speed1*10;
                        break;
                    default:
                        break;

                }
            }
        }

        // The unit label follows UNIT: 170 shows km/h and every other value shows mile/h, even
        // though only 85 produces speed values. English text starts at design x 360 and other
        // languages at 410.
        if (UserData.UNIT == 170) {
            if(COMMON.Lang.contentEquals("en"))
                canvas.drawText("(km/h)", 360*mx, 668*my, paint1);
            else
                canvas.drawText("(km/h)", 410*mx, 668*my, paint1);
        } else {
            if(COMMON.Lang.contentEquals("en"))
                canvas.drawText("(mile/h)", 360*mx, 668*my, paint1);
            else
                canvas.drawText("(mile/h)", 410*mx, 668*my, paint1);
        }
    }

    //格式化：保留3位小数，四舍五入
    public float BigDecimal(float a)
    {
        // new BigDecimal(float) widens the float to double and keeps its exact binary value.
        // setScale(3, ROUND_HALF_UP) then rounds it to three decimals, e.g. 121.0625 becomes
        // 121.063, before the result is converted back to float.
        BigDecimal b = new BigDecimal(a);
        float c = b.setScale(3,BigDecimal.ROUND_HALF_UP).floatValue();
        return c;
    }

    //根据每列矩形数值画坡度
    public void Incline_Draw(Canvas canvas,int t)
    {
        // Only column t's three paths are rewound here. The other columns' paths keep the contours
        // added by earlier calls, and their rectangles are appended again before each drawPath.
        Incline_A[t].rewind();
        Incline_B[t].rewind();
        Incline_C[t].rewind();
        for(int i = 0;i <= 9;i++)
        {
            // The bar top decides which bands are filled. From 497 to 586, only A is filled, up to
            // the top. From 406 to 497, A is filled fully to 497 and B up to the top. From 344 to
            // 406, A and B are filled fully and C up to the top. Column i spans x from
            // mx*(i*63+37) to 41*mx further right; column 2, for example, runs from 163 to 204
            // design units.
            if(incline_num[i] <= my * 586f && incline_num[i] >= my * 497f)//1111111
            {
                Incline_A[i].moveTo(mx * (i * 63 + 37),my * 586f);
                Incline_A[i].lineTo(mx * (i * 63 + 37),incline_num[i]);
                Incline_A[i].lineTo(mx * (i * 63 + 37) + mx * 41f,incline_num[i]);
                Incline_A[i].lineTo(mx * (i * 63 + 37) + mx * 41f,my * 586f);
                Incline_A[i].close();
                canvas.drawPath(Incline_A[i],incline_paint1);
            }
            else if(incline_num[i] < my * 497f && incline_num[i] >= my * 406f)//11 22222222
            {
                Incline_A[i].moveTo(mx * (i * 63 + 37),my * 586f);
                Incline_A[i].lineTo(mx * (i * 63 + 37),my * 497f);
                Incline_A[i].lineTo(mx * (i * 63 + 37) + mx * 41f,my * 497f);
                Incline_A[i].lineTo(mx * (i * 63 + 37) + mx * 41f,my * 586f);
                Incline_A[i].close();
                canvas.drawPath(Incline_A[i],incline_paint1);

                Incline_B[i].moveTo(mx * (i * 63 + 37),my * 497f);
                Incline_B[i].lineTo(mx * (i * 63 + 37),incline_num[i]);
                Incline_B[i].lineTo(mx * (i * 63 + 37) + mx * 41f,incline_num[i]);
                Incline_B[i].lineTo(mx * (i * 63 + 37) + mx * 41f,my * 497f);
                Incline_B[i].close();
                canvas.drawPath(Incline_B[i],incline_paint2);
            }
            else if(incline_num[i] < my * 406f && incline_num[i] >= my * 344f)//11 22222 3333333
            {
                Incline_A[i].moveTo(mx * (i * 63 + 37),my * 586f);
                Incline_A[i].lineTo(mx * (i * 63 + 37),my * 497f);
                Incline_A[i].lineTo(mx * (i * 63 + 37) + mx * 41f,my * 497f);
                Incline_A[i].lineTo(mx * (i * 63 + 37) + mx * 41f,my * 586f);
                Incline_A[i].close();
                canvas.drawPath(Incline_A[i],incline_paint1);

                Incline_B[i].moveTo(mx * (i * 63 + 37),my * 497f);
                Incline_B[i].lineTo(mx * (i * 63 + 37),my * 406f);
                Incline_B[i].lineTo(mx * (i * 63 + 37) + mx * 41f,my * 406f);
                Incline_B[i].lineTo(mx * (i * 63 + 37) + mx * 41f,my * 497f);
                Incline_B[i].close();
                canvas.drawPath(Incline_B[i],incline_paint2);

                Incline_C[i].moveTo(mx * (i * 63 + 37),my * 406f);
                Incline_C[i].lineTo(mx * (i * 63 + 37),incline_num[i]);
                Incline_C[i].lineTo(mx * (i * 63 + 37) + mx * 41f,incline_num[i]);
                Incline_C[i].lineTo(mx * (i * 63 + 37) + mx * 41f,my * 406f);
                Incline_C[i].close();
                canvas.drawPath(Incline_C[i],incline_paint3);
            }
        }
    }

    //画速度
    public void Speed_Draw(Canvas canvas,int j)
    {
        // Uses the same scheme as Incline_Draw, with the floor at 930 and band edges at 842 and
        // 751: A covers 842..930, B covers 751..842 and C covers 690..751. Only column j's paths
        // are rewound.
        Speed_A[j].rewind();
        Speed_B[j].rewind();
        Speed_C[j].rewind();
        for(int h = 0;h <= 9;h++)
        {
            if(speed_num[h] <= my * 930f && speed_num[h] >= my * 842f)
            {
                Speed_A[h].moveTo(mx * (h * 63 + 37),my * 930f);
                Speed_A[h].lineTo(mx * (h * 63 + 37),speed_num[h]);
                Speed_A[h].lineTo(mx * (h * 63 + 37) + mx * 41f,speed_num[h]);
                Speed_A[h].lineTo(mx * (h * 63 + 37) + mx * 41f,my * 930f);
                Speed_A[h].close();
                canvas.drawPath(Speed_A[h],speed_paint1);
            }
            else if(speed_num[h] < my * 842f && speed_num[h] >= my * 751f)
            {
                Speed_A[h].moveTo(mx * (h * 63 + 37),my * 930f);
                Speed_A[h].lineTo(mx * (h * 63 + 37),my * 842f);
                Speed_A[h].lineTo(mx * (h * 63 + 37) + mx * 41f,my * 842f);
                Speed_A[h].lineTo(mx * (h * 63 + 37) + mx * 41f,my * 930f);
                Speed_A[h].close();
                canvas.drawPath(Speed_A[h],speed_paint1);

                Speed_B[h].moveTo(mx * (h * 63 + 37),my * 842f);
                Speed_B[h].lineTo(mx * (h * 63 + 37),speed_num[h]);
                Speed_B[h].lineTo(mx * (h * 63 + 37) + mx * 41f,speed_num[h]);
                Speed_B[h].lineTo(mx * (h * 63 + 37) + mx * 41f,my * 842f);
                Speed_B[h].close();
                canvas.drawPath(Speed_B[h],speed_paint2);
            }
            else if(speed_num[h] < my * 751f && speed_num[h] >= my * 690f)
            {
                Speed_A[h].moveTo(mx * (h * 63 + 37),my * 930f);
                Speed_A[h].lineTo(mx * (h * 63 + 37),my * 842f);
                Speed_A[h].lineTo(mx * (h * 63 + 37) + mx * 41f,my * 842f);
                Speed_A[h].lineTo(mx * (h * 63 + 37) + mx * 41f,my * 930f);
                Speed_A[h].close();
                canvas.drawPath(Speed_A[h],speed_paint1);

                Speed_B[h].moveTo(mx * (h * 63 + 37),my * 842f);
                Speed_B[h].lineTo(mx * (h * 63 + 37),my * 751f);
                Speed_B[h].lineTo(mx * (h * 63 + 37) + mx * 41f,my * 751f);
                Speed_B[h].lineTo(mx * (h * 63 + 37) + mx * 41f,my * 842f);
                Speed_B[h].close();
                canvas.drawPath(Speed_B[h],speed_paint2);

                Speed_C[h].moveTo(mx * (h * 63 + 37),my * 751f);
                Speed_C[h].lineTo(mx * (h * 63 + 37),speed_num[h]);
                Speed_C[h].lineTo(mx * (h * 63 + 37) + mx * 41f,speed_num[h]);
                Speed_C[h].lineTo(mx * (h * 63 + 37) + mx * 41f,my * 751f);
                Speed_C[h].close();
                canvas.drawPath(Speed_C[h],speed_paint3);
            }
        }
    }


    private Bitmap scale(Bitmap bit)
    {
        // Resizes a design-size bitmap by the view size over 720x1280, with filtering on; a
        // 360x640 view, for example, halves it. It reads the same width and height that mx and my
        // come from.
        int w = bit.getWidth();
        int h = bit.getHeight();
        Matrix matrix = new Matrix();
        float sx = (float) Set_Training_Custom.width/720;
        float sy = (float) Set_Training_Custom.height/1280;
        matrix.postScale(sx, sy);
        return Bitmap.createBitmap(bit, 0, 0, w, h, matrix, true);
    }

    public Bitmap decodeFile(int img)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel and has no alpha, so decoded images are opaque. The
        // stream is closed in the finally block even if decoding throws, and an IOException on
        // close is dropped.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        InputStream is = Training_Custom_Data.this.getResources().openRawResource(img);
        Bitmap images;
        try {
            images = BitmapFactory.decodeStream(is,null,options);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
            }
        }
        return images;
    }
}
