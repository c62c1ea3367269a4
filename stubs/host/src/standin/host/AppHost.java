// The host stand-in (Robolectric in place of a device): starts the server stand-in, opens the launcher
// MainTabNewActivity, idles until the home tab's data has come and prints the texts the screen shows, in order.
package standin.host;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylalin.zljr_new.activity.MainTabNewActivity;
import com.zlcf.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppHost {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppHost.class);
        for (Failure f : result.getFailures()) System.err.println(f.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void open() throws Exception {
        StandInServer server = StandInServer.start(Integer.getInteger("server.port", 8765));
        MainTabNewActivity main = Robolectric.buildActivity(MainTabNewActivity.class).setup().get();
        Activity home = main.getLocalActivityManager().getCurrentActivity();
        TextView name = home.findViewById(R.id.tv_name);
        ViewGroup banner = home.findViewById(R.id.ll_banner);
        long end = System.currentTimeMillis() + 20000;
        while ((name.length() == 0 || banner.getChildCount() == 0) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        print(main.getWindow().getDecorView());
        server.stop();
    }

    private static void print(View v) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).length() > 0) System.out.println(((TextView) v).getText());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
    }
}
