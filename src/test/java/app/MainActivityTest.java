package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import activity.MainActivity;

import android.widget.ListView;

import com.wurenxiangwo.mbo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerTest {

    @Test
    public void opensOnTheHomeTabAndSwitchesToAll() throws Exception {
        replies.put("/app_api/fangyan/findHot", "{\"code\":1,\"data\":[" + item(1, "啥") + "]}");
        replies.put("/app_api/fangyan/findAll", "{\"code\":1,\"data\":{\"ret\":[" + item(1, "啥") + "," + item(2, "咋") + "]}}");
        final MainActivity activity = start();

        assertTrue(activity.findViewById(R.id.main_home).isSelected());
        assertNotNull(activity.findViewById(R.id.home_roll));
        activity.findViewById(R.id.main_all).performClick();
        waitFor(() -> {
            ListView list = activity.findViewById(R.id.all_list);
            return list != null && list.getAdapter() != null;
        });
        assertNull(activity.findViewById(R.id.home_roll));
        assertEquals(2, ((ListView) activity.findViewById(R.id.all_list)).getCount());
    }
}
