/*
 * Runs the real app in Robolectric against an outside server and waits until the home list rows
 * have their images. It then prints each row and renders the window to a PNG. Native graphics mode
 * and the 360 by 720 dp qualifier make the drawing produce real pixels at a phone-like size.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import activity.MainActivity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.wurenxiangwo.mbo.R;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import utils.Share;

/**
 * Starts the app against the server named by the system property "host" (stubs/run), prints the
 * home list and writes the screen to target/home.png. Surefire runs it only when asked by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The property is used as given, with scheme and port and no trailing slash, since paths
        // starting with a slash are appended to it.
        Share.HOST = System.getProperty("host");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.home_listview);
        ServerTest.waitFor(() -> {
            // Advances the main looper by 50 ms per pass so image loads and fades can finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Only rows laid out as children are checked, not every adapter item.
            for (int i = 0; i < list.getChildCount(); i++) {
                if (((ImageView) list.getChildAt(i).findViewById(R.id.home_adapter_image)).getDrawable() == null) {
                    return false;
                }
            }
            // An empty list keeps waiting, so the run ends with a timeout if the server returns no
            // items.
            return list.getChildCount() > 0;
        });
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Prints one line per visible row: title, time and content, separated by " | ".
            System.out.println(text(row, R.id.home_adapter_title) + " | " + text(row, R.id.home_adapter_time)
                    + " | " + text(row, R.id.home_adapter_content));
        }
        // The decor view covers the whole window, including the tabs and the banner.
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative, so the file lands in the working directory's target folder; the
        // quality value of 100 has no effect on PNG output.
        try (OutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
