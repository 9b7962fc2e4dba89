/*
 * Draws the P2 screen from live BT_Service values: a pace readout at the top right, a distance bar
 * with its value on the left, a speed marker with its value on the right, and unit labels.
 * Positions are on a 720x1280 design grid scaled by the size in Set_P2, and each image is decoded
 * once, scaled and cached in static fields shared by all instances. When distance or speed is
 * zero, onDraw writes a default into the BT_Service field itself and draws with it, so the default
 * stays for later frames and for any other code that reads that field.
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
import android.view.View;

import com.main.BT_Service;
import com.steelflex.R;

public class P2_data extends View 
{
	static Bitmap pace;
	static Bitmap speed_title;
	static Bitmap speed_point;
	static Bitmap speed_image;
	static Bitmap distance_title;
	static Bitmap distance_image;
	static Bitmap distance_bg;
	static Bitmap repeat_bg;

	/**
	 * The scale factors and the pace, split into minutes and seconds, are recomputed on every
	 * draw.
	 */
	float mx=0.0f, my=0.0f;
	float pace_time_min=0.0f;
	float pace_time_sec=0.0f;

	/**
	 * paint1 fills the distance bar, paint2 prints bold numbers, and paint3 prints unit labels.
	 */
	Paint paint1=new Paint();
	Paint paint2=new Paint();
	Paint paint3=new Paint();

	Path dis_path=new Path();

	
    public P2_data(Context context) {
        super(context);
        
        paint1.setARGB(255,121,193,228);          
        
        Typeface font1 = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
        Typeface font2 = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);

        paint2.setTypeface(font2);
	    paint2.setColor(Color.BLACK);
	    paint3.setTypeface(font1);
	    paint3.setColor(Color.BLACK);
	  
    }
	
	@Override
	public void onDraw(final Canvas c) 
	{	   
	   mx=(float)Set_P2.width/720.0f;
       my=(float)Set_P2.height/1280.0f;
   
       if(speed_point==null){
     	 speed_point=scale(decodeFile(R.drawable.speed_point)); 
        }
       
       if(speed_image==null){ 
     	  speed_image=scale(decodeFile(R.drawable.p2_p7_speed_image)); 
        }
       
       if(speed_title==null){
     	 speed_title=scale(decodeFile(R.drawable.speed_set)); 
        }
       
       if(repeat_bg==null){	   
      	 repeat_bg=scale(decodeFile(R.drawable.repeat_set)); 	  
        }
       
       if(distance_title==null){
     	 distance_title=scale(decodeFile(R.drawable.distance_set)); 
        } 
       
       if(distance_image==null){
     	 distance_image=scale(decodeFile(R.drawable.p2_p7_distance_image)); 
        }
       
       if(pace==null){
     	 pace=scale(decodeFile(R.drawable.pace_set)); 
        }
       
       if(distance_bg==null){
     	 distance_bg=scale(decodeFile(R.drawable.p2_p7_distance_bg)); 
        }
      
       // Text sizes use mx only, so 60 design pixels become 90 at mx 1.5.
       paint2.setTextSize(60*mx);
   	paint3.setTextSize(30*mx);
   	
       
       c.drawBitmap(repeat_bg, 32*mx, 0*my,null);    
       c.drawBitmap(pace, 360*mx, 0*my,null);        

       // SPEED is read in tenths, so pace is 60/(SPEED/10) minutes: SPEED 80 gives 7.5, printed as
       // 7, and (3600/8)%60 is 30 seconds, so 7:30 is shown; SPEED 0 is guarded to 0:00, which
       // avoids dividing by zero.
       pace_time_min=(BT_Service.SPEED == 0) ? 0.0f : (1/(float)((float)BT_Service.SPEED/10))*60;
       pace_time_sec=(BT_Service.SPEED == 0) ? 0.0f : (((1/(float)((float)BT_Service.SPEED/10))*3600)%60);
       
        // Seconds under 10 get a leading zero, so 5 minutes and 0 seconds prints 5:00 rather than
        // 5:0.
        if(pace_time_sec < 10)
       	 c.drawText(String.valueOf((int)pace_time_min)+":0"+String.valueOf((int)pace_time_sec), 465*mx, 150*my, paint2);             
     else
          c.drawText(String.valueOf((int)pace_time_min)+":"+String.valueOf((int)pace_time_sec), 465*mx, 150*my, paint2);             
       
       dis_path.rewind();
       
       c.drawBitmap(distance_title, 32*mx, 235*my,null);    
       c.drawBitmap(distance_image, 95*mx, 380*my,null);    
       
       if(BT_Service.DISTANCE != 0)
       	{	      
       	   // UNIT 170 fills the 178-high bar at a DISTANCE of 80, and any other unit at 50; the
       	   // bar spans design x 95 to 192 and rises from y 563, so 40 with UNIT 170 gives 89, half
       	   // height.
       	   if(BT_Service.UNIT == 170)
       	    {
           	   dis_path.moveTo(95*mx, 563*my);         
           	   dis_path.lineTo(192*mx, 563*my);
           	   if((BT_Service.DISTANCE/80) >= 1)
   				{
   				   dis_path.lineTo(192*mx,563*my-178*my);    
   		           dis_path.lineTo(95*mx,563*my-178*my);    
   		        }
   			    else
   			        {
   			    	   dis_path.lineTo(192*mx,563*my-(BT_Service.DISTANCE*178/80)*my);    
   			           dis_path.lineTo(95*mx,563*my-(BT_Service.DISTANCE*178/80)*my);    
   			        }
   		           dis_path.close();	        
   		           c.drawPath(dis_path, paint1);
       	    }
       	    else
   	        	{
       	   
       	   dis_path.moveTo(95*mx, 563*my);         
       	   dis_path.lineTo(192*mx, 563*my);
       	
   	        if((BT_Service.DISTANCE/50) >= 1)
   			{
   			   dis_path.lineTo(192*mx,563*my-178*my);    
   	           dis_path.lineTo(95*mx,563*my-178*my);    
   	        }
   		    else
   		        {
   		    	   dis_path.lineTo(192*mx,563*my-(BT_Service.DISTANCE*178/50)*my);    
   		           dis_path.lineTo(95*mx,563*my-(BT_Service.DISTANCE*178/50)*my);    
   		        }
   	           dis_path.close();	        
   	           c.drawPath(dis_path, paint1);
       		    	    		
   				}
   	 	}
       else
       {
    	// A zero distance is replaced in BT_Service with 40 under UNIT 170 or 24 otherwise, then
    	// drawn by the same formula, so later frames take the branch above unless DISTANCE returns
    	// to 0.
    	if(BT_Service.UNIT == 170)
  	    {
    		BT_Service.DISTANCE = 40;
          	   dis_path.moveTo(95*mx, 563*my);         
          	   dis_path.lineTo(192*mx, 563*my);
          	   if((BT_Service.DISTANCE/80) >= 1)
  				{
  				   dis_path.lineTo(192*mx,563*my-178*my);    
  		           dis_path.lineTo(95*mx,563*my-178*my);    
  		        }
  			    else
  			        {
  			    	   dis_path.lineTo(192*mx,563*my-(BT_Service.DISTANCE*178/80)*my);    
  			           dis_path.lineTo(95*mx,563*my-(BT_Service.DISTANCE*178/80)*my);    
  			        }
  		           dis_path.close();	        
  		           c.drawPath(dis_path, paint1);
      	    }
      	    else
  	        	{
    	    	BT_Service.DISTANCE = 24;
     	   dis_path.moveTo(95*mx, 563*my);         
     	   dis_path.lineTo(192*mx, 563*my);
     	
 	        if((BT_Service.DISTANCE/50) >= 1)
  			{
  			   dis_path.lineTo(192*mx,563*my-178*my);    
  	           dis_path.lineTo(95*mx,563*my-178*my);    
  	        }
  		    else
  		        {
  		    	   dis_path.lineTo(192*mx,563*my-(BT_Service.DISTANCE*178/50)*my);    
  		           dis_path.lineTo(95*mx,563*my-(BT_Service.DISTANCE*178/50)*my);    
  		        }
  	           dis_path.close();	        
  	           c.drawPath(dis_path, paint1);
      		    	    		
  				}	    	
       }

       // The panel background is drawn after the bar, so it lies above it.
       c.drawBitmap(distance_bg, 32*mx, 258*my,null);    

       // The distance text is 0. followed by DISTANCE/10, so 40 prints 0.4; for 12 and 24 it uses
       // DISTANCE%100 instead, so 24 prints 0.24, moved left to x 85 for the extra digit.
       if(BT_Service.DISTANCE != 12 && BT_Service.DISTANCE != 24)
    	   c.drawText("0."+String.valueOf(BT_Service.DISTANCE/10), 95*mx, 365*my, paint2);
       else
       
       c.drawText("0."+String.valueOf(BT_Service.DISTANCE%100), 85*mx, 365*my, paint2);

       c.drawBitmap(speed_title, 360*mx, 235*my,null);    
       c.drawBitmap(speed_image, 500*mx, 390*my,null);    

       // The marker sits SPEED*170/200 above design y 542 under UNIT 170, or SPEED*170/125
       // otherwise; SPEED 100 with UNIT 170 raises it by 85, to y 457.
       if(BT_Service.SPEED != 0)
       	{	
       		if(BT_Service.UNIT == 170)
       			c.drawBitmap(speed_point, 415*mx, 542*my-(BT_Service.SPEED*170/200)*my,null);        
      	   else
           	   c.drawBitmap(speed_point, 415*mx, 542*my-(BT_Service.SPEED*170/125)*my,null);        
       	   
       		// Speed prints with one decimal from tenths: 100 prints as 10.0 at x 440, and 80
       		// prints as 8.0 at x 460.
       		if(BT_Service.SPEED>=100)
          		c.drawText(String.valueOf(BT_Service.SPEED/10)+"."+String.valueOf(BT_Service.SPEED%10), 440*mx, 365*my, paint2);             	
          	else
                  c.drawText(String.valueOf(BT_Service.SPEED/10)+"."+String.valueOf(BT_Service.SPEED%10), 460*mx, 365*my, paint2);             
       }
       else
       {
    	   // A zero speed is stored back as 100 under UNIT 170 or 80 otherwise; pace was computed
    	   // earlier, so this frame shows 0:00 and the next, with SPEED now 100, shows 6:00.
    	   if(BT_Service.UNIT == 170)
    	   	{
    		   BT_Service.SPEED = 100;
    		   c.drawBitmap(speed_point, 415*mx, 542*my-(BT_Service.SPEED*170/200)*my,null);        
    	   	}
    	   else
    	   	{
    		   BT_Service.SPEED = 80;
           	   c.drawBitmap(speed_point, 415*mx, 542*my-(BT_Service.SPEED*170/125)*my,null);        
    	   	}
    	   
    	   	
    	   if(BT_Service.SPEED>=100)
      		c.drawText(String.valueOf(BT_Service.SPEED/10)+"."+String.valueOf(BT_Service.SPEED%10), 440*mx, 365*my, paint2);             	
      	  else
              c.drawText(String.valueOf(BT_Service.SPEED/10)+"."+String.valueOf(BT_Service.SPEED%10), 460*mx, 365*my, paint2);             
        
       }
           
       // The labels test UNIT 85, while the bar and marker scales test UNIT 170, so any other code
       // gets the 50 and 125 scales with km and kph.
       if(BT_Service.UNIT == 85)
       {
       	c.drawText("mile", 207*mx, 365*my, paint3);
       	c.drawText("mph", 570*mx, 365*my, paint3);
       }
       else
       {
       	c.drawText("km", 207*mx, 365*my, paint3);
       	c.drawText("kph", 570*mx, 365*my, paint3);
       }
	   }
	
	/**
	 * Uses the same Set_P2 factors that onDraw applies to positions, keeping images and
	 * coordinates aligned.
	 */
	private Bitmap scale( Bitmap Bitmap1 )
	{
		int width = Bitmap1.getWidth();
		int height = Bitmap1.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale(Set_P2.width/720.0f, Set_P2.height/1280.0f);

		return Bitmap.createBitmap(Bitmap1, 0, 0, width, height, matrix, true);
	}

	/**
	 * Decodes the raw resource as RGB_565 with the purgeable options; onDraw passes the result to
	 * scale before caching it.
	 */
	public Bitmap decodeFile(int ID)
    {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
        return BitmapFactory.decodeStream(getResources().openRawResource(ID), null, options);		
    }	
}
