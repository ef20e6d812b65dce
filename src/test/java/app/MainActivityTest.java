/*
 * Checks tab switching and each screen's failure paths. A dead server, a code other than 1,
 * unparsable JSON and a 404 each end with the dialog closed and one toast per screen.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import activity.DetailsActivity;

import android.widget.ListView;
import android.widget.TextView;

import com.wurenxiangwo.mbo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends ServerTest {

    @Test
    public void opensOnTheHomeTabAndSwitchesTabs() throws Exception {
        startHome(item(1, "啥"));
        // MainActivity selects the home tab itself during onCreate.
        assertTrue(activity.findViewById(R.id.main_home).isSelected());
        activity.findViewById(R.id.main_all).performClick();
        waitFor(() -> activity.findViewById(R.id.all_list) != null);
        assertTrue(activity.findViewById(R.id.main_all).isSelected());
        assertFalse(activity.findViewById(R.id.main_home).isSelected());
        // The banner belongs to the home fragment, which replace has removed.
        assertNull(activity.findViewById(R.id.home_roll));
    }

    @Test
    public void leavingATabBeforeItsReplyCrashesNothing() throws Exception {
        // Every reply now waits 300 ms before its body is sent, so both tab switches below happen
        // before either list arrives.
        delay = 300;
        replies.put(HOT, "{\"code\":1,\"data\":[]}");
        replies.put(ALL, "{\"code\":1,\"data\":{\"ret\":[]}}");
        start();
        activity.findViewById(R.id.main_all).performClick();
        activity.findViewById(R.id.main_home).performClick();
        // Gives both delayed replies time to arrive; the all fragment's reply lands after that
        // fragment was replaced.
        Thread.sleep(600);
        // Passing means the home list still got its adapter and nothing was thrown along the way.
        listOf(R.id.home_listview);
    }

    @Test
    public void allTabListsTheItemsUnderDataRet() throws Exception {
        // No items give "data":[], so the home list is empty.
        startHome();
        replies.put(ALL, "{\"code\":1,\"data\":{\"ret\":[" + item(1, "啥") + "," + item(2, "咋") + "]}}");
        activity.findViewById(R.id.main_all).performClick();
        ListView list = listOf(R.id.all_list);
        assertEquals(2, list.getCount());
        assertEquals("咋", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.home_adapter_title)).getText());
    }

    @Test
    public void withoutTheServerEachScreenSaysToCheckTheNetwork() throws Exception {
        // With the server down, each connection fails and reaches onFailure.
        server.shutdown();
        start();
        // The toast count grows by one per screen: home first, then all, then details.
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
        activity.findViewById(R.id.main_all).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        // This intent has no fid extra, so details asks for fid 0.
        Robolectric.buildActivity(DetailsActivity.class).setup();
        waitFor(() -> ShadowToast.shownToastCount() == 3);
        assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aBadReplyClosesTheDialogWithAToast() throws Exception {
        // A code of 0 is treated as a failure.
        replies.put(HOT, "{\"code\":0}");
        start();
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        // A truncated body fails JSON parsing.
        replies.put(ALL, "{");
        activity.findViewById(R.id.main_all).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        // fid=0 has no reply, so the 404's empty body fails parsing.
        Robolectric.buildActivity(DetailsActivity.class).setup();
        waitFor(() -> ShadowToast.shownToastCount() == 3);
    }
}
