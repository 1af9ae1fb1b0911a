/*
 * Lists comments one row each, with author, text, date and a round author picture loaded in the
 * background. Binding fills in the texts at once. If there is no picture, the row is reported to
 * the hosting CommentsDetailActivity straight away; otherwise a Glide load starts, and its
 * callback makes the picture circular, shows it and then reports the row. Rows other than the
 * first get the transition name "other". The context must be that activity, because both report
 * paths cast it.
 */
package de.seltato.kochbar.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import de.seltato.kochbar.R;
import de.seltato.kochbar.model.KochbarComment;
import de.seltato.kochbar.ui.activity.CommentsDetailActivity;
import de.seltato.kochbar.util.GlideHelper;

import java.util.List;

public class CommentsDetailRecyclerAdapter extends RecyclerView.Adapter<CommentsDetailRecyclerAdapter.CommentsViewHolder> {

    public class CommentsViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView commentUsername;
        AppCompatTextView commentBody;
        AppCompatTextView commentDate;
        AppCompatImageView commentImage;
        LinearLayout commentRatingWrapper;
        RelativeLayout itemWrapper;
        AppCompatTextView commentAddText;
        AppCompatButton commentShowButton;

        CommentsViewHolder(View view) {
            super(view);
            commentUsername = view.findViewById(R.id.commentUsername);
            commentBody = view.findViewById(R.id.commentBody);
            commentDate = view.findViewById(R.id.commentDate);
            commentImage = view.findViewById(R.id.commentImage);
            commentAddText = view.findViewById(R.id.commentAddText);
            commentShowButton = view.findViewById(R.id.commentShowButton);
            commentRatingWrapper = view.findViewById(R.id.ratingWrapper);
            itemWrapper = view.findViewById(R.id.itemWrapper);
        }
    }

    /**
     * The list is public and is read directly on every bind and every count, so the adapter always
     * reflects its current contents.
     */
    public List<KochbarComment> comments;
    private Context context;
    /**
     * Shared by all rows: each finished load overwrites it before using it, so it holds only the
     * most recent picture.
     */
    private RoundedBitmapDrawable circularBitmapDrawable;

    public CommentsDetailRecyclerAdapter(Context context, List<KochbarComment> comments) {
        this.comments = comments;
        this.context = context;
    }

    @Override
    public CommentsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_comment_recycler, parent, false);
        return new CommentsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CommentsViewHolder viewHolder, int position) {
        // Null entries are skipped without touching the row.
        if (comments.get(position) != null) {
            // The add-comment text is hidden on every filled row.
            viewHolder.commentAddText.setVisibility(View.GONE);
            viewHolder.commentBody.setText(comments.get(position).getComment());
            viewHolder.commentUsername.setText(comments.get(position).getCommentatorNickname());
            viewHolder.commentDate.setText(comments.get(position).getDate().getShortDate());
            if (position != 0) {
                // setTransitionName exists only from API 21, so older devices skip it; position 0
                // is never renamed here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    viewHolder.itemWrapper.setTransitionName("other");
                }
            }

            // Clearing the image first keeps a recycled row from showing the previous comment's
            // picture while the new one loads, or when there is none.
            viewHolder.commentImage.setImageDrawable(null);
            if (comments.get(position).getCommentatorImage() == null) {
                // A null tag marks the row as having no pending image, so a late callback from an
                // earlier load for this view finds no matching URL.
                viewHolder.commentImage.setTag(R.id.commentImage, null);
                ((CommentsDetailActivity)context).scheduleStartPostponedTransition(viewHolder.itemWrapper);
            } else {
                // The picture path is prefixed with "https:" to form the URL that is both loaded
                // and stored as the row's tag.
                final String imageUrl = "https:" + comments.get(position).getCommentatorImage();
                viewHolder.commentImage.setTag(R.id.commentImage, imageUrl);
                // The target asks Glide for a 100 by 100 pixel bitmap, fitted with the shared
                // fitCenter option.
                Glide.with(context).asBitmap().load(imageUrl)
                        .apply(GlideHelper.INSTANCE.fitCenterOption())
                        .into(new SimpleTarget<Bitmap>(100, 100) {
                            @Override
                            public void onResourceReady(Bitmap resource,
                                                        Transition<? super Bitmap> transition) {
                                // The field is replaced on every load; each callback sets its
                                // drawable only if its holder is still bound to the same image.
                                circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                // Example: a row bound to URL A and then rebound to B has tag B,
                                // so A's late callback skips setting the drawable but still
                                // reports the row to the activity.
                                if (imageUrl.equals(viewHolder.commentImage.getTag(R.id.commentImage))) {
                                    viewHolder.commentImage.setImageDrawable(circularBitmapDrawable);
                                }
                                ((CommentsDetailActivity)context).scheduleStartPostponedTransition(viewHolder.itemWrapper);
                            }
                        });
            }
        }
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }
}
