/*
 * Custom view that stacks a single-line search field over a suggestion list, which stays hidden
 * until suggestions arrive. Text changes and regained focus pass the current text to the listener,
 * which is expected to answer through showSuggestions. Submitting, by tapping a suggestion or by
 * the search or enter key, hides the list, drops focus and hands the query to onQuerySubmitted.
 */
package de.seltato.kochbar.ui.searchview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.seltato.kochbar.ui.adapter.SearchSuggestionsAdapter;

import java.util.List;

/**
 * Search field with a suggestion list below it. Typing reports the text to the listener, which
 * answers with suggestions; a chosen suggestion or the keyboard's search action submits a query.
 */
public class SearchView extends LinearLayout {

    public interface OnSearchListener {
        void onQueryChanged(String query);

        void onQuerySubmitted(String query);
    }

    private final AppCompatEditText searchField;
    private final RecyclerView suggestionList;
    private final SearchSuggestionsAdapter suggestionsAdapter = new SearchSuggestionsAdapter();
    /**
     * May stay null; every callback checks it before use.
     */
    private OnSearchListener onSearchListener;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        searchField = new AppCompatEditText(context);
        searchField.setHint("Rezepte suchen");
        searchField.setSingleLine(true);
        searchField.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addView(searchField, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        suggestionList = new RecyclerView(context);
        suggestionList.setLayoutManager(new LinearLayoutManager(context));
        suggestionList.setAdapter(suggestionsAdapter);
        suggestionList.setVisibility(GONE);
        addView(suggestionList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // A tapped suggestion's string goes straight to submit, which does no trimming of its own.
        suggestionsAdapter.setOnSuggestionItemClickListener(this::submit);
        // On regaining focus the current text is reported again so the listener can refill the
        // list that submit hid. Losing focus, as submit causes, reports nothing.
        searchField.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && onSearchListener != null) {
                onSearchListener.onQueryChanged(getQuery());
            }
        });
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (onSearchListener != null) {
                    onSearchListener.onQueryChanged(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchField.setOnEditorActionListener((v, actionId, event) -> {
            // The event can be null, as with soft-keyboard actions, so it is checked before its
            // key code is read.
            boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            // Blank input is not submitted, and returning false leaves the action to default
            // handling; otherwise the trimmed text is sent, e.g. "  pasta " becomes "pasta".
            if ((actionId == EditorInfo.IME_ACTION_SEARCH || enter) && getQuery().trim().length() > 0) {
                submit(getQuery().trim());
                return true;
            }
            return false;
        });
    }

    public void setOnSearchListener(OnSearchListener onSearchListener) {
        this.onSearchListener = onSearchListener;
    }

    public String getQuery() {
        // getText may return null, in which case an empty string is returned.
        return searchField.getText() == null ? "" : searchField.getText().toString();
    }

    /**
     * Shows the given rows under the field; an empty list hides the list.
     */
    public void showSuggestions(List<SuggestionRecyclerItem> items) {
        suggestionsAdapter.setRecyclerItems(items);
        // items must not be null, as isEmpty is called on it; the adapter gets the list first,
        // then the list's visibility follows its size.
        suggestionList.setVisibility(items.isEmpty() ? GONE : VISIBLE);
    }

    private void submit(String query) {
        suggestionList.setVisibility(GONE);
        searchField.clearFocus();
        if (onSearchListener != null) {
            onSearchListener.onQuerySubmitted(query);
        }
    }
}
