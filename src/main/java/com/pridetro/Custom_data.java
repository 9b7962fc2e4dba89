/*
 * Draws an editor of ten vertical bars over a background image, in a 720 by 1280 design space
 * scaled to the screen size in Set_Custom.width and height. Each draw reads the touch point in
 * Set_Custom.x and y, picks the bar column under x and moves that bar's top to y. The bars are
 * then painted between two bitmaps, and each bar top is turned into a level that is printed under
 * its column and stored in the matching BT_Service.incline_1 to incline_10 field.
 */
package com.pridetro;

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
import com.steelflex.R;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;

public class Custom_data extends View{
	/**
	 * Decoded and scaled once on the first draw and shared by every instance, so a later change of
	 * screen size does not rescale them.
	 */
	static Bitmap set,set_2;
	/**
	 * Factors from design units to pixels, recomputed at the start of each draw; a 1080 by 1920
	 * screen gives 1.5 for both.
	 */
	float mx=0;
	float my=0;
	boolean first=true;

	Paint paint1=new Paint();
	Paint incline_paint1=new Paint();
	Paint incline_paint2=new Paint();
	Paint incline_paint3=new Paint();
	Path Incline_A1=new Path();
	Path Incline_A2=new Path();
	Path Incline_A3=new Path();
	Path Incline_A4=new Path();
	Path Incline_A5=new Path();
	Path Incline_A6=new Path();
	Path Incline_A7=new Path();
	Path Incline_A8=new Path();
	Path Incline_A9=new Path();
	Path Incline_A10=new Path();
	Path Incline_B1=new Path();
	Path Incline_B2=new Path();
	Path Incline_B3=new Path();
	Path Incline_B4=new Path();
	Path Incline_B5=new Path();
	Path Incline_B6=new Path();
	Path Incline_B7=new Path();
	Path Incline_B8=new Path();
	Path Incline_B9=new Path();
	Path Incline_B10=new Path();
	Path Incline_C1=new Path();
	Path Incline_C2=new Path();
	Path Incline_C3=new Path();
	Path Incline_C4=new Path();
	Path Incline_C5=new Path();
	Path Incline_C6=new Path();
	Path Incline_C7=new Path();
	Path Incline_C8=new Path();
	Path Incline_C9=new Path();
	Path Incline_C10=new Path();
	/**
	 * Index i of the A, B and C arrays holds the three colour bands of bar i.
	 */
	private Path Incline_A[]={Incline_A1, Incline_A2, Incline_A3, Incline_A4, Incline_A5, Incline_A6, Incline_A7, Incline_A8,Incline_A9, Incline_A10};
	private Path Incline_B[]={Incline_B1, Incline_B2, Incline_B3, Incline_B4, Incline_B5, Incline_B6, Incline_B7, Incline_B8,Incline_B9, Incline_B10};
	private Path Incline_C[]={Incline_C1, Incline_C2, Incline_C3, Incline_C4, Incline_C5, Incline_C6, Incline_C7, Incline_C8,Incline_C9, Incline_C10};
    /**
     * Pixel y of each bar's top, not a level: my*586 is the empty bottom and my*344 the highest
     * top.
     */
    private float incline_num[]=new float[10];

	public Custom_data(Context context) {
		super(context);
		Typeface Century=Typeface.create(Typeface.SANS_SERIF,Typeface.BOLD);

		paint1.setTypeface(Century);
		paint1.setColor(Color.BLACK);
		incline_paint1.setARGB(255, 136, 189, 31);
		incline_paint2.setARGB(255, 70, 145, 0);
		incline_paint3.setARGB(255, 0, 89, 0);
	}

