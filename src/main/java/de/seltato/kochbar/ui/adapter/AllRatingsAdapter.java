/*
 * Lists the individual ratings of a recipe, one row per RecipeVoter. Each row shows the short
 * date, the nickname, a round avatar loaded with Glide and a five-star bar drawn by setRating. A
 * null entry in the list is shown as a blank row with every star inactive. The images array is
 * scratch space for setRating, and every slot is inactive again after each call, so no star state
 * carries over from one row to the next.
 */
package de.seltato.kochbar.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import de.seltato.kochbar.R;
import de.seltato.kochbar.model.RecipeVoter;
import de.seltato.kochbar.util.GlideHelper;

import java.util.List;

public class AllRatingsAdapter extends RecyclerView.Adapter<AllRatingsAdapter.RatingsViewHolder> {

  private List<RecipeVoter> votes;
  /**
   * Only setRating uses these five slots. A nonzero rating leaves every slot set to star_inactive
   * when it returns, and a rating of 0 never touches them.
   */
  protected Integer[] images = new Integer[5];
  Context context;

  public static class RatingsViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.commentUsername) AppCompatTextView commentUsername;
    @BindView(R.id.commentDate) AppCompatTextView commentDate;
    @BindView(R.id.commentImage) AppCompatImageView commentImage;
    @BindView(R.id.itemWrapper) RelativeLayout itemWrapper;
    @BindView(R.id.ratingWrapper) LinearLayout ratingWrapper;

    public RatingsViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  public AllRatingsAdapter(Context context, List<RecipeVoter> votes) {
    this.votes = votes;
    this.context = context;
  }

  @Override
  public RatingsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_recipe_rating, parent, false);

    return new RatingsViewHolder(itemView);
  }

  @Override
  public void onBindViewHolder(final RatingsViewHolder holder, int position) {
    // For a null vote, the row's views are cleared.
    if (votes.get(position) == null) {
      holder.commentDate.setText("");
      holder.commentUsername.setText("");
      // Cancelling the Glide request keeps an avatar still loading for this recycled row's earlier
      // vote from appearing in the blank row.
      Glide.with(context).clear(holder.commentImage);
      holder.commentImage.setImageDrawable(null);
      setRating(0, holder.ratingWrapper);
      return;
    }

    if (votes.get(position).getDate() == null || votes.get(position).getDate().getShortDate() == null) {
      // Shown when the vote has no date or the date has no short form.
      holder.commentDate.setText("k.A.");
    } else {
      holder.commentDate.setText(votes.get(position).getDate().getShortDate());
    }

    holder.commentUsername.setText(votes.get(position).getNickname());

    // The avatar is decoded at 100×100 pixels, which bounds the bitmap's size whatever the source
    // image is.
    Glide.with(context)
            .asBitmap() // Needed that a Bitmap target is used
            .load(GlideHelper.INSTANCE.correctUrl(votes.get(position).getImageUrl()))
            .apply(GlideHelper.INSTANCE.fitCenterOption())
            .override(100, 100)
            .into(new BitmapImageViewTarget(holder.commentImage) {
              // This drawable belongs to this one target instance and is replaced each time a
              // bitmap arrives.
              RoundedBitmapDrawable circularBitmapDrawable;

              @Override
              public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // The loaded bitmap is wrapped in a circular drawable instead of being set
                // directly, so the avatar appears round.
                circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                holder.commentImage.setImageDrawable(circularBitmapDrawable);
              }
            });

    setRating(votes.get(position).getRating(), holder.ratingWrapper);
  }

  @Override
  public int getItemCount() {
    return votes.size();
  }

  /**
   * A rating of 0 shows all five stars inactive. The wrapper needs at least five
   * AppCompatImageView children. For example, rating 3 lights stars 0–2 and leaves 3–4 inactive,
   * and anything above 5 lights all five.
   */
  private void setRating(int rating, LinearLayout ratingWrapper) {
    if (rating == 0) {
      for (int index = 0; index <= 4; index++) {
        ((AppCompatImageView) ratingWrapper.getChildAt(index)).setImageResource(R.drawable.star_inactive);
      }
      return;
    }

    // Resetting first ensures no slot keeps a value left by an earlier call.
    for (int index = 0; index <= 4; index++) {
      images[index] = R.drawable.star_inactive;
    }

    // A negative rating lights no stars, because index < rating never holds.
    for (int index = 0; index <= 4; index++) {
      if (index < rating) {
        images[index] = R.drawable.star_active;
      }
      AppCompatImageView icon = (AppCompatImageView) ratingWrapper.getChildAt(index);
      icon.setImageResource(images[index]);
      images[index] = R.drawable.star_inactive; // Reset icon for next round
    }
  }
}
