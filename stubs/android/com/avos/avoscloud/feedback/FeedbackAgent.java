// Stand-in for LeanCloud Android feedback SDK v4 com.avos.avoscloud.feedback.FeedbackAgent
// (not served by the Maven registry).
package com.avos.avoscloud.feedback;

import android.content.Context;

public class FeedbackAgent {

  private final FeedbackThread defaultThread;

  /**
   * The thread lives in the context's files dir (see FeedbackThread).
   */
  public FeedbackAgent(Context context) {
    defaultThread = FeedbackThread.getInstance(context.getFilesDir());
  }

  public FeedbackThread getDefaultThread() {
    return defaultThread;
  }
}
