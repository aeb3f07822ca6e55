/*
 * TextView that draws its own text moving from right to left. init measures the text and the width
 * to cross, and startScroll sets isStarting. While isStarting is set, each onDraw shifts the text
 * two pixels and invalidates the view to draw the next frame. init must run after the text is set,
 * because onDraw falls back to normal TextView drawing until paint is assigned.
 */
package com.dorvevan.radar.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 横向滚动的文字条(首页的滚动消息)
 */
public class AutoScrollTextView extends TextView {
	private float textLength = 0f;// 文字宽度
	private float viewWidth = 0f;// 屏幕宽度
	private float step = 0f;// 文字已滚动的距离
	private float y = 0f;// 文字的基线
	private String text = "";
	private Paint paint = null;
	public boolean isStarting = false;// 是否在滚动

	public AutoScrollTextView(Context context) {
		super(context);
	}

	public AutoScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoScrollTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 量出文字和屏幕的宽度，文字从屏幕右边开始滚入
	 */
	public void init(WindowManager windowManager) {
		paint = getPaint();
		text = getText().toString();
		textLength = paint.measureText(text);
		Display display = windowManager.getDefaultDisplay();
		// The view's own width is used once it has been laid out; before that, the display width
		// stands in.
		viewWidth = getWidth() > 0 ? getWidth() : display.getWidth();
		step = 0f;
		// The baseline is approximated as the text size plus the top padding.
		y = getTextSize() + getPaddingTop();
	}

	public void startScroll() {
		isStarting = true;
		invalidate();
	}

	public void stopScroll() {
		isStarting = false;
		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (paint == null) {
			super.onDraw(canvas);
			return;
		}
		paint.setColor(getCurrentTextColor());
		// x is viewWidth - step, so at step 0 the text starts just beyond the right edge.
		canvas.drawText(text, viewWidth - step, y, paint);
		if (!isStarting) {
			return;
		}
		step += 2f;
		// Wraps once the text has fully left on the left. For example, with viewWidth 720 and
		// textLength 300 the text restarts when step reaches 1022, which takes 511 frames.
		if (step > viewWidth + textLength) {
			step = 0f;
		}
		// Invalidating from inside onDraw keeps frames coming while scrolling. After stopScroll
		// the text stays drawn at its current step.
		invalidate();
	}
}
