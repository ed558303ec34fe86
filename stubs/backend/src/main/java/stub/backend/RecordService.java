/*
 * Stand-in for the app's gRPC backend (test replacement): service syrino.Record.
 */
package stub.backend;

import app.syrino.auth.DateQueryReply;
import app.syrino.auth.DateQueryRequest;
import app.syrino.auth.PhoneNumberQueryReply;
import app.syrino.auth.PhoneNumberQueryRequest;
import app.syrino.auth.RecordGrpc;
import app.syrino.auth.SaveRunReply;
import app.syrino.auth.SaveRunRequest;
import app.syrino.auth.StartRunReply;
import app.syrino.auth.StartRunRequest;
import io.grpc.Status;
import io.grpc.stub.StreamObserver;

final class RecordService extends RecordGrpc.RecordImplBase {
  private final Store store;

  RecordService(Store store) {
    this.store = store;
  }

  @Override
  public void queryByPhoneNumber(PhoneNumberQueryRequest request, StreamObserver<PhoneNumberQueryReply> out) {
    Calls.answer("Record/QueryByPhoneNumber", out, () -> {
      synchronized (store) {
        store.caller();
        return PhoneNumberQueryReply.getDefaultInstance();
      }
    });
  }

  @Override
  public void queryByDate(DateQueryRequest request, StreamObserver<DateQueryReply> out) {
    Calls.answer("Record/QueryByDate", out, () -> {
      synchronized (store) {
        store.caller();
        return DateQueryReply.getDefaultInstance();
      }
    });
  }

  /** A run with a style the caller may use; its id then picks the music. */
  @Override
  public void startRun(StartRunRequest request, StreamObserver<StartRunReply> out) {
    Calls.answer("Record/StartRun " + request.getStyleName(), out, () -> {
      synchronized (store) {
        Store.Caller caller = store.caller();
        Store.Style style = store.style(request.getStyleName());
        if (!store.mayUse(style, caller.account)) {
          throw Calls.fail(Status.PERMISSION_DENIED, "This music style has not been bought");
        }
        Store.Run run = store.startRun(caller, style);
        Log.info("run " + run.id + " started, style " + style.codeName);
        return StartRunReply.newBuilder().setRunId(run.id).build();
      }
    });
  }

  /** Keeps the run; an account's saved runs are its publishing count. Saving twice keeps it once. */
  @Override
  public void saveRun(SaveRunRequest request, StreamObserver<SaveRunReply> out) {
    Calls.answer("Record/SaveRun " + request.getRunId(), out, () -> {
      synchronized (store) {
        Store.Run run = store.run(store.caller(), request.getRunId());
        if (run.savedAt == 0) {
          run.savedAt = Store.now();
          if (run.account != null) {
            run.account.savedRuns++;
          }
          Log.info("run " + run.id + " saved after " + (run.savedAt - run.startedAt) + " s");
        }
        return SaveRunReply.getDefaultInstance();
      }
    });
  }
}
