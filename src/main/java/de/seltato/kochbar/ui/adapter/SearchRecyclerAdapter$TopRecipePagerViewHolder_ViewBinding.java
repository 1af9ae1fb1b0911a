/*
 * Wires the top-recipe pager holder to its wrapper layout, circle indicator and
 * SmallPageViewpager, looking each one up by id in the source view. unbind nulls the target
 * reference and then the three fields, and throws if it is called a second time.
 */
package de.seltato.kochbar.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.seltato.kochbar.R;
import de.seltato.kochbar.ui.SmallPageViewpager;

import me.relex.circleindicator.CircleIndicator;

public class SearchRecyclerAdapter$TopRecipePagerViewHolder_ViewBinding implements Unbinder {
  private SearchRecyclerAdapter.TopRecipePagerViewHolder target;

  public SearchRecyclerAdapter$TopRecipePagerViewHolder_ViewBinding(
      SearchRecyclerAdapter.TopRecipePagerViewHolder target, View source) {
    this.target = target;

    target.viewPagerWrapper = Utils.findRequiredViewAsType(source, R.id.viewpager_indicator_wrapper, "field 'viewPagerWrapper'", RelativeLayout.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CircleIndicator.class);
    // The lookup casts to SmallPageViewpager, so the layout must declare that exact view class
    // under this id.
    target.searchViewPager = Utils.findRequiredViewAsType(source, R.id.search_view_pager, "field 'searchViewPager'", SmallPageViewpager.class);
  }

  @Override
  public void unbind() {
    SearchRecyclerAdapter.TopRecipePagerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPagerWrapper = null;
    target.indicator = null;
    target.searchViewPager = null;
  }
}
