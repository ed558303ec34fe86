/*
 * Renders a user-side comment in the feedback_item_user layout, with the user's avatar. The
 * message shows either the comment text or a line describing an attached file.
 */
package com.jallelor.syrino.feedback.controller;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.avos.avoscloud.feedback.Comment;
import com.avos.avoscloud.AVFile;
import com.jallelor.syrino.R;
import com.jallelor.syrino.entity.User;
import com.jallelor.syrino.ui.AvatarView;
import com.jallelor.syrino.util.FileSizeUtils;

public class UserCommentItem extends CommentItem {

    public UserCommentItem(Comment feedback, @Nullable User user) {
        super(feedback, user);
    }

    @Override
    public void bindAvatar(AvatarView avatarView) {
        // getUser() may be null, because buildItems passes its nullable user straight through.
        // What setAvatar shows in that case is up to AvatarView.
        avatarView.setAvatar(getUser());
    }

    @Override
    public void bindMessage(TextView messageText) {
        Context context = messageText.getContext();
        Comment feedback = getFeedback();
        AVFile attachment = feedback.getAttachment();
        // Any attachment replaces the text entirely, since none of the attachment branches shows
        // the comment's content.
        if (attachment == null) {
            messageText.setText(feedback.getContent());
        } else {
            // Checked before the size, so a null getUrl() shows the anonymous text whatever getSize()
            // returns.
            if (attachment.getUrl() == null) {
                messageText.setText(R.string.anonymous_send_file);
            } else {
                int size = attachment.getSize();
                // Only -1 is treated as an unknown size. Any other value, including 0, is
                // formatted: for example, 2048 goes through FileSizeUtils.formatSize into the
                // file_size string.
                if (size == -1) {
                    messageText.setText(R.string.unknown_send_file);
                } else {
                    CharSequence text = context.getString(R.string.file_size,
                            FileSizeUtils.formatSize(size));
                    messageText.setText(text);
                }
            }
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.feedback_item_user;
    }

}
