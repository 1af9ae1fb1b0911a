/*
 * Binds DetailTipActivity's views and click handlers. The constructor looks up each required view
 * by id inside the source view, casts it to the field's type and assigns it, then attaches
 * debouncing listeners that forward clicks to the activity's handler methods. It keeps its own
 * references to the four clickable views so that unbind can remove their listeners. unbind clears
 * the activity's fields and these references and may run only once.
 */
package de.seltato.kochbar.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;

import de.seltato.kochbar.R;

public class DetailTipActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which uses null here to detect a second call.
   */
  private DetailTipActivity target;

  /**
   * This and the next three references exist only so unbind can detach the click listeners.
   */
  private View tipImageView;

  private View tipRatingWrapperView;

  private View tipFavIconView;

  private View toolbarShareIconView;

  @UiThread
  public DetailTipActivity_ViewBinding(DetailTipActivity target) {
    // Searches the window's decor view, so the layout must already be set, or the required lookups
    // fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailTipActivity_ViewBinding(final DetailTipActivity target, View source) {
    this.target = target;

    View view;
    // The image is both a field and a click target, so it is found once and then cast, rather than
    // looked up by type. The description string names it in the error if the id is missing.
    view = Utils.findRequiredView(source, R.id.tip_detail_image_gallery_view_pager, "field 'tipImage' and method 'onImageClicked'");
    target.tipImage = Utils.castView(view, R.id.tip_detail_image_gallery_view_pager, "field 'tipImage'", AppCompatImageView.class);
    tipImageView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks. This is separate from the
    // activity's own 1000 ms check before starting a video.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageClicked();
      }
    });
    target.tipVideoPlayButton = Utils.findRequiredViewAsType(source, R.id.tip_detail_view_pager_gallery_play_button, "field 'tipVideoPlayButton'", AppCompatImageView.class);
    target.tipHeaderText = Utils.findRequiredViewAsType(source, R.id.tip_detail_title, "field 'tipHeaderText'", AppCompatTextView.class);
    target.tipInfoText = Utils.findRequiredViewAsType(source, R.id.tip_detail_info_text, "field 'tipInfoText'", AppCompatTextView.class);
    target.tipRatingCount = Utils.findRequiredViewAsType(source, R.id.tip_detail_rating, "field 'tipRatingCount'", AppCompatTextView.class);
    target.tipFavCount = Utils.findRequiredViewAsType(source, R.id.tip_detail_favs, "field 'tipFavCount'", AppCompatTextView.class);
    target.toolbarTipName = Utils.findRequiredViewAsType(source, R.id.tip_detail_toolbar_name, "field 'toolbarTipName'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.tip_detail_rating_wrapper, "field 'tipRatingWrapper' and method 'onTipDetailRatingWrapperClicked'");
    target.tipRatingWrapper = Utils.castView(view, R.id.tip_detail_rating_wrapper, "field 'tipRatingWrapper'", LinearLayout.class);
    tipRatingWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTipDetailRatingWrapperClicked();
      }
    });
    target.tipStepAndCommentViewPager = Utils.findRequiredViewAsType(source, R.id.tip_detail_viewPager, "field 'tipStepAndCommentViewPager'", ViewPager.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.tip_detail_appbar, "field 'appBarLayout'", AppBarLayout.class);
    // The fav icon has a click handler but no field, so only the reference for unbind is kept.
    view = Utils.findRequiredView(source, R.id.tip_detail_fav_icon, "method 'onTipDetailFavIconClicked'");
    tipFavIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTipDetailFavIconClicked();
      }
    });
    // Likewise the share icon is bound only for its click handler.
    view = Utils.findRequiredView(source, R.id.tip_detail_toolbar_share_icon, "method 'onToolbarShareClicked'");
    toolbarShareIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarShareClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailTipActivity target = this.target;
    // A second unbind fails here instead of clearing things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only fields assigned in the constructor are cleared; the toolbar and the presenter are left
    // alone.
    target.tipImage = null;
    target.tipVideoPlayButton = null;
    target.tipHeaderText = null;
    target.tipInfoText = null;
    target.tipRatingCount = null;
    target.tipFavCount = null;
    target.toolbarTipName = null;
    target.tipRatingWrapper = null;
    target.tipStepAndCommentViewPager = null;
    target.appBarLayout = null;

    // Detaching the listeners drops the views' references to these anonymous listeners, which hold
    // the activity.
    tipImageView.setOnClickListener(null);
    tipImageView = null;
    tipRatingWrapperView.setOnClickListener(null);
    tipRatingWrapperView = null;
    tipFavIconView.setOnClickListener(null);
    tipFavIconView = null;
    toolbarShareIconView.setOnClickListener(null);
    toolbarShareIconView = null;
  }
}
