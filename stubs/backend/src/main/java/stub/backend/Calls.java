/*
 * Stand-in for the app's gRPC backend (test replacement): how a call finds its caller and how it fails.
 */
package stub.backend;

import io.grpc.Context;
import io.grpc.Contexts;
import io.grpc.Metadata;
import io.grpc.ServerCall;
import io.grpc.ServerCallHandler;
import io.grpc.ServerInterceptor;
import io.grpc.Status;
import io.grpc.StatusRuntimeException;
import io.grpc.stub.StreamObserver;

/**
 * The app sends its token in the ASCII header "syrino-authorization". Errors carry a description the app
 * shows to the user as it is; a description containing "token" makes the app sign in again and retry, so
 * only token faults say "token".
 */
final class Calls {
  static final Metadata.Key<String> AUTHORIZATION =
      Metadata.Key.of("syrino-authorization", Metadata.ASCII_STRING_MARSHALLER);
  static final Context.Key<String> TOKEN = Context.key("syrino-authorization");

  private Calls() {}

  /** Copies the authorization header into the call's Context. */
  static final class TokenInterceptor implements ServerInterceptor {
    @Override
    public <Q, R> ServerCall.Listener<Q> interceptCall(
        ServerCall<Q, R> call, Metadata headers, ServerCallHandler<Q, R> next) {
      Context context = Context.current().withValue(TOKEN, headers.get(AUTHORIZATION));
      return Contexts.interceptCall(context, call, headers, next);
    }
  }

  static StatusRuntimeException fail(Status status, String description) {
    return status.withDescription(description).asRuntimeException();
  }

  /** Body of a unary call: its reply, or a StatusRuntimeException sent as the call's error. */
  interface Body<R> {
    R run();
  }

  static <R> void answer(String method, StreamObserver<R> out, Body<R> body) {
    R reply;
    try {
      reply = body.run();
    } catch (StatusRuntimeException e) {
      Log.info(method + " -> " + e.getStatus().getCode() + " \"" + e.getStatus().getDescription() + "\"");
      out.onError(e);
      return;
    } catch (RuntimeException e) {
      Log.info(method + " -> INTERNAL " + e);
      out.onError(fail(Status.INTERNAL, "Server error, please try again later"));
      return;
    }
    Log.info(method + " -> OK");
    out.onNext(reply);
    out.onCompleted();
  }
}
