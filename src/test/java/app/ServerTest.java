/*
 * Base for the app tests. Before each test it starts a MockWebServer whose dispatcher answers from
 * replies, and points Share.HOST at it. After each test it stops the server and puts every Share
 * field back to its declared value. Subclasses fill replies, start MainActivity, and wait with
 * waitFor, which keeps the main looper running so that messages posted from OkHttp threads are
 * handled.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import activity.MainActivity;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import info.PushInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import utils.Share;

/** Runs the app against a MockWebServer answering each path with its reply; resets Share. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    static final String HOT = "/app_api/fangyan/findHot";
    static final String ALL = "/app_api/fangyan/findAll";
    protected final MockWebServer server = new MockWebServer();
    /**
     * Keyed by the path plus query string, as getPath returns it, for example
     * /app_api/fangyan/findDetail?fid=7.
     */
    protected final Map<String, String> replies = new HashMap<>();
    protected MainActivity activity;
    /**
     * Body delay in milliseconds for every reply; 0 unless a test sets it.
     */
    protected long delay;

    @Before
    public void startServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String body = replies.get(request.getPath());
                // A path with no reply gets a 404 with an empty body, which DetailsActivity
                // reports as a failure.
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body).setBodyDelay(delay, TimeUnit.MILLISECONDS);
            }
        });
        server.start();
        // Set after start because the port is known only then; every URL the app builds now
        // reaches the mock server.
        Share.HOST = "http://127.0.0.1:" + server.getPort();
    }

    @After
    public void resetShare() throws Exception {
        // Share's static fields outlive a single test, so each is reset to its declared value; the
        // lists are replaced rather than cleared.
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

    static String item(int fid, String title) {
        // For fid 2 and title t, content is t followed by a fixed suffix, img is /img/2.png, and
        // publish_time is a fixed prefix ending in 2. Only a single-digit fid keeps that time the
        // same length.
        return "{\"fid\":" + fid + ",\"title\":\"" + title + "\",\"content\":\"" + title + "的意思\","
                + "\"img\":\"/img/" + fid + ".png\",\"publish_time\":\"2026-01-0" + fid + "\"}";
    }

    /** Starts the app with these hot items and waits until the list shows them. */
    protected ListView startHome(String... items) throws Exception {
        // Items are joined with commas inside data; with no items the list is empty.
        replies.put(HOT, "{\"code\":1,\"data\":[" + String.join(",", items) + "]}");
        start();
        return listOf(com.wurenxiangwo.mbo.R.id.home_listview);
    }

    protected void start() {
        // setup runs the activity through create, start and resume, which starts the home
        // fragment's request.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    protected ListView listOf(int id) throws Exception {
        // The adapter is set only after the reply is handled, so this waits for both the view and
        // its adapter.
        waitFor(() -> activity.findViewById(id) != null && ((ListView) activity.findViewById(id)).getAdapter() != null);
        return activity.findViewById(id);
    }

    /** Taps a row and returns the activity it started, or null. */
    protected Intent tap(ListView list, int position) {
        // Uses a freshly built row as the clicked view and the position as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Runs whatever the click posted to the main looper before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the next started intent off the shadow's queue; this is null when nothing was
        // started.
        return shadowOf(activity).getNextStartedActivity();
    }

    static PushInfo push(int id, int key, String msg2, String url, String pakegename, String weburl) {
        PushInfo push = new PushInfo();
        push.setId(id);
        push.setKey(key);
        push.setMsg2(msg2);
        push.setUrl(url);
        push.setPakegename(pakegename);
        push.setWeburl(weburl);
        return push;
    }

    /** Runs the main looper until done holds, for at most five seconds. */
    static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            // Delivers the messages that network threads have posted since the last pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            // done is checked before the deadline, so a condition that becomes true on the last
            // pass still passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Pauses so OkHttp's threads can make progress between passes.
            Thread.sleep(10);
        }
    }
}
