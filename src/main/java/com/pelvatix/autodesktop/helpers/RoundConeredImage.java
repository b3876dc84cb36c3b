/*
 * Draws a white rounded rectangle that is border pixels larger on each side. It then paints the
 * bitmap on top through a shader as a second rounded rectangle with the same radius, inset by the
 * border.
 */
package com.pelvatix.autodesktop.helpers;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * A picture with rounded corners inside a white frame, as the car details show it.
 */
public class RoundConeredImage {
	private final Bitmap mBitmap;
	private final int mRadius;
	private final int mBorder;

	public RoundConeredImage(Bitmap bitmap, int radius, int border, Activity activity) {
		mBitmap = bitmap;
		mRadius = radius;
		mBorder = border;
	}

	public Bitmap getRoundedCornerImage() {
		// Leaves room for the frame, for example a 100x60 bitmap with border 4 gives a 108x68
		// output.
		int width = mBitmap.getWidth() + 2 * mBorder;
		int height = mBitmap.getHeight() + 2 * mBorder;
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		canvas.drawRoundRect(new RectF(0, 0, width, height), mRadius, mRadius, paint);
		Shader shader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		// The shader lays bitmap pixel (0,0) at the canvas origin, so moving the origin places the
		// picture and its rounded shape inside the frame together.
		canvas.translate(mBorder, mBorder);
		paint.setShader(shader);
		canvas.drawRoundRect(new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight()), mRadius, mRadius, paint);
		return output;
	}
}
