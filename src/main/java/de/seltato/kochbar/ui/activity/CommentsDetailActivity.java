/*
 * Shows one comment, taken from the "comment" extra, as the first row of a list and appends its
 * answers as they load. A logged-in user can post an answer, which is appended when the server
 * returns it. Both requests run on the io scheduler and deliver on the main thread, and their
 * subscriptions end in onDestroy. The enter transition is held back in onCreate until
 * scheduleStartPostponedTransition is called with the shared view.
 */
package de.seltato.kochbar.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.seltato.kochbar.R;
import de.seltato.kochbar.domain.store.UserHelper;
import de.seltato.kochbar.model.KochbarComment;
import de.seltato.kochbar.model.RecipeCommentAnswer;
import de.seltato.kochbar.net.KochbarService;
import de.seltato.kochbar.ui.adapter.CommentsDetailRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * One comment (extra "comment") with its answers below it. The shared-element enter transition
 * "commentTransition" waits until the comment row is laid out.
 */
public class CommentsDetailActivity extends KochbarAppActivity {

    @Inject
    KochbarService kochbarService;

    /**
     * The adapter gets this same list, so each append here followed by a notify call updates the
     * screen; index 0 is always the opened comment, and later rows come in arrival order.
     */
    private final List<KochbarComment> comments = new ArrayList<>();
    private CommentsDetailRecyclerAdapter adapter;
    private Subscription answersSubscription;
    private Subscription answerPostSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments_detail);
        activityComponent().inject(this);
        // From here the shared-element entry waits for scheduleStartPostponedTransition.
        supportPostponeEnterTransition();

        Toolbar toolbar = findViewById(R.id.comments_detail_toolbar);
        toolbar.setTitle(R.string.comments);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        KochbarComment comment = (KochbarComment) getIntent().getSerializableExtra("comment");
        // Without the extra the screen closes at once; the early return leaves both subscriptions
        // null, and onDestroy checks for that.
        if (comment == null) {
            finish();
            return;
        }
        comments.add(comment);
        RecyclerView recycler = findViewById(R.id.comments_detail_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommentsDetailRecyclerAdapter(this, comments);
        recycler.setAdapter(adapter);
        // Answers load right away; posts from the button below are appended to the same list, so a
        // post that returns first lands ahead of the loaded answers.
        loadAnswers(comment);
        EditText input = findViewById(R.id.add_comment_edit_text);
        findViewById(R.id.send_text).setOnClickListener(v -> sendAnswer(comment, input));
    }

    /** Asks for a login first and refuses an empty text, as the recipe's comment form does. */
    private void sendAnswer(KochbarComment comment, EditText input) {
        if (!UserHelper.isLoggedIn(this)) {
            new AlertDialog.Builder(this).setTitle(R.string.login_dialog_title).setMessage(R.string.login_dialog_message_comment)
                    .setPositiveButton(R.string.anmelden, (dialog, which) -> startActivity(new Intent(this, LoginActivity.class)))
                    .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss()).show();
            return;
        }
        // Only a completely empty field is refused; a text of spaces is sent as it is.
        if (input.length() == 0) {
            Toast.makeText(this, "Bitte einen Kommentar eingeben", Toast.LENGTH_SHORT).show();
            return;
        }
        RecipeCommentAnswer answer = new RecipeCommentAnswer();
        answer.setCommentId(comment.getCommentId());
        answer.setCommentContent(input.getText().toString());
        // The field is cleared as soon as the request is built, before the result is known.
        input.setText("");
        // Each send replaces this field, so onDestroy unsubscribes only the latest post.
        answerPostSubscription = kochbarService.postRecipeCommentAnswer(answer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(posted -> {
                    comments.add(posted);
                    // The new row index is size minus one, e.g. a comment with three answers gets
                    // the post at index 4.
                    adapter.notifyItemInserted(comments.size() - 1);
                }, e -> Toast.makeText(this, "Fehler beim Erstellen des Kommentars", Toast.LENGTH_SHORT).show());
    }

    private void loadAnswers(KochbarComment comment) {
        answersSubscription = kochbarService.getCommentAnswers(comment.getCommentId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // A null answer list keeps just the opened comment; notifyDataSetChanged
                    // covers the many rows added at once.
                    if (result.getComments() != null) {
                        comments.addAll(result.getComments());
                        adapter.notifyDataSetChanged();
                    }
                }, e -> Log.e("CommentsDetail", "answers not loaded", e));
    }

    /**
     * Starts the postponed enter transition once the given shared view is about to be drawn.
     */
    public void scheduleStartPostponedTransition(final View sharedElement) {
        sharedElement.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing the listener first makes it fire only once; returning true lets this
                // frame draw.
                sharedElement.getViewTreeObserver().removeOnPreDrawListener(this);
                supportStartPostponedEnterTransition();
                return true;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up plays the shared-element return animation back to the caller rather than closing
            // plainly.
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops callbacks from touching the adapter or showing toasts after the
        // screen is gone.
        if (answersSubscription != null) {
            answersSubscription.unsubscribe();
        }
        if (answerPostSubscription != null) {
            answerPostSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
