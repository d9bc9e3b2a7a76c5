/*
 * Builds a modal settings overlay: a full-screen dim layer holding a centered square panel whose
 * side is the shorter screen dimension, with a scrolling vertical list inside and a close button
 * below it. create() must run first. It builds the frame, the panel and the list in that order and
 * pushes this object onto the activity's active-view stack. addVolumeControl and addAbout then add
 * rows to that list or labels to that panel. Closing by the button or the back key goes through
 * remove(), which detaches the overlay and drops it from the stack.
 */
package veltanor.velravan.gameasd;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;

import velravan.alexey.my_util.AutoResizeTextView;
import velravan.alexey.my_util.ReliefAndShadowTextView;
import velravan.alexey.my_util.UtilMetods;

public class SettingsASD implements ActivityASD0.ActiveView{
	public ActivityASD0 activityASD0;
	public int h;
	public int w;
	public FrameLayout  frame;
	public int frameColor = Color.parseColor("#dd000000");
	int top;
	int left;
	FrameLayout ramka;
	private ScrollView scrollView;
	public LinearLayout linearLayout;
	/**
	 * Centers the square panel: on a 1080x1920 screen, w = h = 1080, top = (1920-1080)/2 = 420 and
	 * left = 0.
	 */
	public SettingsASD(ActivityASD0 activityASD0){
		w = Math.min(activityASD0.screenW, activityASD0.screenH);
		h = w;
		top = (activityASD0.screenH-h)/2;
		left = (activityASD0.screenW-w)/2;
		this.activityASD0 = activityASD0;
	}
	/**
	 * The order matters because the panel is added to frame and the list to the panel, so each
	 * step needs the field the previous one sets.
	 */
	public void create() {
		
		createFrame();
		createRamka();
		createScrollView();
		activityASD0.activeViewStack.add(this);
	}
	private void createRamka() {
		ramka = new FrameLayout(activityASD0);
		LayoutParams params = new LayoutParams(w,h);
		params.gravity = Gravity.TOP|Gravity.LEFT;
		params.topMargin = top;
		params.leftMargin = left;
		frame.addView(ramka, params);
		ImageView fon = new ImageView(activityASD0);
		fon.setImageBitmap(UtilMetods.getBitmap(activityASD0,R.drawable.rates_fon,Math.min(512,w),Math.min(512,h),0));
		fon.setScaleType(ImageView.ScaleType.FIT_XY);
		ramka.addView(fon);
	}
	/**
	 * Requires create() first, since it appends to linearLayout. The row is h/6 tall. With w =
	 * 1080, the label takes the left 360 px and the slider spans 360 to 900 px.
	 */
	public void addVolumeControl(){
		FrameLayout volumeFrame = new FrameLayout(activityASD0);
		volumeFrame.setBackgroundResource(R.drawable.strings_fon);
		linearLayout.addView(volumeFrame,LayoutParams.MATCH_PARENT,h/6);
		SeekBar seekBar = new SeekBar(activityASD0);
		seekBar.setMax(100);
		// A volume of 0..1 maps onto 0..100 and is truncated, so 0.755 shows as 75.
		seekBar.setProgress((int) (activityASD0.soundsASD.getVolume()*100));
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				
				// Every change, including programmatic ones, is written back and persisted through
				// setVolume; progress 40 gives 0.4.
				activityASD0.soundsASD.setVolume(progress/100f);
			}
		});
		FrameLayout.LayoutParams seekBarParams = new FrameLayout.LayoutParams(w/2,LayoutParams.WRAP_CONTENT);
		seekBarParams.gravity = Gravity.LEFT|Gravity.CENTER_VERTICAL;
		seekBarParams.leftMargin = w/3;
		volumeFrame.addView(seekBar, seekBarParams);
		AutoResizeTextView volumeText = new AutoResizeTextView(activityASD0);
		volumeText.setText(R.string.volume);
		volumeText.setTextColor(Color.WHITE);
		volumeText.setGravity(Gravity.CENTER);
		volumeText.setPadding(0, 3, 0, 3);
		volumeFrame.addView(volumeText,w/3,LayoutParams.MATCH_PARENT);
	}
	/**
	 * Requires create() first. The label sits directly on the panel at half its width,
	 * horizontally centered by the 25% left margin, in the top 12%.
	 */
	public void addAbout(){
		ReliefAndShadowTextView result = new ReliefAndShadowTextView(activityASD0);
	result.setTextColor(Color.YELLOW);
		String versionName = "";
		try {
			versionName = activityASD0.getString(R.string.version)+":  "+activityASD0.getApplicationContext().getPackageManager().getPackageInfo(activityASD0.getApplicationContext().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		result.setText(versionName);
		result.setGravity(Gravity.CENTER);
		LayoutParams params = new LayoutParams((int)(w*0.5F),(int) (h*0.12F));
		params.gravity = Gravity.LEFT | Gravity.TOP ;
		params.topMargin = 0;
		params.leftMargin = (int)(w*0.25F);
		ramka.addView(result,params);
	}
	private void createScrollView() {
		scrollView = new ScrollView(activityASD0);
		scrollView.setBackgroundResource(R.drawable.frame1);
		scrollView.setPadding((int)(w*0.02F), (int)(h*0.02F),(int)(w*0.02F), (int)(h*0.02F));
		// The list is 90% by 70% of the panel, with 5% side margins and a 15% top margin, which
		// leaves the lower 15% strip for the close button.
		LayoutParams params = new LayoutParams((int)(w*0.9F), (int)(h*0.7F));
		params.gravity = Gravity.TOP|Gravity.LEFT;
		params.topMargin = (int)(h*0.15F);
		params.leftMargin = (int)(w*0.05F);
		ramka.addView(scrollView,params);
		linearLayout = new LinearLayout(activityASD0);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(linearLayout);
		// Added after the scroll view so that it is drawn on top of it.
		MyButton closeButton = new CloseButton(activityASD0);
		ramka.addView(closeButton.controlledView,closeButton.viewParams);
	}
	class CloseButton extends MyButton{

		public CloseButton(ActivityASD0 activityASD0) {
			super(new Position(w/2,(int) (h*0.15F), (int) (h*0.84F), w/4),  R.drawable.button_1_fon, R.drawable.button_1_decor,activityASD0.getString(R.string.Close),null,Color.WHITE, activityASD0, MenuASD.buttonsColor, MenuASD.buttonPressedColor);
		}

		@Override
		public void click() {
			SettingsASD.this.remove();
		}
	
	}
	@Override
	public void remove() {
		// The parent check lets remove() run when the frame is not attached; the stack entry is
		// dropped either way.
		ViewGroup par = (ViewGroup) frame.getParent();
		if (par!=null){
			par.removeView(frame);
			frame.removeAllViews();
		}
		activityASD0.activeViewStack.remove(this);
	}
	private void createFrame() {
		frame = new FrameLayout(activityASD0);
		frame.setBackgroundColor(frameColor);
		// Consume all touches so views beneath the overlay don't receive them
		frame.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}
	@Override
	public void backPressed() {
		remove();
	}	

}
