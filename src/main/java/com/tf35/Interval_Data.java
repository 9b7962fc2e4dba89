/*
 * Draws the interval-setup panel, with a distance bar and a speed marker, on a 720×1280 design
 * layout scaled by the static width and height of Set_Interval. onDraw lazily decodes the static
 * bitmaps through decodeFile and scale, then draws the repeat and set backgrounds, the distance
 * block and the speed block. It reads BT_Service.DISTANCE, SPEED and UNIT each frame, and when
 * DISTANCE or SPEED is zero it writes a unit-dependent default back into those shared static
 * fields before drawing. Set_Interval.width and Set_Interval.height must be set before the first
 * draw, because each bitmap is scaled only once.
 */
package com.tf35;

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

import java.io.IOException;
import java.io.InputStream;

import com.main.BT_Service;
import com.steelflex.R;

public class Interval_Data extends View{
    /**
     * Static and shared by all instances; each is decoded and scaled the first time onDraw finds
     * it null, using the screen size at that moment.
     */
    static Bitmap speed_point,speed_image,speed_title,set_bg,repeat_bg;	
    static Bitmap distance_title,distance_image,distance_bg;	
    /**
     * paint1 fills the distance bar, paint2 draws the large numbers and paint3 the smaller unit
     * labels.
     */
    Paint paint1,paint2,paint3;  
    Path  dis_path;
    float my=0.0f,mx=0.0f;

	/**
	 * Text sizes are set per frame in onDraw because they depend on mx.
	 */
	public Interval_Data(Context context) {
		super(context);
		Typeface face;
    	dis_path = new Path();
    	paint1 = new Paint();
		paint2 = new Paint();
		paint3 = new Paint();
    	paint1.setARGB(255, 121,193,228);
    	face = Typeface.create(Typeface.SANS_SERIF,Typeface.BOLD);
        paint2.setTypeface(face);
        paint2.setColor(Color.BLACK);
    	face = Typeface.create(Typeface.SANS_SERIF,Typeface.NORMAL);
        paint3.setTypeface(face);
        paint3.setColor(Color.BLACK);
	}

	/**
	 * Decodes the raw resource with the given id R as a two-byte RGB_565 bitmap, which has no
	 * alpha, and closes the stream in finally, ignoring a failure to close.
	 */
	public Bitmap decodeFile(int R) {
		 BitmapFactory.Options o = new BitmapFactory.Options();
		o.inPreferredConfig = Bitmap.Config.RGB_565;
		o.inPurgeable = true;
		o.inInputShareable = true;
		 InputStream is = this.getResources().openRawResource(R);
		 try {
		     return BitmapFactory.decodeStream(is,null,o);
		 } finally {
		     try {
		         is.close();
		     } catch (IOException e) {
		     }
		 }
	    }

