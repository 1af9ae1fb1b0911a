/*
 * Shows a dialog that lets a user rate a recipe with one to five stars and sends the vote through
 * RateRecipePresenter. onCreate injects the presenter from the host KochbarAppActivity and
 * restores the recipe. onCreateView attaches this view to the presenter, asks for the user's
 * earlier vote, and wires the stars and the close, other-ratings and save buttons. The presenter
 * answers through the RateRecipeMvpView methods, which set the title, enable controls, preset the
 * stars, show toasts, post the rated event and dismiss. Sending requires login; otherwise a login
 * prompt opens LoginActivity, and the vote is reloaded when it returns.
 */
package de.seltato.kochbar.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.seltato.kochbar.R;
import de.seltato.kochbar.domain.store.UserHelper;
import de.seltato.kochbar.eventbus.PostRecipeRatedEvent;
import de.seltato.kochbar.firebase.FirebaseAnalyticsHelper;
import de.seltato.kochbar.model.Recipe;
import de.seltato.kochbar.model.RecipeVote;
import de.seltato.kochbar.mvp.mvpview.RateRecipeMvpView;
import de.seltato.kochbar.mvp.presenter.RateRecipePresenter;
import de.seltato.kochbar.ui.activity.AllRatingsActivity;
import de.seltato.kochbar.ui.activity.KochbarAppActivity;
import de.seltato.kochbar.ui.activity.LoginActivity;
import de.seltato.kochbar.util.AnalyticsReportingUtil;
import de.seltato.kochbar.util.IVWReportingUtil;

