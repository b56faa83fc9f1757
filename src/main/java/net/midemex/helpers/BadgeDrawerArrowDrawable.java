/*
 * Draws the navigation drawer arrow from the parent class, then overlays a round badge with
 * centred text in its top-right area. The badge text, the on/off flag and the two paint colours
 * are the only state, and each setter calls invalidateSelf only when a value really changes, so
 * unchanged calls cause no redraw. setText is the usual entry point: it parses the text as a count
 * and turns the badge on or off from it.
 */
package net.midemex.helpers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;

import java.util.Objects;

@SuppressLint("ResourceAsColor")
public class BadgeDrawerArrowDrawable extends DrawerArrowDrawable {

	/**
	 * Fractions of the drawable's size: 0.4 is the badge radius and text size, and 0.2 places the
	 * centre 20% in from the top and right edges.
	 */
	private static final float SIZE_FACTOR = 0.4f;
	private static final float HALF_SIZE_FACTOR = 0.2f;

	/**
	 * The badge starts out enabled, so it draws as soon as the drawable does, even before any text
	 * is set.
	 */
	private boolean enabled = true;
	private Paint backgroundPaint;
	private Paint textPaint;
	private String text;

	public BadgeDrawerArrowDrawable(Context context) {
		super(context);

		backgroundPaint = new Paint();
		backgroundPaint.setColor(Color.RED);
		backgroundPaint.setAntiAlias(true);

		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		textPaint.setAntiAlias(true);
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		textPaint.setTextAlign(Paint.Align.CENTER);
		// Text size depends on the intrinsic height, which the parent knows only after
		// super(context), so this call must come after it.
		textPaint.setTextSize(getIntrinsicHeight() * SIZE_FACTOR);
	}

	@Override
	public void draw(Canvas canvas) {
		// The arrow is drawn first so the badge paints over it, and the arrow still shows when the
		// badge is disabled.
		super.draw(canvas);

		if (!this.enabled) {
			return;
		}

		Rect bounds = this.getBounds();
		float x = bounds.width() * (1f - HALF_SIZE_FACTOR);
		float y = bounds.height() * HALF_SIZE_FACTOR;

		canvas.drawCircle(x, y, bounds.width() * SIZE_FACTOR, this.backgroundPaint);

		// Draw text
		if (this.text != null && this.text.length() != 0) {
			Rect textBounds = new Rect();
			this.textPaint.getTextBounds(this.text, 0, this.text.length(), textBounds);
			// With Align.CENTER, x centres the text horizontally, and moving the baseline down by
			// half the measured text height centres it vertically on the circle.
			canvas.drawText(this.text, x, y + (textBounds.height() / 2), this.textPaint);
		}
	}

	/**
	 * Only a real change of state redraws, so calling this again with the same value costs
	 * nothing.
	 */
	public void setEnabled(boolean enabled) {
		if (this.enabled != enabled) {
			this.enabled = enabled;
			this.invalidateSelf();
		}
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public void setText(String text) {
        // The "+" is removed before parsing, so "9+" counts as 9 but is still stored and drawn as
        // "9+"; text that is not an integer after this throws NumberFormatException.
        int count = Integer.parseInt(text.replace("+",""));
        if(count > 0) {
            // A positive count redraws when the text changed or the badge was off, so a badge
            // hidden by a zero count shows again even if the text is the same.
            if (!Objects.equals(this.text, text) || !this.enabled) {
                this.text = text;
                this.enabled = true;
                this.invalidateSelf();
            }
        } else {
            // A count of zero or less only hides the badge; the old text stays stored and getText
            // still returns it.
            setEnabled(false);
        }
	}

	public String getText() {
		return this.text;
	}

	/**
	 * Changing the colour of the existing paint keeps its anti-aliasing, and a redraw happens only
	 * when the colour differs.
	 */
	public void setBackgroundColor(int color) {
		if (this.backgroundPaint.getColor() != color) {
			this.backgroundPaint.setColor(color);
			this.invalidateSelf();
		}
	}

	public int getBackgroundColor() {
		return this.backgroundPaint.getColor();
	}

	public void setTextColor(int textColor){
		if(this.textPaint.getColor() != textColor){
			this.textPaint.setColor(textColor);
			this.invalidateSelf();
		}
	}

	public int getTextColor(){
		return this.textPaint.getColor();
	}

}
