/*
 * Renders a developer-side comment in the feedback_item_developer layout, including the notice
 * that buildItems puts first. It shows a fixed developer icon and the comment text, with the
 * attachment URL appended when there is one.
 */
package com.jallelor.syrino.feedback.controller;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.avos.avoscloud.feedback.Comment;
import com.avos.avoscloud.AVFile;
import com.jallelor.syrino.R;
import com.jallelor.syrino.entity.User;
import com.jallelor.syrino.ui.AvatarView;

public class DeveloperCommentItem extends CommentItem {

    /**
     * Package-private, so these items are made by code in this package such as buildItems. The
     * user is passed on only to the base class.
     */
    DeveloperCommentItem(Comment feedback, @Nullable User user) {
        super(feedback, user);
    }

    @Override
    public void bindAvatar(AvatarView avatarView) {
        // The icon ignores getUser(), so a null user does no harm here.
        avatarView.setImageResource(R.drawable.ic_developer);
    }

    @Override
    public void bindMessage(TextView textView) {
        Comment feedback = getFeedback();
        String content = feedback.getContent();
        AVFile contact = feedback.getAttachment();
        // message_with_contact takes two arguments in order: the content, then contact.getUrl().
        if (contact != null) {
            String format = textView.getContext().getString(R.string.message_with_contact);
            textView.setText(String.format(format, content, contact.getUrl()));
        } else {
            // Without an attachment the content is set as is, not passed through String.format, so
            // a '%' in it stays literal.
            textView.setText(content);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.feedback_item_developer;
    }

}
