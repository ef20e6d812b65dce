/*
 * Drives the home tab. It covers the hot list built from findHot items, the banner that plays
 * local images when no push images are set, and what a banner tap starts depending on
 * Share.BANNDERID and Share.ID.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.wurenxiangwo.mbo.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowProgressDialog;

import utils.Share;

public class HomeFragmentTest extends ServerTest {

    @Test
    public void hotListShowsEachItem() throws Exception {
        ListView list = startHome(item(1, "啥"), item(2, "咋"));
        // Two items in data give two rows.
        assertEquals(2, list.getCount());
        // Builds the second row from the adapter directly, so the check does not depend on layout.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("咋", ((TextView) row.findViewById(R.id.home_adapter_title)).getText());
        assertEquals("2026-01-02", ((TextView) row.findViewById(R.id.home_adapter_time)).getText());
        assertEquals("咋的意思", ((TextView) row.findViewById(R.id.home_adapter_content)).getText());
        // The loading dialog is closed once the reply has been shown.
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
    }

    @Test
    public void bannerPlaysTheLocalImagesEveryTwoSeconds() throws Exception {
        startHome(item(1, "啥"));
        // With Share.PUSH null, the first page is the local banner1 image.
        assertEquals(R.mipmap.banner1, shadowOf(page().getDrawable()).getCreatedFromResId());
        // Advancing the main looper by 2000 ms runs one step of the banner's play timer, which
        // moves it to banner2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(R.mipmap.banner2, shadowOf(page().getDrawable()).getCreatedFromResId());
    }

    @Test
    public void bannerShowsThePushImages() throws Exception {
        // PUSH set to "1" makes the banner load its images from the PLIST urls, here served by the
        // mock server.
        Share.PUSH = "1";
        Share.PLIST.add(push(0, 0, null, Share.HOST + "/banner/1.png", null, null));
        startHome(item(1, "啥"));
        // Takes recorded requests until the image path shows up; takeRequest blocks while no
        // request is waiting.
        while (!server.takeRequest().getPath().equals("/banner/1.png")) {
            continue;
        }
    }

    @Test
    public void bannerTapOpensTheMarketOrWebPageOnlyWithABannerId() throws Exception {
        Share.ID = 3;
        Share.PLIST.add(push(0, 2, null, null, "com.example.game", null));
        Share.PLIST.add(push(0, 3, null, null, null, "http://example.com/page"));
        startHome(item(1, "啥"));
        View roll = activity.findViewById(R.id.home_roll);
        roll.performClick();
        // With BANNDERID at 0, a tap starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        Share.BANNDERID = 1;
        roll.performClick();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.example.game", market.getDataString());
        // With ID 3 the market intent is limited to the package stored for it; once ID is set to
        // 0, the next intent has no package, so any market may open it.
        assertEquals("com.xiaomi.market", market.getPackage());
        Share.ID = 0;
        roll.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity().getPackage());
        // Two seconds later the banner shows its second page. That page's PLIST entry has key 3
        // and a weburl, so a tap opens the page in a VIEW intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        roll.performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://example.com/page", web.getDataString());
    }

    private ImageView page() {
        // Relies on RollPagerView's child 0 being its page holder, and on the holder's child 0
        // being the page shown.
        return (ImageView) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.home_roll)).getChildAt(0)).getChildAt(0);
    }
}