import icepick.Icepick;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class RateRecipeDialogFragment extends DialogFragment implements RateRecipeMvpView{

   public static final String TAG = "RateRecipeDialogFragment";
   private static final String RECIPE_ID = "recipe_id";
   /**
    * Request code for LoginActivity, matched again in onActivityResult.
    */
   private static final int USER_RECIPE_VOTING = 11;

   @BindView(R.id.button_save)
   AppCompatButton btnRate;

   @BindView(R.id.rate_recipe_title_txt)
   AppCompatTextView rateRecipeTitleTxt;

   @BindView(R.id.rating_bar_layout)
   View ratingBar;

   @Inject
   RateRecipePresenter rateRecipePresenter;

   private Unbinder unbinder;

   /**
    * rateViews holds the five star views in order. images is scratch space for their drawable ids
    * and is reset to inactive after each touch.
    */
   protected ImageView rateViews[] = new ImageView[5];
   protected Integer images[] = new Integer[5];
   /**
    * Zero means no rating chosen; touches set 1 to 5, and the presenter may set an earlier vote.
    */
   int currentRating = 0;

   Recipe recipe;
   Context context;

   String[] ratingNames;
   AppCompatTextView ratingNameTextView;

   /**
    * recipe and context are passed through setters, not arguments. Only recipe is saved across
    * recreation, by Icepick; a re-created dialog takes the application context again in onCreate.
    */
   public static RateRecipeDialogFragment newInstance(Recipe recipe, Context context) {
        RateRecipeDialogFragment dialogFragment = new RateRecipeDialogFragment();
        dialogFragment.setRecipe(recipe);
        dialogFragment.setContext(context);
        return dialogFragment;
    }

   public void setContext(Context context) {
       this.context = context;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      ((KochbarAppActivity)getActivity()).activityComponent().inject(this);
      Icepick.restoreInstanceState(this, savedInstanceState);
      if (context == null) context = getActivity().getApplicationContext();
   }

   @Override
   public void onSaveInstanceState(Bundle outState) {
      // Icepick writes recipe into the Bundle before the superclass saves the rest of the fragment
      // state.
      Icepick.saveInstanceState(this, outState);
      super.onSaveInstanceState(outState);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View v = inflater.inflate(R.layout.recipe_rating_dialog_fragment, container, false);
      unbinder = ButterKnife.bind(this, v);

      // Attached before loading so the presenter can deliver the earlier vote to this view;
      // onDestroyView detaches it.
      rateRecipePresenter.attachView(this);
      if (recipe != null) rateRecipePresenter.loadUserVoting(recipe.getId());

      rateViews[0] = v.findViewById(R.id.image_star_1);
      rateViews[1] = v.findViewById(R.id.image_star_2);
      rateViews[2] = v.findViewById(R.id.image_star_3);
      rateViews[3] = v.findViewById(R.id.image_star_4);
      rateViews[4] = v.findViewById(R.id.image_star_5);
      ratingNameTextView = v.findViewById(R.id.textView_rating_name);

      // Without a recipe or its performance data the dialog dismisses itself, and the remaining
      // setup is skipped.
      if ((recipe == null || recipe.getPerformance() == null)) {
         dismiss();
         return v;
      }

      // Replaces the default dialog window background with a transparent one.
      if (getDialog().getWindow() != null)
         getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

      // ratingNames is filled only after the checks above pass, so setRatingNameInTextView does
      // nothing when the dialog was dismissed early.
      setRatingNames();

      v.findViewById(R.id.button_close).setOnClickListener(view -> dismiss());

      View alleBewertungenBtn = v.findViewById(R.id.button_other_ratings);
      // No other ratings exist when the vote count is 0, so that button is hidden.
      if( recipe.getPerformance().getVotes() == 0){
         alleBewertungenBtn.setVisibility(View.GONE);
      }
      alleBewertungenBtn.setOnClickListener(view -> startAllRatingsActivity(recipe.getId()));

      // The rating sent is currentRating as last set by a touch or by setCurrentRate.
      btnRate.setOnClickListener(view -> {
         // users who are not logged in have to log in first
         if (!UserHelper.isLoggedIn(context)) {
            showLoginDialog();
            return;
         }
         RecipeVote vote = new RecipeVote();
         vote.setId(recipe.getId());
         vote.setRating(currentRating);

         rateRecipePresenter.postRecipeVote(vote);
      });

      // Rating Methods

      // set all stars to inactive
      for (int i = 0; i <= 4; i++) {
         images[i] = R.drawable.star_inactive;
      }

      // Fires for each touch event, so dragging across the bar keeps updating the stars, and
      // returning true consumes the events.
      ratingBar.setOnTouchListener((v1, event) -> {
         // (eventX / width * 100) / 20 = currentRating Stars - 1
         // (max number of Stars)
         currentRating = (int) ((event.getX() / (ratingBar.getWidth()) * 100) / 20) + 1;
         // if rating set on ratingBar, enable btnRate
         btnRate.setEnabled(true);

         // Clamps the computed value to 1 to 5. With a width of 500, a touch at x 230 gives
         // 230/500*100 = 46, then 46/20 = 2.3, which truncates to 2, plus 1 gives 3 stars. A touch
         // at x 500 gives 6 and one at x -150 gives 0, which become 5 and 1.
         setRatingBoundArrays();
         for (int i = 0; i <= 4; i++) {
            // set the first to active
            if (i < currentRating) images[i] = R.drawable.star_active;
            // display the images
            rateViews[i].setImageResource(images[i]);
            // reset the inactive images
            images[i] = R.drawable.star_inactive;
         }
         // Index 0 to 4 selects the label for 1 to 5 stars.
         setRatingNameInTextView(currentRating - 1);
         return true;
      });

      return v;
   }

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      Dialog dialog = super.onCreateDialog(savedInstanceState);
      if (dialog.getWindow() != null) {
         // requestFeature must come before the window content is set, so it is done here, before
         // the view is attached.
         dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
      }
      return dialog;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      unbinder.unbind();
      rateRecipePresenter.detachView();
   }

   /*************************************************************************
    *
    * Setter Methods
    *
    ************************************************************************/

   public void setRatingBoundArrays() {
      // Touch positions outside the bar can give values below 1 or above 5. These bounds keep the
      // star loop and the ratingNames index in range.
      if (currentRating < 1) currentRating = 1;
      if (currentRating > 5) currentRating = 5;
   }

   /****************************************************************
    *
    * View Methods
    *
    ***************************************************************/
   @Override
   public void showSuccessMessage() {
      Toast.makeText(context, "Rezept erfolgreich bewertet", Toast.LENGTH_SHORT).show();
   }

   @Override
   public void startEventBusForResult() {
      // Passes the recipe's known vote count plus this new vote, together with the recipe id.
      EventBus.getDefault().post(new PostRecipeRatedEvent(recipe.getPerformance().getVotes() + 1,recipe.getId()));
   }

   @Override
   public void showErrorMessage(String errorMssg) {
      Toast.makeText(context, errorMssg, Toast.LENGTH_SHORT).show();
   }

   @Override
   public void sendAnalyticsReporting() {
      AnalyticsReportingUtil.reportRecipeRatedSend(context, currentRating);
   }

   @Override
   public void sendFirebaseAnalytics() {
      // The rating is sent as text, for example "4".
      FirebaseAnalyticsHelper.getInstance(context).rateRecipe(this.recipe.getName(), String.valueOf(currentRating));
   }

   @Override
   public void hideDialogFragment() {
      dismiss();
   }

   @Override
   public void showEmailVerifyMessage() {
      Toast.makeText(context, "Email verifizieren um Rezepte zu bewerten", Toast.LENGTH_LONG).show();
      // The dialog is closed right after the toast.
      dismiss();
   }

   @Override
   public void showDialogTitleAlreadyRate() {
      rateRecipeTitleTxt.setText(R.string.call_to_action_dialog_title_already_rated);
   }

   @Override
   public void showDialogTitleDefault() {
      rateRecipeTitleTxt.setText(R.string.rate_recipe);
   }

   @Override
   public void showSendRateBtn(boolean enabled) {
      btnRate.setEnabled(enabled);
   }

   @Override
   public void enableRatingBar(boolean enabled) {
      ratingBar.setEnabled(enabled);
   }

   @Override
   public void setCurrentRate(int parseInt) {
      // Expects 0 to 5, because setInitialRating paints stars by index up to currentRating - 1. A
      // value of 0 paints none and leaves the label text unset.
      currentRating = parseInt;
      setInitialRating();
   }

   protected void setRecipe(Recipe recipe) {
      this.recipe = recipe;
   }

   /*************************************************************************
    *
    * Private Methods
    *
    ************************************************************************/

   private void setInitialRating() {
      // Only turns stars active; stars beyond the rating are not touched.
      for (int i = 0; i <= currentRating - 1; i++) {
         rateViews[i].setImageResource(R.drawable.star_active);
      }
      setRatingNameInTextView(currentRating - 1);
   }

   private void showLoginDialog() {

      AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
      builder.setMessage(R.string.login_dialog_message_rating);
      builder.setTitle(R.string.login_dialog_title);

      builder.setPositiveButton(R.string.anmelden,(dialog, which) -> {
         Intent loginActivity = new Intent(context, LoginActivity.class);
         // Started from this fragment so that the result returns to its onActivityResult with
         // USER_RECIPE_VOTING.
         startActivityForResult(loginActivity, USER_RECIPE_VOTING);
      });
      builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
         dialog.dismiss();
      });
      builder.show();
   }

   private void startAllRatingsActivity(int id) {
      Intent allRatingsIntent = new Intent(context, AllRatingsActivity.class);
      // The extra key is the literal "recipe_id", and the visit is reported before the activity
      // starts.
      allRatingsIntent.putExtra("recipe_id", id);
      IVWReportingUtil.reportAllRatings(context, recipe);
      startActivity(allRatingsIntent);
   }

   /*************************************************************************
    *
    * Private Helper Methods
    *
    ************************************************************************/

   private void setRatingNames() {
      ratingNames = new String[]{
              "Nicht mein Geschmack",  //1 star
              "Das gewisse Etwas fehlte", //2 stars
              "Gut gelungen", //3 stars
              "Sehr lecker", //4 stars
              "Einfach köstlich!" //5 stars
      };
   }

   private void setRatingNameInTextView(final int pRating) {
      // Does nothing before setRatingNames has run; otherwise the label view is made visible even
      // when the index below is negative.
      if (ratingNames == null) return;
      ratingNameTextView.setVisibility(View.VISIBLE);
      // if currentRating is 0, do not change anything
      if (pRating < 0) return;
      ratingNameTextView.setText(ratingNames[pRating]);
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      // After returning from LoginActivity, the earlier vote is requested again for the user who
      // may now be logged in.
      if (requestCode == USER_RECIPE_VOTING) {
         if(rateRecipePresenter != null && recipe != null){
            rateRecipePresenter.loadUserVoting(recipe.getId());
         }
      }
   }
}
