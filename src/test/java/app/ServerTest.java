package app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import activity.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import utils.Share;

/**
 * Runs the app against a MockWebServer that answers each path with the reply put for it, and
 * puts Share back to its defaults after each test.
 */
public abstract class ServerTest {
    protected final MockWebServer server = new MockWebServer();
    protected final Map<String, String> replies = new HashMap<>();

    @Before
    public void startServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String body = replies.get(request.getPath());
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        server.start();
        Share.HOST = "http://127.0.0.1:" + server.getPort();
    }

    @After
    public void resetShare() throws Exception {
        server.shutdown();
        Share.HOST = "https://service.example";
        Share.OPEN = null;
        Share.APPTOKEN = 0;
        Share.PINGLIST = new ArrayList<>();
        Share.BANNDERID = 0;
        Share.ID = 0;
        Share.PUSH = null;
        Share.PLIST = new ArrayList<>();
    }

    /** An item of the server's lists. */
    protected static String item(int fid, String title) {
        return "{\"fid\":" + fid + ",\"title\":\"" + title + "\",\"content\":\"" + title + "的意思\","
                + "\"img\":\"/img/" + fid + ".png\",\"publish_time\":\"2026-01-0" + fid + "\"}";
    }

    protected MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs the main looper until done holds, for at most five seconds. */
    protected static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
        }
    }
}
