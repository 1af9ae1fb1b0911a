/*
 * Shows the login start screen: a TabLayout linked to a ViewPager whose pages come from
 * LoginTabAdapter. On phones it also installs its own toolbar as the LoginActivity action bar,
 * with an up arrow that triggers a back press. Each tab selection moves the pager and sends an
 * IVWReportingUtil report. The tab titled ANMELDEN sends the login report and every other tab
 * sends the register report. The login report is also sent once when the view is created.
 */
package de.seltato.kochbar.ui.fragment.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import de.seltato.kochbar.KochbarApplication;
import de.seltato.kochbar.R;
import de.seltato.kochbar.ui.activity.LoginActivity;
import de.seltato.kochbar.ui.adapter.LoginTabAdapter;
import de.seltato.kochbar.ui.fragment.TaggedFragment;
import de.seltato.kochbar.util.IVWReportingUtil;

/**
 * Fragment that wrapps the TabStrip and ViewPager to navigate to the login and register fragments.
 * <p/>
 * Implements {@link TabLayout.OnTabSelectedListener} to update the ViewPager on TabStrip tab
 * selection. Implements {@link View.OnClickListener} to respond to back navigations triggered in
 * the ActionBar.
 * @see LoginActivity
 */
public class LoginStartFragment extends TaggedFragment
        implements View.OnClickListener, TabLayout.OnTabSelectedListener {

    public static final String TAG = "LoginStartFragment";
    @BindView(R.id.login_tabs) TabLayout tabLayout;
    @BindView(R.id.login_viewpager) ViewPager viewPager;
    private LoginTabAdapter pagerAdapter;
    /**
     * This is set only when KochbarApplication.isPhone() is true and stays null otherwise, so any
     * use of it needs the same check.
     */
    Toolbar toolbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.login_start_fragment, container, false);
        ButterKnife.bind(this, view);

        if (KochbarApplication.isPhone()) {
            toolbar = view.findViewById(R.id.login_toolbar);
            initToolbar();
        }

        initViewPager();

        reportLoginEmail();

        // setupWithViewPager runs after initViewPager has set the adapter, so the tabs are filled
        // from that adapter's pages; this fragment's listener is added afterwards.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        getActivity().onBackPressed();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());

        // The check compares the literal tab text, so if the adapter changes the login tab title,
        // that tab's selections go to the register report.
        if (tab.getText().equals("ANMELDEN")) {
            reportLoginEmail();
        } else {
            reportRegisterEmail();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {}

    @Override
    public void onTabReselected(TabLayout.Tab tab) {}

    private void initToolbar() {
        // Without an activity there is no action bar to configure, so the toolbar is left as
        // inflated.
        if (getActivity() == null) {
            return;
        }

        ((LoginActivity) getActivity()).setSupportActionBar(toolbar);
        ((LoginActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((LoginActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((LoginActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(this);
    }

    private void initViewPager() {
        // The pager uses the activity's fragment manager and needs getActivity() to be non-null at
        // this point in onCreateView.
        pagerAdapter = new LoginTabAdapter(getActivity().getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
    }

    private void reportLoginEmail() {
        IVWReportingUtil.reportLoginEmail(getActivity());
    }

    private void reportRegisterEmail() {
        IVWReportingUtil.reportRegisterEmail(getActivity());
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }
}
