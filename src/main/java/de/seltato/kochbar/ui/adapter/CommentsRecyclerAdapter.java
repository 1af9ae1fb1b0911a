/*
 * Shows a recipe's comments as rows, each with its text, nickname, short date and an avatar that
 * Glide loads and crops to a circle. A comment with answers gets a bold HTML button naming the
 * answer count, and its binding also starts an Rx request that fetches the answers on an io thread
 * and stores them on the comment on the main thread. A comment without answers shows an add-text
 * view instead. Either view opens CommentsDetailActivity with the comment and the recipe. Pending
 * answer requests live in one composite subscription that is cleared when the adapter leaves its
 * RecyclerView. The context must be a KochbarAppActivity, because the constructor casts it to
 * inject the service.
 */
package de.seltato.kochbar.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import de.seltato.kochbar.R;
import de.seltato.kochbar.model.KochbarComment;
import de.seltato.kochbar.model.Recipe;
import de.seltato.kochbar.net.KochbarService;
import de.seltato.kochbar.ui.activity.CommentsDetailActivity;
import de.seltato.kochbar.ui.activity.DetailRecipeActivity;
import de.seltato.kochbar.ui.activity.KochbarAppActivity;
import de.seltato.kochbar.ui.tablet.TabletDetailRecipeActivity;
import de.seltato.kochbar.util.GlideHelper;
import de.seltato.kochbar.util.IVWReportingUtil;

import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Adapter for recipe comments
 */
public class CommentsRecyclerAdapter extends RecyclerView.Adapter<CommentsRecyclerAdapter.CommentsViewHolder> {
	/**
	 * Read by position on every bind and click, and shared by reference with the caller, so
	 * answers loaded later are written into these same comment objects.
	 */
	public List<KochbarComment> comments;
	/**
	 * One field shared by all rows and overwritten by every finished avatar load.
	 */
	RoundedBitmapDrawable circularBitmapDrawable;
	Recipe mRecipe;
	Context mContext;
	/**
	 * Overwritten on each click that opens the detail screen.
	 */
	Intent intent;

	@Inject
	KochbarService mKochbarService;

	private CompositeSubscription mCompositeSubscription;

	public CommentsRecyclerAdapter(Context context, List<KochbarComment> comments, Recipe recipe) {
		this.comments = comments;
		this.mContext = context;
		this.mRecipe = recipe;
		((KochbarAppActivity)context).activityComponent().inject(this);
		// One composite per adapter collects every answer request that is still running.
		mCompositeSubscription = new CompositeSubscription();
	}

