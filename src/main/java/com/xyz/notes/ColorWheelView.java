/*
 * Draws a hue-and-saturation disc at a chosen brightness and turns touches into colours.
 * onTouchEvent stores the hue and saturation of the touched point and marks that a pick exists.
 * setBrightness changes the third component, and both feed report, which hands the HSV colour to
 * the listener if one is set. onDraw paints three stacked circles with one shared Paint.
 */
package com.xyz.notes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour wheel: the hue is the angle around the centre (0, red, straight to the right of it,
 * growing clockwise), the saturation runs from 0 at the centre to 1 at the rim, and the value is
 * the current brightness.
 */
public class ColorWheelView extends View {
	
	public interface OnColorSelectedListener {
		void onColorSelected(int color);
	}
	
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float brightness = 1f;
	private float hue;
	private float saturation;
	private boolean picked;
	private OnColorSelectedListener listener;
	
	public ColorWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setOnColorSelectedListener(OnColorSelectedListener listener) {
		this.listener = listener;
	}
	
	/** Redraws at this brightness (0 to 1) and reports the picked point again, if there is one. */
	public void setBrightness(float brightness) {
		this.brightness = brightness;
		invalidate();
		// Reporting waits for a first touch, so a brightness change alone never sends the default
		// hue 0 and saturation 0.
		if (picked) {
			report();
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = Math.min(cx, cy);
		if (radius <= 0) {
			return;
		}
		paint.setShader(new SweepGradient(cx, cy, new int[] {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED}, null));
		canvas.drawCircle(cx, cy, radius, paint);
		paint.setShader(new RadialGradient(cx, cy, radius, Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP));
		canvas.drawCircle(cx, cy, radius, paint);
		// Clearing the shader makes the last circle use the plain colour set below. With
		// brightness 0.5 its alpha is round(127.5) = 128, a half-black layer over the wheel.
		paint.setShader(null);
		paint.setColor(Color.argb(Math.round((1 - brightness) * 255), 0, 0, 0));
		canvas.drawCircle(cx, cy, radius, paint);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			float dx = event.getX() - getWidth() / 2f;
			float dy = event.getY() - getHeight() / 2f;
			float radius = Math.min(getWidth(), getHeight()) / 2f;
			// atan2 gives -180 to 180 degrees with y growing downward. A touch straight below the
			// centre gives 90, and one straight above gives -90, which the +360 and % 360 move to
			// 270.
			hue = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
			// A touch past the rim counts as the rim.
			saturation = radius > 0 ? Math.min(1f, (float) Math.hypot(dx, dy) / radius) : 0f;
			picked = true;
			report();
		}
		// Returning true for every action keeps the gesture coming to this view, so MOVE events
		// follow the DOWN.
		return true;
	}
	
	private void report() {
		if (listener != null) {
			listener.onColorSelected(Color.HSVToColor(new float[] {hue, saturation, brightness}));
		}
	}
}
