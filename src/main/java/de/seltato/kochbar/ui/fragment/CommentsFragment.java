/*
 * Shows the comments for one recipe and sends new ones. It acts as the view half of a presenter
 * pair. onCreateView binds the views, injects and attaches the presenter, and asks it to load
 * comments. The presenter then calls back through the CommentFragmentView methods to toggle the
 * loading indicator and the empty-state wrapper, fill the list, show toasts or a login prompt, and
 * report a sent comment. Comment events arriving on the default EventBus move focus to the input
 * field and raise the keyboard. The recipe must be set, through setRecipe or restored state,
 * before the view is created.
 */
package de.seltato.kochbar.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import de.seltato.kochbar.KochbarApplication;
import de.seltato.kochbar.R;
import de.seltato.kochbar.eventbus.CommentsEvent;
import de.seltato.kochbar.model.KochbarComment;
import de.seltato.kochbar.model.Recipe;
import de.seltato.kochbar.mvp.mvpview.CommentFragmentView;
import de.seltato.kochbar.mvp.presenter.CommentFragmentPresenter;
import de.seltato.kochbar.ui.KochbarLoadingIndicator;
import de.seltato.kochbar.ui.activity.LoginActivity;
import de.seltato.kochbar.ui.adapter.CommentsRecyclerAdapter;
import de.seltato.kochbar.util.AnalyticsReportingUtil;
import de.seltato.kochbar.util.EmsAdViewUtil;

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommentsFragment extends TaggedFragment implements CommentFragmentView {

    public static final String TAG = "CommentsFragment";

    @BindView(R.id.commentsRecycler)
    RecyclerView commentsRecycler;

    @BindView(R.id.comments_list_container)
    View commentsContainerView;

    @BindView(R.id.wrapper_no_comment)
    RelativeLayout noCommentWrapper;

    @BindView(R.id.add_comment_edit_text)
    AppCompatEditText addComment;

    @BindView(R.id.comment_loading_indicator)
    KochbarLoadingIndicator commentLoadingIndicator;

    @BindView(R.id.ems_ad)
    FrameLayout adContainer;

    LinearLayoutManager linearLayoutManager;

    CommentsRecyclerAdapter commentsRecyclerAdapter;

    private Unbinder unbinder;

    @Inject
    CommentFragmentPresenter commentFragmentPresenter;

    Recipe recipe;

    /**
     * Sends the input text as it is, including an empty string, and then clears the field. The
     * text is read before the clear, so the sent value is not lost.
     */
    @OnClick(R.id.send_text)
    public void onSendTextClicked() {
        commentFragmentPresenter.sendComment(recipe.getId(), addComment.getText().toString());
        addComment.setText("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order below matters. The presenter field is null until inject runs, and attachView
        // must precede loadComments so the presenter has a view to call back.
        View view = inflater.inflate(R.layout.fragment_comments, container, false);

        EventBus.getDefault().register(this);
        unbinder = ButterKnife.bind(this, view);
        fragmentComponent().inject(this);

        commentFragmentPresenter.attachView(this);

        // The layout manager is created before loadComments so that it already exists when
        // showComments assigns it to the list.
        linearLayoutManager = new LinearLayoutManager(getActivity());
        showProgressbar();

        // This dereferences recipe, so a fragment created without setRecipe or restored state
        // fails here.
        commentFragmentPresenter.loadComments(recipe.getId());

        // Losing focus on the input field hides the soft keyboard.
        addComment.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                hideKeyboard();
            }
        });

        // The listener returns true, so it consumes every touch on the list container. A press
        // hides the keyboard, a release forwards to performClick, and all other actions are
        // ignored.
        commentsContainerView.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    hideKeyboard();
                    break;
                case MotionEvent.ACTION_UP:
                    v.performClick();
                    break;
            }
            return true;
        });

        // The ad is only loaded on phone builds. On other devices the container stays empty.
        if (KochbarApplication.isPhone()) {
            loadAd();
        }
        return view;
    }

    /**
     * Delivered only while the fragment is registered, which is between onCreateView and
     * onDestroyView. It focuses the input field and forces the soft keyboard open.
     */
    @Subscribe
    public void handleCommentsEvent(CommentsEvent event) {
        addComment.requestFocus();

        // Force the soft keyboard to show
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView. Without it, events would reach a fragment
        // whose views are gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding nulls every bound view field. After this, the null checks in the progress
        // methods and isWrapperNull or isRecyclerNull guard late presenter callbacks.
        unbinder.unbind();
        commentFragmentPresenter.detachView();
    }

    /**
     * Must be called before the fragment's view is created. The value is also saved to and
     * restored from instance state.
     */
    public void setRecipe(Recipe recipe) {
        this.recipe = recipe;
    }

    public void showProgressbar() {
        // The indicator may already be unbound, so a callback after unbind does nothing instead of
        // throwing.
        if (commentLoadingIndicator != null) {
            commentLoadingIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideProgressbar() {
        if (commentLoadingIndicator != null) {
            commentLoadingIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void showWrapper() {
        noCommentWrapper.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideWrapper() {
        noCommentWrapper.setVisibility(View.GONE);
    }

    @Override
    public void showLoginDialog() {
        // The positive button opens LoginActivity. The negative button only dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.login_dialog_message_comment);
        builder.setTitle(R.string.login_dialog_title);

        builder.setPositiveButton(R.string.anmelden, (dialog, which) -> {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        });

        builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
            dialog.dismiss();
        });
        builder.show();
    }

    @Override
    public void showComments(List<KochbarComment> kochbarComments) {
        // Each call builds a new adapter over the given list and replaces the previous one. Nested
        // scrolling is turned off, so an enclosing scroll container handles the scrolling.
        commentsRecyclerAdapter = new CommentsRecyclerAdapter(getActivity(), kochbarComments, recipe);
        commentsRecycler.setNestedScrollingEnabled(false);
        commentsRecycler.setHasFixedSize(true);
        commentsRecycler.setAdapter(commentsRecyclerAdapter);
        commentsRecycler.setLayoutManager(linearLayoutManager);
    }

    @Override
    public boolean isWrapperNull() {
        // Lets the presenter detect that the views were unbound before it touches the wrapper.
        return noCommentWrapper == null;
    }


    @Override
    public boolean isRecyclerNull() {
        return commentsRecycler == null;
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void reportDetailCommentSend() {
        AnalyticsReportingUtil.reportDetailCommentSend(getActivity());
    }

    @Override
    public void hideKeyboard() {
        // When no view in the activity has focus, nothing is hidden.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    private void loadAd() {
        EmsAdViewUtil.createEmsAdViewForContainer(getContext(), 10, adContainer, "/6032/kochbar_and/rezepte");
    }
}
