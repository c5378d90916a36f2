/*
 * Builds styled text for TextViews by wrapping a string in a SpannableString and attaching colour,
 * size and bold spans over character ranges [start, end). Sizes given in dp go through dip2px;
 * initHintTermSize instead goes through toPx with millimetres. The strike methods set the view's
 * paint flags as well as its spans, so the strike line covers the whole view. Colours are parsed
 * with Color.parseColor, so a string it cannot read makes the call throw.
 */
package com.rensalin.commoncontrol.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.widget.TextView;

public class SpannableUtils {

	public static void initHintTermSize(Context ctx, TextView textView, String text, int value, int start, int end)
			throws Exception {
		// value is read as millimetres, and the size span covers only the range start to end.
		SpannableString s = new SpannableString(text);
		int size = toPx(ctx, COMPLEX_UNIT_MM, value);
		s.setSpan(new AbsoluteSizeSpan(size), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(s);

	}

	public static void changeSizeColor(Context context, TextView text, String str, int start, int end, int size, String color) {
		SpannableString res = new SpannableString(str);
		// Colour and size share one range; size is in dp and converted to pixels.
		res.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		res.setSpan(new AbsoluteSizeSpan(dip2px(context,size)), start, end , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.setText(res);
	}

	/**
	 * Size and colour take separate ranges, so the coloured part and the enlarged part may differ
	 * or overlap.
	 */
	public static void changeSizeColor(Context context, TextView text, String str, int size, int start, int end, String color, int colorStart, int colorEnd) {
		SpannableString res = new SpannableString(str);
		res.setSpan(new ForegroundColorSpan(Color.parseColor(color)), colorStart, colorEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		res.setSpan(new AbsoluteSizeSpan(dip2px(context,size)), start, end , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.setText(res);
	}

	public static void changeSizeColor(Context context, TextView text, String str, int sizeAll, int start, int end, int size, String color) {
		SpannableString res = new SpannableString(str);
		// A base size for the whole string is added first; the later size span on start to end
		// takes effect over it in that range.
		res.setSpan(new AbsoluteSizeSpan(dip2px(context,sizeAll)), 0, str.length() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		res.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		res.setSpan(new AbsoluteSizeSpan(dip2px(context,size)), start, end , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.setText(res);
	}

	public static void changeStrikeSizeColor(Context context, TextView text, String str, int sizeAll, int start, int end, int size, String color) {
		SpannableString res = new SpannableString(str);
		res.setSpan(new AbsoluteSizeSpan(dip2px(context,sizeAll)), 0, str.length() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		res.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		res.setSpan(new AbsoluteSizeSpan(dip2px(context,size)), start, end , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.setText(res);
		// setFlags replaces every paint flag; the final call leaves only strike-through and
		// anti-aliasing, and they stay on the view for later text.
		text.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		text.getPaint().setAntiAlias(true);
		text.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
	}

	public static void changeStrikeSizeColor(Context context, TextView text, String str, int start, int end, int size, String color) {
		SpannableString res = new SpannableString(str);
		res.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		res.setSpan(new AbsoluteSizeSpan(dip2px(context,size)), start, end , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.setText(res);
		text.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		text.getPaint().setAntiAlias(true);
		text.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
	}

	public static void changeStrikeColor(Context context, TextView text, String str, String color) {
		changeStrike(context, text, str, 0, color);
	}

	public static void changeStrikeSize(Context context, TextView text, String str, int size) {
		changeStrike(context, text, str, size, null);
	}

	public static void changeStrike(Context context, TextView text, String str) {
		changeStrike(context, text, str, 0, null);
	}

	public static void changeStrike(Context context, TextView text, String str, int size, String color) {
		SpannableString res = new SpannableString(str);
		// A null or empty colour leaves the text colour as is, and a size of zero or less adds no
		// size span.
		if(!StringUtils.isEmpty(color)) {
			res.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, str.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		if(size > 0) {
			res.setSpan(new AbsoluteSizeSpan(dip2px(context,size)), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);	//全部的字体大小，真正可见的效果
		}
		text.setText(res);
		text.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		text.getPaint().setAntiAlias(true);
	}

	/**
	 * Plain text with no spans; only the paint gains strike-through.
	 */
	public static void changeStrike(TextView text, String str) {
		text.setText(str);
		text.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		text.getPaint().setAntiAlias(true);
	}

	public static void changeSizeColor(Context context, TextView text, String str, int start, int end, int sizeAll, int startStrap, int endStrap, int size, String color) {
		SpannableString res = new SpannableString(str);
		// Both ranges get the same colour, but start to end uses sizeAll while startStrap to
		// endStrap uses size.
		res.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		res.setSpan(new AbsoluteSizeSpan(dip2px(context,sizeAll)), start, end , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		res.setSpan(new ForegroundColorSpan(Color.parseColor(color)), startStrap, endStrap, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		res.setSpan(new AbsoluteSizeSpan(dip2px(context,size)), startStrap, endStrap , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.setText(res);
	}

	public static void changeSizeColor(Context context, TextView text, String str, int start, int end, String color) {
		SpannableString res = new SpannableString(str);
		res.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		text.setText(res);
	}

	public static void changeSizeEmojiColor(Context context, TextView text, String str, int start, int end, String color) {
		SpannableString res = new SpannableString(str);
		res.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		text.setText(res);
	}

	public static void changeBoldColor(Context context, TextView text, String str, int start, int end, String color) {
		SpannableString res = new SpannableString(str);
		// Bold and colour cover the same range.
		res.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		res.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		text.setText(res);
	}

	/**
	 * Unit codes with the same values as the matching constants in android.util.TypedValue, used
	 * by toPx.
	 */
	public static final int COMPLEX_UNIT_PX = 0;
	public static final int COMPLEX_UNIT_DIP = 1;
	public static final int COMPLEX_UNIT_SP = 2;
	public static final int COMPLEX_UNIT_PT = 3;
	public static final int COMPLEX_UNIT_IN = 4;
	public static final int COMPLEX_UNIT_MM = 5;

	public static int dip2px(Context context, double dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to nearest: 16 dp at density 2.0 gives 32.5, then 32.
		return (int) (dpValue * scale + 0.5);
	}

	public static int toPx(Context ctx, int unit, double size) {
		DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
		// Unlike dip2px, every case truncates toward zero instead of rounding.
		switch (unit) {
			case COMPLEX_UNIT_PX:
				return (int) size;
			case COMPLEX_UNIT_DIP:
				return (int) (size * metrics.density);
			case COMPLEX_UNIT_SP:
				return (int) (size * metrics.scaledDensity);
			case COMPLEX_UNIT_PT:
				return (int) (size * metrics.xdpi * (1.0f/72));
			case COMPLEX_UNIT_IN:
				return (int) (size * metrics.xdpi);
			case COMPLEX_UNIT_MM:
				// Example: 4 mm at an xdpi of 320 gives 4 × 320 / 25.4 ≈ 50.39, so 50.
				return (int) (size * metrics.xdpi * (1.0f/25.4f));
		}
		// Any unit code outside 0 to 5 gives a size of 0.
		return 0;
	}
}
