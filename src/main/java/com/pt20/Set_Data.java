/*
 * A custom view that draws a profile setting screen laid out on a 720x1280 reference grid and
 * scaled to Set.width and Set.height. Each draw recomputes the scale factors. On first use it
 * decodes and scales its bitmaps into static fields. It then draws them, a green bar whose height
 * follows BT_Service.PROFILE up to 8, and the profile value as text.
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

import java.io.IOException;
import java.io.InputStream;

import com.main.BT_Service;
import com.steelflex.R;

public class Set_Data extends View {

	float mx = 0;
	float my = 0;

	// 프로파일 이미지를 해상도에 맞게 변환
	static Bitmap cal_bg = null;
	/**
	 * Static, so every instance shares them; they keep the scale that was in effect when they were
	 * first decoded.
	 */
	static Bitmap distance_bg = null;
	static Bitmap profile_title = null;
	static Bitmap profile_image = null;
	static Bitmap profile_bg = null;

	// 그리기 속성 정의
	Paint paint1 = new Paint();
	Paint paint2 = new Paint();

	Path pro_path = new Path();

	public Set_Data(Context context) {
		super(context);

		Typeface typeface = Typeface
				.create(Typeface.SANS_SERIF, Typeface.BOLD);
		paint1.setTypeface(typeface);
		paint1.setColor(Color.BLACK);

		paint2.setARGB(255, 115, 165, 20);
	}

	@Override
	public void onDraw(Canvas canvas) {

		mx = Set.width / 720F; // 스케일 비율 유지
		my = Set.height / 1280F;

		if (distance_bg == null) {
			distance_bg = scale(decodeFile(R.drawable.distance_non));
		}

		if (profile_title == null) {
			profile_title = scale(decodeFile(R.drawable.profile_set));
		}

		if (profile_image == null) {
			profile_image = scale(decodeFile(R.drawable.p2_p7_distance_image));
		}

		if (profile_bg == null) {
			profile_bg = scale(decodeFile(R.drawable.p2_p7_distance_bg));
		}

		paint1.setTextSize(60 * mx);

		canvas.drawBitmap(distance_bg, 30 * mx, 266 * my, null);

		canvas.drawBitmap(profile_title, 360 * mx, 266 * my, null);
		
		canvas.drawBitmap(profile_image, 423 * mx, 413 * my, null);

		// Clears the previous frame's bar so shapes do not pile up across draws.
		pro_path.rewind();

		if (BT_Service.PROFILE >= 1) {
			pro_path.moveTo(423 * mx, 591 * my);
			pro_path.lineTo(518 * mx, 591 * my);
			// The bar fills up to 180 reference units at a profile of 8. For example, a profile of
			// 4 gives 4*180/8 = 90, so the top edge sits at 591-90 = 501.
			if (BT_Service.PROFILE / 8 >= 1) {
				pro_path.lineTo(518 * mx, 591 * my - 180 * my);
				pro_path.lineTo(423 * mx, 591 * my - 180 * my);
			} else {
				pro_path.lineTo(518 * mx, 591 * my - (BT_Service.PROFILE * 180) / 8 * my);
				pro_path.lineTo(423 * mx, 591 * my - (BT_Service.PROFILE * 180) / 8 * my);
			}

			pro_path.close();

			canvas.drawPath(pro_path, paint2);
		}

		
		// Drawn after the bar so the frame covers its edges.
		canvas.drawBitmap(profile_bg, 360 * mx, 290 * my, null);

		canvas.drawText(String.valueOf(BT_Service.PROFILE), 456 * mx, 400 * my,
				paint1);
	}

	private Bitmap scale(Bitmap b1) { // 현 해상도에 mx and my을 곱한 만큼 해상도를 곱한다.
		Bitmap bmReturnImg = null;
		int width = b1.getWidth();// 해상도 읽어옴.
		int height = b1.getHeight();

		Matrix matrix = new Matrix();
		// Uses the same ratios as mx and my, so the scaled bitmaps line up with the scaled
		// coordinates.
		matrix.postScale((Set.width / 720F), (Set.height / 1280F));
		bmReturnImg = Bitmap.createBitmap(b1, 0, 0, width, height, matrix, true);
		return bmReturnImg;
	}

	public Bitmap decodeFile(int id) {
		// Decode image
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inPreferredConfig = Bitmap.Config.RGB_565;
		o.inPurgeable = true; // 시스템이 메모리가 부족할때 즉각 이미지를 메모리에서 할당해제
		o.inInputShareable = true; // 시스템이 메모리가 부족할때 즉각 이미지를 메모리에서 할당해제(following)
		InputStream is = this.getResources().openRawResource(id);
		Bitmap bm;
		try {
			bm = BitmapFactory.decodeStream(is, null, o);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}

		return bm;
	}

}
