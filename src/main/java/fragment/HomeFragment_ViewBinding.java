/*
 * Fills HomeFragment's three view fields from the inflated layout and clears them again, in the
 * form of a Butter Knife binding. The constructor binds the fields and unbind releases them; the
 * binding keeps its target only until unbind runs.
 */
package fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jude.rollviewpager.RollPagerView;
import com.wurenxiangwo.mbo.R;

import widget.MyListView;

public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    @UiThread
    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;

        // Throws if the id is absent or the view has another type, naming the field in the
        // message.
        target.homeImage = Utils.findRequiredViewAsType(source, R.id.home_image, "field 'homeImage'", ImageView.class);
        target.homeRoll = Utils.findRequiredViewAsType(source, R.id.home_roll, "field 'homeRoll'", RollPagerView.class);
        target.homeListview = Utils.findRequiredViewAsType(source, R.id.home_listview, "field 'homeListview'", MyListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeFragment target = this.target;
        // A second unbind fails here instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.homeImage = null;
        target.homeRoll = null;
        target.homeListview = null;
    }
}
