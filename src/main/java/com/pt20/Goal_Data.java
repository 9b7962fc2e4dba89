/*
 * Draws the goal screen: a selection header at the top, then a calories panel on the right and a
 * distance panel on the left whose look depends on the Set_Goal choice flags. For a chosen goal,
 * its panel shows a filled bar that rises with the matching BT_Service value up to a cap, with the
 * panel background drawn after the bar and the number printed on top. Positions are on a 720x1280
 * design grid scaled by the Set_Goal width and height. Every image is decoded once, scaled and
 * cached in static fields shared by all instances.
 */
package com.pt20;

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

import java.io.IOException;
import java.io.InputStream;

import com.main.BT_Service;
import com.steelflex.R;

public class Goal_Data extends View 
{
	
	/**
	 * Images shown for a panel whose goal is not the chosen one.
	 */
	static Bitmap cal_non;
	static Bitmap distance_non;
	
	static Bitmap choice_bg;
	
	static Bitmap cal_title;
	static Bitmap cal_image;
	static Bitmap cal_bg;
	
	static Bitmap distance_title;
	static Bitmap distance_image;
	static Bitmap distance_bg;
	
	float mx=0.0f, my=0.0f;
	
	/**
	 * paint1 fills the calories bar and paint2 the distance bar; paint3 and paint4 print the
	 * distance number and unit, and paint5 the calories number.
	 */
	Paint paint1=new Paint();
	Paint paint2=new Paint();
	Paint paint3=new Paint();
	Paint paint4=new Paint();
	Paint paint5=new Paint();
	
	Path cal_path=new Path();
	Path dis_path=new Path();
	
    public Goal_Data(Context context) 
	{
		super(context);
		
	    paint1.setARGB(255,255,133,0);
	    paint2.setARGB(255,121,193,228);
	    Typeface font = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
	    paint3.setTypeface(font);
	    paint3.setColor(Color.BLACK);
	    paint4.setTypeface(font);
	    paint4.setColor(Color.BLACK);
	    paint5.setTypeface(font);
	    paint5.setARGB(255,255,115,0);
	}
	
	/**
	 * Uses the same Set_Goal factors that onDraw applies to positions, so images and coordinates
	 * stay aligned.
	 */
	private Bitmap scale( Bitmap Bitmap1 )
	{
		int width = Bitmap1.getWidth();
	    int height = Bitmap1.getHeight();
        Matrix matrix = new Matrix();
	    matrix.postScale(Set_Goal.width/720.0f, Set_Goal.height/1280.0f);
        
        return Bitmap.createBitmap(Bitmap1, 0, 0, width, height, matrix, true);
	}
	
	public Bitmap decodeFile(int ID)
    {
		 BitmapFactory.Options options = new BitmapFactory.Options();
		   options.inPreferredConfig = Bitmap.Config.RGB_565;
		   options.inPurgeable = true;
		   options.inInputShareable = true;
		   // The stream is closed in finally whether decoding returns or throws; an IOException on
		   // close is ignored.
		   InputStream is = getResources().openRawResource(ID);
		   try {
			   return BitmapFactory.decodeStream(is, null, options);
		   } finally {
			   try { is.close(); } catch (IOException e) { }
		   }
    }
	