	public void onDraw(Canvas canvas)
	{
		mx=Set_Custom.width/720f;
		my=Set_Custom.height/1280f;

		if(set==null)
			set=scale(decodeFile(R.drawable.bike_custom_bg));
		if(set_2==null)
			set_2=scale(decodeFile(R.drawable.bike_custom_bg_2));
		
		// Setting the shared touch y to 0 puts it outside every snap range below, so no bar moves
		// until a new touch arrives, and every bar starts at the bottom, level 1.
		if(first){
			Set_Custom.y=0;
			for(int o=0;o<=9; o++){
				incline_num[o]=my*586;
			}
			
			first=false;
		}


        paint1.setTextSize(30*mx);


		canvas.drawBitmap(set, 5*mx, my*268, null);

        // The first bar starts at 37 units and columns repeat every 63, so with mx of 1 an x of 37
        // to 99 gives 0 and 100 gives 1; x left of the first bar or past the tenth clamps to 0 or
        // 9.
        int i=0,page=(int)(Set_Custom.x-mx*37)/((int)(63*mx));
        if(page>9)page=9;
        else if(page<0)page=0;

        // A touch from 320 to 344 units snaps to the top and one from 586 to 600 snaps to the
        // bottom; touches outside 320 to 600 leave the bar unchanged.
        if(Set_Custom.y<my*344 && Set_Custom.y>my*320)
            incline_num[page]=my*344;
        if (Set_Custom.y <= my * 586 && Set_Custom.y >= my * 344) {
            incline_num[page] = Set_Custom.y;
        }
        if(Set_Custom.y<=my*600 && Set_Custom.y>my*586)
            incline_num[page]=my*586;

        // Bars are drawn after set and before set_2, so set_2 covers them at the same origin.
        Incline_Draw(canvas,page);
        canvas.drawBitmap(set_2, 5 * mx, my * 268, null);

        // Two-digit levels use the second table, which sits 10 units further left.
        int position[]={50,114,175,235,301,365,425,490,555,615};
        int position_Two[]={40,104,165,225,291,355,415,480,545,605};

        for(i=0;i<=9;i++){
            int Big=getBigDecimalInt(29,incline_num[i]);
            if(Big>=10)
                canvas.drawText(""+Big,position_Two[i]*mx, my *616, paint1);
            else
                canvas.drawText(""+Big,position[i]*mx, my *616, paint1);

            switch (i){
                case 0:BT_Service.incline_1=Big;break;
                case 1:BT_Service.incline_2=Big;break;
                case 2:BT_Service.incline_3=Big;break;
                case 3:BT_Service.incline_4=Big;break;
                case 4:BT_Service.incline_5=Big;break;
                case 5:BT_Service.incline_6=Big;break;
                case 6:BT_Service.incline_7=Big;break;
                case 7:BT_Service.incline_8=Big;break;
                case 8:BT_Service.incline_9=Big;break;
                case 9:BT_Service.incline_10=Big;break;
            }
        }

    }

    // Maps a bar top (between my*586 and my*346) to a level from 1 upward
    private int getBigDecimalInt(int result,float num){
        // With my of 1, a top at 586 gives 29 times 0 over 240, plus 1, so level 1; a top at 344
        // gives 29 times 242 over 240, about 29.24, truncated to 29, plus 1, so 30.
        return (int)(result* BigDecimal(my*586-num)/(my*240))+1;
    }

    /**
     * Rounds half up to three decimal places, e.g. 241.9996 becomes 242.0.
     */
    public float BigDecimal(float value){
	    BigDecimal big=new BigDecimal(value);
	    return big.setScale(3,BigDecimal.ROUND_HALF_UP).floatValue();
	}

