/*
 * Pager adapter for the login screen with two pages: position 0 holds the login form and position
 * 1 the registration form, each with its own tab title.
 */
package de.seltato.kochbar.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import de.seltato.kochbar.ui.fragment.login.NormalLoginFragment;
import de.seltato.kochbar.ui.fragment.login.RegisterLoginFragment;

/**
 * The two tabs of the login screen: "ANMELDEN" (login) and "REGISTRIEREN" (registration).
 */
public class LoginTabAdapter extends FragmentStatePagerAdapter {

    public LoginTabAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 yields the registration page, and a new fragment is made on
        // each call.
        return position == 0 ? new NormalLoginFragment() : new RegisterLoginFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "ANMELDEN" : "REGISTRIEREN";
    }
}
