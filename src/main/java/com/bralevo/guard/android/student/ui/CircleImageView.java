/*
 * Clips the canvas to the largest centred circle before the ImageView draws, so any image appears
 * round; remote images come in through setImageUrl.
 */
package com.bralevo.guard.android.student.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/** A round picture; setImageUrl loads it with the image loader. */
public class CircleImageView extends ImageView {
	private final Path clip = new Path();

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageUrl(String url) {
		ImageLoader.getInstance().displayImage(url, this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Rebuilt on every draw so the circle follows size changes and circles don't pile up; e.g.
		// a 200x100 view gets radius 50 at (100, 50).
		clip.reset();
		clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		canvas.clipPath(clip);
		super.onDraw(canvas);
	}
}
