/*
 * Pages through a recipe's steps in a swipeable pager, with CookModeStepsAdapter building the
 * pages from recipe.getSteps() and a dot indicator underneath. The recipe comes from setRecipe or
 * from restored state and must be set before onCreateView. Each page selection is sent to
 * analytics. Views bound on inflation are released in onDestroyView.
 */
package de.seltato.kochbar.ui.fragment.cookMode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.seltato.kochbar.R;
import de.seltato.kochbar.model.Recipe;
import de.seltato.kochbar.ui.CustomViewPager;
import de.seltato.kochbar.ui.adapter.CookModeStepsAdapter;
import de.seltato.kochbar.ui.fragment.TaggedFragment;
import de.seltato.kochbar.util.AnalyticsReportingUtil;

import icepick.State;

import me.relex.circleindicator.CircleIndicator;

public class CookModeStepsFragment extends TaggedFragment {
    public static final String TAG = "CookModeStepsFragment";
    @State
    Recipe recipe;
    @BindView(R.id.cook_mode_steps_view_pager)
    CustomViewPager viewPager;
    @BindView(R.id.cook_mode_indicator)
    CircleIndicator indicator;
    CookModeStepsAdapter stepsAdapter;
    private Unbinder unbinder;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View stepsView = inflater.inflate(R.layout.fragment_cook_mode_steps, container, false);
        unbinder = ButterKnife.bind(this, stepsView);
        // The child fragment manager scopes the page fragments to this fragment rather than to its
        // activity.
        stepsAdapter = new CookModeStepsAdapter(getChildFragmentManager(), recipe.getSteps());
        viewPager.setAdapter(stepsAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position is zero-based, so swiping to the third step reports 2.
                AnalyticsReportingUtil.reportCookModeSteps(getContext(), position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // With exactly one step there is nothing to page, so the indicator is left unattached; any
        // other count, zero included, attaches it.
        if (stepsAdapter.getCount() != 1) {
            indicator.setViewPager(viewPager);
        }
        return stepsView;
    }

    public void setRecipe(Recipe recipe) {
        this.recipe = recipe;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }
}
