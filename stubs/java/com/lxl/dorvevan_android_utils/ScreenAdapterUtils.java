// Stand-in for the maker's screen-fitting utility (dorvevan_android_utils): scales the fixed
// sizes of a view tree from the design screen size to the real screen size.
package com.lxl.dorvevan_android_utils;

import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ScreenAdapterUtils {
	private static final String TAG = "ScreenAdapterUtils";

	private static int designWidth = 0;
	private static int designHeight = 0;

	private ScreenAdapterUtils() {
	}

	/** Records the screen size the layouts were designed for, in px. */
	public static void originalScreenWidthOrHeight(int width, int height) {
		designWidth = width;
		designHeight = height;
	}

	/**
	 * Scales every fixed size under view (layout width/height, margins, padding,
	 * text size) by real screen / design screen: the height ratio when byHeight
	 * is true, the width ratio when it is false.
	 */
	public static void adapterViews(View view, boolean byHeight) {
		if (view == null) {
			return;
		}
		int design = byHeight ? designHeight : designWidth;
		if (design <= 0) {
			Log.w(TAG, "design screen size not set, views left as they are");
			return;
		}
		DisplayMetrics metrics = view.getResources().getDisplayMetrics();
		int real = byHeight ? metrics.heightPixels : metrics.widthPixels;
		if (real <= 0) {
			Log.w(TAG, "real screen size unknown, views left as they are");
			return;
		}
		float ratio = (float) real / (float) design;
		scaleTree(view, ratio);
		view.requestLayout();
	}

	private static void scaleTree(View view, float ratio) {
		scaleView(view, ratio);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				scaleTree(group.getChildAt(i), ratio);
			}
		}
	}

	private static void scaleView(View view, float ratio) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params != null) {
			if (params.width > 0) {
				params.width = scale(params.width, ratio);
			}
			if (params.height > 0) {
				params.height = scale(params.height, ratio);
			}
			if (params instanceof ViewGroup.MarginLayoutParams) {
				ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
				boolean relative = margins.isMarginRelative();
				int start = margins.getMarginStart();
				int end = margins.getMarginEnd();
				margins.leftMargin = scale(margins.leftMargin, ratio);
				margins.topMargin = scale(margins.topMargin, ratio);
				margins.rightMargin = scale(margins.rightMargin, ratio);
				margins.bottomMargin = scale(margins.bottomMargin, ratio);
				if (relative) {
					margins.setMarginStart(scale(start, ratio));
					margins.setMarginEnd(scale(end, ratio));
				}
			}
		}
		view.setPadding(scale(view.getPaddingLeft(), ratio),
				scale(view.getPaddingTop(), ratio),
				scale(view.getPaddingRight(), ratio),
				scale(view.getPaddingBottom(), ratio));
		if (view instanceof TextView) {
			TextView textView = (TextView) view;
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * ratio);
		}
		view.requestLayout();
	}

	private static int scale(int size, float ratio) {
		return Math.round(size * ratio);
	}
}
