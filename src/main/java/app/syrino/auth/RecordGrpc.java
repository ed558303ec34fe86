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
    comments = "Source: record.proto")
public final class RecordGrpc {

  private RecordGrpc() {}

  public static final String SERVICE_NAME = "syrino.Record";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<app.syrino.auth.PhoneNumberQueryRequest,
      app.syrino.auth.PhoneNumberQueryReply> getQueryByPhoneNumberMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "QueryByPhoneNumber",
      requestType = app.syrino.auth.PhoneNumberQueryRequest.class,
      responseType = app.syrino.auth.PhoneNumberQueryReply.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<app.syrino.auth.PhoneNumberQueryRequest,
      app.syrino.auth.PhoneNumberQueryReply> getQueryByPhoneNumberMethod() {
    io.grpc.MethodDescriptor<app.syrino.auth.PhoneNumberQueryRequest, app.syrino.auth.PhoneNumberQueryReply> getQueryByPhoneNumberMethod;
    if ((getQueryByPhoneNumberMethod = RecordGrpc.getQueryByPhoneNumberMethod) == null) {
      synchronized (RecordGrpc.class) {
        if ((getQueryByPhoneNumberMethod = RecordGrpc.getQueryByPhoneNumberMethod) == null) {
          RecordGrpc.getQueryByPhoneNumberMethod = getQueryByPhoneNumberMethod =
              io.grpc.MethodDescriptor.<app.syrino.auth.PhoneNumberQueryRequest, app.syrino.auth.PhoneNumberQueryReply>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "QueryByPhoneNumber"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  app.syrino.auth.PhoneNumberQueryRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  app.syrino.auth.PhoneNumberQueryReply.getDefaultInstance()))
              .build();
        }
      }
    }
    return getQueryByPhoneNumberMethod;
  }

  private static volatile io.grpc.MethodDescriptor<app.syrino.auth.DateQueryRequest,
      app.syrino.auth.DateQueryReply> getQueryByDateMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "QueryByDate",
      requestType = app.syrino.auth.DateQueryRequest.class,
      responseType = app.syrino.auth.DateQueryReply.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<app.syrino.auth.DateQueryRequest,
      app.syrino.auth.DateQueryReply> getQueryByDateMethod() {
    io.grpc.MethodDescriptor<app.syrino.auth.DateQueryRequest, app.syrino.auth.DateQueryReply> getQueryByDateMethod;
    if ((getQueryByDateMethod = RecordGrpc.getQueryByDateMethod) == null) {
      synchronized (RecordGrpc.class) {
        if ((getQueryByDateMethod = RecordGrpc.getQueryByDateMethod) == null) {
          RecordGrpc.getQueryByDateMethod = getQueryByDateMethod =
              io.grpc.MethodDescriptor.<app.syrino.auth.DateQueryRequest, app.syrino.auth.DateQueryReply>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "QueryByDate"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  app.syrino.auth.DateQueryRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  app.syrino.auth.DateQueryReply.getDefaultInstance()))
              .build();
        }
      }
    }
    return getQueryByDateMethod;
  }

  private static volatile io.grpc.MethodDescriptor<app.syrino.auth.StartRunRequest,
      app.syrino.auth.StartRunReply> getStartRunMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "StartRun",
      requestType = app.syrino.auth.StartRunRequest.class,
      responseType = app.syrino.auth.StartRunReply.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<app.syrino.auth.StartRunRequest,
      app.syrino.auth.StartRunReply> getStartRunMethod() {
    io.grpc.MethodDescriptor<app.syrino.auth.StartRunRequest, app.syrino.auth.StartRunReply> getStartRunMethod;
    if ((getStartRunMethod = RecordGrpc.getStartRunMethod) == null) {
      synchronized (RecordGrpc.class) {
        if ((getStartRunMethod = RecordGrpc.getStartRunMethod) == null) {
          RecordGrpc.getStartRunMethod = getStartRunMethod =
              io.grpc.MethodDescriptor.<app.syrino.auth.StartRunRequest, app.syrino.auth.StartRunReply>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "StartRun"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  app.syrino.auth.StartRunRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  app.syrino.auth.StartRunReply.getDefaultInstance()))
              .build();
        }
      }
    }
    return getStartRunMethod;
  }

  private static volatile io.grpc.MethodDescriptor<app.syrino.auth.SaveRunRequest,
      app.syrino.auth.SaveRunReply> getSaveRunMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "SaveRun",
      requestType = app.syrino.auth.SaveRunRequest.class,
      responseType = app.syrino.auth.SaveRunReply.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<app.syrino.auth.SaveRunRequest,
      app.syrino.auth.SaveRunReply> getSaveRunMethod() {
    io.grpc.MethodDescriptor<app.syrino.auth.SaveRunRequest, app.syrino.auth.SaveRunReply> getSaveRunMethod;
    if ((getSaveRunMethod = RecordGrpc.getSaveRunMethod) == null) {
      synchronized (RecordGrpc.class) {
        if ((getSaveRunMethod = RecordGrpc.getSaveRunMethod) == null) {
          RecordGrpc.getSaveRunMethod = getSaveRunMethod =
              io.grpc.MethodDescriptor.<app.syrino.auth.SaveRunRequest, app.syrino.auth.SaveRunReply>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "SaveRun"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  app.syrino.auth.SaveRunRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  app.syrino.auth.SaveRunReply.getDefaultInstance()))
              .build();
        }
      }
    }
    return getSaveRunMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static RecordStub newStub(io.grpc.Channel channel) {
    return new RecordStub(channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static RecordBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    return new RecordBlockingStub(channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static RecordFutureStub newFutureStub(
      io.grpc.Channel channel) {
    return new RecordFutureStub(channel);
  }

  /**
   * <pre>
   * All calls need the header syrino-authorization: &lt;token&gt;.
   * </pre>
   */
  public static abstract class RecordImplBase implements io.grpc.BindableService {

    /**
     */
    public void queryByPhoneNumber(app.syrino.auth.PhoneNumberQueryRequest request,
        io.grpc.stub.StreamObserver<app.syrino.auth.PhoneNumberQueryReply> responseObserver) {
      asyncUnimplementedUnaryCall(getQueryByPhoneNumberMethod(), responseObserver);
    }

    /**
     */
    public void queryByDate(app.syrino.auth.DateQueryRequest request,
        io.grpc.stub.StreamObserver<app.syrino.auth.DateQueryReply> responseObserver) {
      asyncUnimplementedUnaryCall(getQueryByDateMethod(), responseObserver);
    }

    /**
     * <pre>
     * Starts a run with the named music style; the run id then selects the music (GetMusic).
     * </pre>
     */
    public void startRun(app.syrino.auth.StartRunRequest request,
        io.grpc.stub.StreamObserver<app.syrino.auth.StartRunReply> responseObserver) {
      asyncUnimplementedUnaryCall(getStartRunMethod(), responseObserver);
    }

    /**
     * <pre>
     * Ends and keeps the run.
     * </pre>
     */
    public void saveRun(app.syrino.auth.SaveRunRequest request,
        io.grpc.stub.StreamObserver<app.syrino.auth.SaveRunReply> responseObserver) {
      asyncUnimplementedUnaryCall(getSaveRunMethod(), responseObserver);
    }

    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            getQueryByPhoneNumberMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                app.syrino.auth.PhoneNumberQueryRequest,
                app.syrino.auth.PhoneNumberQueryReply>(
                  this, METHODID_QUERY_BY_PHONE_NUMBER)))
          .addMethod(
            getQueryByDateMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                app.syrino.auth.DateQueryRequest,
                app.syrino.auth.DateQueryReply>(
                  this, METHODID_QUERY_BY_DATE)))
          .addMethod(
            getStartRunMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                app.syrino.auth.StartRunRequest,
                app.syrino.auth.StartRunReply>(
                  this, METHODID_START_RUN)))
          .addMethod(
            getSaveRunMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                app.syrino.auth.SaveRunRequest,
                app.syrino.auth.SaveRunReply>(
                  this, METHODID_SAVE_RUN)))
          .build();
    }
  }

  /**
   * <pre>
   * All calls need the header syrino-authorization: &lt;token&gt;.
   * </pre>
   */
  public static final class RecordStub extends io.grpc.stub.AbstractStub<RecordStub> {
    private RecordStub(io.grpc.Channel channel) {
      super(channel);
    }

    private RecordStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected RecordStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new RecordStub(channel, callOptions);
    }

    /**
     */
    public void queryByPhoneNumber(app.syrino.auth.PhoneNumberQueryRequest request,
        io.grpc.stub.StreamObserver<app.syrino.auth.PhoneNumberQueryReply> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getQueryByPhoneNumberMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     */
    public void queryByDate(app.syrino.auth.DateQueryRequest request,
        io.grpc.stub.StreamObserver<app.syrino.auth.DateQueryReply> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getQueryByDateMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * Starts a run with the named music style; the run id then selects the music (GetMusic).
     * </pre>
     */
    public void startRun(app.syrino.auth.StartRunRequest request,
        io.grpc.stub.StreamObserver<app.syrino.auth.StartRunReply> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getStartRunMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * Ends and keeps the run.
     * </pre>
     */
    public void saveRun(app.syrino.auth.SaveRunRequest request,
        io.grpc.stub.StreamObserver<app.syrino.auth.SaveRunReply> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getSaveRunMethod(), getCallOptions()), request, responseObserver);
    }
  }

  /**
   * <pre>
   * All calls need the header syrino-authorization: &lt;token&gt;.
   * </pre>
   */
  public static final class RecordBlockingStub extends io.grpc.stub.AbstractStub<RecordBlockingStub> {
    private RecordBlockingStub(io.grpc.Channel channel) {
      super(channel);
    }

    private RecordBlockingStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected RecordBlockingStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new RecordBlockingStub(channel, callOptions);
    }

    /**
     */
    public app.syrino.auth.PhoneNumberQueryReply queryByPhoneNumber(app.syrino.auth.PhoneNumberQueryRequest request) {
      return blockingUnaryCall(
          getChannel(), getQueryByPhoneNumberMethod(), getCallOptions(), request);
    }

    /**
     */
    public app.syrino.auth.DateQueryReply queryByDate(app.syrino.auth.DateQueryRequest request) {
      return blockingUnaryCall(
          getChannel(), getQueryByDateMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     * Starts a run with the named music style; the run id then selects the music (GetMusic).
     * </pre>
     */
    public app.syrino.auth.StartRunReply startRun(app.syrino.auth.StartRunRequest request) {
      return blockingUnaryCall(
          getChannel(), getStartRunMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     * Ends and keeps the run.
     * </pre>
     */
    public app.syrino.auth.SaveRunReply saveRun(app.syrino.auth.SaveRunRequest request) {
      return blockingUnaryCall(
          getChannel(), getSaveRunMethod(), getCallOptions(), request);
    }
  }

  /**
   * <pre>
   * All calls need the header syrino-authorization: &lt;token&gt;.
   * </pre>
   */
  public static final class RecordFutureStub extends io.grpc.stub.AbstractStub<RecordFutureStub> {
    private RecordFutureStub(io.grpc.Channel channel) {
      super(channel);
    }

    private RecordFutureStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected RecordFutureStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new RecordFutureStub(channel, callOptions);
    }

    /**
     */
    public com.google.common.util.concurrent.ListenableFuture<app.syrino.auth.PhoneNumberQueryReply> queryByPhoneNumber(
        app.syrino.auth.PhoneNumberQueryRequest request) {
      return futureUnaryCall(
          getChannel().newCall(getQueryByPhoneNumberMethod(), getCallOptions()), request);
    }

    /**
     */
    public com.google.common.util.concurrent.ListenableFuture<app.syrino.auth.DateQueryReply> queryByDate(
        app.syrino.auth.DateQueryRequest request) {
      return futureUnaryCall(
          getChannel().newCall(getQueryByDateMethod(), getCallOptions()), request);
    }

    /**
     * <pre>
     * Starts a run with the named music style; the run id then selects the music (GetMusic).
     * </pre>
     */
    public com.google.common.util.concurrent.ListenableFuture<app.syrino.auth.StartRunReply> startRun(
        app.syrino.auth.StartRunRequest request) {
      return futureUnaryCall(
          getChannel().newCall(getStartRunMethod(), getCallOptions()), request);
    }

    /**
     * <pre>
     * Ends and keeps the run.
     * </pre>
     */
    public com.google.common.util.concurrent.ListenableFuture<app.syrino.auth.SaveRunReply> saveRun(
        app.syrino.auth.SaveRunRequest request) {
      return futureUnaryCall(
          getChannel().newCall(getSaveRunMethod(), getCallOptions()), request);
    }
  }

  private static final int METHODID_QUERY_BY_PHONE_NUMBER = 0;
  private static final int METHODID_QUERY_BY_DATE = 1;
  private static final int METHODID_START_RUN = 2;
  private static final int METHODID_SAVE_RUN = 3;

  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final RecordImplBase serviceImpl;
    private final int methodId;

    MethodHandlers(RecordImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        case METHODID_QUERY_BY_PHONE_NUMBER:
          serviceImpl.queryByPhoneNumber((app.syrino.auth.PhoneNumberQueryRequest) request,
              (io.grpc.stub.StreamObserver<app.syrino.auth.PhoneNumberQueryReply>) responseObserver);
          break;
        case METHODID_QUERY_BY_DATE:
          serviceImpl.queryByDate((app.syrino.auth.DateQueryRequest) request,
              (io.grpc.stub.StreamObserver<app.syrino.auth.DateQueryReply>) responseObserver);
          break;
        case METHODID_START_RUN:
          serviceImpl.startRun((app.syrino.auth.StartRunRequest) request,
              (io.grpc.stub.StreamObserver<app.syrino.auth.StartRunReply>) responseObserver);
          break;
        case METHODID_SAVE_RUN:
          serviceImpl.saveRun((app.syrino.auth.SaveRunRequest) request,
              (io.grpc.stub.StreamObserver<app.syrino.auth.SaveRunReply>) responseObserver);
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
      synchronized (RecordGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .addMethod(getQueryByPhoneNumberMethod())
              .addMethod(getQueryByDateMethod())
              .addMethod(getStartRunMethod())
              .addMethod(getSaveRunMethod())
              .build();
        }
      }
    }
    return result;
  }
}
