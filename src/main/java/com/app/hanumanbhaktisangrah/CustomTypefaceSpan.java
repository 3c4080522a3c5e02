/*
 * Lets a span measure and draw text in a font read from the assets fonts/ folder, such as an
 * action bar title in the app's own font. The constructor gets the typeface from a static map that
 * every instance shares, and both paint callbacks apply that same typeface with subpixel
 * positioning.
 */
package com.app.hanumanbhaktisangrah;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import java.util.HashMap;

/**
 * Applies a typeface from the assets folder fonts/; each font is loaded once and kept.
 */
public class CustomTypefaceSpan extends MetricAffectingSpan {
	private static final HashMap<String, Typeface> sTypefaceCache = new HashMap<String, Typeface>();

	private final Typeface mTypeface;

	public CustomTypefaceSpan(Context context, String typefaceName) {
		// Locking the shared map stops two spans built at the same moment from both loading the
		// same file.
		synchronized (sTypefaceCache) {
			Typeface typeface = sTypefaceCache.get(typefaceName);
			if (typeface == null) {
				typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(),
						"fonts/" + typefaceName);
				sTypefaceCache.put(typefaceName, typeface);
			}
			mTypeface = typeface;
		}
	}

	@Override
	public void updateMeasureState(TextPaint p) {
		p.setTypeface(mTypeface);
		p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
	}

	@Override
	public void updateDrawState(TextPaint tp) {
		tp.setTypeface(mTypeface);
		tp.setFlags(tp.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
	}
}
