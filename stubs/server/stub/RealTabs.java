/*
 * Host part of Robolectric for the main screen: Robolectric's own TabActivity/TabHost shadows keep
 * tabs as records and never start a tab's activity. These shadows override nothing, so the
 * framework's own TabActivity, TabHost and TabSpec run and each tab hosts its activity as on a
 * device. Named in src/test/resources/robolectric.properties.
 */
package stub;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

public class RealTabs {

	@Implements(TabActivity.class)
	public static class Activity extends ShadowActivityGroup {
	}

	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	/** Tab activities start through ActivityThread.startActivityNow, which asks about SDK sandboxes. */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class Sandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}
}
