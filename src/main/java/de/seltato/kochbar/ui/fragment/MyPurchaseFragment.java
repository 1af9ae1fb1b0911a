/*
 * Shows a shopping list built from the user's own ingredients plus the ingredients of every saved
 * recipe, all read from default shared preferences through a PreferenceStoreInterface datastore.
 * onCreateView binds the views, creates the store and fills ingredientsList, and only then builds
 * the adapter on that same list, setting doneLoading so later visibility changes may reload it.
 * Tapping a row toggles its selected state, which is written back through ShoppingListHelper and
 * moves the row. Tapping the last row asks to delete everything, and swiping a row removes that
 * ingredient from preferences and from the list. An empty list swaps the recycler for the
 * placeholder layout.
 */
package de.seltato.kochbar.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lacronicus.easydatastorelib.DatastoreBuilder;

import de.seltato.kochbar.KochbarApplication;
import de.seltato.kochbar.R;
import de.seltato.kochbar.domain.store.PreferenceStoreInterface;
import de.seltato.kochbar.model.Recipe;
import de.seltato.kochbar.model.RecipeIngredient;
import de.seltato.kochbar.ui.activity.HomeActivity;
import de.seltato.kochbar.ui.activity.ShoppingListActivity;
import de.seltato.kochbar.ui.adapter.ClickableIngredientsRecyclerAdapter;
import de.seltato.kochbar.util.AnalyticsReportingUtil;
import de.seltato.kochbar.util.ShoppingListHelper;

import java.util.ArrayList;
import java.util.List;

public class MyPurchaseFragment extends TabLayoutFragment implements ClickableIngredientsRecyclerAdapter.OnClickItemListener {

	private static final String TAG = "MyPurchaseFragment";
	/**
	 * Kept as a field because the item animator installed in onClick passes it to
	 * moveIngredientToBottom.
	 */
	LinearLayoutManager linearLayoutManager;


	@OnClick(R.id.my_ingredients_button)
	public void onDiscoverClicked()
	{
		startActivity(new Intent(getContext(), HomeActivity.class));
	}

	PreferenceStoreInterface preferenceStoreInterface;
	/**
	 * The adapter gets this same list object, so loadIngredients refills it in place rather than
	 * replacing it, and the adapter then shows the new contents.
	 */
	List<RecipeIngredient> ingredientsList = new ArrayList<>();

	@BindView(R.id.shoppingListNoIngredients)
    RelativeLayout shoppingListNoIngredients;

	@BindView(R.id.ingredientListRecycler)
    RecyclerView ingredientListRecycler;
	ClickableIngredientsRecyclerAdapter ingredientRecyclerAdapter;

	@BindView(R.id.my_ingredients_button)
    AppCompatButton myIngredientsButton;

	@BindView(R.id.noFavouritesHeader)
    AppCompatTextView header;

	@BindView(R.id.noFavouritesSubHeader)
    AppCompatTextView subHeader;

	private Unbinder unbinder;
    /**
     * Tab selection flag; it is only stored and returned here.
     */
    private boolean isSelected = false;

