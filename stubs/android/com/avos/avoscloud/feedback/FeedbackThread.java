// Stand-in for LeanCloud Android feedback SDK v4 com.avos.avoscloud.feedback.FeedbackThread
// (not served by the Maven registry). In place of the LeanCloud feedback server, the install's one
// thread is kept on this machine:
//   <files dir>/leancloud_feedback/thread.json   the stored thread (format below)
//   <files dir>/leancloud_feedback/files/         uploaded attachments, named <objectId><.ext>
// thread.json: {"contact": "<last contact sent>",
//               "comments": [{"objectId": "<id>", "type": "user" | "dev", "content": "<text>",
//                             "attachment": "<url>", "createdAt": <epoch milliseconds>}, ...]}
// "content", "attachment" and "objectId" may be left out. A developer reply is a "dev" entry
// appended to "comments"; the next sync fetches it.
package com.avos.avoscloud.feedback;

import android.os.Handler;
import android.os.Looper;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class FeedbackThread {

  public interface SyncCallback {
    void onCommentsSend(List<Comment> comments, AVException e);

    void onCommentsFetch(List<Comment> comments, AVException e);
  }

  private static FeedbackThread thread;

  private final File dir;
  private List<Comment> commentList;
  private String contact;

  private FeedbackThread(File dir) {
    this.dir = dir;
    try {
      commentList = readComments();
    } catch (AVException e) {
      commentList = new ArrayList<>();
    }
  }

  /**
   * One thread per files dir: another files dir (another install) gets its own thread.
   */
  static synchronized FeedbackThread getInstance(File filesDir) {
    File dir = new File(filesDir, "leancloud_feedback");
    if (thread == null || !thread.dir.equals(dir)) {
      thread = new FeedbackThread(dir);
    }
    return thread;
  }

  public void add(Comment comment) {
    commentList.add(comment);
  }

  /**
   * A blank or unchanged contact is ignored. The contact is stored with the next sync.
   */
  public void setContact(String contact) {
    if (!AVUtils.isBlankString(contact) && !contact.equals(this.contact)) {
      this.contact = contact;
    }
  }

  /**
   * Stores the comments not stored yet (uploading their attachments), then fetches the whole
   * stored thread. Both callbacks run on the main thread, send first. As in the real SDK, an empty
   * thread does nothing and calls neither callback.
   */
  public synchronized void sync(final SyncCallback callback) {
    if (commentList.isEmpty()) {
      return;
    }
    AVException sendError = null;
    // The file reads and writes run right here on the calling thread while holding this object's
    // lock, and only the callbacks are posted to the main thread, whereas the SDK's sync does its
    // server calls in the background.
    try {
      send();
    } catch (AVException e) {
      sendError = e;
    }
    final List<Comment> sent = new ArrayList<>(commentList);

    AVException fetchError = null;
    try {
      List<Comment> fetched = readComments();
      for (Comment comment : commentList) {
        if (!comment.synced) {
          fetched.add(comment);
        }
      }
      commentList = fetched;
    } catch (AVException e) {
      fetchError = e;
    }
    final List<Comment> all = new ArrayList<>(commentList);

    if (callback != null) {
      final AVException sendException = sendError;
      final AVException fetchException = fetchError;
      Handler handler = new Handler(Looper.getMainLooper());
      handler.post(new Runnable() {
        @Override
        public void run() {
          callback.onCommentsSend(sent, sendException);
        }
      });
      handler.post(new Runnable() {
        @Override
        public void run() {
          callback.onCommentsFetch(all, fetchException);
        }
      });
    }
  }

  /**
   * Appends the unsent comments to the stored thread. It stops at the first attachment that fails
   * to upload; the comments before it are stored and marked as sent, the rest stay unsent.
   */
  private void send() throws AVException {
    JSONObject record = readRecord();
    List<Comment> stored = new ArrayList<>();
    List<Date> dates = new ArrayList<>();
    AVException error = null;
    try {
      JSONArray comments = record.optJSONArray("comments");
      if (comments == null) {
        comments = new JSONArray();
      }
      for (Comment comment : commentList) {
        if (comment.synced) {
          continue;
        }
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
        JSONObject o = new JSONObject();
        o.put("objectId", id);
        o.put("type", comment.getCommentType().toString());
        if (comment.getContent() != null) {
          o.put("content", comment.getContent());
        }
        AVFile attachment = comment.getAttachment();
        if (attachment != null) {
          String name = attachment.getName();
          String extension = name != null && name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
          try {
            attachment.upload(new File(dir, "files"), id + extension);
          } catch (AVException e) {
            error = e;
            break;
          }
          o.put("attachment", attachment.getUrl());
        }
        Date createdAt = new Date();
        o.put("createdAt", createdAt.getTime());
        comments.put(o);
        stored.add(comment);
        dates.add(createdAt);
      }
      if (contact != null) {
        record.put("contact", contact);
      }
      record.put("comments", comments);
    } catch (JSONException e) {
      throw new AVException(e);
    }
    writeRecord(record);
    for (int i = 0; i < stored.size(); i++) {
      Comment comment = stored.get(i);
      comment.setCreatedAt(dates.get(i));
      comment.synced = true;
    }
    if (error != null) {
      throw error;
    }
  }

  private List<Comment> readComments() throws AVException {
    List<Comment> comments = new ArrayList<>();
    JSONArray stored = readRecord().optJSONArray("comments");
    if (stored == null) {
      return comments;
    }
    try {
      for (int i = 0; i < stored.length(); i++) {
        JSONObject o = stored.getJSONObject(i);
        Comment.CommentType type = "dev".equalsIgnoreCase(o.optString("type"))
            ? Comment.CommentType.DEV : Comment.CommentType.USER;
        Comment comment = new Comment(o.has("content") ? o.getString("content") : null, type);
        comment.setCreatedAt(new Date(o.getLong("createdAt")));
        if (o.has("attachment")) {
          String url = o.getString("attachment");
          comment.setAttachment(new AVFile(url.substring(url.lastIndexOf('/') + 1), url));
        }
        comment.synced = true;
        comments.add(comment);
      }
    } catch (JSONException e) {
      throw new AVException(e);
    }
    return comments;
  }

  private File getThreadFile() {
    return new File(dir, "thread.json");
  }

  private JSONObject readRecord() throws AVException {
    File file = getThreadFile();
    if (!file.exists()) {
      return new JSONObject();
    }
    try {
      InputStream in = new FileInputStream(file);
      try {
        byte[] data = new byte[(int) file.length()];
        int read = 0;
        while (read < data.length) {
          int n = in.read(data, read, data.length - read);
          if (n == -1) {
            break;
          }
          read += n;
        }
        return new JSONObject(new String(data, 0, read, StandardCharsets.UTF_8));
      } finally {
        in.close();
      }
    } catch (IOException | JSONException e) {
      throw new AVException(e);
    }
  }

  private void writeRecord(JSONObject record) throws AVException {
    dir.mkdirs();
    try {
      OutputStream out = new FileOutputStream(getThreadFile());
      try {
        out.write(record.toString().getBytes(StandardCharsets.UTF_8));
      } finally {
        out.close();
      }
    } catch (IOException e) {
      throw new AVException(e);
    }
  }
}
