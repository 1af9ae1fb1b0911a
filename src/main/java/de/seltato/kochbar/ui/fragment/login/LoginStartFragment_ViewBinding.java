/*
 * Binds the tab layout and pager of LoginStartFragment by id when constructed, and nulls both
 * fields on unbind, which throws if called a second time.
 */
package de.seltato.kochbar.ui.fragment.login;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import de.seltato.kochbar.R;

public class LoginStartFragment_ViewBinding implements Unbinder {
  private LoginStartFragment target;

  public LoginStartFragment_ViewBinding(LoginStartFragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.login_tabs, "field 'tabLayout'", TabLayout.class);
    // A missing id makes this call throw while binding, with the field name in the message.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.login_viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    LoginStartFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
