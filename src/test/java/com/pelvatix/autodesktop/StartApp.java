package com.pelvatix.autodesktop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command's phone: opens the launcher activity, lets the splash run its 3 s and
 * follows it to the login screen, saving a PNG of each screen under target/. The backend it
 * talks to is the one that the autoit.server setting names.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	/**
	 * The launcher activity is built directly rather than through an intent, so only the splash's
	 * own timer leads to the login screen.
	 */
	@Test
	public void start() throws Exception {
		// The phone's calendar, which the follow-up screen writes meetings to
		Robolectric.setupContentProvider(autoit.phone.CalendarProvider.class, autoit.phone.CalendarProvider.AUTHORITY);
		Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		save(splash, "1-splash");
		// The paused main looper runs delayed posts only when idled, so 3 s of looper time is
		// needed before the splash starts the next activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(splash).getNextStartedActivity();
		// The login is built from the intent the splash sent, so it gets whatever extras the
		// splash put on it.
		Activity login = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		save(login, "2-login");
	}

	private static void save(Activity activity, String name) throws Exception {
		View screen = activity.getWindow().getDecorView();
		// An unmeasured view has width and height 0, and createBitmap rejects a size of 0.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and target/ must already exist because
		// FileOutputStream creates no folders.
		File file = new File("target/screen-" + name + ".png");
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality argument 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen saved: " + file);
	}
}
