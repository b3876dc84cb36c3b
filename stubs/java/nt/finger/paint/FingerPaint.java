/*
 * Replacement for the FingerPaint signature screen (not served by any registry here): the user
 * draws the signature with a finger; "Gem" leaves it where the app reads it, as Global's
 * signature bitmap and its Base64 PNG text, and closes the screen.
 */
package nt.finger.paint;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelvatix.autodesktop.model.Global;

import java.io.ByteArrayOutputStream;

public class FingerPaint extends Activity {
	private SignatureView signatureView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		Button save = new Button(this);
		save.setText("Gem");
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		signatureView = new SignatureView(this);
		layout.addView(save);
		layout.addView(signatureView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(layout);
	}

	/** Keeps the drawn signature, if any stroke was drawn, and closes the screen. */
	void save() {
		if (!signatureView.path.isEmpty()) {
			Bitmap bitmap = Bitmap.createBitmap(Math.max(1, signatureView.getWidth()),
					Math.max(1, signatureView.getHeight()), Bitmap.Config.ARGB_8888);
			signatureView.draw(new Canvas(bitmap));
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
			Global.getInstance().setmSignature(bitmap);
			Global.getInstance().setmBase64Signature(Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
		}
		finish();
	}

	static class SignatureView extends View {
		final Path path = new Path();
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		SignatureView(Context context) {
			super(context);
			setBackgroundColor(Color.WHITE);
			paint.setColor(Color.BLACK);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(4);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			canvas.drawPath(path, paint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN)
				path.moveTo(event.getX(), event.getY());
			else
				path.lineTo(event.getX(), event.getY());
			invalidate();
			return true;
		}
	}
}
