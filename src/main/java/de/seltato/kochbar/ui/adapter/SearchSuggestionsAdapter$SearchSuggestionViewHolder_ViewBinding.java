/*
 * Looks up the suggestion text view of a suggestion row by resource id and stores it in the
 * holder, where the click handler later reads its text; unbind sets it back to null. A second
 * unbind throws, since target is already cleared.
 */
package de.seltato.kochbar.ui.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.seltato.kochbar.R;

public class SearchSuggestionsAdapter$SearchSuggestionViewHolder_ViewBinding implements Unbinder {
  private SearchSuggestionsAdapter.SearchSuggestionViewHolder target;

  @UiThread
  public SearchSuggestionsAdapter$SearchSuggestionViewHolder_ViewBinding(
      SearchSuggestionsAdapter.SearchSuggestionViewHolder target, View source) {
    this.target = target;

    target.suggestion = Utils.findRequiredViewAsType(source, R.id.list_item_suggestion, "field 'suggestion'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchSuggestionsAdapter.SearchSuggestionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.suggestion = null;
  }
}
