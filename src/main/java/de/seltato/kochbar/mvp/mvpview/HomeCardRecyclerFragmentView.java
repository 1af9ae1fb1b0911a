/*
 * View contract for a card list fragment that supplies its compilation ID and receives the mixed
 * CardRecyclerItem list.
 */
package de.seltato.kochbar.mvp.mvpview;

import de.seltato.kochbar.model.carditem.CardRecyclerItem;

import java.util.List;

public interface HomeCardRecyclerFragmentView extends MvpView {

    void logError(String message);

    int getCompilationID();

    void setItemList(List<CardRecyclerItem> itemList);
}
