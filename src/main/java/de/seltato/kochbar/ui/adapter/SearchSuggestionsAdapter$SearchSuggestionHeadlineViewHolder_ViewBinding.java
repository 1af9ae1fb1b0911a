/*
 * Looks up the headline text view of a suggestion headline row by resource id and stores it in the
 * holder's headline field; unbind sets the field back to null. target is cleared before the field,
 * so calling unbind a second time fails the null check with IllegalStateException.
 */
package de.seltato.kochbar.ui.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.seltato.kochbar.R;

public class SearchSuggestionsAdapter$SearchSuggestionHeadlineViewHolder_ViewBinding implements Unbinder {
  private SearchSuggestionsAdapter.SearchSuggestionHeadlineViewHolder target;

  @UiThread
  public SearchSuggestionsAdapter$SearchSuggestionHeadlineViewHolder_ViewBinding(
      SearchSuggestionsAdapter.SearchSuggestionHeadlineViewHolder target, View source) {
    this.target = target;

    target.headline = Utils.findRequiredViewAsType(source, R.id.list_item_suggestion_headline, "field 'headline'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchSuggestionsAdapter.SearchSuggestionHeadlineViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headline = null;
  }
}
