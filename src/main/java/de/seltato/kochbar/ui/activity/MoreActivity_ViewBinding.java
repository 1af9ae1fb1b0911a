/*
 * Binds MoreActivity's list field to the view with id more_activity_list. When built with the
 * activity alone, it searches the whole window. unbind clears the field again and may run only
 * once.
 */
package de.seltato.kochbar.ui.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.seltato.kochbar.R;

public class MoreActivity_ViewBinding implements Unbinder {
    private MoreActivity target;

    public MoreActivity_ViewBinding(MoreActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MoreActivity_ViewBinding(MoreActivity target, View source) {
        this.target = target;

        // Throws if the view is absent or is not a ListView, so the activity's layout must already
        // be inflated when this runs.
        target.moreActivityList = Utils.findRequiredViewAsType(source, R.id.more_activity_list, "field 'moreActivityList'", ListView.class);
    }

    @Override
    public void unbind() {
        MoreActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.moreActivityList = null;
    }
}