	@Override
	public void onDraw(final Canvas c) 
	{	      
	   mx=(float)Set_Goal.width/720.0f;
       my=(float)Set_Goal.height/1280.0f;
	   
       if(cal_non==null){
     	 cal_non=scale(decodeFile(R.drawable.calories_non)); 
        }
     
       if(distance_non==null){
     	 distance_non=scale(decodeFile(R.drawable.distance_non)); 
        }
       
       if(choice_bg==null){
     	 choice_bg=scale(decodeFile(R.drawable.choice)); 
        }
       
       if(cal_title==null){
     	 cal_title=scale(decodeFile(R.drawable.p8_calories_set)); 
        }
       
       if(cal_bg==null){
     	 cal_bg=scale(decodeFile(R.drawable.p8_calories_bg)); 
        }
       
       if(cal_image==null){
     	 cal_image=scale(decodeFile(R.drawable.p8_calories_image)); 
        }
       
       if(distance_title==null){
     	 distance_title=scale(decodeFile(R.drawable.distance_set)); 
        }
       
       if(distance_image==null){
     	 distance_image=scale(decodeFile(R.drawable.p2_p7_distance_image)); 
        }
       
       if(distance_bg==null){
     	 distance_bg=scale(decodeFile(R.drawable.p2_p7_distance_bg)); 
        }
       
	  
	   // Text sizes follow the horizontal factor only, so 60 design pixels become 90 at mx 1.5.
	   paint3.setTextSize(60*mx);
	   paint4.setTextSize(20*mx);
	   paint5.setTextSize(60*mx);
	   
	   
	   c.drawBitmap(choice_bg, 32*mx, 0*my,null);    
	   
	   // The three choice flags are tested independently, so if more than one is true, both panel
	   // sets are drawn over each other in this order.
	   if(Set_Goal.choice_time==true){
		   
		   
	   c.drawBitmap(cal_non, 360*mx, 516*my,null);           
       c.drawBitmap(distance_non, 32*mx, 516*my,null);      
	   
	   }
	   
	   if(Set_Goal.choice_cal==true)
	   {
        
       c.drawBitmap(distance_non, 32*mx, 516*my,null);         
	   c.drawBitmap(cal_title, 360*mx, 516*my,null);         
	   c.drawBitmap(cal_image, 433*mx, 677*my,null);    
	   
	   
       // rewind clears the previous frame's bar before a new one is built.
       cal_path.rewind();
	   
	   // With zero calories no bar is drawn, leaving only the panel images.
	   if(BT_Service.CALORIES != 0)
	   		{
		       cal_path.moveTo(433*mx, 836*my);         
		       cal_path.lineTo(507*mx, 836*my);    
		    // The bar spans design x 433 to 507 and rises from y 836; it is full, 160 high, at 990
		    // calories or more, otherwise CALORIES*160/990, so 495 calories gives 80.
		    if((BT_Service.CALORIES/990) >= 1)
			{
			   cal_path.lineTo(507*mx,836*my-160*my);    
	           cal_path.lineTo(433*mx,836*my-160*my);    
	        }
		    else
		        {
		    	   cal_path.lineTo(507*mx,836*my-(BT_Service.CALORIES*160/990)*my);    
		           cal_path.lineTo(433*mx,836*my-(BT_Service.CALORIES*160/990)*my);    		    	
		        }
	           cal_path.close();	        
	           c.drawPath(cal_path, paint1);
	        }
	   
       // The panel background is drawn after the bar, so it is layered above it.
       c.drawBitmap(cal_bg, 360*mx, 540*my,null);         

    
       // The x position moves left as the number widens: under 10 at 456, 10 to 99 at 440, and 100
       // or more at 424.
       if(BT_Service.CALORIES >= 10 && BT_Service.CALORIES <100)
       {
    	  c.drawText(String.valueOf(BT_Service.CALORIES), 440*mx, 648*my, paint5);      
       }
       else if(BT_Service.CALORIES >= 100)
    	   c.drawText(String.valueOf(BT_Service.CALORIES), 424*mx, 648*my, paint5);      
       else
    	   c.drawText(String.valueOf(BT_Service.CALORIES), 456*mx, 648*my, paint5);      
       
       	 	
   }
	   
   // Distance mode mirrors calories: the unchosen calories image, the distance title and bar
   // image, then the bar itself.
   if(Set_Goal.choice_dis==true)
   {

	c.drawBitmap(cal_non, 360*mx, 516*my,null);    
	c.drawBitmap(distance_title, 32*mx, 516*my,null);    
	c.drawBitmap(distance_image, 95*mx, 663*my,null);    

	dis_path.rewind();
    
    if(BT_Service.DISTANCE != 0)
    	{
    	   // UNIT 170 fills the 177-high bar at a DISTANCE of 2000, and any other unit at 1200;
    	   // 2500 with UNIT 170 caps at full height, while 600 with another unit rises about 88.
    	   if(BT_Service.UNIT == 170)
    	    {
        	   dis_path.moveTo(95*mx, 844*my);         
        	   dis_path.lineTo(192*mx, 844*my);
        	
		        if((BT_Service.DISTANCE/2000)>=1)
				{
				   dis_path.lineTo(192*mx,844*my-177*my);    
		           dis_path.lineTo(95*mx,844*my-177*my);    		
		        }	
			    else
			        {
			    	   dis_path.lineTo(192*mx,844*my-(BT_Service.DISTANCE*177/2000)*my);    
			           dis_path.lineTo(95*mx,844*my-(BT_Service.DISTANCE*177/2000)*my);    
			        }
		           dis_path.close();	        
		           c.drawPath(dis_path, paint2);
    	    }
    	    else
	        	{
    	   
    	   dis_path.moveTo(95*mx, 844*my);         
    	   dis_path.lineTo(192*mx, 844*my);
    	
	        if((BT_Service.DISTANCE/1200) >= 1)
			{
			   dis_path.lineTo(192*mx,844*my-177*my);    
	           dis_path.lineTo(95*mx,844*my-177*my);    
	        }
		    else
		        {
		    	   dis_path.lineTo(192*mx,844*my-(BT_Service.DISTANCE*177/1200)*my);    
		           dis_path.lineTo(95*mx,844*my-(BT_Service.DISTANCE*177/1200)*my);    
		        }
	           dis_path.close();	        
	           c.drawPath(dis_path, paint2);
    		    	    		
				}
	 }
         
    c.drawBitmap(distance_bg, 32*mx, 543*my,null);   
    
    Log.d("TAG", "BT_Service.DISTANCE: "+BT_Service.DISTANCE);
    
    // DISTANCE is shown in hundredths with two decimals: 1234 prints 12.34 at x 70, 305 prints
    // 3.05 at x 98, and 7 prints 0.07 at x 110.
    if(BT_Service.DISTANCE >= 100 && BT_Service.DISTANCE <1000)
    {
  		 c.drawText(String.valueOf(BT_Service.DISTANCE/100)+"."+(BT_Service.DISTANCE%100 < 10 ? "0" : "")+String.valueOf(BT_Service.DISTANCE%100), 98*mx, 646*my, paint3);      
    }
    else if(BT_Service.DISTANCE >= 1000)
    {
  		 c.drawText(String.valueOf(BT_Service.DISTANCE/100)+"."+(BT_Service.DISTANCE%100 < 10 ? "0" : "")+String.valueOf(BT_Service.DISTANCE%100), 70*mx, 646*my, paint3);      	
    }
    else if(BT_Service.DISTANCE < 100){
    	
 		 c.drawText("0."+(BT_Service.DISTANCE < 10 ? "0" : "")+String.valueOf(BT_Service.DISTANCE), 110*mx, 646*my, paint3);      
   
    }
    
   // The label tests UNIT 85, while the bar scale tests UNIT 170, so any other code gets the 1200
   // scale and the Km label.
   if(BT_Service.UNIT == 85)
	   c.drawText("Mile", 202*mx, 646*my, paint4);    
   else
	   c.drawText("Km", 210*mx, 646*my, paint4);    

   	
   }
	   
	   }
	
}
