/*
 * The program's start on this machine: starts the stand-in server (StubServer), then, with
 * Robolectric as the Android host, creates BaseApplication and launches the manifest's launcher
 * activity, lets its start-up requests reach the server and writes a PNG of the screen to
 * target/screen.png (or the path in the system property screen).
 * Run: mvn -q test -Dtest=stub.StartApp
 */
package stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		StubServer server = new StubServer(18089);
		try {
			Context context = RuntimeEnvironment.getApplication();
			Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			@SuppressWarnings("unchecked")
			Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
			Activity activity = Robolectric.buildActivity(main, launch).setup().get();
			long end = System.currentTimeMillis() + 10000;
			while (!server.data.getAsJsonObject("lastRequests").has("/mobile/app/checkAppVersion.do")
					&& System.currentTimeMillis() < end) {
				Thread.sleep(50);
			}
			Thread.sleep(300);
			shadowOf(Looper.getMainLooper()).idle();
			View screen = activity.getWindow().getDecorView();
			screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			screen.layout(0, 0, 480, 800);
			Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			String file = System.getProperty("screen", "target/screen.png");
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Screen written to " + file + "; requests the server saw: "
					+ server.data.getAsJsonObject("lastRequests").keySet());
		} finally {
			server.stop();
		}
	}
}
