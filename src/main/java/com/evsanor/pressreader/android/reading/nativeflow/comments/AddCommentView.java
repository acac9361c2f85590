package com.evsanor.pressreader.android.reading.nativeflow.comments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.evsanor.bp.android.R;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.newspaperview.MultiActionClickListener;

import comments.CommentsData;
import comments.ArticleComment;
import media.MediaMeta;

/**
 * The editor of a new comment, a reply or an edit: the text, and an image or a video the user
 * attaches. Loads and posts run elsewhere and report back through {@link #messageHandler}:
 * {@link #MSG_LOADED} hides the loading view, {@link #MSG_COMMENT_UPDATED} shows the comment's
 * loaded values and {@link #MSG_ERROR} shows the error carried in the message.
 */
public class AddCommentView extends LinearLayout {

    public static final int MSG_COMMENT_UPDATED = 200001;
    public static final int MSG_LOADED = 200005;
    public static final int MSG_ERROR = 500001;

    /** The request code of the image picker; the router fragment hands the picked image back. */
    public static final int REQUEST_PICK_IMAGE = 30001;

    /** Told of every change of the comment being written. */
    public interface CommentListener {
        void onCommentChanged(ArticleComment comment);
    }

    public ArticleComment comment = new ArticleComment();
    public CommentListener commentListener;
    public final Handler messageHandler = new Handler(Looper.getMainLooper(), this::handleMessage);
    public final View loadingView;

    private final EditText textView;
    private final ImageView imageView;
    private CommentsData commentsThread;

    public AddCommentView(Context context) {
        this(context, null);
    }

    public AddCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.article_comments_add_comment, this, true);
        textView = findViewById(R.id.comment_text);
        imageView = findViewById(R.id.comment_image);
        loadingView = findViewById(R.id.progress_bar);
        findViewById(R.id.comment_add_image).setOnClickListener(v -> pickImage());
        findViewById(R.id.comment_add_video).setOnClickListener(new MultiActionClickListener(2, this));
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                comment.text = s.toString();
                notifyChanged();
            }
        });
    }

    /** The thread the comment goes to. */
    public void setCommentsThread(CommentsData commentsThread) {
        this.commentsThread = commentsThread;
    }

    /** A reply: it starts with the name of the author replied to. */
    public void prefillReply(ArticleComment replyTo) {
        comment = new ArticleComment();
        if (!TextUtils.isEmpty(replyTo.userName)) {
            textView.setText("@" + replyTo.userName + " ");
            textView.setSelection(textView.length());
        }
    }

    /**
     * An edit of [existing]: its text is loaded into the editor, and the loading view shows until
     * the comment's stored values arrive ({@link #MSG_LOADED}).
     */
    public void prefillEdit(ArticleComment existing) {
        comment = existing;
        textView.setText(existing.text);
        textView.setSelection(textView.length());
        loadingView.setVisibility(View.VISIBLE);
    }

    /** The image the user picked is attached to the comment. */
    public void onImagePicked(Uri uri) {
        comment.meta = new MediaMeta(uri.toString(), uri.toString());
        imageView.setVisibility(View.VISIBLE);
        Glide.with(getContext()).load(uri).into(imageView);
        notifyChanged();
    }

    /** The video at [url] is attached to the comment; an empty URL attaches nothing. */
    public void onVideoUrlEntered(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        MediaMeta video = new MediaMeta(url, url);
        video.isVideo = true;
        comment.meta = video;
        notifyChanged();
    }

    /**
     * The picker's result goes to the router fragment the editor is shown in, which hands it to
     * {@link #onImagePicked}.
     */
    private void pickImage() {
        Fragment fragment;
        try {
            fragment = FragmentManager.findFragment(this);
        } catch (IllegalStateException e) {
            return;
        }
        while (fragment != null && !(fragment instanceof RouterFragment)) {
            fragment = fragment.getParentFragment();
        }
        if (fragment != null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            fragment.startActivityForResult(intent, REQUEST_PICK_IMAGE);
        }
    }

    private void notifyChanged() {
        if (commentListener != null) {
            commentListener.onCommentChanged(comment);
        }
    }

    private boolean handleMessage(Message message) {
        switch (message.what) {
            case MSG_LOADED:
                loadingView.setVisibility(View.GONE);
                return true;
            case MSG_COMMENT_UPDATED:
                if (!TextUtils.equals(textView.getText(), comment.text)) {
                    textView.setText(comment.text);
                }
                notifyChanged();
                return true;
            case MSG_ERROR:
                Throwable error = (Throwable) message.obj;
                String text = error != null && error.getMessage() != null
                        ? error.getMessage() : getResources().getString(R.string.error_connection);
                Toast.makeText(getContext(), text, Toast.LENGTH_LONG).show();
                return true;
            default:
                return false;
        }
    }
}
