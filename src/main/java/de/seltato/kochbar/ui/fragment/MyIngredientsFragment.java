package de.seltato.kochbar.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lacronicus.easydatastorelib.DatastoreBuilder;

import de.seltato.kochbar.KochbarApplication;
import de.seltato.kochbar.R;
import de.seltato.kochbar.domain.interfaces.OnIngredientAddListener;
import de.seltato.kochbar.domain.store.PreferenceStoreInterface;
import de.seltato.kochbar.model.RecipeIngredient;
import de.seltato.kochbar.ui.adapter.ClickableIngredientsRecyclerAdapter;
import de.seltato.kochbar.util.AnalyticsReportingUtil;
import de.seltato.kochbar.util.ShoppingListHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment displaying the selected ingredients for the own shopping list
 */
public class MyIngredientsFragment extends TabLayoutFragment implements OnIngredientAddListener, ClickableIngredientsRecyclerAdapter.OnClickItemListener {

    /**
     * Also returned by getFragmentTag().
     */
    public static final String TAG = "MyIngredientsFragment";

    private Context context;
    PreferenceStoreInterface preferenceStoreInterface;
    List<RecipeIngredient> ingredientsList = new ArrayList<>();
    ClickableIngredientsRecyclerAdapter ingredientRecyclerAdapter;
    LinearLayoutManager linearLayoutManager;
    private Unbinder unbinder;

    private boolean isSelected = false;

    @BindView(R.id.shoppingListNoIngredients)
    RelativeLayout shoppingListNoIngredients;

    @BindView(R.id.ingredientListRecycler)
    RecyclerView ingredientListRecycler;

    @BindView(R.id.fabAddIngredient)
    FloatingActionButton fabAddIngredient;

    /**
     * Called when the discover button in the empty state is clicked.
     * Opens a dialog to insert an additional ingredient to the shopping list
     */
    @OnClick(R.id.my_ingredients_button)
    public void onDiscoverClicked() {
        AddIngredientToShoppingListDialogFragment.newInstance(getContext(), this).show(getFragmentManager(), "AddIngredientToShoppingListDialogFragment");
    }

