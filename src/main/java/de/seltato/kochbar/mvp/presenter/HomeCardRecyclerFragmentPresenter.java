/*
 * Turns a Compilation into the ordered list of card items that a HomeCardRecyclerFragmentView
 * displays. initPresenter builds the list, hands it to the view and keeps it for getItemList. The
 * list holds a cover card first, then one tip or recipe card for each compilation item that has a
 * type, and last a more-content card when the compilation has keywords.
 */
package de.seltato.kochbar.mvp.presenter;

import de.seltato.kochbar.model.Compilation;
import de.seltato.kochbar.model.carditem.CardRecyclerItem;
import de.seltato.kochbar.model.carditem.CoverItem;
import de.seltato.kochbar.model.carditem.MoreContentItem;
import de.seltato.kochbar.model.carditem.RecipeItem;
import de.seltato.kochbar.model.carditem.TipItem;
import de.seltato.kochbar.mvp.mvpview.HomeCardRecyclerFragmentView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class HomeCardRecyclerFragmentPresenter implements Presenter<HomeCardRecyclerFragmentView> {

    private HomeCardRecyclerFragmentView homeCardRecyclerFragmentView;
    /**
     * Stays null until initPresenter completes with a view attached and a compilation that has
     * items. Until then, getItemList returns null.
     */
    private List<CardRecyclerItem> itemList;
    private Compilation compilation;

    private static final String ITEM_TYPE_RECIPE = "recipe";
    private static final String ITEM_TYPE_TIP = "tip";
    private static final String COMPILATION_EMPTY = "compilation empty";
    private static final String COMPILATION_ITEMS_EMPTY = "compilation items empty";

    @Inject
    HomeCardRecyclerFragmentPresenter() { }

    @Override
    public void attachView(HomeCardRecyclerFragmentView view) {
        this.homeCardRecyclerFragmentView = view;
    }

    @Override
    public void detachView() {
        homeCardRecyclerFragmentView = null;
    }

    public void initPresenter(Compilation compilation) {
        // Stored before the checks, so the field changes even when the view is detached and no
        // list is built.
        this.compilation = compilation;
        if (homeCardRecyclerFragmentView == null) {
            return;
        }
        if (compilation == null) {
            homeCardRecyclerFragmentView.logError(COMPILATION_EMPTY);
            return;
        }
        if(compilation.getItems() == null) {
            homeCardRecyclerFragmentView.logError(COMPILATION_ITEMS_EMPTY);
            return;
        }
        itemList = new ArrayList<>();
        // The cover always takes index 0, so each card's index is one above its position in the
        // compilation when no items are skipped.
        CardRecyclerItem coverItem = new CoverItem();
        itemList.add(coverItem);
        if(compilation.getItems()!= null) {
            // Each card records the index of its source item. For example, types [recipe, null,
            // tip, video] give the cover, then a recipe at 0, a tip at 2 and a recipe at 3. The
            // item with a null type gets no card, but its position is still counted.
            for (int i = 0; i < compilation.getItems().size(); i++) {
                if(compilation.getItems().get(i).getItemType() == null) {
                    continue;
                }
                // any type other than tip is shown as a recipe
                switch(compilation.getItems().get(i).getItemType()) {
                    case ITEM_TYPE_TIP:
                        TipItem tip = new TipItem();
                        tip.setPosition(i);
                        itemList.add(tip);
                        break;
                    case ITEM_TYPE_RECIPE:
                    default:
                        RecipeItem recipe = new RecipeItem();
                        recipe.setPosition(i);
                        itemList.add(recipe);
                        break;
                }
            }
        }
        // Only a non-null, non-empty keyword list adds the final card.
        if(compilation.getKeywords()!= null && compilation.getKeywords().size()>0) {
            CardRecyclerItem moreContentItem = new MoreContentItem();
            itemList.add(moreContentItem);
        }

        homeCardRecyclerFragmentView.setItemList(itemList);
    }

    public List<CardRecyclerItem> getItemList() {
        return itemList;
    }
}
