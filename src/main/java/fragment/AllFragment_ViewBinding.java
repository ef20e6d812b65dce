/*
 * Binds AllFragment's allList to the all_list view, which must exist and be a MyListView, or the
 * constructor throws. unbind nulls the field and the stored target, so a second unbind throws
 * IllegalStateException.
 */
package fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wurenxiangwo.mbo.R;

import widget.MyListView;

public class AllFragment_ViewBinding implements Unbinder {
    private AllFragment target;

    @UiThread
    public AllFragment_ViewBinding(AllFragment target, View source) {
        this.target = target;

        target.allList = Utils.findRequiredViewAsType(source, R.id.all_list, "field 'allList'", MyListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AllFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.allList = null;
    }
}
