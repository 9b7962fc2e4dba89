/*
 * Draws a goal choice screen in a 720 by 1280 design space scaled by mx and my: a choice
 * background, then a panel for each of the Set_Goal.choice_time, choice_cal and choice_dis flags
 * that is set. The flags are checked separately, so if more than one is set, each matching panel
 * is drawn in turn. The calories panel fills a bar in proportion to BT_Service.CALORIES and prints
 * the value, and the distance panel does the same for BT_Service.DISTANCE with a unit label. Nine
 * bitmaps are decoded and scaled on first use into static fields that every instance shares.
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

public class Goal_Data extends View{
	static Bitmap cal_non,distance_non,choice_bg,cal_title,cal_bg,cal_image,distance_title,distance_image,distance_bg;
	float mx=0;
	float my=0;
	Paint paint1=new Paint();
	Paint paint2=new Paint();
	Paint paint3=new Paint();
	Paint paint4=new Paint();
	Paint paint5=new Paint();
	Path cal_path=new Path();
	Path dis_path=new Path();

	public Goal_Data(Context context) {
		super(context);
		paint1.setARGB(255, 255, 133, 0);
		paint2.setARGB(255,121,193,228);
		Typeface Century=Typeface.create(Typeface.SANS_SERIF,Typeface.BOLD);
		paint3.setTypeface(Century);
		paint3.setColor(Color.BLACK);
		paint4.setTypeface(Century);
		paint4.setColor(Color.BLACK);
		paint5.setTypeface(Century); 
		paint5.setARGB(255,255, 115, 0);
	}

    /**
     * Scales by Set_Goal.width over 720 and height over 1280, with filtering.
     */
    private Bitmap scale(Bitmap set){
        int width=set.getWidth();
        int height=set.getHeight();
        Matrix matrix =new Matrix();
        matrix.postScale((float) Set_Goal.width/720f,(float)Set_Goal.height/1280f);

        return Bitmap.createBitmap(set, 0, 0, width, height, matrix, true);
    }

	/**
	 * Decodes as RGB_565, two bytes per pixel and no alpha.
	 */
	public Bitmap decodeFile(int id) {
    	BitmapFactory.Options options=new BitmapFactory.Options();
    	options.inPreferredConfig = Bitmap.Config.RGB_565;
    	options.inPurgeable=true;
    	options.inInputShareable=true;
    	return BitmapFactory.decodeStream(getResources().openRawResource(id),null,options);
    }
	
	public void onDraw(Canvas canvas)
	{
		mx=Set_Goal.width/720f;
		my=Set_Goal.height/1280f;

		if(cal_non==null)
			cal_non=scale(decodeFile(R.drawable.calories_non));
		if(distance_non==null)
			distance_non=scale(decodeFile(R.drawable.distance_non));
		if(choice_bg==null)
			choice_bg=scale(decodeFile(R.drawable.choice));
		if(cal_title==null)
			cal_title=scale(decodeFile(R.drawable.p8_calories_set));
		if(cal_bg==null)
			cal_bg=scale(decodeFile(R.drawable.p8_calories_bg));
		if(cal_image==null)
			cal_image=scale(decodeFile(R.drawable.p8_calories_image));
		if(distance_title==null)
			distance_title=scale(decodeFile(R.drawable.distance_set));
		if(distance_image==null)
			distance_image=scale(decodeFile(R.drawable.p2_p7_distance_image));
		if(distance_bg==null)
			distance_bg=scale(decodeFile(R.drawable.p2_p7_distance_bg));


        paint3.setTextSize(60*mx);
        paint4.setTextSize(20*mx);
        paint5.setTextSize(60*mx);

	    canvas.drawBitmap(choice_bg, 32*mx, 0*my, null);
		
		// With choice_time set, both goal slots show their _non images.
		if(Set_Goal.choice_time){
			canvas.drawBitmap(cal_non, 360*mx, 516*my, null);
	 		canvas.drawBitmap(distance_non, 32*mx, 516*my, null);
		}

		if(Set_Goal.choice_cal){
            canvas.drawBitmap(distance_non, 32*mx, 516*my, null);
            canvas.drawBitmap(cal_title, 360*mx, 516*my, null);
            canvas.drawBitmap(cal_image, 433*mx, 677*my, null);

            // Rewound on each draw so the bar shows the current value instead of adding to the
            // last one; nothing is filled when CALORIES is 0.
            cal_path.rewind();
            if(BT_Service.CALORIES!=0){
                cal_path.moveTo(433*mx, 836*my);
                cal_path.lineTo(507*mx, 836*my);
                // The bar reaches its full 160 units at 990 or more and grows in proportion below
                // that, e.g. 495 fills 160*495/990 = 80 units, half the height.
                if(BT_Service.CALORIES/990>=1){
                    cal_path.lineTo(507*mx, 836*my-160*my);
                    cal_path.lineTo(433*mx, 836*my-160*my);
                }

                else{
                    cal_path.lineTo(507*mx, 836*my-(160*BT_Service.CALORIES/990)*my);
                    cal_path.lineTo(433*mx, 836*my-(160*BT_Service.CALORIES/990)*my);
                }
                cal_path.close();
                canvas.drawPath(cal_path, paint1);
            }

            canvas.drawBitmap(cal_bg, 360*mx, 541*my, null);

            // Text x moves 16 units left for each extra digit: 456, then 440, then 424.
            if(BT_Service.CALORIES>=10 && BT_Service.CALORIES<100) //10 - 99
                canvas.drawText(String.valueOf(BT_Service.CALORIES), 440*mx, 648*my, paint5);
            else if(BT_Service.CALORIES>=100)	//100 and above
                canvas.drawText(String.valueOf(BT_Service.CALORIES), 424*mx, 648*my, paint5);
            else	//below 10
                canvas.drawText(String.valueOf(BT_Service.CALORIES), 456*mx, 648*my, paint5);
        }
        if(Set_Goal.choice_dis){
            canvas.drawBitmap(cal_non, 360*mx, 516*my, null);
            canvas.drawBitmap(distance_title, 32*mx, 516*my, null);
            canvas.drawBitmap(distance_image, 95*mx, 658*my, null);

            // The bar rises from 844 units, is 97 wide and is full at 177 units. The full value is
            // 2000 when UNIT is 170 and 1200 for any other unit, so in the second case 600 fills
            // about half the height. Nothing is filled when DISTANCE is 0.
            dis_path.rewind();
            if(BT_Service.DISTANCE!=0){
            if(BT_Service.UNIT==170){
                dis_path.moveTo(mx*95, 844*my);
                dis_path.lineTo(mx*192, 844*my);

                    if(BT_Service.DISTANCE/2000>=1) {
                        dis_path.lineTo( mx * 192, 844 * my - my * 177);
                        dis_path.lineTo( mx * 95, 844 * my - my * 177);
                    }else{
                        dis_path.lineTo( mx * 192, 844 * my - (BT_Service.DISTANCE*177/2000)*my);
                        dis_path.lineTo( mx * 95, 844 * my - (BT_Service.DISTANCE*177/2000)*my);
                    }
                dis_path.close();
                canvas.drawPath(dis_path, paint2);
            }
            else {

                dis_path.moveTo(mx * 95, 844 * my);
                dis_path.lineTo(mx * 192, 844 * my);

                    if(BT_Service.DISTANCE/1200>=1) {
                        dis_path.lineTo( mx * 192, 844 * my - my * 177);
                        dis_path.lineTo( mx * 95, 844 * my - my * 177);
                    }else{
                        dis_path.lineTo( mx * 192, 844 * my - (BT_Service.DISTANCE*177/1200)*my);
                        dis_path.lineTo( mx * 95, 844 * my - (BT_Service.DISTANCE*177/1200)*my);
                    }

                dis_path.close();
                canvas.drawPath(dis_path, paint2);
            }
            }
            // The text is drawn after distance_bg so it sits on top; e.g. 1234 prints 12.34 at x
            // 70, 705 prints 7.05 at x 98, and 7 prints 0.07 at x 110.
            canvas.drawBitmap(distance_bg, 32*mx, 541*my, null);
            // Distance is in hundredths; pad the fraction to two digits
            if(BT_Service.DISTANCE >=100 && BT_Service.DISTANCE <1000)
                canvas.drawText(String.valueOf(BT_Service.DISTANCE/100)+"."+(BT_Service.DISTANCE%100<10?"0":"")+String.valueOf(BT_Service.DISTANCE%100), 98*mx, 646*my, paint3);
            else if(BT_Service.DISTANCE >=1000)
                canvas.drawText(String.valueOf(BT_Service.DISTANCE/100)+"."+(BT_Service.DISTANCE%100<10?"0":"")+String.valueOf(BT_Service.DISTANCE%100), 70*mx, 646*my, paint3);
            else if(BT_Service.DISTANCE <100){
                canvas.drawText("0."+(BT_Service.DISTANCE<10?"0":"")+String.valueOf(BT_Service.DISTANCE), 110*mx, 646*my, paint3);
            }
            // The label reads Mile only when UNIT is 85 and Km for any other value, while the bar
            // scale above keys on 170.
            if(BT_Service.UNIT==85)
                canvas.drawText("Mile", 202*mx, 646*my, paint4);
            else
                canvas.drawText("Km", 210*mx, 646*my, paint4);
        }
	 }
}
