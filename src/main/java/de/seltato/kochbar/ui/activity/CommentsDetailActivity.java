package de.seltato.kochbar.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.seltato.kochbar.R;
import de.seltato.kochbar.model.KochbarComment;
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

    private final List<KochbarComment> comments = new ArrayList<>();
    private CommentsDetailRecyclerAdapter adapter;
    private Subscription answersSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments_detail);
        activityComponent().inject(this);
        supportPostponeEnterTransition();

        Toolbar toolbar = findViewById(R.id.comments_detail_toolbar);
        toolbar.setTitle(R.string.comments);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        KochbarComment comment = (KochbarComment) getIntent().getSerializableExtra("comment");
        if (comment == null) {
            finish();
            return;
        }
        comments.add(comment);
        RecyclerView recycler = findViewById(R.id.comments_detail_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommentsDetailRecyclerAdapter(this, comments);
        recycler.setAdapter(adapter);
        loadAnswers(comment);
    }

    private void loadAnswers(KochbarComment comment) {
        answersSubscription = kochbarService.getCommentAnswers(comment.getCommentId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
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
                sharedElement.getViewTreeObserver().removeOnPreDrawListener(this);
                supportStartPostponedEnterTransition();
                return true;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        if (answersSubscription != null) {
            answersSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
