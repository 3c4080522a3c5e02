/*
 * TextView that sets the bundled APARAJB.TTF asset font as it is built. The typeface lives in one
 * static field: whichever constructor runs first loads it from assets, and every later instance
 * reuses it rather than reading the file again.
 */
package com.app.hanumanbhaktisangrah;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class DevangiFontTextView extends TextView {

	public static Typeface FONT_NAME;

	public DevangiFontTextView(Context context) {
		super(context);
		if (FONT_NAME == null)
			FONT_NAME = Typeface.createFromAsset(context.getAssets(), "fonts/APARAJB.TTF");
		setTypeface(FONT_NAME);
	}

	public DevangiFontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (FONT_NAME == null)
			FONT_NAME = Typeface.createFromAsset(context.getAssets(), "fonts/APARAJB.TTF");
		setTypeface(FONT_NAME);
	}

	public DevangiFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		if (FONT_NAME == null)
			FONT_NAME = Typeface.createFromAsset(context.getAssets(), "fonts/APARAJB.TTF");
		setTypeface(FONT_NAME);
	}
}
