package happy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): runs the replacement backend, launches happy.Start under
 * Robolectric, follows the screens the app moves to, and saves what each shows under
 * target/screens (the activity, its visible texts and a picture).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void run() throws Exception {
		Host.start();
		File dir = new File("target/screens");
		dir.mkdirs();
		Activity screen = Robolectric.buildActivity(Start.class).setup().get();
		// At most four screens; the walk stops earlier when a screen starts no other.
		for (int n = 1; screen != null && n <= 4; n++) {
			// The condition never holds, so each screen gets three seconds to load before it is
			// saved.
			Host.waitFor(() -> false, 3000);
			// Files are named by step and class, for example "1-Start.txt" and "1-Start.png".
			save(screen, new File(dir, n + "-" + screen.getClass().getSimpleName()));
			Intent next = Host.nextStarted(20000);
			screen = next == null ? null : Host.launch(next);
		}
	}

	private static void save(Activity a, File base) throws Exception {
		View v = a.getWindow().getDecorView();
		try (PrintWriter out = new PrintWriter(base + ".txt", "UTF-8")) {
			out.println(a.getClass().getName());
			for (String t : Host.texts(v)) {
				out.println(t);
			}
		}
		// A decor view that has not been laid out has a zero size, and Bitmap.createBitmap throws
		// on a zero width or height.
		if (v.getWidth() > 0 && v.getHeight() > 0) {
			Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
			v.draw(new Canvas(b));
			try (FileOutputStream o = new FileOutputStream(base + ".png")) {
				// PNG is lossless, so the quality of 100 is ignored.
				b.compress(Bitmap.CompressFormat.PNG, 100, o);
			}
		}
		System.out.println("screen " + base.getName() + ": " + Host.texts(v));
	}
}
