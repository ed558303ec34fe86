/*
 * Stand-in for the app's gRPC backend (test replacement): service syrino.Music.
 */
package stub.backend;

import app.syrino.auth.GetMusicReply;
import app.syrino.auth.GetMusicRequest;
import app.syrino.auth.MusicGrpc;
import app.syrino.auth.MusicQueryReply;
import app.syrino.auth.MusicQueryRequest;
import app.syrino.auth.MusicSelectionReply;
import app.syrino.auth.MusicSelectionRequest;
import app.syrino.auth.MusicStyle;
import app.syrino.auth.PurchaseStyleReply;
import app.syrino.auth.PurchaseStyleRequest;
import app.syrino.auth.SequenceSegment;
import io.grpc.Status;
import io.grpc.stub.StreamObserver;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class MusicService extends MusicGrpc.MusicImplBase {
  private final Store store;

  MusicService(Store store) {
    this.store = store;
  }

  @Override
  public void queryMusic(MusicQueryRequest request, StreamObserver<MusicQueryReply> out) {
    Calls.answer("Music/QueryMusic", out, () -> {
      synchronized (store) {
        store.caller();
        return MusicQueryReply.getDefaultInstance();
      }
    });
  }

  @Override
  public void getMusic(GetMusicRequest request, StreamObserver<GetMusicReply> out) {
    Calls.answer("Music/GetMusic run=" + request.getDate() + " bpm=" + request.getServiceType(), out, () -> music(request));
  }

  @Override
  public void refreshMusic(GetMusicRequest request, StreamObserver<GetMusicReply> out) {
    Calls.answer("Music/RefreshMusic run=" + request.getDate() + " bpm=" + request.getServiceType(), out, () -> music(request));
  }

  /**
   * The music of the run's style (date carries the run id), the file nearest the wanted BPM (service_type)
   * first. A file is "<work id>_<bpm>_<style>.wav".
   */
  private GetMusicReply music(GetMusicRequest request) {
    synchronized (store) {
      Store.Run run = store.run(store.caller(), request.getDate());
      int bpm = request.getServiceType();
      List<String> files = new ArrayList<>(run.style.files);
      files.sort(Comparator.comparingInt(f -> Math.abs(Integer.parseInt(f.split("_")[1]) - bpm)));
      GetMusicReply.Builder reply = GetMusicReply.newBuilder()
          .setCredentials(store.stsToken())
          .setEndpoint(store.objects.endpoint(Store.MUSIC_BUCKET))
          .setBucket(Store.MUSIC_BUCKET)
          .setDirectory(run.style.codeName + "/")
          .addAllFileNames(files);
      for (String file : files) {
        reply.addMusic(SequenceSegment.newBuilder()
            .setId(Long.parseLong(file.split("_")[0]))
            .setStartTime(0)
            .setEndTime(Store.MUSIC_SECONDS * 1000L));
      }
      return reply.build();
    }
  }

  /** selected: only the styles the caller may use; otherwise all, with is_default telling which. */
  @Override
  public void setMusicSelection(MusicSelectionRequest request, StreamObserver<MusicSelectionReply> out) {
    Calls.answer("Music/SetMusicSelection", out, () -> {
      synchronized (store) {
        Store.Account account = store.caller().account;
        MusicSelectionReply.Builder reply = MusicSelectionReply.newBuilder();
        int order = 0;
        for (Store.Style style : store.styles) {
          order++;
          boolean usable = store.mayUse(style, account);
          if (request.getSelected() && !usable) {
            continue;
          }
          reply.addStyles(MusicStyle.newBuilder()
              .setId(style.id)
              .setCodeName(style.codeName)
              .setName(style.name)
              .setDescription(style.description)
              .setOrder(order)
              .setIsDefault(usable)
              .setLocalization("en"));
        }
        return reply.build();
      }
    });
  }

  /**
   * There is no payment in this replacement, so a style that has to be paid for is never bought: the
   * answer is "unpaid" (success = false). A free or already owned style answers success = true.
   */
  @Override
  public void purchaseStyle(PurchaseStyleRequest request, StreamObserver<PurchaseStyleReply> out) {
    Calls.answer("Music/PurchaseStyle " + request.getName(), out, () -> {
      synchronized (store) {
        Store.Account account = store.account();
        Store.Style style = store.style(request.getName());
        boolean owned = store.mayUse(style, account);
        if (!owned) {
          Log.info("purchase of " + style.codeName + " by " + account.phone + ": unpaid");
        }
        return PurchaseStyleReply.newBuilder().setSuccess(owned).build();
      }
    });
  }
}