    /**
     * Only the page bar's paths are rewound, so that bar's shape is rebuilt from its current top.
     */
    public void Incline_Draw(Canvas canvas,int page){
        int i;
        Incline_A[page].rewind();
        Incline_B[page].rewind();
        Incline_C[page].rewind();

        // A top from 497 to 586 units fills band A in the lightest green up to the top; from 406
        // to 497 a full A band plus band B; from 344 to 406 full A and B bands plus band C in the
        // darkest green. Bars are 41 units wide at x = 37 + 63*i, so bar 2 spans 163 to 204.
        for(i=0;i<=9;i++){
            if(incline_num[i]<=my*586 && incline_num[i]>=my*497){
                Incline_A[i].moveTo(mx*(37+63*i), my*586);
                Incline_A[i].lineTo(mx*(37+63*i), incline_num[i]);
                Incline_A[i].lineTo(mx*(37+63*i)+mx*41, incline_num[i]);
                Incline_A[i].lineTo(mx*(37+63*i)+mx*41, my*586);
                Incline_A[i].close();
                canvas.drawPath(Incline_A[i], incline_paint1);
            }
            else if(incline_num[i]<my*497 && incline_num[i]>=my*406){
                Incline_A[i].moveTo(mx*(37+63*i), my*586);
                Incline_A[i].lineTo(mx * (37 + 63 * i), my * 497);
                Incline_A[i].lineTo(mx * (37 + 63 * i) + mx * 41, my * 497);
                Incline_A[i].lineTo(mx * (37 + 63 * i) + mx * 41, my * 586);
                Incline_A[i].close();
                canvas.drawPath(Incline_A[i], incline_paint1);

                Incline_B[i].moveTo(mx * (37 + 63 * i), my * 497);
                Incline_B[i].lineTo(mx * (37 + 63 * i), incline_num[i]);
                Incline_B[i].lineTo(mx * (37 + 63 * i) + mx * 41, incline_num[i]);
                Incline_B[i].lineTo(mx * (37 + 63 * i) + mx * 41, my * 497);
                Incline_B[i].close();
                canvas.drawPath(Incline_B[i], incline_paint2);
            }
            else if(incline_num[i]<my*406 && incline_num[i]>=my*344){
                Incline_A[i].moveTo(mx * (37 + 63 * i), my * 586);
                Incline_A[i].lineTo(mx * (37 + 63 * i), my * 497);
                Incline_A[i].lineTo(mx * (37 + 63 * i) + mx * 41, my * 497);
                Incline_A[i].lineTo(mx * (37 + 63 * i) + mx * 41, my * 586);
                Incline_A[i].close();
                canvas.drawPath(Incline_A[i], incline_paint1);

                Incline_B[i].moveTo(mx * (37 + 63 * i), my * 497);
                Incline_B[i].lineTo(mx * (37 + 63 * i), my * 406);
                Incline_B[i].lineTo(mx * (37 + 63 * i) + mx * 41, my * 406);
                Incline_B[i].lineTo(mx * (37 + 63 * i) + mx * 41, my * 497);
                Incline_B[i].close();
                canvas.drawPath(Incline_B[i], incline_paint2);

                Incline_C[i].moveTo(mx * (37 + 63 * i), my *406);
                Incline_C[i].lineTo(mx * (37 + 63 * i), incline_num[i]);
                Incline_C[i].lineTo(mx * (37 + 63 * i) + mx * 41, incline_num[i]);
                Incline_C[i].lineTo(mx * (37 + 63 * i) + mx * 41, my *406);
                Incline_C[i].close();
                canvas.drawPath(Incline_C[i], incline_paint3);
            }
        }
    }

    /**
     * Scales by the screen width over 720 and height over 1280, with filtering.
     */
    private Bitmap scale(Bitmap set){
        int width=set.getWidth();
        int height=set.getHeight();
        Matrix matrix =new Matrix();
        matrix.postScale((float)Set_Custom.width/720f,(float)Set_Custom.height/1280f);

        return Bitmap.createBitmap(set, 0, 0, width, height, matrix, true);
    }

    /**
     * RGB_565 stores two bytes per pixel and no alpha; the stream is closed in finally, and a
     * failed close is ignored.
     */
    public Bitmap decodeFile(int id) {
    	BitmapFactory.Options options=new BitmapFactory.Options();
    	options.inPreferredConfig = Bitmap.Config.RGB_565;
    	options.inPurgeable=true;
    	options.inInputShareable=true;
    	InputStream in=getResources().openRawResource(id);
    	try {
    		return BitmapFactory.decodeStream(in,null,options);
    	} finally {
    		try {
    			in.close();
    		} catch (IOException e) {
    		}
    	}
    }

}