	@Override
	public void onDraw(Canvas canvas)  {
		// Design-to-pixel factors, for example 1.5 on a 1080×1920 view.
		mx = (float)Set_Interval.width / 720;
		my = (float)Set_Interval.height / 1280;
		if(speed_point == null){
			speed_point = decodeFile(R.drawable.speed_point);	
			speed_point = scale(speed_point);	
		}
		if(speed_image == null){
			speed_image = decodeFile(R.drawable.p2_p7_speed_image);	
			speed_image = scale(speed_image);	
		}
		if(speed_title == null){
			speed_title = decodeFile(R.drawable.speed_set);	
			speed_title = scale(speed_title);	
		}
		if(set_bg == null){
			set_bg = decodeFile(R.drawable.sets_set);	
			set_bg = scale(set_bg);	
		}
		if(repeat_bg == null){
			repeat_bg = decodeFile(R.drawable.repeat_set);	
			repeat_bg = scale(repeat_bg);	
		}
		if(distance_title == null){
			distance_title = decodeFile(R.drawable.distance_set);	
			distance_title = scale(distance_title);	
		}
		if(distance_image == null){
			distance_image = decodeFile(R.drawable.p2_p7_distance_image);	
			distance_image = scale(distance_image);	
		}
		if(distance_bg == null){
			distance_bg = decodeFile(R.drawable.p2_p7_distance_bg);	
			distance_bg = scale(distance_bg);	
		}
		paint2.setTextSize((float)(mx*60));
		paint3.setTextSize((float)(mx*30));
		canvas.drawBitmap(repeat_bg, (float)(mx*32), (float)(my*0), null);
		canvas.drawBitmap(set_bg, (float)(mx*360), (float)(my*0), null);
		// The bar path is cleared every frame before either branch adds a new rectangle.
		dis_path.rewind();
		canvas.drawBitmap(distance_title, (float)(mx*32), (float)(my*235), null);
		canvas.drawBitmap(distance_image, (float)(mx*95), (float)(my*380), null);
		// A non-zero distance draws a bar from x 95 to 192 above the baseline at y 563, capped at
		// 178 units; the cap is at 80 when the unit code is 170, otherwise at 50.
		if(BT_Service.DISTANCE != 0){
			if(BT_Service.UNIT == 170){
				dis_path.moveTo((float)(mx*95),(float)(my*563));             
				dis_path.lineTo((float)(mx*192),(float)(my*563));             
				if(BT_Service.DISTANCE/80 >= 1){
					dis_path.lineTo((float)(mx*192),(float)((my*563)-(my*178)));             
					dis_path.lineTo((float)(mx*95),(float)((my*563)-(my*178)));             
				}else{
					// Proportional height: a distance of 40 gives 40*178/80 = 89 design units,
					// half the bar.
					dis_path.lineTo((float)(mx*192),(float)((my*563)-((BT_Service.DISTANCE*178)/80)*my));             
					dis_path.lineTo((float)(mx*95),(float)((my*563)-((BT_Service.DISTANCE*178)/80)*my));             
				}
				dis_path.close();
				canvas.drawPath(dis_path,paint1);
			}else{
				dis_path.moveTo((float)(mx*95),(float)(my*563));             
				dis_path.lineTo((float)(mx*192),(float)(my*563));             
				if(BT_Service.DISTANCE/50 >= 1){
					dis_path.lineTo((float)(mx*192),(float)((my*563)-(my*178)));             
					dis_path.lineTo((float)(mx*95),(float)((my*563)-(my*178)));             
				}else{
					dis_path.lineTo((float)(mx*192),(float)((my*563)-((BT_Service.DISTANCE*178)/50)*my));             
					dis_path.lineTo((float)(mx*95),(float)((my*563)-((BT_Service.DISTANCE*178)/50)*my));             
				}
				dis_path.close();
				canvas.drawPath(dis_path,paint1);
			}
		}else{
			// With no distance yet, a default is stored into the shared BT_Service.DISTANCE (40
			// for unit 170, otherwise 24), so later frames and any other reader see that value.
			if(BT_Service.UNIT == 170){
				BT_Service.DISTANCE = 40;
				dis_path.moveTo((float)(mx*95),(float)(my*563));             
				dis_path.lineTo((float)(mx*192),(float)(my*563));             
				if(BT_Service.DISTANCE/80 >= 1){
					dis_path.lineTo((float)(mx*192),(float)((my*563)-(my*178)));             
					dis_path.lineTo((float)(mx*95),(float)((my*563)-(my*178)));             
				}else{
					dis_path.lineTo((float)(mx*192),(float)((my*563)-((BT_Service.DISTANCE*178)/80)*my));             
					dis_path.lineTo((float)(mx*95),(float)((my*563)-((BT_Service.DISTANCE*178)/80)*my));             
				}
				dis_path.close();
				canvas.drawPath(dis_path,paint1);
			}else{
				// 24 against the 50 cap gives about 85 design units of bar height.
				BT_Service.DISTANCE = 24;
				dis_path.moveTo((float)(mx*95),(float)(my*563));             
				dis_path.lineTo((float)(mx*192),(float)(my*563));             
				if(BT_Service.DISTANCE/50 >= 1){
					dis_path.lineTo((float)(mx*192),(float)((my*563)-(my*178)));             
					dis_path.lineTo((float)(mx*95),(float)((my*563)-(my*178)));             
				}else{
					dis_path.lineTo((float)(mx*192),(float)((my*563)-((BT_Service.DISTANCE*178)/50)*my));             
					dis_path.lineTo((float)(mx*95),(float)((my*563)-((BT_Service.DISTANCE*178)/50)*my));             
				}
				dis_path.close();
				canvas.drawPath(dis_path,paint1);
			}
		}
		canvas.drawBitmap(distance_bg, (float)(mx*32), (float)(my*258), null);
		// The values 12 and 24 are printed as "0." followed by DISTANCE%100, one step further left
		// at x 85; every other value is printed as "0." followed by DISTANCE/10.
		if(BT_Service.DISTANCE == 12 || BT_Service.DISTANCE == 24){
			canvas.drawText("0."+String.valueOf(BT_Service.DISTANCE%100),(float)(mx*85), (float)(my*365), paint2);
		}else{
			canvas.drawText("0."+String.valueOf(BT_Service.DISTANCE/10),(float)(mx*95), (float)(my*365), paint2);
		}
		canvas.drawBitmap(speed_title, (float)(mx*360), (float)(my*235), null);
		canvas.drawBitmap(speed_image, (float)(mx*500), (float)(my*390), null);
		// The speed marker rises from y 542 in proportion to SPEED, reaching 170 units at 200 for
		// unit 170 and at 125 otherwise; unlike the distance bar, this offset is not capped.
		if(BT_Service.SPEED != 0){
			if(BT_Service.UNIT == 170){
				canvas.drawBitmap(speed_point, (float)(mx*415), (float)(my*542-BT_Service.SPEED*170/200*my), null);
			}else{
				canvas.drawBitmap(speed_point, (float)(mx*415), (float)(my*542-BT_Service.SPEED*170/125*my), null);
			}
			if(BT_Service.SPEED >= 100){
				// SPEED is printed as SPEED/10, a dot, then SPEED%10; three-digit values start
				// further left at x 440 instead of 460.
				canvas.drawText(String.valueOf(BT_Service.SPEED/10)+"."+String.valueOf(BT_Service.SPEED%10),(float)(mx*440), (float)(my*365), paint2);
			}else{
				canvas.drawText(String.valueOf(BT_Service.SPEED/10)+"."+String.valueOf(BT_Service.SPEED%10),(float)(mx*460), (float)(my*365), paint2);
			}
		}else{
			// A zero speed is replaced in BT_Service.SPEED by 100 for unit 170, or 80 otherwise;
			// 100 lifts the marker 100*170/200 = 85 units and 80 lifts it about 109.
			if(BT_Service.UNIT == 170){
				BT_Service.SPEED = 100;
				canvas.drawBitmap(speed_point, (float)(mx*415), (float)(my*542-BT_Service.SPEED*170/200*my), null);
			}else{
				BT_Service.SPEED = 80;		
				canvas.drawBitmap(speed_point, (float)(mx*415), (float)(my*542-BT_Service.SPEED*170/125*my), null);
			}
			if(BT_Service.SPEED >= 100){
				canvas.drawText(String.valueOf(BT_Service.SPEED/10)+"."+String.valueOf(BT_Service.SPEED%10),(float)(mx*440), (float)(my*365), paint2);
			}else{
				canvas.drawText(String.valueOf(BT_Service.SPEED/10)+"."+String.valueOf(BT_Service.SPEED%10),(float)(mx*460), (float)(my*365), paint2);
			}
		}
		// Only unit code 85 gets the "mile"/"mph" labels; any other code shows "km"/"kph".
		if(BT_Service.UNIT == 85){
			canvas.drawText("mile",(float)(mx*207), (float)(my*365), paint3);
			canvas.drawText("mph",(float)(mx*570), (float)(my*365), paint3);
		}else{
			canvas.drawText("km",(float)(mx*207), (float)(my*365), paint3);
			canvas.drawText("kph",(float)(mx*570), (float)(my*365), paint3);
		}
	}

	/**
	 * Scales by width/720 and height/1280, the same factors as onDraw, so each image keeps its
	 * design footprint; note that it reads Set_Interval's size, not the view's own.
	 */
	private Bitmap scale(Bitmap src){
		int sw,sh;
		float scalew,scaleh;
		sw = src.getWidth();
		sh = src.getHeight();
	    Matrix matrix = new Matrix();
	    scalew = (float)Set_Interval.width / 720;
	    scaleh = (float)Set_Interval.height / 1280;
	    matrix.postScale(scalew,scaleh);
	    Bitmap result = Bitmap.createBitmap(src, 0, 0, sw, sh, matrix, true);
	    return result;
	}
}
