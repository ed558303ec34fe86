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
 */
@javax.annotation.Generated(
    value = "by gRPC proto compiler (version 1.24.1)",
    comments = "Source: config.proto")
public final class ConfigGrpc {

  private ConfigGrpc() {}

  public static final String SERVICE_NAME = "syrino.Config";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<app.syrino.auth.ConfigRequest,
      app.syrino.auth.ConfigReply> getGetConfigMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetConfig",
      requestType = app.syrino.auth.ConfigRequest.class,
      responseType = app.syrino.auth.ConfigReply.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<app.syrino.auth.ConfigRequest,
      app.syrino.auth.ConfigReply> getGetConfigMethod() {
    io.grpc.MethodDescriptor<app.syrino.auth.ConfigRequest, app.syrino.auth.ConfigReply> getGetConfigMethod;
    if ((getGetConfigMethod = ConfigGrpc.getGetConfigMethod) == null) {
      synchronized (ConfigGrpc.class) {
        if ((getGetConfigMethod = ConfigGrpc.getGetConfigMethod) == null) {
          ConfigGrpc.getGetConfigMethod = getGetConfigMethod =
              io.grpc.MethodDescriptor.<app.syrino.auth.ConfigRequest, app.syrino.auth.ConfigReply>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "GetConfig"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  app.syrino.auth.ConfigRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  app.syrino.auth.ConfigReply.getDefaultInstance()))
              .build();
        }
      }
    }
    return getGetConfigMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static ConfigStub newStub(io.grpc.Channel channel) {
    return new ConfigStub(channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static ConfigBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    return new ConfigBlockingStub(channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static ConfigFutureStub newFutureStub(
      io.grpc.Channel channel) {
    return new ConfigFutureStub(channel);
  }

  /**
   */
  public static abstract class ConfigImplBase implements io.grpc.BindableService {

    /**
     */
    public void getConfig(app.syrino.auth.ConfigRequest request,
        io.grpc.stub.StreamObserver<app.syrino.auth.ConfigReply> responseObserver) {
      asyncUnimplementedUnaryCall(getGetConfigMethod(), responseObserver);
    }

    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            getGetConfigMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                app.syrino.auth.ConfigRequest,
                app.syrino.auth.ConfigReply>(
                  this, METHODID_GET_CONFIG)))
          .build();
    }
  }

  /**
   */
  public static final class ConfigStub extends io.grpc.stub.AbstractStub<ConfigStub> {
    private ConfigStub(io.grpc.Channel channel) {
      super(channel);
    }

    private ConfigStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected ConfigStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new ConfigStub(channel, callOptions);
    }

    /**
     */
    public void getConfig(app.syrino.auth.ConfigRequest request,
        io.grpc.stub.StreamObserver<app.syrino.auth.ConfigReply> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getGetConfigMethod(), getCallOptions()), request, responseObserver);
    }
  }

  /**
   */
  public static final class ConfigBlockingStub extends io.grpc.stub.AbstractStub<ConfigBlockingStub> {
    private ConfigBlockingStub(io.grpc.Channel channel) {
      super(channel);
    }

    private ConfigBlockingStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected ConfigBlockingStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new ConfigBlockingStub(channel, callOptions);
    }

    /**
     */
    public app.syrino.auth.ConfigReply getConfig(app.syrino.auth.ConfigRequest request) {
      return blockingUnaryCall(
          getChannel(), getGetConfigMethod(), getCallOptions(), request);
    }
  }

  /**
   */
  public static final class ConfigFutureStub extends io.grpc.stub.AbstractStub<ConfigFutureStub> {
    private ConfigFutureStub(io.grpc.Channel channel) {
      super(channel);
    }

    private ConfigFutureStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected ConfigFutureStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new ConfigFutureStub(channel, callOptions);
    }

    /**
     */
    public com.google.common.util.concurrent.ListenableFuture<app.syrino.auth.ConfigReply> getConfig(
        app.syrino.auth.ConfigRequest request) {
      return futureUnaryCall(
          getChannel().newCall(getGetConfigMethod(), getCallOptions()), request);
    }
  }

  private static final int METHODID_GET_CONFIG = 0;

  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final ConfigImplBase serviceImpl;
    private final int methodId;

    MethodHandlers(ConfigImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        case METHODID_GET_CONFIG:
          serviceImpl.getConfig((app.syrino.auth.ConfigRequest) request,
              (io.grpc.stub.StreamObserver<app.syrino.auth.ConfigReply>) responseObserver);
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
      synchronized (ConfigGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .addMethod(getGetConfigMethod())
              .build();
        }
      }
    }
    return result;
  }
}
