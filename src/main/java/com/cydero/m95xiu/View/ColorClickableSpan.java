/*
 * Clickable text span that draws its text in a color resource, looked up through the stored
 * context, and turns underlining on or off; clicking it does nothing.
 */
package com.cydero.m95xiu.View;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ColorClickableSpan extends ClickableSpan {

	private Context context;
	private int colorRes;
	private boolean underlined = false;

	public ColorClickableSpan(Context context, int id) {
		this.context = context;
		colorRes = id;
	}

	@Override
	public void onClick(View widget) {

	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// The color is looked up again on every redraw, so the context must stay usable for as
		// long as the span is displayed.
		ds.setColor(context.getResources().getColor(colorRes));
		ds.setUnderlineText(underlined);
	}

	public void setUnderlined(boolean underlined) {
		this.underlined = underlined;
	}

}