    /**
     * Called when fab button for adding own ingredient is clicked.
     * Opens a dialog to insert an additional ingredient to the shopping list
     */
    @OnClick(R.id.fabAddIngredient)
    public void onFabAddIngredientClicked() {
        AddIngredientToShoppingListDialogFragment.newInstance(getContext(), this).show(getFragmentManager(), "AddIngredientToShoppingListDialogFragment");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_ingredients, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Uses the context saved in onAttach, which runs before onCreateView.
        preferenceStoreInterface = new DatastoreBuilder(PreferenceManager.getDefaultSharedPreferences(context))
                .create(PreferenceStoreInterface.class);

        // The adapter is still null here, so the ordering step inside loadIngredients is skipped
        // on this first load.
        loadIngredients();

        initRecycler();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Initializes ingredient recyclerview
     */
    public void initRecycler() {
        ingredientListRecycler.setNestedScrollingEnabled(false);
        linearLayoutManager = new LinearLayoutManager(getContext());
        // The adapter gets the same list instance, so changes to ingredientsList are what it shows
        // after a notify call.
        ingredientRecyclerAdapter = new ClickableIngredientsRecyclerAdapter(ingredientsList, getContext());

        // Runs before the adapter is attached. It decides empty versus list from the adapter's
        // item count.
        toggleRecyclerEmptyState();

        ingredientListRecycler.setAdapter(ingredientRecyclerAdapter);
        ingredientRecyclerAdapter.setOnClickItemListener(this);
        ingredientListRecycler.setLayoutManager(linearLayoutManager);

        // Drag flags of 0 disable moving, which matches onMove always returning false.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // The stored entry is removed while the item can still be looked up by this
                // position in ingredientsList.
                ShoppingListHelper.removeItemFromPreferences(ingredientsList.get(viewHolder.getAdapterPosition()), getContext());
                AnalyticsReportingUtil.reportShoppingListRemoveIngredient(getContext());
                ingredientsList.remove(viewHolder.getAdapterPosition());
                ingredientRecyclerAdapter.notifyItemRemoved(viewHolder.getAdapterPosition());
                // refreshRecycler reloads from preferences and switches to the empty-state view.
                if (ingredientRecyclerAdapter.getItemCount() == 0) {
                    //if list is empty show text for newly adding items
                    refreshRecycler();
                }
            }

            @Override
            public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Do not swipe when view is InfoItem (view type 1)
                if (1 == ingredientRecyclerAdapter.getItemViewType(viewHolder.getAdapterPosition())) {
                    return 0;
                } else {
                    //Else: Swipe to the left
                    return ItemTouchHelper.LEFT;
                }
            }
        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(ingredientListRecycler);
    }


    /**
     * When clicking on the last item in the recycler -> delete shopping list after showing AlertDialog
     */
    public void deleteOwnIngredientsList() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(R.string.delete_own_ingredients);
        builder.setPositiveButton(R.string.delete, (dialog, which) -> {
            AnalyticsReportingUtil.reportShoppingListDeleteRecipe(getContext());
            ingredientsList.clear();
            ShoppingListHelper.removeAllItemsInOwnIngredients(getContext());
            toggleRecyclerEmptyState();
        });
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
            dialog.dismiss();
        });
        builder.show();
    }


    /**
     * Loads the own ingredients from the preferences and orders them by selection
     */
    public void loadIngredients() {
        // Cleared first so that repeated loads do not append duplicates.
        ingredientsList.clear();

        // May run through refreshRecycler before onCreateView has created the store, so it is
        // built on demand.
        if (preferenceStoreInterface == null) {
            preferenceStoreInterface = new DatastoreBuilder(PreferenceManager.getDefaultSharedPreferences(getContext()))
                    .create(PreferenceStoreInterface.class);
        }

        List<RecipeIngredient> list = preferenceStoreInterface.myIngredients().get();
        // A missing stored value leaves the list empty.
        if (list != null) {
            ingredientsList.addAll(list);
        }

        orderSelectedItems();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void refreshRecycler() {
        // Nothing is done while detached, because getContext() is null then.
        if (getContext() == null) {
            return;
        }
        loadIngredients();
        toggleRecyclerEmptyState();
        // The adapter is null until initRecycler has run.
        if (ingredientRecyclerAdapter != null) {
            ingredientRecyclerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void setSelected(boolean b) {
        this.isSelected = b;
    }

    /**
     * The new ingredient is added to the current list and stored.
     * Afterwards the items are reordered by selection and then update recycler view
     *
     * @param ingredient the ingredient that has been added to the shopping list
     */
    public void addIngredient(RecipeIngredient ingredient){
        if (preferenceStoreInterface == null) {
            preferenceStoreInterface = new DatastoreBuilder(PreferenceManager.getDefaultSharedPreferences(getContext()))
                    .create(PreferenceStoreInterface.class);
        }
        AnalyticsReportingUtil.reportShoppingListAdd(getContext());
        ingredientsList.add(ingredient);
        // Writes the whole list back, replacing the stored value. The stored order is the
        // insertion order, saved before the reordering below.
        preferenceStoreInterface.myIngredients().put(ingredientsList);

        ShoppingListHelper.orderSelectedItems(ingredientsList, ingredientRecyclerAdapter);
        toggleRecyclerEmptyState();
    }

    /**
     * Shows either a message that the shopping list is empty or
     * the list of own ingredients
     */
    public void toggleRecyclerEmptyState() {
        //Shows the text that no entries were added in the shopping list
        if (ingredientRecyclerAdapter != null && ingredientRecyclerAdapter.getItemCount() == 0) {
            shoppingListNoIngredients.setVisibility(View.VISIBLE);
            ingredientListRecycler.setVisibility(View.GONE);
        } else {
            shoppingListNoIngredients.setVisibility(View.GONE);
            ingredientListRecycler.setVisibility(View.VISIBLE);
        }
    }

    public void orderSelectedItems() {
        if (ingredientRecyclerAdapter == null) {
            return;
        }
        ShoppingListHelper.orderSelectedItems(ingredientsList, ingredientRecyclerAdapter);
    }

    @Override
    public String getTitle() {
        // Uses the application for the string, so this works even when the fragment is not
        // attached.
        return KochbarApplication.getApp().getString(R.string.my_ingredients);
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
    public int getIcon() {
        return R.drawable.own_ingredients;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public void onItemAdded(RecipeIngredient ingredient) {
        addIngredient(ingredient);
    }

    /**
     * Gets called when checkbox in recyclerview has toggled
     *
     * @param position position of clicked item
     */
    @Override
    public void onClick(int position) {
        // Negative positions, such as RecyclerView.NO_POSITION (-1), are ignored.
        if (position < 0) {
            return;
        }
        //Click on last item in ingredient recycler view -> open dialog for deleting view
        if (ingredientRecyclerAdapter.getItemCount() - 1 == position) {
            deleteOwnIngredientsList();
            return;
        }

        if (!ingredientsList.get(position).isSelected()) {
            //recipe has not been selected
            ingredientsList.get(position).setSelected(true);

            ShoppingListHelper.toggleSelectionInPreferences(ingredientsList.get(position), getContext());

            //onChange is detected twice -> stop after second detection and move ingredient to the end of the list
            ingredientListRecycler.setItemAnimator(new DefaultItemAnimator() {

                // A new animator is installed on each selection, so this counter starts again at 0
                // every time.
                int k = 0;

                @Override
                public void onChangeFinished(RecyclerView.ViewHolder item, boolean oldItem) {
                    if (++k == 2) {
                        AnalyticsReportingUtil.reportShoppingListDeactivate(getContext());
                        // position is the one captured at click time, not re-read after the
                        // animation.
                        ingredientRecyclerAdapter.moveIngredientToBottom(position, linearLayoutManager);
                    }
                }
            });
        } else {
            //ingredient has been selected before
            ingredientsList.get(position).setSelected(false);

            AnalyticsReportingUtil.reportShoppingListActivate(getContext());

            ShoppingListHelper.toggleSelectionInPreferences(ingredientsList.get(position), getContext());
            ShoppingListHelper.orderSelectedItems(ingredientsList, ingredientRecyclerAdapter);
        }

        // This change notification starts the animation that the counting animator above listens
        // for.
        ingredientRecyclerAdapter.notifyItemChanged(position);
    }
}
