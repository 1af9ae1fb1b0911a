/*
 * Lets the user enter a new shopping-list ingredient with a name, an amount and a unit. Tapping
 * add checks that a name is given; if not, it colours the name field and shows an error text. With
 * a name it builds a RecipeIngredient, sets amount and unit only when their fields are not empty,
 * hands it to the listener and dismisses. Cancel only dismisses. While the view exists, the host
 * activity's window is fullscreen.
 */
package de.seltato.kochbar.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lacronicus.easydatastorelib.DatastoreBuilder;

import de.seltato.kochbar.R;
import de.seltato.kochbar.domain.interfaces.OnIngredientAddListener;
import de.seltato.kochbar.domain.store.PreferenceStoreInterface;
import de.seltato.kochbar.model.RecipeIngredient;

public class AddIngredientToShoppingListDialogFragment extends AppCompatDialogFragment {

    public static final String TAG = "AddIngredientToShoppingListDialogFragment";

    /**
     * Both fields are static and shared across instances. newInstance sets them, and the
     * latest call wins.
     */
    private static Context context;
    private static PreferenceStoreInterface preferenceStoreInterface;

    private OnIngredientAddListener instanceListener;

    private Unbinder unbinder;

    @BindView(R.id.dialog_add_ingredient_error_text) AppCompatTextView errorTextView;
    @BindView(R.id.dialog_add_ingredient_edit_text) AppCompatEditText addIngredient;
    @BindView(R.id.dialog_add_amount_edit_text) AppCompatEditText addAmount;
    @BindView(R.id.dialog_add_unit_edit_text) AppCompatEditText addUnit;

    public AddIngredientToShoppingListDialogFragment() {
    }

    /**
     * Only this factory sets the listener. The add button calls the listener passed here, so the
     * fragment has to be created here.
     */
    public static AddIngredientToShoppingListDialogFragment newInstance(Context ctx,
                                                                        OnIngredientAddListener ingredientListener) {

        // The store is built over the default shared preferences of the passed context.
        preferenceStoreInterface =
                new DatastoreBuilder(PreferenceManager.getDefaultSharedPreferences(ctx)).create(
                        PreferenceStoreInterface.class);

        AddIngredientToShoppingListDialogFragment addIngredientToShoppingListDialogFragment =
                new AddIngredientToShoppingListDialogFragment();
        context = ctx;
        addIngredientToShoppingListDialogFragment.instanceListener = ingredientListener;
        return addIngredientToShoppingListDialogFragment;
    }

    /**
     * onCreateView should return the main view of the fragment. It is called the
     * first time the fragment is drawn, and is responsible for creating the
     * layout
     * that will be drawn.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View fragment =
                inflater.inflate(R.layout.dialog_fragment_add_ingredient, container, false);
        // The unbinder is kept so that onDestroy can release the four bound views.
        unbinder = ButterKnife.bind(this, fragment);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Asks for the soft keyboard to be shown when the dialog window gets focus, so typing can
        // start at once.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // The fullscreen flag goes on the host activity's window, not on the dialog's, and
        // onDestroyView clears it again.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        AppCompatTextView emojiTextView = fragment.findViewById(R.id.emoji_text_view);
        // Html.fromHtml parses the sub header string, so any markup in it is rendered. Three fixed
        // characters are appended after it.
        emojiTextView.setText(Html.fromHtml(
                getResources().getString(R.string.dialog_add_ingredient_sub_header) + "\uD83C\uDF4E"
                        + "\uD83C\uDF57" + "\uD83C\uDF5E"));

        return fragment;
    }

    @OnClick(R.id.dialog_add_ingredient_cancel_button)
    public void onCancelClicked() {
        AddIngredientToShoppingListDialogFragment.this.dismiss();
    }

    @OnClick(R.id.dialog_add_ingredient_add_button)
    public void onAddClicked() {
        RecipeIngredient recipeIngredient = new RecipeIngredient();
        String text = addIngredient.getText().toString();
        // Only the raw length is checked, so a name made only of spaces is accepted.
        if (addIngredient.getText().length() == 0) {
            setErrorColor(addIngredient);
            setErrorText("Bitte einen Namen für diese Zutat eingeben");
        } else {
            recipeIngredient.setName(text);
            if (addAmount.getText().length() != 0) {
                recipeIngredient.setAmount(addAmount.getText().toString());
            }
            if (addUnit.getText().length() != 0) {
                recipeIngredient.setUnit(addUnit.getText().toString());
            }

            // A dialog that the system recreated got no listener from newInstance; the listening
            // fragment that showed it sits in the same fragment manager.
            if (instanceListener == null && getFragmentManager() != null) {
                // If several fragments implement the listener, the loop keeps the last one it
                // finds.
                for (Fragment fragment : getFragmentManager().getFragments()) {
                    if (fragment instanceof OnIngredientAddListener) {
                        instanceListener = (OnIngredientAddListener) fragment;
                    }
                }
            }
            // If no listener is found, the ingredient is dropped but the dialog still closes.
            if (instanceListener != null) {
                instanceListener.onItemAdded(recipeIngredient);
            }
            AddIngredientToShoppingListDialogFragment.this.dismiss();
        }
    }

    /**
     * Undoes the error state: the name field gets the primary text colour back, and the error text
     * is hidden with INVISIBLE, so it keeps its space.
     */
    public void onTextChanged() {
        setTextColor(addIngredient);
        errorTextView.setVisibility(View.INVISIBLE);
    }

    public void setErrorText(String text) {
        errorTextView.setText(text);
        errorTextView.setVisibility(View.VISIBLE);
    }

    public void setErrorColor(EditText editText) {
        // Both the text and the hint get the error colour, so an empty field shows the error
        // through its hint.
        editText.setTextColor(ContextCompat.getColor(getContext(), R.color.error));
        editText.setHintTextColor(ContextCompat.getColor(getContext(), R.color.error));
    }

    public void setTextColor(EditText editText) {
        editText.setTextColor(ContextCompat.getColor(getContext(), R.color.primaryTextColor));
        editText.setHintTextColor(ContextCompat.getColor(getContext(), R.color.primaryTextColor));
    }

    /**
     * onDestroyView runs on every way the dialog closes, whether through cancel or add, so the
     * activity leaves fullscreen each time.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // Releases the views bound in onCreateView.
        unbinder.unbind();
    }
}
