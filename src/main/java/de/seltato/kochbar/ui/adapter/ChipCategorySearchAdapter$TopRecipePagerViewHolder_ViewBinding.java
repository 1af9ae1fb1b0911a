/*
 * Binds the three views of the top-recipe pager row into TopRecipePagerViewHolder by id: the
 * wrapper layout, the circle indicator and the ViewPager. unbind clears them again. A missing or
 * wrongly typed view fails in the constructor, and the error names the field.
 */
package de.seltato.kochbar.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.seltato.kochbar.R;

import me.relex.circleindicator.CircleIndicator;

public class ChipCategorySearchAdapter$TopRecipePagerViewHolder_ViewBinding implements Unbinder {
    private ChipCategorySearchAdapter.TopRecipePagerViewHolder target;

    public ChipCategorySearchAdapter$TopRecipePagerViewHolder_ViewBinding(ChipCategorySearchAdapter.TopRecipePagerViewHolder target, View source) {
        this.target = target;

        target.viewPagerWrapper = Utils.findRequiredViewAsType(source, R.id.viewpager_indicator_wrapper, "field 'viewPagerWrapper'", RelativeLayout.class);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CircleIndicator.class);
        target.searchViewPager = Utils.findRequiredViewAsType(source, R.id.search_view_pager, "field 'searchViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        ChipCategorySearchAdapter.TopRecipePagerViewHolder target = this.target;
        // Because target is read and cleared up front, a second unbind finds null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPagerWrapper = null;
        target.indicator = null;
        target.searchViewPager = null;
    }
}
