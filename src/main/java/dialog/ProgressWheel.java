/*
 * Draws a progress ring made of a full rim circle, a bar arc that starts at the top and sweeps
 * clockwise by the stored percent, and the percent as centred text. Colours, widths and text size
 * come from the ProgressWheel styleable attributes. incrementProgress may be called from any
 * thread because it stores the value and posts a redraw. resetCount calls invalidate directly, so
 * it belongs on the UI thread.
 */
package dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import cinema.santabanta.com.R;

/**
 * The download-progress circle: a rim with a bar swept to the percent received, and the percent
 * as text in the middle.
 */
public class ProgressWheel extends View {

	private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF circle = new RectF();
	/**
	 * Volatile because download threads write it and onDraw reads it on the UI thread.
	 */
	private volatile int progress = 0;

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressWheel);
		float barWidth = a.getDimension(R.styleable.ProgressWheel_barWidth, 12);
		barPaint.setColor(a.getColor(R.styleable.ProgressWheel_barColor, Color.WHITE));
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(barWidth);
		rimPaint.setColor(a.getColor(R.styleable.ProgressWheel_rimColor, Color.GRAY));
		rimPaint.setStyle(Paint.Style.STROKE);
		// The rim falls back to the bar's width when no rimWidth is given.
		rimPaint.setStrokeWidth(a.getDimension(R.styleable.ProgressWheel_rimWidth, barWidth));
		textPaint.setColor(a.getColor(R.styleable.ProgressWheel_textColor, Color.WHITE));
		textPaint.setTextSize(a.getDimension(R.styleable.ProgressWheel_textSize, 24));
		textPaint.setTextAlign(Paint.Align.CENTER);
		a.recycle();
	}

	public void resetCount() {
		progress = 0;
		invalidate();
	}

	/**
	 * Called from download threads with the running percent, 0 to 100.
	 */
	public void incrementProgress(int percent) {
		progress = percent;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Inset by the full bar width, so the stroke, which is centred on the rect's edge, stays
		// inside the view.
		float inset = barPaint.getStrokeWidth();
		float size = Math.min(getWidth(), getHeight());
		circle.set((getWidth() - size) / 2 + inset, (getHeight() - size) / 2 + inset,
				(getWidth() + size) / 2 - inset, (getHeight() + size) / 2 - inset);
		canvas.drawArc(circle, 0, 360, false, rimPaint);
		// Integer maths: 50 percent gives 50*360/100 = 180 degrees from -90, a half circle from
		// the top through the right to the bottom.
		canvas.drawArc(circle, -90, progress * 360 / 100, false, barPaint);
		canvas.drawText(progress + "%", getWidth() / 2,
				getHeight() / 2 - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
	}
}
