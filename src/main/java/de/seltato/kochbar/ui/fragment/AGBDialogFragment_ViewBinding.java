/*
 * Wires the views of the terms dialog. The constructor stores the web view in the fragment's field
 * and sets click listeners on the negative and positive buttons, which call onNegativeClicked and
 * onPositiveClicked. Both button views are kept so that unbind can remove their listeners.
 */
package de.seltato.kochbar.ui.fragment;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.seltato.kochbar.R;

public class AGBDialogFragment_ViewBinding implements Unbinder {
  private AGBDialogFragment target;

  private View view7f080067;

  private View view7f080068;

  @UiThread
  public AGBDialogFragment_ViewBinding(final AGBDialogFragment target, View source) {
    this.target = target;

    View view;
    target.agbWebView = Utils.findRequiredViewAsType(source, R.id.agb_dialog_webview, "field 'agbWebView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.agb_dialog_negative, "method 'onNegativeClicked'");
    view7f080067 = view;
    // DebouncingOnClickListener drops clicks that arrive while an earlier one is still being
    // handled, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNegativeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.agb_dialog_positive, "method 'onPositiveClicked'");
    view7f080068 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPositiveClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AGBDialogFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.agbWebView = null;

    // Removing the listeners means the buttons no longer hold the fragment through the anonymous
    // listener classes.
    view7f080067.setOnClickListener(null);
    view7f080067 = null;
    view7f080068.setOnClickListener(null);
    view7f080068 = null;
  }
}
