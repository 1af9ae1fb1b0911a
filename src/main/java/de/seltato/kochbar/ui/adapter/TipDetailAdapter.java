/*
 * Pager adapter with exactly one page, a TipStepFragment created from the whole tip. The requested
 * position is not used.
 */
package de.seltato.kochbar.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import de.seltato.kochbar.model.Recipe;
import de.seltato.kochbar.ui.fragment.TipStepFragment;

public class TipDetailAdapter extends FragmentStatePagerAdapter {

  private Recipe tip;

  public TipDetailAdapter(FragmentManager fm, Recipe tip) {
    super(fm);
    this.tip = tip;
  }

  @Override
  public Fragment getItem(int position) {
    return TipStepFragment.newInstance(tip);
  }

  @Override
  public int getCount() {
    // Fixed at one page, whatever the tip contains.
    return 1;
  }
}