    /**
     * Set at the end of onCreateView; setUserVisibleHint reloads only after this, when the store
     * and the views exist.
     */
    boolean doneLoading = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_purchase, container, false);

		unbinder = ButterKnife.bind(this, view);
		preferenceStoreInterface = new DatastoreBuilder(PreferenceManager.getDefaultSharedPreferences(getContext()))
				.create(PreferenceStoreInterface.class);


		// The discover button is hidden and the empty-state texts are set for this tab.
		myIngredientsButton.setVisibility(View.GONE);
        header.setText(R.string.no_ingredients_my_purchase);
        subHeader.setText(R.string.no_ingredients_my_purchase_sub_header);

		// Runs before initRecycler, so the adapter is still null and orderSelectedItems returns
		// without ordering on this first load.
		loadIngredients();

		// Must follow loadIngredients, because initRecycler chooses the empty or list view from
		// ingredientsList and hands that list to the adapter.
		initRecycler();
		doneLoading = true;
		return view;
	}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

	public void initRecycler() {
		toggleRecyclerEmptyState();
		ingredientListRecycler.setNestedScrollingEnabled(false);
		linearLayoutManager = new LinearLayoutManager(getContext());
		ingredientRecyclerAdapter = new ClickableIngredientsRecyclerAdapter(ingredientsList, getContext());
        ingredientRecyclerAdapter.setOnClickItemListener(this);
		ingredientListRecycler.setAdapter(ingredientRecyclerAdapter);
		ingredientListRecycler.setLayoutManager(linearLayoutManager);
		// No drag directions, and left or right swipe by default; getSwipeDirs below narrows this
		// for each row.
		ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
			@Override
			public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
				// Row is swiped from recycler view
				// remove it from adapter
				ShoppingListHelper.removeItemFromPreferencesInMYPurchase(ingredientsList.get(viewHolder.getAdapterPosition()),getContext());
				AnalyticsReportingUtil.reportShoppingListRemoveIngredient(getContext());
				// The helper above was given the item at this position first; removing it from the
				// list before that call would pass the following ingredient instead.
				ingredientsList.remove(viewHolder.getAdapterPosition());
				ingredientRecyclerAdapter.notifyItemRemoved(viewHolder.getAdapterPosition());
				// Once the adapter reports no rows, refreshRecycler reloads from preferences and
				// shows the placeholder.
				if (ingredientRecyclerAdapter.getItemCount() == 0) refreshRecycler();

			}

			// dragging is not used
			@Override
			public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
				return false;
			}

			// items of view type 1 cannot be swiped, all others only to the left
			@Override
			public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
				int position = viewHolder.getAdapterPosition();

				if (1 == ingredientRecyclerAdapter.getItemViewType(position)) {
					return 0;
				}

				return ItemTouchHelper.LEFT;
			}
		};
		ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleCallback);
		itemTouchHelper.attachToRecyclerView(ingredientListRecycler);

	}

	/**
	 * Rebuilds ingredientsList with own ingredients first, then each saved recipe's ingredients in
	 * saved order. Null lists are skipped and repeated ingredients stay as separate rows. For
	 * example, own [salt] and one recipe [flour, egg] give [salt, flour, egg] before selected
	 * items are ordered.
	 */
	public void loadIngredients(){
		ingredientsList.clear();
		List<Recipe> savedRecipes = preferenceStoreInterface.savedRecipes().get();
		List<RecipeIngredient> ownIngredients = preferenceStoreInterface.myIngredients().get();
		if (ownIngredients != null){
			ingredientsList.addAll(ownIngredients);
		}
		if (savedRecipes != null) {
			for(Recipe recipe: savedRecipes){
				ingredientsList.addAll(recipe.getIngredients());
			}
		}

		orderSelectedItems();
	}

    /**
     * Asks for confirmation. Confirming clears the list and the own ingredients in preferences,
     * shows the placeholder, then asks the host activity to delete all recipes; cancel only closes
     * the dialog.
     */
    public void deleteRecipe() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(R.string.delete_all_ingredients);
        builder.setPositiveButton(R.string.delete, (dialog, which) -> {
            AnalyticsReportingUtil.reportShoppingListDeleteRecipe(getContext());
            ingredientsList.clear();
            ShoppingListHelper.removeAllItemsInOwnIngredients(getContext());
            // The next call casts the host to ShoppingListActivity, so delete-all depends on the
            // fragment being hosted there.
            toggleRecyclerEmptyState();
            ((ShoppingListActivity) getActivity()).deleteAllRecipes();
        });
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
            dialog.dismiss();
        });

        builder.show();

    }

    public void orderSelectedItems() {
        if (ingredientRecyclerAdapter == null) {
            return; // its too early therefore abort
        }

        ShoppingListHelper.orderSelectedItems(ingredientsList, ingredientRecyclerAdapter);
    }

	@Override
	public void refreshRecycler() {
		loadIngredients();
		// The null check covers calls made before initRecycler has built the adapter.
		if (ingredientRecyclerAdapter != null) ingredientRecyclerAdapter.notifyDataSetChanged();
		toggleRecyclerEmptyState();
	}

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

	public void toggleRecyclerEmptyState(){
		if (ingredientsList.isEmpty()) {
			shoppingListNoIngredients.setVisibility(View.VISIBLE);
			ingredientListRecycler.setVisibility(View.GONE);
		} else {
			shoppingListNoIngredients.setVisibility(View.GONE);
			ingredientListRecycler.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume(){
		super.onResume();
		// Re-reads the list from preferences every time the fragment resumes.
		loadIngredients();
	}


	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// The views are null before onCreateView binds them and after onDestroyView unbinds them;
		// in that case nothing is reloaded.
		if(shoppingListNoIngredients == null && ingredientListRecycler == null){
			return;
		}

		if (isVisibleToUser && doneLoading) loadIngredients();
	}


	@Override
	public String getTitle() {
		return KochbarApplication.getApp().getString(R.string.my_purchase);
	}

	@Override
	public String getFragmentTag() {
		return TAG;
	}

	@Override
	public int getIcon() {
		return R.drawable.group_3;
	}

	@Override
	public String getImageUrl() {
		return null;
	}

	@Override
	public int getRecipeId() {
		return 0;
	}

    @Override
    public void onClick(int position){
        // Negative positions, such as RecyclerView.NO_POSITION (-1), are ignored.
        if (position < 0 ) return;

        // The adapter's last position acts as the delete-all row, so a tap there opens the
        // confirmation instead of toggling an ingredient. With an item count of 4, position 3
        // deletes and positions 0 to 2 toggle.
        if ((ingredientRecyclerAdapter.getItemCount() - 1) == position) {
            deleteRecipe();
        } else {
            // An unselected ingredient becomes selected and is persisted at once, but it is moved
            // only after its change animation ends.
            if (!ingredientsList.get(position).isSelected()) {
                ingredientsList.get(position).setSelected(true);
                ShoppingListHelper.toggleSelectionInPreferences(ingredientsList.get(position), getContext());

                ingredientListRecycler.setItemAnimator(new DefaultItemAnimator(){
                    // The change animation from notifyItemChanged below reports onChangeFinished
                    // for both the old and the new holder, so the second call marks its end.
                    int changeCount = 0;
                    @Override
                    public void onChangeFinished(RecyclerView.ViewHolder item, boolean oldItem) {
                        changeCount++;
                        if (changeCount == 2){
                            AnalyticsReportingUtil.reportShoppingListDeactivate(getContext());
                            ingredientRecyclerAdapter.moveIngredientToBottom(position, linearLayoutManager);
                        }
                    }
                });
            } else {
                // A selected ingredient is unselected and persisted, and the whole list is
                // reordered at once without waiting for an animation.
                ingredientsList.get(position).setSelected(false);

                AnalyticsReportingUtil.reportShoppingListActivate(getContext());
                ShoppingListHelper.toggleSelectionInPreferences(ingredientsList.get(position), getContext());
                ShoppingListHelper.orderSelectedItems(ingredientsList, ingredientRecyclerAdapter);

            }
            // Starts the change animation that the animator above counts for newly selected rows.
            ingredientRecyclerAdapter.notifyItemChanged(position);
        }
    }

}
