/*
 * Clips the normal ImageView drawing to the largest circle centred in the view.
 */
package cn.com.zalteno.syh.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn inside a circle (the member's avatar).
 */
public class CircleImageView extends ImageView {

	private Path path = new Path();

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A 100 x 60 view gets a circle of radius 30 centred at (50, 30), so the shorter side sets
		// the size.
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		path.reset();
		path.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
		// The clip is saved and restored around the draw so it does not affect later drawing on
		// the same canvas.
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
