/*
 * Loads images from the app's assets by file name through a lazily made singleton and caches each
 * decoded Bitmap for reuse. The drawable getters wrap the cached bitmap in a new drawable on each
 * call, as a plain, nine-patch or pressed/normal state list. The colour-based helpers are static
 * and need neither assets nor the instance.
 */
package com.obmebex.sdkall.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's images, read by name from the assets and kept once loaded, and the drawables built
 * from them or from colours.
 */
public class BitmapCache {

	private static final String CLASS_NAME = BitmapCache.class.getSimpleName();

	private static BitmapCache instance;

	/**
	 * Keyed by asset name; nothing in this class removes an entry, so loaded bitmaps stay for the
	 * instance's life.
	 */
	private final Map<String, Bitmap> mBitmaps = new HashMap<String, Bitmap>();

	public static synchronized BitmapCache getInstance() {
		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}

	/**
	 * Null when the assets hold no image of that name.
	 */
	private synchronized Bitmap getBitmap(Context context, String name) {
		// The method is synchronized, so concurrent requests for one name decode it only once.
		Bitmap bitmap = mBitmaps.get(name);
		if (bitmap == null) {
			InputStream in = null;
			try {
				in = context.getAssets().open(name);
				// decodeStream returns null for data it cannot decode; that null is stored, but
				// get treats it as absent, so the next call reads the asset again.
				bitmap = BitmapFactory.decodeStream(in);
				mBitmaps.put(name, bitmap);
			} catch (IOException e) {
				// A missing asset is not cached either, so each request retries the read.
				Logger.d(CLASS_NAME, "no image " + name + " in assets");
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						Logger.d(CLASS_NAME, e.getStackTrace());
					}
				}
			}
		}
		return bitmap;
	}

	public Drawable getDrawable(Context context, String name) {
		Bitmap bitmap = getBitmap(context, name);
		return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
	}

	/**
	 * A NinePatchDrawable where the image carries a nine-patch chunk, a plain one otherwise.
	 */
	public Drawable getNinePatchDrawable(Context context, String name) {
		Bitmap bitmap = getBitmap(context, name);
		if (bitmap == null) {
			return null;
		}
		byte[] chunk = bitmap.getNinePatchChunk();
		if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
			// An empty Rect gives the drawable zero padding.
			return new NinePatchDrawable(context.getResources(), bitmap, chunk, new Rect(), name);
		}
		// Without a valid chunk the image is drawn whole, stretched like any bitmap.
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	/**
	 * The pressed image while pressed or selected, the normal one otherwise.
	 */
	public StateListDrawable getStateListPatchDrawable(Context context, String picPressed, String picNormal, boolean isNinePatch) {
		// Either side is null when its asset is missing.
		Drawable pressed = isNinePatch ? getNinePatchDrawable(context, picPressed) : getDrawable(context, picPressed);
		Drawable normal = isNinePatch ? getNinePatchDrawable(context, picNormal) : getDrawable(context, picNormal);
		return stateList(pressed, normal);
	}

	/**
	 * Rounded corners of radius dp, in the pressed colour while pressed or selected.
	 */
	public static StateListDrawable getGradientCornerListDrawable(Context context, int pressedColor, int normalColor, int radius) {
		// For example, radius 7 at density 2.0 becomes (int)(14 + 0.5) = 14px.
		int px = DimensionUtil.dip2px(context, radius);
		return stateList(SampleViewUtil.getCorner(pressedColor, px, GradientDrawable.RECTANGLE),
				SampleViewUtil.getCorner(normalColor, px, GradientDrawable.RECTANGLE));
	}

	private static StateListDrawable stateList(Drawable pressed, Drawable normal) {
		// A StateListDrawable uses the first state set that matches, so the empty set, which
		// matches everything, must be added last.
		StateListDrawable bg = new StateListDrawable();
		bg.addState(new int[] { android.R.attr.state_pressed }, pressed);
		bg.addState(new int[] { android.R.attr.state_selected }, pressed);
		bg.addState(new int[] {}, normal);
		return bg;
	}

	public static class SampleViewUtil {

		/**
		 * A solid shape (GradientDrawable.RECTANGLE, OVAL, ...) in one colour with corners of
		 * radius px.
		 */
		public static GradientDrawable getCorner(int color, int radius, int shape) {
			GradientDrawable drawable = new GradientDrawable();
			drawable.setShape(shape);
			drawable.setColor(color);
			// The corner radius only shapes rectangles; an OVAL ignores it.
			drawable.setCornerRadius(radius);
			return drawable;
		}
	}
}
