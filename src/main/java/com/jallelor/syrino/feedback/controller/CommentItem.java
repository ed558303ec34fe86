/*
 * Turns feedback comments into rows for a FlexibleAdapter list. buildItems puts one developer
 * notice in front, then wraps each Comment as a DeveloperCommentItem or UserCommentItem according
 * to its type. Each item binds its holder through the shared timestamp code plus its subclass's
 * bindAvatar and bindMessage. Rows here are never hidden, swiped, selected or dragged, and item
 * equality rests on the wrapped Comment alone.
 */
package com.jallelor.syrino.feedback.controller;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avos.avoscloud.feedback.Comment;
import com.jallelor.syrino.R;
import com.jallelor.syrino.analytics.FeedbackHelper;
import com.jallelor.syrino.entity.User;
import com.jallelor.syrino.ui.AvatarView;
import com.jallelor.syrino.util.TimeUtils;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class CommentItem extends eu.davidea.flexibleadapter.items.AbstractFlexibleItem<CommentItem.ViewHolder> {
    /**
     * The same user, which may be null, goes into every item buildItems makes. Of the two
     * subclasses, only UserCommentItem reads it, for the avatar.
     */
    private User user;
    private Comment feedback;

    CommentItem(Comment feedback, User user) {
        this.feedback = feedback;
        this.user = user;
    }

    /**
     * Compares the concrete class and the wrapped Comment only, so two items with equal comments
     * but different users count as the same row. feedback must be non-null here and in hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CommentItem that = (CommentItem) o;

        return feedback.equals(that.feedback);
    }

    @Override
    public int hashCode() {
        return feedback.hashCode();
    }

    @Nullable
    public User getUser() {
        return user;
    }

    public Comment getFeedback() {
        return feedback;
    }

    public static List<CommentItem> buildItems(Context context,
                                               List<Comment> feedbackList,
                                               @Nullable User user) {

        // The capacity is one more than the list, to leave room for the notice added first.
        List<CommentItem> commentItems = new ArrayList<>(feedbackList.size() + 1);

        // The notice is built locally as a DEV comment so that it renders like a developer reply.
        // Its time comes from FeedbackHelper.getInstructTime.
        Comment notice = new Comment(
                context.getString(R.string.instruction_description),
                Comment.CommentType.DEV);
        notice.setCreatedAt(FeedbackHelper.getInstructTime(context));
        // Added before the loop, so the notice is always at position 0, and an empty feedbackList
        // yields a one-item list.
        commentItems.add(new DeveloperCommentItem(notice, user));

        for (Comment entry : feedbackList) {
            // Any type other than DEV becomes a UserCommentItem, not only a user type.
            if (entry.getCommentType() == Comment.CommentType.DEV) {
                commentItems.add(new DeveloperCommentItem(entry, user));
            } else {
                commentItems.add(new UserCommentItem(entry, user));
            }
        }

        return commentItems;
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, ViewHolder holder, int position, List payloads) {
        Context context = holder.avatarView.getContext();
        bindAvatar(holder.avatarView);
        bindMessage(holder.messageText);

        // getCreatedAt() must be non-null here. Integer division truncates milliseconds to whole
        // seconds, so 1500 ms becomes 1 before TimeUtils.formatDateTime sees it.
        long epochSecond = feedback.getCreatedAt().getTime() / 1000;
        holder.timeText.setText(TimeUtils.formatDateTime(epochSecond, context));
    }

    public abstract void bindMessage(TextView textView);

    public abstract void bindAvatar(AvatarView avatarView);

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public boolean isSwipeable() {
        return false;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public boolean isDraggable() {
        return false;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    /**
     * The fields are package-private so that the binding class can assign them. ButterKnife.bind
     * fills them in the constructor, before any bindViewHolder reads them.
     */
    static class ViewHolder extends FlexibleViewHolder {

        @BindView(R.id.avatar)
        AvatarView avatarView;

        @BindView(R.id.message)
        TextView messageText;

        @BindView(R.id.time)
        TextView timeText;

        public ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            ButterKnife.bind(this, view);
        }
    }
}
