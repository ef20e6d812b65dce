/*
 * Covers what a tap on a list row does under each Share.OPEN mode. It opens the details when OPEN
 * is unset, a rating prompt for "1" and a promotion link for "2". Once APPTOKEN is 1, taps open
 * the details again.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activity.DetailsActivity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.wurenxiangwo.mbo.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import utils.CommomDialog;
import utils.Share;

public class ItemTapTest extends ServerTest {

    @Test
    public void plainTapInEitherListOpensTheDetails() throws Exception {
        // Row 1 holds fid 7, so the details intent must carry 7.
        assertDetails(7, tap(startHome(item(1, "啥"), item(7, "咋")), 1));
        // findAll nests its items under data.ret, unlike findHot's bare array under data.
        replies.put(ALL, "{\"code\":1,\"data\":{\"ret\":[" + item(8, "嘛") + "]}}");
        activity.findViewById(R.id.main_all).performClick();
        assertDetails(8, tap(listOf(R.id.all_list), 0));
    }

    @Test
    public void ratingPromptAsksUntilConfirmedThenOpensTheMarket() throws Exception {
        Share.OPEN = "1";
        // Id 3 has a market stored in market.properties, and msg2 becomes the dialog's message.
        Share.PINGLIST.add(push(3, 0, "去评个分吧", null, null, null));
        ListView list = startHome(item(1, "啥"));
        // The tap shows the dialog instead of starting an activity.
        assertNull(tap(list, 0));
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        assertEquals("提示", ((TextView) first.findViewById(R.id.dialog_title)).getText());
        assertEquals("去评个分吧", ((TextView) first.findViewById(R.id.dialog_content)).getText());
        // Cancel closes the dialog and leaves APPTOKEN at 0, so the next tap asks again with a new
        // dialog.
        first.findViewById(R.id.dialog_cancel).performClick();
        assertFalse(first.isShowing());
        assertEquals(0, Share.APPTOKEN);

        assertNull(tap(list, 0));
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        second.findViewById(R.id.dialog_submit).performClick();
        // Confirm sets APPTOKEN to 1 and opens the market page of the app's own package in that
        // id's market; after this, taps open the details.
        assertEquals(1, Share.APPTOKEN);
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.wurenxiangwo.fangyandaquan", market.getDataString());
        assertEquals("com.xiaomi.market", market.getPackage());
        assertDetails(1, tap(list, 0));
    }

    @Test
    public void ratingPromptWithNoMarketForTheIdShowsNothing() throws Exception {
        Share.OPEN = "1";
        // Id 99 has no market stored, so no prompt appears and nothing starts; the latest dialog
        // is not a CommomDialog.
        Share.PINGLIST.add(push(99, 0, "去评个分吧", null, null, null));
        assertNull(tap(startHome(item(1, "啥")), 0));
        assertFalse(ShadowDialog.getLatestDialog() instanceof CommomDialog);
    }

    @Test
    public void promotionLinkOpensOnceThenTheDetails() throws Exception {
        Share.OPEN = "2";
        // Under mode 2, the entry's url is the link to open.
        Share.PINGLIST.add(push(0, 0, null, "http://example.com/promo", null, null));
        ListView list = startHome(item(1, "啥"));
        Intent promo = tap(list, 0);
        assertEquals(Intent.ACTION_VIEW, promo.getAction());
        assertEquals("http://example.com/promo", promo.getDataString());
        // The first tap sets APPTOKEN to 1, so the second tap opens the details.
        assertEquals(1, Share.APPTOKEN);
        assertDetails(1, tap(list, 0));
    }

    private static void assertDetails(int fid, Intent intent) {
        // The details screen is identified by the started component's class name and its fid
        // extra.
        assertEquals(DetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(fid, intent.getIntExtra("fid", 0));
    }
}
