/*
 * Turns two-finger pinches into a matrix zoom around the fingers' focus point, keeping the total
 * scale between 1 and 4.
 */
package com.dratatro.card;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/** An image view that the user zooms with two fingers, between its fitted size and four times that. */
public class TouchImageView extends ImageView {
	private final Matrix matrix = new Matrix();
	private float scale = 1f;
	private final ScaleGestureDetector detector;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
		detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector d) {
				// The factor is the step that reaches the clamped total: at scale 3.5 a gesture
				// factor of 1.5 asks for 5.25, which is clamped to 4, so the factor is 4/3.5,
				// about 1.14.
				float factor = Math.max(1f, Math.min(4f, scale * d.getScaleFactor())) / scale;
				// At scale 1 the view is still in FIT_CENTER, and copying its current matrix
				// before switching to MATRIX keeps the image from jumping.
				if (scale == 1f) {
					// Start from the fitted image.
					matrix.set(getImageMatrix());
					setScaleType(ScaleType.MATRIX);
				}
				scale *= factor;
				matrix.postScale(factor, factor, d.getFocusX(), d.getFocusY());
				setImageMatrix(matrix);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		detector.onTouchEvent(event);
		// Returning true claims every touch, so the detector receives the whole gesture.
		return true;
	}
}
