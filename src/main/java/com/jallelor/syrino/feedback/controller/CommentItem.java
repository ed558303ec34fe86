package com.jallelor.syrino.feedback.controller;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avos.avoscloud.feedback.a_2;
import com.jallelor.syrino.R;
import com.jallelor.syrino.analytics.FeedbackHelper;
import com.jallelor.syrino.entity.User;
import com.jallelor.syrino.ui.AvatarView;
import com.jallelor.syrino.util.TimeUtils;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class CommentItem extends eu.davidea.flexibleadapter.c.a_2<CommentItem.ViewHolder> {
    private User user;
    private a_2 feedback;

    /**
     * feedback must not be null, since equals and hashCode call it without a check.
     */
    CommentItem(a_2 feedback, User user) {
        this.feedback = feedback;
        this.user = user;
    }

    /**
     * Equality and hash rest on feedback alone, so user is ignored; getClass keeps a developer
     * item and a user item with the same feedback unequal.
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

    public a_2 getFeedback() {
        return feedback;
    }

    /**
     * The notice item always comes first; an empty list yields just that item, and a null list
     * throws NullPointerException.
     */
    public static List<CommentItem> buildItems(Context context,
                                               List<a_2> feedbackList,
                                               @Nullable User user) {

        // One extra slot for the notice added ahead of the entries.
        List<CommentItem> commentItems = new ArrayList<>(feedbackList.size() + 1);

        a_2 notice = new a_2(
                context.getString(R.string.instruction_description),
                a_2.a_3.DEV);
        notice.a(FeedbackHelper.getInstructTime(context));
        commentItems.add(new DeveloperCommentItem(notice, user));

        // Only DEV entries become developer items; every other value becomes a user item.
        for (a_2 entry : feedbackList) {
            if (entry.b() == a_2.a_3.DEV) {
                commentItems.add(new DeveloperCommentItem(entry, user));
            } else {
                commentItems.add(new UserCommentItem(entry, user));
            }
        }

        return commentItems;
    }

    @Override
    public ViewHolder a(View view, FlexibleAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public void a(FlexibleAdapter adapter, ViewHolder holder, int position, List payloads) {
        Context context = holder.avatarView.getContext();
        bindAvatar(holder.avatarView);
        bindMessage(holder.messageText);

        // Integer division drops the remainder, e.g. 1999 becomes 1.
        long epochSecond = feedback.d().getTime() / 1000;
        holder.timeText.setText(TimeUtils.formatDateTime(epochSecond, context));
    }

    public abstract void bindMessage(TextView textView);

    public abstract void bindAvatar(AvatarView avatarView);

    @Override
    public boolean a() {
        return false;
    }

    @Override
    public boolean d() {
        return false;
    }

    @Override
    public boolean e() {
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

    static class ViewHolder extends FlexibleViewHolder {

        @BindView(R.id.avatar)
        AvatarView avatarView;

        @BindView(R.id.message)
        TextView messageText;

        @BindView(R.id.time)
        TextView timeText;

        /**
         * bind must follow super so avatarView, messageText and timeText are filled before use.
         */
        public ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            ButterKnife.bind(this, view);
        }
    }
}
