package app.syrino.auth;

import static io.grpc.MethodDescriptor.generateFullMethodName;
import static io.grpc.stub.ClientCalls.asyncBidiStreamingCall;
import static io.grpc.stub.ClientCalls.asyncClientStreamingCall;
import static io.grpc.stub.ClientCalls.asyncServerStreamingCall;
import static io.grpc.stub.ClientCalls.asyncUnaryCall;
import static io.grpc.stub.ClientCalls.blockingServerStreamingCall;
import static io.grpc.stub.ClientCalls.blockingUnaryCall;
import static io.grpc.stub.ClientCalls.futureUnaryCall;
import static io.grpc.stub.ServerCalls.asyncBidiStreamingCall;
import static io.grpc.stub.ServerCalls.asyncClientStreamingCall;
import static io.grpc.stub.ServerCalls.asyncServerStreamingCall;
import static io.grpc.stub.ServerCalls.asyncUnaryCall;
import static io.grpc.stub.ServerCalls.asyncUnimplementedStreamingCall;
import static io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall;

/**
 * <pre>
 * All calls need the header syrino-authorization: &lt;token&gt;.
 * </pre>
 */
@javax.annotation.Generated(
    value = "by gRPC proto compiler (version 1.24.1)",
    comments = "Source: music.proto")
public final class MusicGrpc {

  private MusicGrpc() {}

