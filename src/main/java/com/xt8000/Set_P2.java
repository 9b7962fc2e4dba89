/*
 * Sets up an interval program: the number of repeats and sets, a distance and a speed, all held in
 * static fields of BT_Service. After the first layout pass it places widgets as fractions of the
 * measured screen size, loads scaled bitmaps and restores the last saved choices from the "USER"
 * preferences. The four step buttons change distance and speed through onClick, and the two
 * spinners set REPEAT and SET. A background thread polls BT_Service every 500 ms. Depending on the
 * state codes it saves the choices and opens the run screen, goes back to MainActivity, or posts a
 * message that shows a notice dialog.
 */
package com.xt8000;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import com.main.BT_Service;
import com.main.MainActivity;
import com.steelflex.R;

/**
 * An activity that is also the click listener for the four step buttons; touch listeners only swap
 * their pressed and released images.
 */
public class Set_P2 extends Activity implements View.OnClickListener {
	/**
	 * These static bitmaps outlive the activity and are decoded only while null, so later visits
	 * reuse images scaled for the screen size measured on the first visit.
	 */
	private static Bitmap background, Logo, mode_b, UserID_Bitmap, distance_add_up, distance_add_press, distance_down_up, distance_down_press, speed_add_up, speed_add_press, speed_down_up,
			speed_down_press, run_b;
	private LinearLayout BGData, User;
	private ImageView LogoImage, mode, UserID_Image, distance_add, distance_res, speed_add, speed_down, Run;
	private TextView Time, UserID_Text, UserID;
	private Spinner RepSpinner, SetSpinner;
	private RelativeLayout layout;
	/**
	 * Set in set_parms and read by scale, so no bitmap may be scaled before the first layout pass
	 * has stored them.
	 */
	public static int width, height;
	/**
	 * Started at the end of onCreate and interrupted in onDestroy.
	 */
	private RunThread START = new RunThread();
	private SharedPreferences user;
	private SharedPreferences.Editor Editor_P2;
	private ArrayAdapter RepAdapter = null, SetAdapter = null;
	private P2_data DataView;
	private HorizontalScrollView RunImage;
	/**
	 * set_dis is always twice DISTANCE and repeat_dis half of it (40 gives 80 and 20); RepIndex
	 * and SetIndex are spinner positions saved when a run starts.
	 */
	private int serial_number = 0, RepIndex = 0, SetIndex = 0, warm_time = 12, set_dis = 80, cooldown_time = 8, repeat_dis = 20;
	/**
	 * Spinner position i maps to i + 2 repeats or sets, so labels and indices must stay in step
	 * with the switch in onTouchActive and with SET = SetIndex + 2.
	 */
	private String[] repeat = new String[] { "Repeat 2", "Repeat 3", "Repeat 4", "Repeat 5", "Repeat 6", "Repeat 7", "Repeat 8" };
	private String[] set = new String[] { "2 Sets", "3 Sets", "4 Sets", "5 Sets", "6 Sets" };
	/**
	 * Indexed by XT8000_Program.id, so the order must match the program list.
	 */
	private int[] pmode = new int[] { R.drawable.manual_run, R.drawable.interval_run, R.drawable.lsd_run, R.drawable.walking_run, R.drawable.running_run, R.drawable.weight_loss_run,
			R.drawable.cardio_run, R.drawable.set_calories_run, R.drawable.custom_run, R.drawable.hrc_run };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.interval);
		layout = (RelativeLayout) this.findViewById(R.id.layout);
		BGData = (LinearLayout) this.findViewById(R.id.P2_data);
		DataView = new P2_data(this);
		BGData.addView(DataView);
		BGData.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		LogoImage = (ImageView) this.findViewById(R.id.Logo);
		mode = (ImageView) this.findViewById(R.id.Mode);
		User = (LinearLayout) this.findViewById(R.id.User);
		UserID_Image = (ImageView) this.findViewById(R.id.User_ID_Image);
		UserID_Text = (TextView) this.findViewById(R.id.User_ID_text);
		UserID = (TextView) this.findViewById(R.id.User_ID);
		RepSpinner = (Spinner) this.findViewById(R.id.Cyc_spinner);
		SetSpinner = (Spinner) this.findViewById(R.id.Set_spinner);
		distance_add = (ImageButton) this.findViewById(R.id.dis_up);
		distance_res = (ImageButton) this.findViewById(R.id.dis_down);
		speed_add = (ImageButton) this.findViewById(R.id.speed_up);
		speed_down = (ImageButton) this.findViewById(R.id.speed_down);
		RunImage = (HorizontalScrollView) this.findViewById(R.id.Run_Image_Horizontal);
		Run = (ImageView) this.findViewById(R.id.Image);
		Time = (TextView) this.findViewById(R.id.Time);
		// Alpha 0 hides the button backgrounds so only the bitmaps set in set_parms show.
		distance_add.getBackground().setAlpha(0);
		distance_res.getBackground().setAlpha(0);
		speed_add.getBackground().setAlpha(0);
		speed_down.getBackground().setAlpha(0);
		speed_add.setOnClickListener(this);
		distance_res.setOnClickListener(this);
		distance_add.setOnClickListener(this);
		speed_down.setOnClickListener(this);
		RepAdapter = new ArrayAdapter<String>(this, R.layout.spinner, repeat);
		RepAdapter.setDropDownViewResource(R.layout.drop_down);
		RepSpinner.setAdapter(RepAdapter);
		SetAdapter = new ArrayAdapter<String>(this, R.layout.spinner, set);
		SetAdapter.setDropDownViewResource(R.layout.drop_down);
		SetSpinner.setAdapter(SetAdapter);

		// Layout positions depend on the measured size, so wait for the first layout pass
		layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removing the listener makes set_parms run once; otherwise each later layout pass
				// would reset the spinner selections and the BT_Service values.
				layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				set_parms();
			}
		});
		// Spinner listeners are attached here, before set_parms sets the first selections.
		onTouchActive();
		// Must be assigned before START runs and before set_parms, because both read these
		// preferences.
		user = getSharedPreferences("USER", 0);
		START.start();
	}

	Drawable bitmapToDrawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}

	/**
	 * Margins come from a 1080 x 1920 reference with integer division; on a 720-pixel-wide layout
	 * the logo's left margin is 720 * 66 / 1080 = 44.
	 */
	private void set_parms() {
		width = layout.getWidth();
		height = layout.getHeight();

		// Decoded and scaled only when the static cache is empty.
		if (background == null)
			background = scale(decodeFile(R.drawable.bg));
		layout.setBackground(bitmapToDrawable(background));

		RelativeLayout.LayoutParams LP_Logo = (RelativeLayout.LayoutParams) LogoImage.getLayoutParams();
		LP_Logo.leftMargin = width * 66 / 1080;
		LP_Logo.topMargin = height * 97 / 1920;
		LogoImage.setLayoutParams(LP_Logo);
		if (Logo == null)
			Logo = scale(decodeFile(R.drawable.program_logo));
		LogoImage.setImageBitmap(Logo);

		RelativeLayout.LayoutParams LP_mode = (RelativeLayout.LayoutParams) mode.getLayoutParams();
		LP_mode.leftMargin = width * 555 / 1080;
		LP_mode.topMargin = height * 97 / 1920;
		mode.setLayoutParams(LP_mode);
		// Cached like the other images, so the program image is the one for the id current when
		// the cache was first filled.
		if (mode_b == null)
			mode_b = scale(decodeFile(pmode[XT8000_Program.id]));
		mode.setImageBitmap(mode_b);

		RelativeLayout.LayoutParams REP_slinner = (RelativeLayout.LayoutParams) RepSpinner.getLayoutParams();// 延用原來的屬性
		REP_slinner.leftMargin = width * 150 / 1080;
		REP_slinner.topMargin = height * 705 / 1920;
		RepSpinner.setLayoutParams(REP_slinner);
		// Width and height are changed on the existing params, then set again so the spinner is
		// laid out with the new size.
		RepSpinner.getLayoutParams().width = width * 285 / 1080;
		RepSpinner.getLayoutParams().height = height * 135 / 1920;
		RepSpinner.setLayoutParams(RepSpinner.getLayoutParams());
		RelativeLayout.LayoutParams Set_slinner = (RelativeLayout.LayoutParams) SetSpinner.getLayoutParams();// 延用原來的屬性
		Set_slinner.leftMargin = width * 660 / 1080;
		Set_slinner.topMargin = height * 705 / 1920;
		SetSpinner.setLayoutParams(Set_slinner);
		SetSpinner.getLayoutParams().width = width * 247 / 1080;
		SetSpinner.getLayoutParams().height = height * 135 / 1920;
		SetSpinner.setLayoutParams(SetSpinner.getLayoutParams());
		RelativeLayout.LayoutParams LP_distance_up = (RelativeLayout.LayoutParams) distance_add.getLayoutParams();
		LP_distance_up.leftMargin = width * 325 / 1080;
		LP_distance_up.topMargin = height * 1162 / 1920;
		distance_add.setLayoutParams(LP_distance_up);
		// The released and pressed images are reloaded together if either one is missing, so the
		// touch swap never meets a null image.
		if (distance_add_up == null || distance_add_press == null) {
			distance_add_up = scale(decodeFile(R.drawable.btn_distance_up));
			distance_add_press = scale(decodeFile(R.drawable.btn_distance_up_press));
		}
		distance_add.setImageBitmap(distance_add_up);
		RelativeLayout.LayoutParams LP_distance_down = (RelativeLayout.LayoutParams) distance_res.getLayoutParams();
		LP_distance_down.leftMargin = width * 325 / 1080;
		LP_distance_down.topMargin = height * 1342 / 1920;
		distance_res.setLayoutParams(LP_distance_down);
		if (distance_down_up == null || distance_down_press == null) {
			distance_down_up = scale(decodeFile(R.drawable.btn_distance_down));
			distance_down_press = scale(decodeFile(R.drawable.btn_distance_down_press));
		}
		distance_res.setImageBitmap(distance_down_up);
		RelativeLayout.LayoutParams LP_speed_up = (RelativeLayout.LayoutParams) speed_add.getLayoutParams();
		LP_speed_up.leftMargin = width * 855 / 1080;
		LP_speed_up.topMargin = height * 1162 / 1920;
		speed_add.setLayoutParams(LP_speed_up);
		if (speed_add_up == null || speed_add_press == null) {
			speed_add_up = scale(decodeFile(R.drawable.btn_speed_up));
			speed_add_press = scale(decodeFile(R.drawable.btn_speed_up_press));
		}
		speed_add.setImageBitmap(speed_add_up);
		RelativeLayout.LayoutParams LP_speed_down = (RelativeLayout.LayoutParams) speed_down.getLayoutParams();
		LP_speed_down.leftMargin = width * 855 / 1080;
		LP_speed_down.topMargin = height * 1342 / 1920;
		speed_down.setLayoutParams(LP_speed_down);
		if (speed_down_up == null || speed_down_press == null) {
			speed_down_up = scale(decodeFile(R.drawable.btn_speed_down));
			speed_down_press = scale(decodeFile(R.drawable.btn_speed_down_press));
		}
		speed_down.setImageBitmap(speed_down_up);
		RelativeLayout.LayoutParams LP_Hor = (RelativeLayout.LayoutParams) RunImage.getLayoutParams();
		LP_Hor.leftMargin = width * 1 / 1080;
		LP_Hor.topMargin = height * 1485 / 1920;
		RunImage.setLayoutParams(LP_Hor);
		RelativeLayout.LayoutParams LP_BGDATA = (RelativeLayout.LayoutParams) BGData.getLayoutParams();
		LP_BGDATA.leftMargin = width * 30 / 1080;
		LP_BGDATA.topMargin = height * 588 / 1920;
		BGData.setLayoutParams(LP_BGDATA);
		RelativeLayout.LayoutParams LP_Time = (RelativeLayout.LayoutParams) Time.getLayoutParams();
		LP_Time.leftMargin = width * 1 / 1080;
		LP_Time.topMargin = height * 1852 / 1920;
		Time.setLayoutParams(LP_Time);
		// Text sizes are in pixels scaled from width: 45 px at 1080 wide, 30 px at 720.
		Time.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 45 / 1080);

		RelativeLayout.LayoutParams LP_UI = (RelativeLayout.LayoutParams) UserID_Image.getLayoutParams();
		LP_UI.leftMargin = width * 90 / 1080;
		LP_UI.topMargin = height * 465 / 1920;
		UserID_Image.setLayoutParams(LP_UI);
		if (UserID_Bitmap == null)
			UserID_Bitmap = scale(decodeFile(R.drawable.bg_user_id));
		UserID_Image.setImageBitmap(UserID_Bitmap);
		RelativeLayout.LayoutParams LP_U = (RelativeLayout.LayoutParams) User.getLayoutParams();
		LP_U.leftMargin = width * 105 / 1080;
		LP_U.topMargin = height * 465 / 1920;
		User.setLayoutParams(LP_U);
		UserID_Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 60 / 1080);
		UserID.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 60 / 1080);
		UserID.setText("User & Version : ");

		// Writes the default name "User" once, so the label below always has a name.
		if (user.getString("USERNAME", "").equals("")) {
			Editor_P2 = user.edit();
			Editor_P2.putString("USERNAME", "User");
			Editor_P2.commit();
		}

		// Pads the saved id to three digits: 7 gives "User-007", 42 gives "User － 042", 123 gives
		// "User － 123".
		if (user.getInt("USERID_P2", 0) < 10)
			UserID_Text.setText(user.getString("USERNAME", "") + "-00" + user.getInt("USERID_P2", 0));
		else if (user.getInt("USERID_P2", 0) < 100)
			UserID_Text.setText(user.getString("USERNAME", "") + " － 0" + user.getInt("USERID_P2", 0));
		else
			UserID_Text.setText(user.getString("USERNAME", "") + " － " + user.getInt("USERID_P2", 0));

		// An id of 0 means no run has been saved from this screen, so the defaults for the current
		// unit are used.
		if (user.getInt("USERID_P2", 0) != 0) {
			// When EXIST is set and the unit saved with the last run differs from the current
			// UNIT, the saved distance and speed are dropped and the defaults for the current unit
			// are used.
			if (user.getBoolean("EXIST", false) && user.getInt("UNIT_P2", 170) != user.getInt("UNIT", 170)) {
				if (user.getInt("UNIT", 170) == 85) {
					BT_Service.DISTANCE = 24;
					BT_Service.SPEED = 80;
					BT_Service.UNIT = 85;
					set_dis = 48;
					repeat_dis = 12;
				} else {
					BT_Service.DISTANCE = 40;
					BT_Service.SPEED = 100;
					BT_Service.UNIT = 170;
					set_dis = 80;
					repeat_dis = 20;
				}
				BT_Service.dis_num = 1;
				RepSpinner.setSelection(1, false);
				SetSpinner.setSelection(1, false);
			} else {
				// Restores the saved values; the fallback defaults follow the saved unit code, 85
				// or 170.
				if (user.getInt("UNIT_P2", 170) == 85) {
					BT_Service.DISTANCE = user.getInt("DISTANCE_P2", 24);
					BT_Service.SPEED = user.getInt("SPEED_P2", 80);
					BT_Service.dis_num = user.getInt("DIS_NUM_P2", 1);
					BT_Service.UNIT = user.getInt("UNIT_P2", 85);
				} else {
					BT_Service.DISTANCE = user.getInt("DISTANCE_P2", 40);
					BT_Service.SPEED = user.getInt("SPEED_P2", 100);
					BT_Service.dis_num = user.getInt("DIS_NUM_P2", 1);
					BT_Service.UNIT = user.getInt("UNIT_P2", 170);
				}
				// Derives the two totals from the restored distance; a distance not listed leaves
				// the previous totals unchanged, which at start are 80 and 20.
				switch (BT_Service.DISTANCE) {
				case 12:
					set_dis = 24;
					repeat_dis = 6;
					break;
				case 24:
					set_dis = 48;
					repeat_dis = 12;
					break;
				case 20:
					set_dis = 40;
					repeat_dis = 10;
					break;
				case 40:
					set_dis = 80;
					repeat_dis = 20;
					break;
				case 80:
					set_dis = 160;
					repeat_dis = 40;
					break;
				case 50:
					set_dis = 100;
					repeat_dis = 25;
					break;

				}
				// Restores the saved spinner positions, with 0 ("Repeat 2", "2 Sets") as the
				// fallback.
				RepSpinner.setSelection(user.getInt("REPEAT_P2", 0), false);
				SetSpinner.setSelection(user.getInt("SET_P2", 0), false);
			}
		} else {
			// A unit code other than 170 or 85 leaves SPEED and DISTANCE as they are and changes
			// only dis_num and the selections.
			if (BT_Service.UNIT == 170) {
				BT_Service.SPEED = 100;
				BT_Service.DISTANCE = 40;
				set_dis = 80;
				repeat_dis = 20;
			} else if (BT_Service.UNIT == 85) {
				BT_Service.SPEED = 80;
				BT_Service.DISTANCE = 24;
				set_dis = 48;
				repeat_dis = 12;
			}
			BT_Service.dis_num = 1;
			RepSpinner.setSelection(1, false);
			SetSpinner.setSelection(1, false);
		}

	}

	/**
	 * Scales against a 720 x 1280 reference, one factor per axis: on a 1080 x 1920 layout both
	 * factors are 1.5, so a 100-pixel image becomes 150.
	 */
	private Bitmap scale(Bitmap bitmap) {
		final int width = bitmap.getWidth();
		final int height = bitmap.getHeight();
		final Matrix matrix = new Matrix();
		matrix.postScale((float) Set_P2.width / 720f, (float) Set_P2.height / 1280f);
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}

	/**
	 * RGB_565 uses two bytes per pixel and has no alpha channel. The stream is closed in finally
	 * even if decoding throws. The result goes straight to scale.
	 */
	public Bitmap decodeFile(int resource_id) {
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		InputStream is = getResources().openRawResource(resource_id);
		try {
			bitmap = BitmapFactory.decodeStream(is, null, options);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	/**
	 * Each touch listener returns false so the event still reaches the click listener that changes
	 * the value; it only shows the pressed image on down and restores it on up.
	 */
	public void onTouchActive() {

		distance_add.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					distance_add.setImageBitmap(distance_add_press);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					distance_add.setImageBitmap(distance_add_up);
				}
				return false;
			}
		});
		distance_res.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					distance_res.setImageBitmap(distance_down_press);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					distance_res.setImageBitmap(distance_down_up);
				}
				return false;
			}
		});
		speed_add.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					speed_add.setImageBitmap(speed_add_press);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					speed_add.setImageBitmap(speed_add_up);
				}
				return false;
			}
		});
		speed_down.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					speed_down.setImageBitmap(speed_down_press);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					speed_down.setImageBitmap(speed_down_up);
				}
				return false;
			}
		});

		RepSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView parent, View v, int position, long id) {
				// Reads the position from the spinner, sets REPEAT to position + 2, and decodes
				// and scales a fresh preview image on every selection instead of caching it.
				RepIndex = RepSpinner.getSelectedItemPosition();
				switch (RepIndex) {
				case 0:
					BT_Service.REPEAT = 2;
					run_b = scale(decodeFile(R.drawable.p2_run_image_2));
					Run.setImageBitmap(run_b);
					break;
				case 1:
					BT_Service.REPEAT = 3;
					run_b = scale(decodeFile(R.drawable.p2_run_image_3));
					Run.setImageBitmap(run_b);
					break;
				case 2:
					BT_Service.REPEAT = 4;
					run_b = scale(decodeFile(R.drawable.p2_run_image_4));
					Run.setImageBitmap(run_b);
					break;
				case 3:
					BT_Service.REPEAT = 5;
					run_b = scale(decodeFile(R.drawable.p2_run_image_5));
					Run.setImageBitmap(run_b);
					break;
				case 4:
					BT_Service.REPEAT = 6;
					run_b = scale(decodeFile(R.drawable.p2_run_image_6));
					Run.setImageBitmap(run_b);
					break;
				case 5:
					BT_Service.REPEAT = 7;
					run_b = scale(decodeFile(R.drawable.p2_run_image_7));
					Run.setImageBitmap(run_b);
					break;
				case 6:
					BT_Service.REPEAT = 8;
					run_b = scale(decodeFile(R.drawable.p2_run_image_8));
					Run.setImageBitmap(run_b);
					break;
				}
			}

			public void onNothingSelected(AdapterView arg0) {

			}
		});
		SetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView parent, View v, int position, long id) {
				SetIndex = SetSpinner.getSelectedItemPosition();
				// Position 1 ("3 Sets") gives SET = 3.
				BT_Service.SET = SetIndex + 2;
			}

			public void onNothingSelected(AdapterView arg0) {

			}
		});

	}

	/**
	 * Only index 1 shows a dialog; its OK button opens MainActivity and closes this screen.
	 */
	public void showdialog(int index) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		DialogInterface.OnClickListener ok_but = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				Intent intent_ok = new Intent();
				intent_ok.setClass(Set_P2.this, MainActivity.class);
				startActivity(intent_ok);
				finish();

			}
		};
		alertDialog.setTitle(R.string.his_Notice);
		if (index == 1) {
			alertDialog.setNeutralButton(R.string.common_ok, ok_but);
			alertDialog.setMessage(R.string.common_safety_key);
			alertDialog.show();
		}

	}

	/**
	 * Called from the polling thread after the settings are committed; opens the run screen and
	 * finishes this one.
	 */
	public void start_run() { // 執行
		Intent intent = new Intent();
		intent.setClass(Set_P2.this, Run_P2_LSD.class);
		startActivity(intent);
		finish();
	}

	public void onClick(View v) {

		if (v == distance_add) {

			// Doubles the distance, then snaps it to the unit's steps. For 170: 20 gives 40, and
			// 40 gives 80, which is capped there with dis_num 2. For 85: 12 gives 24, and 24 gives
			// 48, which becomes 50 with totals 100 and 25.
			BT_Service.DISTANCE = BT_Service.DISTANCE * 2;
			if (BT_Service.UNIT == 170) {
				if (BT_Service.DISTANCE >= 80) {
					BT_Service.DISTANCE = 80;
					BT_Service.dis_num = 2;
					set_dis = 160;
					repeat_dis = 40;
				}

				// The cap check above runs first; these branches then set dis_num and totals for
				// the lower steps.
				if (BT_Service.DISTANCE == 20) {
					BT_Service.dis_num = 0;
					set_dis = 40;
					repeat_dis = 10;
				} else if (BT_Service.DISTANCE == 40) {
					BT_Service.dis_num = 1;
					set_dis = 80;
					repeat_dis = 20;
				}
			} else if (BT_Service.UNIT == 85) {
				if (BT_Service.DISTANCE >= 48) {
					BT_Service.DISTANCE = 50;
					BT_Service.dis_num = 2;
					set_dis = 100;
					repeat_dis = 25;
				}

				if (BT_Service.DISTANCE == 24) {
					BT_Service.dis_num = 1;
					set_dis = 48;
					repeat_dis = 12;
				} else if (BT_Service.DISTANCE == 12) {
					BT_Service.dis_num = 0;
					set_dis = 24;
					repeat_dis = 6;
				}
			}
			DataView.invalidate();
		} else if (v == distance_res) {
			// Halves the distance, then snaps it. For 170: 80 gives 40, 40 gives 20, and 20 gives
			// 10, which is raised back to 20. For 85: 50 gives 25, which becomes 24; 24 gives 12;
			// 12 gives 6, which is raised to 12.
			BT_Service.DISTANCE = BT_Service.DISTANCE / 2;
			if (BT_Service.UNIT == 170) {
				if (BT_Service.DISTANCE <= 20) {
					BT_Service.DISTANCE = 20;
					BT_Service.dis_num = 0;
					set_dis = 40;
					repeat_dis = 10;
				}
				if (BT_Service.DISTANCE == 40) {
					BT_Service.dis_num = 1;
					set_dis = 80;
					repeat_dis = 20;
				} else if (BT_Service.DISTANCE == 80) {
					BT_Service.dis_num = 2;
					set_dis = 160;
					repeat_dis = 40;
				}
			} else if (BT_Service.UNIT == 85) {
				if (BT_Service.DISTANCE <= 12) {
					BT_Service.DISTANCE = 12;
					BT_Service.dis_num = 0;
					set_dis = 24;
					repeat_dis = 6;
				}
				if (BT_Service.DISTANCE == 25) {
					BT_Service.DISTANCE = 24;
					BT_Service.dis_num = 1;
					set_dis = 48;
					repeat_dis = 12;
				} else if (BT_Service.DISTANCE == 50) {
					BT_Service.dis_num = 2;
					set_dis = 100;
					repeat_dis = 25;
				}
			}
			DataView.invalidate();
		} else if (v == speed_add) {
			// Adds 5 per press; the cap is 125 for unit code 85 and 200 for any other code.
			BT_Service.SPEED = BT_Service.SPEED + 5;
			if (BT_Service.UNIT == 170) {
				if (BT_Service.SPEED >= 200) {
					BT_Service.SPEED = 200;
				}
			} else if (BT_Service.UNIT == 85) {
				if (BT_Service.SPEED > 125) {
					BT_Service.SPEED = 125;
				}
			} else {
				if (BT_Service.SPEED >= 200) {
					BT_Service.SPEED = 200;
				}
			}
			DataView.invalidate();
		} else if (v == speed_down) {
			// Subtracts 5 per press; the floor is 50 for unit code 85 and 80 otherwise.
			BT_Service.SPEED = BT_Service.SPEED - 5;
			if (BT_Service.UNIT == 170) {
				if (BT_Service.SPEED < 80)
					BT_Service.SPEED = 80;
			} else if (BT_Service.UNIT == 85) {
				if (BT_Service.SPEED < 50)
					BT_Service.SPEED = 50;
			} else {
				if (BT_Service.SPEED < 80)
					BT_Service.SPEED = 80;
			}
			DataView.invalidate();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Swallows the menu key; back returns to the program list and finishes this screen.
		if (keyCode == KeyEvent.KEYCODE_MENU)
			return true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(Set_P2.this, XT8000_Program.class);
			startActivity(intent);
			finish();
			return true;
		}
		return false;
	}

	/**
	 * Built as a field while the activity is constructed on the main thread, so handleMessage runs
	 * there and can show the dialog the polling thread asks for with what = 400.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 400:
				showdialog(1);
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Interrupting ends the thread's sleep with InterruptedException, which leaves its loop.
		if (START.isAlive()) {
			START.interrupt();
		}
	}

	/**
	 * Each branch ends with break, so the thread acts at most once and then stops; otherwise it
	 * checks the state twice a second.
	 */
	private class RunThread extends Thread {
		public void run() {
			try {
				while (true) {
					Log.v("ASAS", "RUNSTATE : " + BT_Service.RUNSTATE);
					if (BT_Service.RUNSTATE == 222 || BT_Service.RUNSTATE == 555) {
						// The new id is the last saved one plus one: a saved 5 is stored as 6, so
						// the next visit shows "User-006".
						serial_number = user.getInt("USERID_P2", 0);
						serial_number++;
						Editor_P2 = user.edit();
						Editor_P2.putInt("USERID_P2", serial_number);
						Editor_P2.putInt("REPEAT_P2", RepIndex);
						Editor_P2.putInt("SET_P2", SetIndex);
						Editor_P2.putInt("DISTANCE_P2", BT_Service.DISTANCE);
						Editor_P2.putInt("DIS_NUM_P2", BT_Service.dis_num);
						Editor_P2.putInt("SPEED_P2", BT_Service.SPEED);
						Editor_P2.putInt("UNIT_P2", BT_Service.UNIT);
						// commit writes synchronously, so the settings are stored before start_run
						// switches screens.
						Editor_P2.commit();
						start_run();
						break;
					} else if (BT_Service.CONNECTSTATE == 2222) {
						Intent intent = new Intent();
						intent.setClass(Set_P2.this, MainActivity.class);
						startActivity(intent);
						finish();
						break;
					} else if (BT_Service.RUNSTATE == 777) {
						Message msg = new Message();
						msg.what = 400;
						handler.sendMessage(msg);
						break;
					}
					// The usual point where the interrupt from onDestroy lands.
					Thread.sleep(500);
				}

			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
