// Stand-in for LeanCloud Android feedback SDK v4 com.avos.avoscloud.feedback.Comment
// (cn.leancloud.android:avoscloud-feedback, not served by the Maven registry).
package com.avos.avoscloud.feedback;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Date;

public class Comment {

  public enum CommentType {
    DEV("dev"), USER("user");

    private final String type;

    CommentType(String type) {
      this.type = type;
    }

    /**
     * The name used in the stored thread: "dev" or "user".
     */
    @Override
    public String toString() {
      return type;
    }
  }

  boolean synced;
  private String content;
  private CommentType commentType;
  private Date createdAt;
  private AVFile attachment;

  /**
   * createdAt starts as now; sync replaces it with the time the comment was stored.
   */
  public Comment(String content, CommentType type) {
    this.content = content;
    this.commentType = type;
    this.createdAt = new Date();
  }

  /**
   * A USER comment carrying an image file. Only images are accepted, judged by the file name's
   * extension.
   */
  public Comment(File attachment) throws AVException {
    this(null, CommentType.USER);
    if (attachment == null) {
      throw new AVException(-1, "The attachment is null");
    }
    String mimeType = AVUtils.getMimeTypeFromLocalFile(attachment.getAbsolutePath());
    if (AVUtils.isBlankString(mimeType) || !mimeType.toLowerCase().startsWith("image")) {
      throw new AVException(-1, "Only image file supported");
    }
    try {
      this.attachment = AVFile.withFile(attachment.getName(), attachment);
    } catch (FileNotFoundException e) {
      throw new AVException(e);
    }
  }

  public AVFile getAttachment() {
    return attachment;
  }

  void setAttachment(AVFile attachment) {
    this.attachment = attachment;
  }

  public CommentType getCommentType() {
    return commentType;
  }

  public String getContent() {
    return content;
  }

  public Date getCreatedAt() {
    return createdAt;
  }

  public void setCreatedAt(Date createdAt) {
    this.createdAt = createdAt;
  }
}