	@Override
	public CommentsViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		Context context = viewGroup.getContext();
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.list_item_comment_recycler, viewGroup, false);
		return new CommentsViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final CommentsViewHolder commentsViewHolder, final int i) {
		final int pos = i;

		// A null entry returns before any view is touched, so a reused holder keeps whatever it
		// showed before.
		if(comments.get(pos) == null) {
			return;
		}
		commentsViewHolder.commentBody.setText(comments.get(pos).getComment());
		commentsViewHolder.commentUsername.setText(comments.get(pos).getCommentatorNickname());
		commentsViewHolder.commentDate.setText(comments.get(pos).getDate().getShortDate());
		// The listener keeps the position from bind time and opens the detail screen with the row
		// wrapper as the shared view.
		commentsViewHolder.commentAddText.setOnClickListener(v -> startCommentDetailActivity(commentsViewHolder.itemWrapper, pos));

		// Clearing image and tag first keeps a reused row from showing the previous avatar and
		// makes any late load for the old URL fail the tag check below.
		commentsViewHolder.commentImage.setImageDrawable(null);
		commentsViewHolder.commentImage.setTag(null);
		if(comments.get(pos).getCommentatorImage() != null) {
		    // Only the "https:" scheme is prepended, so the stored image value is expected to lack
		    // a scheme.
		    final String imageUrl = new StringBuilder()
                    .append("https:")
                    .append(comments.get(pos).getCommentatorImage())
                .toString();
			commentsViewHolder.commentImage.setTag(imageUrl);
			// The image is decoded as a 100 by 100 bitmap before it is cropped to a circle.
			Glide.with(mContext)
			        .asBitmap()
				    .load(imageUrl)
				    .apply(GlideHelper.INSTANCE.fitCenterOption())
			        .into(new SimpleTarget<Bitmap>(100, 100) {
				        @Override
				        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
					        // If the holder has since been bound to another comment, its tag holds
					        // a different URL and this bitmap is discarded.
					        if (!imageUrl.equals(commentsViewHolder.commentImage.getTag())) {
						        return;
					        }
					        circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), bitmap);
					        circularBitmapDrawable.setCircular(true);
					        commentsViewHolder.commentImage.setImageDrawable(circularBitmapDrawable);
				        }
			        });
		}
		if(comments.get(pos).hasAnswers()) {
			// The formatted count is wrapped in bold tags, with German text appended after the
			// closing tag. A count of 1 appends "</b> auf diesen Kommentar"; any other count, such
			// as 3, adds "en" before the closing tag.
			String buttonText = "<b>" + String.format(mContext.getResources().getString(R.string.comment_answer_button),
					String.valueOf(comments.get(pos).getAnswersCount()));
			if(comments.get(pos).getAnswersCount() == 1) {
				buttonText += "</b> auf diesen Kommentar";
			} else {
				buttonText += "en</b> auf diesen Kommentar";
			}

			// API 24 and up use the overload with a mode flag; older versions use the
			// single-argument form.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				commentsViewHolder.commentShowButton.setText(Html.fromHtml(buttonText, Html.FROM_HTML_MODE_LEGACY));
			} else {
				commentsViewHolder.commentShowButton.setText(Html.fromHtml(buttonText));
			}
			commentsViewHolder.commentShowButton.setVisibility(View.VISIBLE);
			commentsViewHolder.commentShowButton.setOnClickListener(v -> startCommentDetailActivity(commentsViewHolder.itemWrapper, pos));
			commentsViewHolder.commentAddText.setVisibility(View.GONE);
			// Runs on every bind of a row with answers, including rebinding after scrolling. The
			// result only changes the comment object, not the row's views.
			loadCommentAnswers(pos);
		} else {
			commentsViewHolder.commentShowButton.setVisibility(View.GONE);
			commentsViewHolder.commentAddText.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public int getItemCount() {
		return comments.size();
	}

	@Override
	public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
		super.onDetachedFromRecyclerView(recyclerView);
		// clear unsubscribes every pending answer request and leaves the composite usable, so
		// callbacks do not write to comments after detaching.
		mCompositeSubscription.clear();
	}

	private void loadCommentAnswers(final int position) {
		// The one-element array lets both callbacks refer to the subscription, which is only
		// assigned once subscribe returns.
		final Subscription[] subscription = new Subscription[1];
		subscription[0] =
				mKochbarService.getCommentAnswers(comments.get(position).getCommentId())
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(kochbarCommentResult -> {
									comments.get(position).setCommentAnswers(kochbarCommentResult.getComments());
									// Removing the finished request unsubscribes it and keeps the
									// composite from growing with each bind.
									mCompositeSubscription.remove(subscription[0]);
								},
								e -> {
									Log.e("load comment ","error");
									mCompositeSubscription.remove(subscription[0]);
								}
						);
		mCompositeSubscription.add(subscription[0]);
	}

	private  void startCommentDetailActivity(View v, final int pos) {
		KochbarComment comment = comments.get(pos);
		// Comment views are reported before the detail screen starts.
		IVWReportingUtil.reportComments(mContext, mRecipe);
		intent = new Intent(mContext, CommentsDetailActivity.class);
		intent.putExtra("comment", comment);
		intent.putExtra("recipe", mRecipe);

		// The scene transition needs Lollipop and an activity to animate from. It pairs the row
		// wrapper with the view carrying the same transition name in the started activity.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mContext instanceof DetailRecipeActivity ) {
			DetailRecipeActivity activity = (DetailRecipeActivity) mContext;
			String transitionName = "commentTransition";
			ActivityOptionsCompat options =
					ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
							v,                   // Starting view
							transitionName
					);
			mContext.startActivity(intent, options.toBundle());
		} else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mContext instanceof TabletDetailRecipeActivity ) {
			TabletDetailRecipeActivity activity = (TabletDetailRecipeActivity) mContext;
			String transitionName = "commentTransition";
			ActivityOptionsCompat options =
					ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
							v,                   // Starting view
							transitionName
					);
			mContext.startActivity(intent, options.toBundle());
		} else {
			// Older versions or any other context start the screen without a transition.
			mContext.startActivity(intent);
		}
	}

	/**
	 * Row views are assigned by ButterKnife.bind in the constructor through the matching
	 * ViewBinding class.
	 */
	class CommentsViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.commentUsername)
		AppCompatTextView commentUsername;
		@BindView(R.id.commentBody)
		AppCompatTextView commentBody;
		@BindView(R.id.commentDate)
		AppCompatTextView commentDate;
		@BindView(R.id.commentAddText)
		AppCompatTextView commentAddText;
		@BindView(R.id.commentImage)
		AppCompatImageView commentImage;
		@BindView(R.id.commentShowButton)
		AppCompatButton commentShowButton;
		@BindView(R.id.itemWrapper)
		RelativeLayout itemWrapper;

		CommentsViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}
}
