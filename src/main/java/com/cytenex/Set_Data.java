/*
 * Draws the profile setting panel: a distance background, a title, a profile image, a green bar
 * whose height follows BT_Service.PROFILE, and the profile number. Bitmaps are decoded once into
 * static fields and scaled from a 720x1280 design to Set.width and Set.height, which must be set
 * before the first draw.
 */
package com.cytenex;

import java.io.IOException;
import java.io.InputStream;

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

public class Set_Data extends View{

	/**
	 * Recomputed on every draw from Set's size.
	 */
	float scaleX=0,scaleY=0;
	Path pro_path=new Path();
	Paint paint1=new Paint(),paint2=new Paint();
	/**
	 * Shared by all instances and decoded on the first draw.
	 */
	static Bitmap distance_bg,profile_title,profile_image,profile_bg,cal_bg;
	
	public Set_Data(Context context) {
		super(context);
		Typeface typeface=Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
		paint1.setTypeface(typeface);
		paint1.setColor(Color.BLACK);
		paint2.setARGB(255, 115, 165, 20);	
	}
	
	@Override
	public void onDraw(Canvas canvas){

		scaleX=Set.width/720.0F;
		scaleY=Set.height/1280.0F;
		
		if(distance_bg==null){
			distance_bg=scale(decodeFile(R.drawable.distance_non));
		}
		if(profile_title==null){
			profile_title=scale(decodeFile(R.drawable.profile_set));
		}
		if(profile_image==null){
			profile_image=scale(decodeFile(R.drawable.p2_p7_distance_image));
		}
		if(profile_bg==null){
			profile_bg=scale(decodeFile(R.drawable.p2_p7_distance_bg));
		}
		
		paint1.setTextSize(scaleX*60);
		canvas.drawBitmap(distance_bg, scaleX*30,scaleY*266, null);
		canvas.drawBitmap(profile_title, scaleX*360,scaleY*266, null);
		canvas.drawBitmap(profile_image, scaleX*423,scaleY*413, null);
		
		pro_path.rewind();
		// The bar rises from y 591 on the 1280-high layout and fills its full 180 units at PROFILE
		// 8 or more; PROFILE 4 gives 4*180/8=90 units.
		if(BT_Service.PROFILE>=1){
			pro_path.moveTo(scaleX*423, scaleY*591);
			pro_path.lineTo(scaleX*518, scaleY*591);
			if(BT_Service.PROFILE/8>=1){
				pro_path.lineTo(scaleX*518, scaleY*591-scaleY*180);
				pro_path.lineTo(scaleX*423, scaleY*591-scaleY*180);
			}else{
				pro_path.lineTo(scaleX*518, scaleY*591-(BT_Service.PROFILE*180/8)*scaleY);
				pro_path.lineTo(scaleX*423, scaleY*591-(BT_Service.PROFILE*180/8)*scaleY);
			}
			pro_path.close();
			canvas.drawPath(pro_path, paint2);
		}
		// Drawn after the bar so the frame overlays it.
		canvas.drawBitmap(profile_bg, scaleX*360,scaleY*290, null);
		canvas.drawText(String.valueOf(BT_Service.PROFILE), scaleX*456,scaleY*400, paint1);
	}
	
	private Bitmap scale(Bitmap bitmap){
		int width = bitmap.getWidth();  
        int height = bitmap.getHeight();  
        Matrix matrix = new Matrix();  
        float scaleWidht;  
        float scaleHeight;  
        scaleWidht=Set.width/720.0F;
        scaleHeight=Set.height/1280.0F;
        matrix.postScale(scaleWidht, scaleHeight);//图片按比例绽放
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, width, height,matrix, true);
        
        return resizeBmp;
	}
	
	/**
	 * The finally block closes the stream even when decoding throws.
	 */
	public Bitmap decodeFile(int image){
		BitmapFactory.Options options=new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565; 
        options.inPurgeable = true; 
        options.inInputShareable = true; 
        InputStream is = Set_Data.this.getResources().openRawResource(image); 
        Bitmap mBitmap;
        try {
            mBitmap = BitmapFactory.decodeStream(is, null, options);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
            }
        }
		
		return mBitmap;
	}
}
