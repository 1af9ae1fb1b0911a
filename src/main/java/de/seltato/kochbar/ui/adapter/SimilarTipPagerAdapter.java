/*
 * Pages through a list of tip recipes. Each page gets a new SimilarTipFragment given its recipe
 * and index. Being a FragmentStatePagerAdapter, it may destroy off-screen fragments and keep only
 * their saved state. On tablets every page takes a fixed fraction of the pager width instead of
 * the full width.
 */
package de.seltato.kochbar.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import de.seltato.kochbar.KochbarApplication;
import de.seltato.kochbar.model.Recipe;
import de.seltato.kochbar.ui.fragment.SimilarTipFragment;

import java.util.List;

public class SimilarTipPagerAdapter extends FragmentStatePagerAdapter {

  /**
   * Held, not copied. It must not be null, since getCount reads its size.
   */
  List<Recipe> similarTips;

  public SimilarTipPagerAdapter(FragmentManager fm, List<Recipe> similarTips) {
    super(fm);
    this.similarTips = similarTips;
  }

  @Override
  public Fragment getItem(int position) {
    SimilarTipFragment tipFragment = new SimilarTipFragment();
    tipFragment.setTip(similarTips.get(position));
    tipFragment.setPosition(position);
    return tipFragment;
  }

  @Override
  public float getPageWidth(int position) {
    if (KochbarApplication.isPhone()) {
      return super.getPageWidth(position);
    }

    // Fraction of the pager's width taken by each page, the same for every position.
    return 0.342f;
  }

  @Override
  public int getCount() {
    return similarTips.size();
  }
}
