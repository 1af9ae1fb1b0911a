/*
 * Builds one step fragment ahead of time for each step that is not a headline. Each such step is
 * tagged with the text of the latest headline before it and a 1-based number that skips headlines.
 * For example, [headline A, step, step, headline B, step] gives three fragments numbered 1, 2 and
 * 3 with headlines A, A and B. getItem indexes the prebuilt list, and getCount recounts the
 * non-headline steps on each call.
 */
package de.seltato.kochbar.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import de.seltato.kochbar.model.RecipeStep;
import de.seltato.kochbar.ui.fragment.cookMode.CookModeStepFragment;

import java.util.ArrayList;
import java.util.List;

public class CookModeStepsAdapter extends FragmentPagerAdapter {
	private final List<RecipeStep> steps;
	private List<CookModeStepFragment> stepFragments = new ArrayList<>();
	/**
	 * Null until the first headline, so steps before any headline get a null headline.
	 */
	private String headline;
	/**
	 * The running number of non-headline steps, starting at 1 for the first such step.
	 */
	private int stepPositionWithoutHeadlines = 0;

	public CookModeStepsAdapter(final FragmentManager fm, final List<RecipeStep> steps) {
		super(fm);
		this.steps = steps;
		for(int i = 0; i < steps.size(); i++) {
			if(steps.get(i).getStepType().equals("headline")) {
				headline = steps.get(i).getStepText();
			}
			if (!steps.get(i).getStepType().equals("headline")) {
				stepPositionWithoutHeadlines++;
				RecipeStep step = steps.get(i);
				// The caller's RecipeStep objects are changed in place.
				step.setHeadline(headline);
				step.setStepPositionWithoutHeadlines(stepPositionWithoutHeadlines);
				CookModeStepFragment cookModeStepFragment = new CookModeStepFragment();
				cookModeStepFragment.setRecipeStep(step);
				stepFragments.add(cookModeStepFragment);
			}
		}
	}

	@Override
	public Fragment getItem(int position) {
		// Position n is the n-th non-headline step, counted from 0.
		return stepFragments.get(position);
	}

	@Override
	public int getCount() {
		// Matches the size of stepFragments as long as the steps list is not changed after
		// construction.
		int stepCount = 0;
		for (RecipeStep step : steps) {
			if (!step.getStepType().equals("headline")) {
				stepCount++;
			}
		}
		return stepCount;
	}

}
