/*
 * Shows one tip: its steps in a list, its categories as chips, and the author name and publish
 * date. newInstance stores the tip in the arguments, onCreate reads it back, and onCreateView
 * binds views and fills the list, the chips and the signature from it. The category chips toggle
 * between a collapsed view of at most four chips plus a more chip, and a full view that ends in a
 * less chip. Each toggle clears and rebuilds the flexbox.
 */
package de.seltato.kochbar.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.flexbox.FlexboxLayout;

import de.seltato.kochbar.R;
import de.seltato.kochbar.model.Category;
import de.seltato.kochbar.model.Recipe;
import de.seltato.kochbar.ui.adapter.TipStepsRecyclerAdapter;

public class TipStepFragment extends TaggedFragment {

    public static final String TAG = "TipStepFragment";

    private Unbinder unbinder;
    /**
     * Null when the fragment was created without arguments, in which case initiateCategories hides
     * the chips.
     */
    private Recipe tip;

    @BindView(R.id.tip_step_recycler_view)
    RecyclerView tipStepRecyclerView;

    @BindView(R.id.tip_step_category_flex_box)
    FlexboxLayout categoryFlexboxLayout;

    @BindView(R.id.detail_tip_author_name)
    AppCompatTextView tipAuthorName;

    @BindView(R.id.detail_tip_tip_date)
    AppCompatTextView tipPublishDate;

    public static TipStepFragment newInstance(Recipe tip) {
        TipStepFragment fragment = new TipStepFragment();
        Bundle arguments = new Bundle();
        // Passing the tip in the arguments lets onCreate read it back when the system recreates
        // the fragment from its arguments.
        arguments.putSerializable("tip", tip);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tip = (Recipe) getArguments().getSerializable("tip");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tip_step, container, false);
        unbinder = ButterKnife.bind(this, view);

        initStepRecyclerView();
        initiateCategories();
        initTipSignature();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Bindings live until the fragment itself is destroyed, not just its view, and unbind
        // throws on a second call for the same binding.
        unbinder.unbind();
    }

    private void initTipSignature() {
        // A space is prepended to the name, and the short date is inserted into the
        // recipe_info_date format string.
        String notStandardUserName = " " + tip.getUserName();
        tipAuthorName.setText(notStandardUserName);
        tipPublishDate.setText(String.format(this.getResources().getString(R.string.recipe_info_date), tip.getPublishDate().getShortDate()));
    }

    private void initStepRecyclerView() {
        TipStepsRecyclerAdapter adapter = new TipStepsRecyclerAdapter();
        adapter.setSteps(tip.getSteps());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        tipStepRecyclerView.setNestedScrollingEnabled(false);
        tipStepRecyclerView.setHasFixedSize(true);
        tipStepRecyclerView.setLayoutManager(layoutManager);
        tipStepRecyclerView.setAdapter(adapter);
    }

    /* **** Categories **** */

    private AppCompatTextView createCategorieView(Category category) {
        AppCompatTextView categoryView = new AppCompatTextView(getContext());
        // Each chip wraps its text and has 5 px margins except 10 px on the right, the same as the
        // more chip, so both kinds line up in the flexbox.
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(5, 5, 10, 5);
        categoryView.setLayoutParams(layoutParams);
        categoryView.setBackgroundResource(R.drawable.text_view_chip);
        categoryView.setText(category.getName());
        categoryView.setTextAppearance(getContext(), R.style.chipTextView);
        return categoryView;
    }

    private void initiateAllCategories() {
        // Clearing first lets each toggle click rebuild the chips from scratch.
        categoryFlexboxLayout.removeAllViews();
        int categorieSize = tip.getCategories().size();
        // The loop runs one step past the last index to append the less chip: with 7 categories it
        // adds 7 chips and then, at i equal to 7, the less chip. This path is reached only from
        // the more chip, which exists only with five or more categories.
        for (int i = 0; i <= categorieSize; i++) {
            if (i < categorieSize) {
                categoryFlexboxLayout.addView(createCategorieView(tip.getCategories().get(i)));
            } else if (i == categorieSize) {
                categoryFlexboxLayout.addView(createCategorieMoreView(false));
            }
        }
    }

    private void initiateCategories() {
        if (tip == null) {
            categoryFlexboxLayout.setVisibility(View.GONE);
            return;
        }

        // Exactly four categories give four chips and no more chip; fewer give that many chips and
        // nothing else.
        if (tip.getCategories() != null && tip.getCategories().size() != 0) {
            // Collapsed view: chips for indices 0 to 3 only. A more chip is added on reaching
            // index 4, which happens with five or more categories. Example: 7 categories give 4
            // chips plus a more chip.
            categoryFlexboxLayout.removeAllViews();
            int categorieSize = tip.getCategories().size();

            for (int i = 0; i < categorieSize; i++) {
                if (i < 4) {
                    AppCompatTextView categoryView = createCategorieView(tip.getCategories().get(i));
                    categoryFlexboxLayout.addView(categoryView);
                } else if (i == 4) {
                    categoryFlexboxLayout.addView(createCategorieMoreView(true));
                }
            }
        } else {
            categoryFlexboxLayout.setVisibility(View.GONE);
        }
    }

    /**
     * isMore sets the direction of the toggle: true labels the chip more and expands to all
     * categories, false labels it less and collapses back to the first four.
     */
    private AppCompatTextView createCategorieMoreView(boolean isMore) {
        AppCompatTextView moreView = new AppCompatTextView(getContext());
        FlexboxLayout.LayoutParams moreLayoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        moreLayoutParams.setMargins(5, 5, 10, 5);
        moreView.setLayoutParams(moreLayoutParams);
        moreView.setBackgroundResource(R.drawable.text_view_more_chip);
        moreView.setTextAppearance(getContext(), R.style.moreChipTextView);

        if (isMore) {
            moreView.setText(R.string.more);
            // Each click rebuilds the flexbox, removing this chip and creating a fresh one for the
            // opposite direction.
            moreView.setOnClickListener(v -> initiateAllCategories());
        } else {
            moreView.setText(R.string.less);
            moreView.setOnClickListener(v -> initiateCategories());
        }

        return moreView;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

}
