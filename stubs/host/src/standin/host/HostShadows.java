// Part of the host stand-in (Robolectric in place of a device): lets a TabActivity run its tabs as a device does.
// Robolectric's own shadows give TabActivity a detached TabHost and TabHost a list of specs that shows nothing, and its
// ActivityThread can't start a LocalActivityManager's activity: these shadows keep the real TabActivity, TabHost and
// TabSpec code and start each tab's activity with Robolectric, one per tab, the shown one resumed.
package standin.host;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.HashMap;
import java.util.Map;

public class HostShadows {
    @Implements(TabActivity.class)
    public static class TabActivityShadow extends ShadowActivityGroup {
    }

    @Implements(TabHost.class)
    public static class TabHostShadow extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class TabSpecShadow {
    }

    @Implements(LocalActivityManager.class)
    public static class LocalActivityManagerShadow {
        private final Map<String, ActivityController<? extends Activity>> started = new HashMap<>();
        private ActivityController<? extends Activity> resumed;

        @Implementation
        protected Window startActivity(String id, Intent intent) {
            ActivityController<? extends Activity> controller = started.get(id);
            if (controller == resumed && controller != null) {
                return controller.get().getWindow();
            }
            if (resumed != null) {
                resumed.pause();
            }
            if (controller == null) {
                controller = Robolectric.buildActivity(activityClass(intent), intent).create().start().postCreate(null);
                started.put(id, controller);
            }
            resumed = controller.resume();
            return controller.get().getWindow();
        }

        @Implementation
        protected Activity getCurrentActivity() {
            return resumed == null ? null : resumed.get();
        }

        @Implementation
        protected Activity getActivity(String id) {
            ActivityController<? extends Activity> controller = started.get(id);
            return controller == null ? null : controller.get();
        }

        @SuppressWarnings("unchecked")
        private static Class<? extends Activity> activityClass(Intent intent) {
            try {
                return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
