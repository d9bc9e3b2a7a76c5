/*
 * Builds a color-picking panel: a scrolling column of target buttons on the left and a generated
 * hue and lightness palette on the right, with a cross marker over the picked spot. Each button
 * added through addButton owns a float RGB array. Clicking one makes it the selected target and
 * restores its saved palette position. Touching the palette then samples the pixel under the
 * finger, moves the marker, writes the color into that button's array and stores the position and
 * color under keys built from the button's text and index. buttonSelected is dereferenced on every
 * palette touch and marker move, so a button must have been clicked first.
 */
package veltanor.velravan.gameasd;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import velravan.alexey.my_util.Storage;
import velravan.alexey.my_util.UtilMetods;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class PaintASD
{
	public PaintASD(
			ActivityASD0 activityASD0, int w, int h)
	{
		this.activityASD0 = activityASD0;
		this.w = w;
		this.h = h;
		// The palette takes the right half; the button column gets the remaining w - palitraW.
		palitraW = w / 2;
		paintFrame = new FrameLayout(activityASD0);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(w, h);
		this.paintFrame.setLayoutParams(params);
		createPalitra();
		createLL(w - palitraW, h);
		enableTouchControl();
		// Computed after the layouts are built but before any addButton call, which sizes each
		// button row with it: one third of the column width.
		buttonsH = (w - palitraW) / 3;
	}

	public ViewGroup.LayoutParams params;

	private void createLL(int w, int h)
	{
		ScrollView scrollView = new ScrollView(activityASD0);
		paintFrame.addView(scrollView, w, h);
		linearLayout = new LinearLayout(activityASD0);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(linearLayout);
	}

	private void createPalitra()
	{
		FrameLayout palitraFrame = new FrameLayout(activityASD0);
		FrameLayout.LayoutParams palitraParams = new FrameLayout.LayoutParams(palitraW, h);
		palitraParams.gravity = Gravity.RIGHT;
		paintFrame.addView(palitraFrame, palitraParams);
		palitra = new ImageView(activityASD0);
		Bitmap bitmap = UtilMetods.createBitmap(palitraW, h, Bitmap.Config.ARGB_8888);
		gradientCanvas = new Canvas(bitmap);
		// Six bands, each palitraW/6 wide. With MIRROR tiling from a shader anchored at 0, odd
		// bands run c1 to c0, so neighboring ends meet and the row reads red, magenta, blue, cyan,
		// green, yellow, back to red.
		drawGradient(0, palitraW / 6, true, Color.RED, Color.MAGENTA);
		drawGradient(palitraW / 6, palitraW * 2 / 6, true, Color.BLUE, Color.MAGENTA);
		drawGradient(palitraW * 2 / 6, palitraW * 3 / 6, true, Color.BLUE, Color.CYAN);
		drawGradient(palitraW * 3 / 6, palitraW * 4 / 6, true, Color.GREEN, Color.CYAN);
		drawGradient(palitraW * 4 / 6, palitraW * 5 / 6, true, Color.GREEN, Color.YELLOW);
		drawGradient(palitraW * 5 / 6, palitraW * 6 / 6, true, Color.RED, Color.YELLOW);

		// Vertical overlays on the same canvas: the top half fades from white to transparent going
		// down; in the bottom half the mirrored shader is transparent at the middle and black at
		// the bottom.
		drawGradient(0, h / 2, false, Color.WHITE, Color.TRANSPARENT);
		drawGradient(h / 2, h, false, Color.BLACK, Color.TRANSPARENT);

		palitra.setImageBitmap(bitmap);
		palitraFrame.addView(palitra, palitraW, h);
		palitra.invalidate();
		krestik = new ImageView(activityASD0);
		// The marker is one fifth of the palette's shorter side.
		krestikSize = Math.min(palitraW, h) / 5;
		krestik.setImageBitmap(UtilMetods.getBitmap(activityASD0, R.drawable.krestik, krestikSize, krestikSize, 0));
		palitraFrame.addView(krestik, krestikSize, krestikSize);
	}

	@SuppressLint("ClickableViewAccessibility")
	private void enableTouchControl()
	{
		palitra.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				int x = (int) event.getX();
				int y = (int) event.getY();
				// Clamp to the bitmap's bounds, since getPixel rejects coordinates outside it and
				// a drag can leave the view.
				if (x < 0)
					x = 0;
				if (x >= palitra.getWidth())
					x = palitra.getWidth() - 1;
				if (y < 0)
					y = 0;
				if (y >= palitra.getHeight())
					y = palitra.getHeight() - 1;
				getColor(x, y);
				setKrestikPosition(x, y);
				saveColor(x, y);
				Log.d("color", "selected color x=" + x * 1f / palitraW + "   y=" + y * 1f / h + "  color="
						+ selectedColor);
				return true;
			}

			private void saveColor(int x, int y)
			{
				// The position is stored normalized to 0..1; e.g. text "Sky" at index 2 writes
				// keys Sky2_x and Sky2_y, and the packed color goes under Sky.
				Storage.setFloat(buttonSelected.buttonText + "" + buttons.indexOf(buttonSelected) + "_x",
						palitra.getContext(), x * 1f / palitraW);
				Storage.setFloat(buttonSelected.buttonText + "" + buttons.indexOf(buttonSelected) + "_y",
						palitra.getContext(), y * 1f / h);
				Storage.setInt(buttonSelected.buttonText, palitra.getContext(), selectedColor);
			}
		});
	}

	private void getColor(int x, int y)
	{
		// The palette bitmap is fetched once and cached. If fetching fails it stays null,
		// selectedColor keeps its old value and the next call tries again.
		if (palitraBitmap == null)
			palitraBitmap = getBitmap(gradientCanvas);
		if ((palitraBitmap != null))
		{
			selectedColor = palitraBitmap.getPixel(x, y);
		}
	}

	public class TargetToPaintSelectionButton extends MyButton
	{
		float[] targetColor;
		String buttonText;
		float[] defColor;

		public TargetToPaintSelectionButton(float[] targetColor, String text, float[] defColor)
		{
			super(new Position(PaintASD.this.w - PaintASD.this.palitraW, PaintASD.this.buttonsH, 0, 0), R.drawable.button_1_fon,
					R.drawable.button_1_decor, text, null, Color.WHITE, PaintASD.this.activityASD0,MenuASD.buttonsColor, MenuASD.buttonPressedColor);
			this.defColor = defColor;
			this.targetColor = targetColor;
			buttonText = text;
			buttons.add(this);
		}

		public void click()
		{
			buttonSelected = this;
			float[] userColor = new float[] {
					Storage.getFloat(buttonSelected.buttonText + "" + buttons.indexOf(buttonSelected) + "_x", activityASD0),
					Storage.getFloat(buttonSelected.buttonText + "" + buttons.indexOf(buttonSelected) + "_y", activityASD0)
				};

			// A saved position of exactly (0, 0) counts as unset, and defColor is then used as a
			// normalized palette position, not as a color.
			if (userColor[0] == 0f && userColor[1] == 0)
			{
				userColor = defColor;
			}
			getColor((int) (palitraW * userColor[0]), (int) (h * userColor[1]));
			setKrestikPosition((int) (palitraW * userColor[0]), (int) (h * userColor[1]));
			// The chosen tint goes into buttonColor, not only into the filter, so MyButton's touch
			// listener restores it after the next press.
			for (MyButton myButton : buttons)
			{
				if (myButton == buttonSelected)
					myButton.buttonColor = selectedButtonColor;
				else
					myButton.buttonColor = MenuASD.buttonsColor;
				myButton.fon.setColorFilter(myButton.buttonColor,
						PorterDuff.Mode.MULTIPLY);
			}
		}
	}

	public void setKrestikPosition(int x, int y)
	{
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) krestik.getLayoutParams();
		// Margins from the top-left center the marker on the point: each is the coordinate minus
		// half the marker size.
		params.gravity = Gravity.LEFT + Gravity.TOP;
		params.leftMargin = x - krestikSize / 2;
		params.topMargin = y - krestikSize / 2;
		krestik.setLayoutParams(params);
		// Components 0..255 are divided by 256, so full intensity 255 becomes about 0.996.
		buttonSelected.targetColor[0] = Color.red(selectedColor) / 256f;
		buttonSelected.targetColor[1] = Color.green(selectedColor) / 256f;
		buttonSelected.targetColor[2] = Color.blue(selectedColor) / 256f;
	}

	public int selectedButtonColor = Color.RED;
	TargetToPaintSelectionButton buttonSelected;
	public ArrayList<TargetToPaintSelectionButton> buttons = new ArrayList<TargetToPaintSelectionButton>();
	Canvas gradientCanvas;
	public LinearLayout linearLayout;
	ImageView krestik;
	private int krestikSize;
	Bitmap palitraBitmap;
	ImageView palitra;
	public int w, h, palitraW;
	public int buttonsH;
	public FrameLayout paintFrame;
	public int selectedColor;
	ActivityASD0 activityASD0;

	private Bitmap getBitmap(Canvas canvas)
	{
		Bitmap map = null;
		try
		{
			// Reads the Canvas's private mBitmap field by reflection to reach the bitmap being
			// drawn into; any Throwable is logged and yields null.
			Field field = Canvas.class.getDeclaredField("mBitmap");
			field.setAccessible(true);
			map = (Bitmap) field.get(canvas);
			UtilMetods.hackBitmap(map);
		} catch (Throwable e)
		{
			Log.e("getBitmap", e.toString());
			map = null;
		}
		return map;
	}

	private void drawGradient(int start, int end, boolean horizontal, int c0, int c1)
	{
		ShapeDrawable gradientShape = new ShapeDrawable(new RectShape());
		// Horizontal bands span the full height; vertical ones span the full palette width.
		int x0 = horizontal ? start : 0;
		int y0 = horizontal ? 0 : start;
		int x1 = horizontal ? end : palitraW;
		int y1 = horizontal ? h : end;
		// The shader always starts at 0, not at start, so each band's colors come from the MIRROR
		// repeat of length end - start.
		Shader shader = new LinearGradient(0, 0, horizontal ? x1 - x0 : 0, horizontal ? 0 : y1 - y0, new int[] { c0,
				c1 }, null, Shader.TileMode.MIRROR);
		gradientShape.getPaint().setShader(shader);
		gradientShape.getPaint().setStyle(Paint.Style.FILL);

		Paint gradientPaint = new Paint();
		gradientPaint.setStyle(Paint.Style.FILL);
		gradientPaint.setAntiAlias(true);
		gradientPaint.setShader(shader);
		gradientCanvas.drawRect(x0, y0, x1, y1, gradientPaint);
		Log.d("drawGradient", "x0, y0, x1, y1," + x0 + "," + y0 + "," + x1 + "," + y1);
	}

	public void addButton(float[] targetColor, String text, float[] defoultColor)
	{
		TargetToPaintSelectionButton targetToPaintSelectionButton = new TargetToPaintSelectionButton(targetColor, text,
				defoultColor);
		// Each button is a row of full column width and buttonsH height.
		linearLayout.addView(targetToPaintSelectionButton.controlledView, w - palitraW, buttonsH);
	}
}
