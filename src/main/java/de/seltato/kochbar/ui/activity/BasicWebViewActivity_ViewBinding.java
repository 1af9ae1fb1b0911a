/*
 * Links a BasicWebViewActivity to its layout. The constructor checks that the required views are
 * present and attaches the reload click handler. unbind() later detaches that handler and drops
 * the activity reference.
 */
package de.seltato.kochbar.ui.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.seltato.kochbar.R;
import de.seltato.kochbar.ui.KochbarLoadingIndicator;

public class BasicWebViewActivity_ViewBinding implements Unbinder {
  private BasicWebViewActivity target;

  /**
   * Kept so that unbind() can remove the click listener from the same view.
   */
  private View view7f080075;

  @UiThread
  public BasicWebViewActivity_ViewBinding(BasicWebViewActivity target) {
    // Uses the window's decor view as the root, so the lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BasicWebViewActivity_ViewBinding(final BasicWebViewActivity target, View source) {
    this.target = target;

    View view;
    // These lookups only check that each view exists and has the named type; their results are not
    // stored.
    Utils.findRequiredViewAsType(source, R.id.webview_toolbar, "field 'toolbar'", Toolbar.class);
    Utils.findRequiredViewAsType(source, R.id.webview_no_internet_connection, "field 'noInternetConnection'", RelativeLayout.class);
    Utils.findRequiredViewAsType(source, R.id.webview_progress, "field 'webViewProgressbar'", KochbarLoadingIndicator.class);
    Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    view = Utils.findRequiredView(source, R.id.button_reload, "method 'onReloadButtonClicked'");
    view7f080075 = view;
    // The debouncing listener ignores a click that arrives right after another one, which stops a
    // quick double tap from reloading twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReloadButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BasicWebViewActivity target = this.target;
    // Unbinding works only once. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listener stops the button from keeping a reference to the activity after
    // unbinding.
    view7f080075.setOnClickListener(null);
    view7f080075 = null;
  }
}
