/*
 * Shows the feedback conversation held in a FeedbackThread and lets the user send text, attach a
 * picked file, or set contact details. onCreate sets up the views with an empty list, then loads
 * the account; the click listeners exist only once that load has finished. Every send follows the
 * same order: set the contact, append a local item, add the comment to the thread, then sync. Both
 * sync callbacks go to showMessages, which rebuilds the list from the thread's comments. A file
 * attach runs through StoragePermissionHelper, the file picker, onActivityResult, FileImportDialog
 * and ImportConfirmListener before it reaches attachImage.
 */
package com.jallelor.syrino.feedback.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.feedback.Comment;
import com.avos.avoscloud.feedback.FeedbackThread;
import com.jallelor.syrino.R;
import com.jallelor.syrino.account.AccountManager;
import com.jallelor.syrino.dialog.EditTextDialog;
import com.jallelor.syrino.entity.User;
import com.jallelor.syrino.feedback.controller.CommentItem;
import com.jallelor.syrino.feedback.controller.UserCommentItem;
import com.jallelor.syrino.analytics.FeedbackHelper;
import com.jallelor.syrino.ui.BaseActivity;
import com.jallelor.syrino.util.DialogUtils;
import com.jallelor.syrino.util.IoUtils;
import com.jallelor.syrino.util.RxHelper;
import com.jallelor.syrino.util.StatusBarHelper;
import com.jallelor.syrino.util.ToastUtils;
import com.jallelor.syrino.util.UriUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Consumer;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class FeedbackActivity extends BaseActivity {

  /**
   * Filled by ButterKnife.bind in onCreate, through FeedbackActivity_ViewBinding, before any other
   * use.
   */
  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.list) RecyclerView listView;
  @BindView(R.id.message_text) TextView messageText;
  @BindView(R.id.send_button) ImageButton sendButton;

  @BindView(R.id.file_button) ImageButton fileButton;

  /**
   * Taken from FeedbackHelper in onCreate; each add and contact change here is followed by sync
   * with conversationListener.
   */
  private FeedbackThread feedbackThread;

  /**
   * Starts empty; send actions append items locally, and showMessages swaps in the full sorted
   * list.
   */
  private FlexibleAdapter<CommentItem> adapter;

  /**
   * Stays null until the account load reports, and is null again if that load fails; it is passed
   * to item and contact builders.
   */
  private User user;

  /**
   * Holds the account load and each attach subscription; onDestroy hands it to
   * RxHelper.disposeAll.
   */
  private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

  /**
   * Lets the user edit a contact string. On confirm, the string is stored, contact info is rebuilt
   * from it and the loaded user, and conversationListener is passed to the thread again.
   */
  private void showContactDialog() {
    // The dialog starts filled with the raw contact string saved by FeedbackHelper.
    EditTextDialog dialog =
        EditTextDialog.newInstance(getString(R.string.hint_dev_contact), getString(R.string.title_dev_contact),
            FeedbackHelper.getRawContact(getApplicationContext()));
    dialog.setCallback(new ValueCallback<String>() {
      @Override public void onReceiveValue(String value) {
        FeedbackHelper.saveRawContact(value, getApplicationContext());
        // Rebuilt from the saved string and the current user, not from value alone.
        feedbackThread.setContact(FeedbackHelper.buildContact(getApplicationContext(), user));
        feedbackThread.sync(conversationListener);
      }
    });
    // The class name serves as the fragment tag.
    dialog.show(getSupportFragmentManager(), FeedbackActivity.class.getCanonicalName());
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_feedback);
    ButterKnife.bind(this);

    setSupportActionBar(toolbar);
    StatusBarHelper.setupStatusBar(this);

    feedbackThread = FeedbackHelper.getFeedbackThread(this);

    // Built from an empty comment list with no user, so the screen is blank until the first sync
    // returns.
    adapter = new FlexibleAdapter<>(CommentItem.buildItems(this, new ArrayList<Comment>(), null));

    SmoothScrollLinearLayoutManager layoutManager = new SmoothScrollLinearLayoutManager(this);
    listView.setLayoutManager(layoutManager);
    listView.setHasFixedSize(true);
    listView.setAdapter(adapter);

    setTitle(R.string.title_feedback);

    // The BiConsumer runs on the main thread for either outcome; on failure its user argument is
    // null.
    disposables.add(AccountManager.loadAccountAsync(getApplicationContext())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new io.reactivex.functions.BiConsumer<User, Throwable>() {
              @Override
              public void accept(User user, Throwable throwable) {
                // Assigned before bindClickListeners, so the first sync and every later send
                // already see the loaded user.
                FeedbackActivity.this.user = user;
                bindClickListeners();
              }
            }));
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_feedback, menu);
    return true;
  }

  @Override protected void onDestroy() {
      super.onDestroy();
      // Drops pending subscriptions so their callbacks do not reach a destroyed activity.
      RxHelper.disposeAll(disposables);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == R.id.contact) {
      showContactDialog();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // The helper acts only on request code 1, the code it uses for the storage request.
    StoragePermissionHelper.handlePermissionResult(this, requestCode, grantResults);
  }

  @Override protected void onResume() {
    super.onResume();
    // Clears the feedback notification each time the screen comes to the front.
    FeedbackHelper.cancelNotification(this);
  }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    final Intent data) {
        // Only a successful result for REQ_READ_FILE is handled; every result still reaches super
        // below.
        if (requestCode == REQ_READ_FILE && resultCode == RESULT_OK) {
            final Uri uri = data.getData();
            if (uri == null) {
                return;
            }

            // Ask for confirmation before attaching the picked file
            new Handler().post(new FileImportDialog(this, uri));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The Uri is resolved to a File and the comment built inside the Rx chain, so a file the SDK
     * refuses (not an image) reaches the error consumer. On success the comment goes through the
     * same steps as a typed message: contact info, a local list item, the thread call, then the
     * listener. Failures are printed and shown as an error toast.
     */
    final void attachImage(final Uri uri) {
        disposables.add(Single.create(new SingleOnSubscribe<Comment>() {
            @Override
            public void subscribe(SingleEmitter<Comment> e) throws AVException {
                final File file = UriUtils.getFileFromUri(getApplicationContext(), uri);
                e.onSuccess(new Comment(file));
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
          .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
          .subscribe(new Consumer<Comment>() {
          @Override
          public void accept(Comment feedback) {
              feedbackThread.setContact(FeedbackHelper.buildContact(FeedbackActivity.this, user));
              // The item is added before the thread call so it shows at once; a later showMessages
              // replaces the whole list.
              adapter.addItem(new UserCommentItem(feedback, user));
              adapter.notifyDataSetChanged();
              feedbackThread.add(feedback);
              feedbackThread.sync(conversationListener);
          }
          }, new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) {
                  throwable.printStackTrace();
                  ToastUtils.showToastResource(FeedbackActivity.this, R.string.program_error_try_again);
              }
          }));
    }

    private static final int REQ_READ_FILE = 88;

    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    void openFilePicker() {
        IoUtils.openFilePicker(REQ_READ_FILE, this);
    }

    @OnShowRationale(Manifest.permission.READ_EXTERNAL_STORAGE)
    void showPermissionRationale(PermissionRequest request) {
        DialogUtils.showPermissionDialog(this,
                request,
                R.string.btn_read_file,
                R.string.dialog_read_file_permission,
                R.string.dialog_negative_btn);
    }

    @OnPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE)
    void showPermissionDenied() {
      ToastUtils.showToastResource(this, R.string.account_check_error);
    }

    @OnNeverAskAgain(Manifest.permission.READ_EXTERNAL_STORAGE)
    void showPermissionNeverAsk() {
        DialogUtils.showSettingsDialog(this,
                R.string.btn_read_file,
                R.string.dialog_read_file_permission_settings,
                R.string.dialog_negative_btn);
    }

  /**
   * Syncs once to fetch the existing conversation, then wires both buttons; it is called from the
   * account load callback in onCreate.
   */
  public void bindClickListeners() {
      feedbackThread.sync(conversationListener);
      sendButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // The contact is set before the empty check, so even a blank press updates it.
              feedbackThread.setContact(FeedbackHelper.buildContact(FeedbackActivity.this, user));
              // Trimmed text, so "   " becomes "" and the press ends at the next check.
              String content = messageText.getText().toString().trim();
              if (TextUtils.isEmpty(content)) return;
              // Cleared only after the text is known to be non-empty.
              messageText.setText(null);
              Comment feedback = new Comment(content, Comment.CommentType.USER);
              // Shown at once; the list that sync later returns replaces it.
              adapter.addItem(new UserCommentItem(feedback, user));
              adapter.notifyDataSetChanged();
              feedbackThread.add(feedback);
              feedbackThread.sync(conversationListener);
          }
      });

      fileButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // Begins the permission flow, which ends in openFilePicker when access is granted.
              StoragePermissionHelper.requestStoragePermission(FeedbackActivity.this);
          }
      });
  }

  /**
   * Launch intent with no extras; the screen loads all its data itself.
   */
  public static Intent createIntent(Context context) {
    return new Intent(context, FeedbackActivity.class);
  }

  /**
   * Sorts the thread's comments oldest first, shows them, scrolls to the newest and saves its
   * creation time.
   */
  public void showMessages(List<Comment> feedbacks, AVException exception) {
    List<CommentItem> items = CommentItem.buildItems(this, feedbacks, user);
    Collections.sort(items, new Comparator<CommentItem>() {
      @Override
      public int compare(CommentItem lhs, CommentItem rhs) {
        // Ascending by creation time: times 200 and 100 come out as 100, then 200;
        // Collections.sort is stable, so equal times keep their order.
        return Long.compare(lhs.getFeedback().getCreatedAt().getTime(), rhs.getFeedback().getCreatedAt().getTime());
      }
    });
    adapter.updateDataSet(items);
    int count = adapter.getItemCount();
    if (count > 0) {
      // Newest comment sits last, so this shows the bottom of the conversation.
      listView.scrollToPosition(count - 1);
    }
    long lastCreatedTime = 0;
    if (count > 0) {
      // Last sorted item, the newest comment.
      lastCreatedTime = items.get(count - 1).getFeedback().getCreatedAt().getTime();
    }
    // Saves 0 when the list is empty.
    FeedbackHelper.saveLastTime(lastCreatedTime, this);
  }

  /**
   * Sending and fetching are handled the same way: both rebuild the list from the given comments.
   */
  private FeedbackThread.SyncCallback conversationListener = new FeedbackThread.SyncCallback() {

    @Override public void onCommentsSend(List<Comment> feedbackMessages,
        AVException e) {
      showMessages(feedbackMessages, e);
    }

    @Override public void onCommentsFetch(List<Comment> feedbackMessages, AVException e) {
      showMessages(feedbackMessages, e);
    }
  };
}