  public static final String SERVICE_NAME = "syrino.Music";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<app.syrino.auth.MusicQueryRequest,
      app.syrino.auth.MusicQueryReply> getQueryMusicMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "QueryMusic",
      requestType = app.syrino.auth.MusicQueryRequest.class,
      responseType = app.syrino.auth.MusicQueryReply.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<app.syrino.auth.MusicQueryRequest,
      app.syrino.auth.MusicQueryReply> getQueryMusicMethod() {
    io.grpc.MethodDescriptor<app.syrino.auth.MusicQueryRequest, app.syrino.auth.MusicQueryReply> getQueryMusicMethod;
    if ((getQueryMusicMethod = MusicGrpc.getQueryMusicMethod) == null) {
      synchronized (MusicGrpc.class) {
        if ((getQueryMusicMethod = MusicGrpc.getQueryMusicMethod) == null) {
          MusicGrpc.getQueryMusicMethod = getQueryMusicMethod =
              io.grpc.MethodDescriptor.<app.syrino.auth.MusicQueryRequest, app.syrino.auth.MusicQueryReply>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "QueryMusic"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  app.syrino.auth.MusicQueryRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  app.syrino.auth.MusicQueryReply.getDefaultInstance()))
              .build();
        }
      }
    }
    return getQueryMusicMethod;
  }

  private static volatile io.grpc.MethodDescriptor<app.syrino.auth.GetMusicRequest,
      app.syrino.auth.GetMusicReply> getGetMusicMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetMusic",
      requestType = app.syrino.auth.GetMusicRequest.class,
      responseType = app.syrino.auth.GetMusicReply.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<app.syrino.auth.GetMusicRequest,
      app.syrino.auth.GetMusicReply> getGetMusicMethod() {
    io.grpc.MethodDescriptor<app.syrino.auth.GetMusicRequest, app.syrino.auth.GetMusicReply> getGetMusicMethod;
    if ((getGetMusicMethod = MusicGrpc.getGetMusicMethod) == null) {
      synchronized (MusicGrpc.class) {
        if ((getGetMusicMethod = MusicGrpc.getGetMusicMethod) == null) {
          MusicGrpc.getGetMusicMethod = getGetMusicMethod =
              io.grpc.MethodDescriptor.<app.syrino.auth.GetMusicRequest, app.syrino.auth.GetMusicReply>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "GetMusic"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  app.syrino.auth.GetMusicRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  app.syrino.auth.GetMusicReply.getDefaultInstance()))
              .build();
        }
      }
    }
    return getGetMusicMethod;
  }

  private static volatile io.grpc.MethodDescriptor<app.syrino.auth.GetMusicRequest,
      app.syrino.auth.GetMusicReply> getRefreshMusicMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "RefreshMusic",
      requestType = app.syrino.auth.GetMusicRequest.class,
      responseType = app.syrino.auth.GetMusicReply.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<app.syrino.auth.GetMusicRequest,
      app.syrino.auth.GetMusicReply> getRefreshMusicMethod() {
    io.grpc.MethodDescriptor<app.syrino.auth.GetMusicRequest, app.syrino.auth.GetMusicReply> getRefreshMusicMethod;
    if ((getRefreshMusicMethod = MusicGrpc.getRefreshMusicMethod) == null) {
      synchronized (MusicGrpc.class) {
        if ((getRefreshMusicMethod = MusicGrpc.getRefreshMusicMethod) == null) {
          MusicGrpc.getRefreshMusicMethod = getRefreshMusicMethod =
              io.grpc.MethodDescriptor.<app.syrino.auth.GetMusicRequest, app.syrino.auth.GetMusicReply>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "RefreshMusic"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  app.syrino.auth.GetMusicRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  app.syrino.auth.GetMusicReply.getDefaultInstance()))
              .build();
        }
      }
    }
    return getRefreshMusicMethod;
  }

  private static volatile io.grpc.MethodDescriptor<app.syrino.auth.MusicSelectionRequest,
      app.syrino.auth.MusicSelectionReply> getSetMusicSelectionMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "SetMusicSelection",
      requestType = app.syrino.auth.MusicSelectionRequest.class,
      responseType = app.syrino.auth.MusicSelectionReply.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<app.syrino.auth.MusicSelectionRequest,
      app.syrino.auth.MusicSelectionReply> getSetMusicSelectionMethod() {
    io.grpc.MethodDescriptor<app.syrino.auth.MusicSelectionRequest, app.syrino.auth.MusicSelectionReply> getSetMusicSelectionMethod;
    if ((getSetMusicSelectionMethod = MusicGrpc.getSetMusicSelectionMethod) == null) {
      synchronized (MusicGrpc.class) {
        if ((getSetMusicSelectionMethod = MusicGrpc.getSetMusicSelectionMethod) == null) {
          MusicGrpc.getSetMusicSelectionMethod = getSetMusicSelectionMethod =
              io.grpc.MethodDescriptor.<app.syrino.auth.MusicSelectionRequest, app.syrino.auth.MusicSelectionReply>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "SetMusicSelection"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  app.syrino.auth.MusicSelectionRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  app.syrino.auth.MusicSelectionReply.getDefaultInstance()))
              .build();
        }
      }
    }
    return getSetMusicSelectionMethod;
  }

  private static volatile io.grpc.MethodDescriptor<app.syrino.auth.PurchaseStyleRequest,
      app.syrino.auth.PurchaseStyleReply> getPurchaseStyleMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "PurchaseStyle",
      requestType = app.syrino.auth.PurchaseStyleRequest.class,
      responseType = app.syrino.auth.PurchaseStyleReply.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<app.syrino.auth.PurchaseStyleRequest,
      app.syrino.auth.PurchaseStyleReply> getPurchaseStyleMethod() {
    io.grpc.MethodDescriptor<app.syrino.auth.PurchaseStyleRequest, app.syrino.auth.PurchaseStyleReply> getPurchaseStyleMethod;
    if ((getPurchaseStyleMethod = MusicGrpc.getPurchaseStyleMethod) == null) {
      synchronized (MusicGrpc.class) {
        if ((getPurchaseStyleMethod = MusicGrpc.getPurchaseStyleMethod) == null) {
          MusicGrpc.getPurchaseStyleMethod = getPurchaseStyleMethod =
              io.grpc.MethodDescriptor.<app.syrino.auth.PurchaseStyleRequest, app.syrino.auth.PurchaseStyleReply>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "PurchaseStyle"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  app.syrino.auth.PurchaseStyleRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  app.syrino.auth.PurchaseStyleReply.getDefaultInstance()))
              .build();
        }
      }
    }
    return getPurchaseStyleMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static MusicStub newStub(io.grpc.Channel channel) {
    return new MusicStub(channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static MusicBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    return new MusicBlockingStub(channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static MusicFutureStub newFutureStub(
      io.grpc.Channel channel) {
    return new MusicFutureStub(channel);
  }

  /**
   * <pre>
   * All calls need the header syrino-authorization: &lt;token&gt;.
   * </pre>
   */
  public static abstract class MusicImplBase implements io.grpc.BindableService {

    /**
     */
    public void queryMusic(app.syrino.auth.MusicQueryRequest request,
        io.grpc.stub.StreamObserver<app.syrino.auth.MusicQueryReply> responseObserver) {
      asyncUnimplementedUnaryCall(getQueryMusicMethod(), responseObserver);
    }

    /**
     */
    public void getMusic(app.syrino.auth.GetMusicRequest request,
        io.grpc.stub.StreamObserver<app.syrino.auth.GetMusicReply> responseObserver) {
      asyncUnimplementedUnaryCall(getGetMusicMethod(), responseObserver);
    }

    /**
     */
    public void refreshMusic(app.syrino.auth.GetMusicRequest request,
        io.grpc.stub.StreamObserver<app.syrino.auth.GetMusicReply> responseObserver) {
      asyncUnimplementedUnaryCall(getRefreshMusicMethod(), responseObserver);
    }

    /**
     */
    public void setMusicSelection(app.syrino.auth.MusicSelectionRequest request,
        io.grpc.stub.StreamObserver<app.syrino.auth.MusicSelectionReply> responseObserver) {
      asyncUnimplementedUnaryCall(getSetMusicSelectionMethod(), responseObserver);
    }

    /**
     */
    public void purchaseStyle(app.syrino.auth.PurchaseStyleRequest request,
        io.grpc.stub.StreamObserver<app.syrino.auth.PurchaseStyleReply> responseObserver) {
      asyncUnimplementedUnaryCall(getPurchaseStyleMethod(), responseObserver);
    }

    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            getQueryMusicMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                app.syrino.auth.MusicQueryRequest,
                app.syrino.auth.MusicQueryReply>(
                  this, METHODID_QUERY_MUSIC)))
          .addMethod(
            getGetMusicMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                app.syrino.auth.GetMusicRequest,
                app.syrino.auth.GetMusicReply>(
                  this, METHODID_GET_MUSIC)))
          .addMethod(
            getRefreshMusicMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                app.syrino.auth.GetMusicRequest,
                app.syrino.auth.GetMusicReply>(
                  this, METHODID_REFRESH_MUSIC)))
          .addMethod(
            getSetMusicSelectionMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                app.syrino.auth.MusicSelectionRequest,
                app.syrino.auth.MusicSelectionReply>(
                  this, METHODID_SET_MUSIC_SELECTION)))
          .addMethod(
            getPurchaseStyleMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                app.syrino.auth.PurchaseStyleRequest,
                app.syrino.auth.PurchaseStyleReply>(
                  this, METHODID_PURCHASE_STYLE)))
          .build();
    }
  }

  /**
   * <pre>
   * All calls need the header syrino-authorization: &lt;token&gt;.
   * </pre>
   */
  public static final class MusicStub extends io.grpc.stub.AbstractStub<MusicStub> {
    private MusicStub(io.grpc.Channel channel) {
      super(channel);
    }

    private MusicStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected MusicStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new MusicStub(channel, callOptions);
    }

    /**
     */
    public void queryMusic(app.syrino.auth.MusicQueryRequest request,
        io.grpc.stub.StreamObserver<app.syrino.auth.MusicQueryReply> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getQueryMusicMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     */
    public void getMusic(app.syrino.auth.GetMusicRequest request,
        io.grpc.stub.StreamObserver<app.syrino.auth.GetMusicReply> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getGetMusicMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     */
    public void refreshMusic(app.syrino.auth.GetMusicRequest request,
        io.grpc.stub.StreamObserver<app.syrino.auth.GetMusicReply> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getRefreshMusicMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     */
    public void setMusicSelection(app.syrino.auth.MusicSelectionRequest request,
        io.grpc.stub.StreamObserver<app.syrino.auth.MusicSelectionReply> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getSetMusicSelectionMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     */
    public void purchaseStyle(app.syrino.auth.PurchaseStyleRequest request,
        io.grpc.stub.StreamObserver<app.syrino.auth.PurchaseStyleReply> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getPurchaseStyleMethod(), getCallOptions()), request, responseObserver);
    }
  }

  /**
   * <pre>
   * All calls need the header syrino-authorization: &lt;token&gt;.
   * </pre>
   */
  public static final class MusicBlockingStub extends io.grpc.stub.AbstractStub<MusicBlockingStub> {
    private MusicBlockingStub(io.grpc.Channel channel) {
      super(channel);
    }

    private MusicBlockingStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected MusicBlockingStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new MusicBlockingStub(channel, callOptions);
    }

    /**
     */
    public app.syrino.auth.MusicQueryReply queryMusic(app.syrino.auth.MusicQueryRequest request) {
      return blockingUnaryCall(
          getChannel(), getQueryMusicMethod(), getCallOptions(), request);
    }

    /**
     */
    public app.syrino.auth.GetMusicReply getMusic(app.syrino.auth.GetMusicRequest request) {
      return blockingUnaryCall(
          getChannel(), getGetMusicMethod(), getCallOptions(), request);
    }

    /**
     */
    public app.syrino.auth.GetMusicReply refreshMusic(app.syrino.auth.GetMusicRequest request) {
      return blockingUnaryCall(
          getChannel(), getRefreshMusicMethod(), getCallOptions(), request);
    }

    /**
     */
    public app.syrino.auth.MusicSelectionReply setMusicSelection(app.syrino.auth.MusicSelectionRequest request) {
      return blockingUnaryCall(
          getChannel(), getSetMusicSelectionMethod(), getCallOptions(), request);
    }

    /**
     */
    public app.syrino.auth.PurchaseStyleReply purchaseStyle(app.syrino.auth.PurchaseStyleRequest request) {
      return blockingUnaryCall(
          getChannel(), getPurchaseStyleMethod(), getCallOptions(), request);
    }
  }

  /**
   * <pre>
   * All calls need the header syrino-authorization: &lt;token&gt;.
   * </pre>
   */
  public static final class MusicFutureStub extends io.grpc.stub.AbstractStub<MusicFutureStub> {
    private MusicFutureStub(io.grpc.Channel channel) {
      super(channel);
    }

    private MusicFutureStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected MusicFutureStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new MusicFutureStub(channel, callOptions);
    }

    /**
     */
    public com.google.common.util.concurrent.ListenableFuture<app.syrino.auth.MusicQueryReply> queryMusic(
        app.syrino.auth.MusicQueryRequest request) {
      return futureUnaryCall(
          getChannel().newCall(getQueryMusicMethod(), getCallOptions()), request);
    }

    /**
     */
    public com.google.common.util.concurrent.ListenableFuture<app.syrino.auth.GetMusicReply> getMusic(
        app.syrino.auth.GetMusicRequest request) {
      return futureUnaryCall(
          getChannel().newCall(getGetMusicMethod(), getCallOptions()), request);
    }

    /**
     */
    public com.google.common.util.concurrent.ListenableFuture<app.syrino.auth.GetMusicReply> refreshMusic(
        app.syrino.auth.GetMusicRequest request) {
      return futureUnaryCall(
          getChannel().newCall(getRefreshMusicMethod(), getCallOptions()), request);
    }

    /**
     */
    public com.google.common.util.concurrent.ListenableFuture<app.syrino.auth.MusicSelectionReply> setMusicSelection(
        app.syrino.auth.MusicSelectionRequest request) {
      return futureUnaryCall(
          getChannel().newCall(getSetMusicSelectionMethod(), getCallOptions()), request);
    }

    /**
     */
    public com.google.common.util.concurrent.ListenableFuture<app.syrino.auth.PurchaseStyleReply> purchaseStyle(
        app.syrino.auth.PurchaseStyleRequest request) {
      return futureUnaryCall(
          getChannel().newCall(getPurchaseStyleMethod(), getCallOptions()), request);
    }
  }

  private static final int METHODID_QUERY_MUSIC = 0;
  private static final int METHODID_GET_MUSIC = 1;
  private static final int METHODID_REFRESH_MUSIC = 2;
  private static final int METHODID_SET_MUSIC_SELECTION = 3;
  private static final int METHODID_PURCHASE_STYLE = 4;

  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final MusicImplBase serviceImpl;
    private final int methodId;

    MethodHandlers(MusicImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        case METHODID_QUERY_MUSIC:
          serviceImpl.queryMusic((app.syrino.auth.MusicQueryRequest) request,
              (io.grpc.stub.StreamObserver<app.syrino.auth.MusicQueryReply>) responseObserver);
          break;
        case METHODID_GET_MUSIC:
          serviceImpl.getMusic((app.syrino.auth.GetMusicRequest) request,
              (io.grpc.stub.StreamObserver<app.syrino.auth.GetMusicReply>) responseObserver);
          break;
        case METHODID_REFRESH_MUSIC:
          serviceImpl.refreshMusic((app.syrino.auth.GetMusicRequest) request,
              (io.grpc.stub.StreamObserver<app.syrino.auth.GetMusicReply>) responseObserver);
          break;
        case METHODID_SET_MUSIC_SELECTION:
          serviceImpl.setMusicSelection((app.syrino.auth.MusicSelectionRequest) request,
              (io.grpc.stub.StreamObserver<app.syrino.auth.MusicSelectionReply>) responseObserver);
          break;
        case METHODID_PURCHASE_STYLE:
          serviceImpl.purchaseStyle((app.syrino.auth.PurchaseStyleRequest) request,
              (io.grpc.stub.StreamObserver<app.syrino.auth.PurchaseStyleReply>) responseObserver);
          break;
        default:
          throw new AssertionError();
      }
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }
  }

  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (MusicGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .addMethod(getQueryMusicMethod())
              .addMethod(getGetMusicMethod())
              .addMethod(getRefreshMusicMethod())
              .addMethod(getSetMusicSelectionMethod())
              .addMethod(getPurchaseStyleMethod())
              .build();
        }
      }
    }
    return result;
  }
}
