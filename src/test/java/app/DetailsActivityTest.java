/*
 * Checks that DetailsActivity requests the entry for its fid and shows that entry's title, time
 * and content in the row views.
 */
package app;

import static org.junit.Assert.assertEquals;

import activity.DetailsActivity;

import android.content.Intent;
import android.widget.TextView;

import com.wurenxiangwo.mbo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class DetailsActivityTest extends ServerTest {

    @Test
    public void showsTheEntryOfItsFid() throws Exception {
        // Only this path and query have a reply, so a request for any other fid would get a 404.
        replies.put("/app_api/fangyan/findDetail?fid=7", "{\"code\":1,\"data\":" + item(7, "咋") + "}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class).putExtra("fid", 7);
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        // The row views exist only once the reply has been handled, so the test waits for the
        // title view.
        waitFor(() -> details.findViewById(R.id.home_adapter_title) != null);
        assertEquals("咋", ((TextView) details.findViewById(R.id.home_adapter_title)).getText());
        // item(7, ...) makes a publish_time that ends in the fid, here 07.
        assertEquals("2026-01-07", ((TextView) details.findViewById(R.id.home_adapter_time)).getText());
        assertEquals("咋的意思", ((TextView) details.findViewById(R.id.home_adapter_content)).getText());
    }
}
