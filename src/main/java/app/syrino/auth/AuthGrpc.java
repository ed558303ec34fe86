/*
 * Gives client code typed access to four unary RPCs of one remote service: Login, GuestLogin,
 * WeChatLogin and BindWeChatAccount. Each static getter builds a MethodDescriptor on first use and
 * caches it. The descriptor pairs the full method name with protobuf-lite marshallers for its
 * request and response types. AuthBlockingStub's call methods fetch that descriptor and pass it,
 * with the stub's channel and call options, to gRPC's blocking unary call. Callers start from
 * newBlockingStub(channel). No descriptor exists until some call or getter first asks for it.
 */
package app.syrino.auth;

/**
 * Client-side method descriptors and a blocking stub for the syrino.Auth service. It has only
 * static members and cannot be instantiated.
 */
public final class AuthGrpc {

  private AuthGrpc() {}


  /**
   * Must match the package-qualified service name the server registers. Full method names are
   * built from it, for example "syrino.Auth/Login".
   */
  private static final String SERVICE_NAME = "syrino.Auth";

  /**
   * The annotation repeats the name, message types and call kind for tools that read the class,
   * while the descriptor actually used at runtime is built in the method body, so the two must be
   * kept in step when either changes.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = 
          SERVICE_NAME + '/' + "Login",
      requestType = app.syrino.auth.LoginRequest.class,
      responseType = app.syrino.auth.LoginResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<app.syrino.auth.LoginRequest,
      app.syrino.auth.LoginResponse> getLoginMethod() {
    // The volatile field is read into this local once, so after initialization each call costs a
    // single volatile read.
    io.grpc.MethodDescriptor<app.syrino.auth.LoginRequest, app.syrino.auth.LoginResponse> getLoginMethod;
    // First check runs without the lock; once the descriptor exists, every later call returns
    // without synchronizing.
    if ((getLoginMethod = AuthGrpc.getLoginMethod) == null) {
      synchronized (AuthGrpc.class) {
        // Checked again under the class lock because another thread may have built the descriptor
        // while this one waited; without it a second descriptor would be built and overwrite the
        // first.
        if ((getLoginMethod = AuthGrpc.getLoginMethod) == null) {
          // Writing the volatile field after build() completes publishes a fully constructed
          // descriptor to threads taking the unlocked path above. The marshallers use each type's
          // default instance to find its parser.
          AuthGrpc.getLoginMethod = getLoginMethod =
              io.grpc.MethodDescriptor.<app.syrino.auth.LoginRequest, app.syrino.auth.LoginResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "Login"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  app.syrino.auth.LoginRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  app.syrino.auth.LoginResponse.getDefaultInstance()))
              .build();
        }
      }
    }
    return getLoginMethod;
  }
  /**
   * Null until getLoginMethod first runs; it must stay volatile for the double-checked locking
   * above to be correct.
   */
  private static volatile io.grpc.MethodDescriptor<app.syrino.auth.LoginRequest,
          app.syrino.auth.LoginResponse> getLoginMethod;

  /**
   * GuestLogin answers with a ValueMessage rather than a response type of its own; its full method
   * name comes out as "syrino.Auth/GuestLogin".
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = 
          SERVICE_NAME + '/' + "GuestLogin",
      requestType = app.syrino.auth.GuestLoginRequest.class,
      responseType = app.syrino.auth.ValueMessage.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<app.syrino.auth.GuestLoginRequest,
      app.syrino.auth.ValueMessage> getGuestLoginMethod() {
    io.grpc.MethodDescriptor<app.syrino.auth.GuestLoginRequest, app.syrino.auth.ValueMessage> getGuestLoginMethod;
    if ((getGuestLoginMethod = AuthGrpc.getGuestLoginMethod) == null) {
      synchronized (AuthGrpc.class) {
        if ((getGuestLoginMethod = AuthGrpc.getGuestLoginMethod) == null) {
          // Same lazy, once-only build as Login, with GuestLoginRequest and ValueMessage
          // marshallers.
          AuthGrpc.getGuestLoginMethod = getGuestLoginMethod =
              io.grpc.MethodDescriptor.<app.syrino.auth.GuestLoginRequest, app.syrino.auth.ValueMessage>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "GuestLogin"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  app.syrino.auth.GuestLoginRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  app.syrino.auth.ValueMessage.getDefaultInstance()))
              .build();
        }
      }
    }
    return getGuestLoginMethod;
  }
  /**
   * Null until getGuestLoginMethod first runs; volatile for the same double-checked publication.
   */
  private static volatile io.grpc.MethodDescriptor<app.syrino.auth.GuestLoginRequest,
          app.syrino.auth.ValueMessage> getGuestLoginMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = 
          SERVICE_NAME + '/' + "WeChatLogin",
      requestType = app.syrino.auth.WeChatLoginRequest.class,
      responseType = app.syrino.auth.WeChatLoginResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<app.syrino.auth.WeChatLoginRequest,
      app.syrino.auth.WeChatLoginResponse> getWeChatLoginMethod() {
    io.grpc.MethodDescriptor<app.syrino.auth.WeChatLoginRequest, app.syrino.auth.WeChatLoginResponse> getWeChatLoginMethod;
    if ((getWeChatLoginMethod = AuthGrpc.getWeChatLoginMethod) == null) {
      synchronized (AuthGrpc.class) {
        if ((getWeChatLoginMethod = AuthGrpc.getWeChatLoginMethod) == null) {
          // Built once under the class lock, like the other descriptors, for the WeChatLogin name
          // and its own message pair.
          AuthGrpc.getWeChatLoginMethod = getWeChatLoginMethod =
              io.grpc.MethodDescriptor.<app.syrino.auth.WeChatLoginRequest, app.syrino.auth.WeChatLoginResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "WeChatLogin"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  app.syrino.auth.WeChatLoginRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  app.syrino.auth.WeChatLoginResponse.getDefaultInstance()))
              .build();
        }
      }
    }
    return getWeChatLoginMethod;
  }
  /**
   * Null until getWeChatLoginMethod first runs; volatile for double-checked publication.
   */
  private static volatile io.grpc.MethodDescriptor<app.syrino.auth.WeChatLoginRequest,
          app.syrino.auth.WeChatLoginResponse> getWeChatLoginMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = 
          SERVICE_NAME + '/' + "BindWeChatAccount",
      requestType = app.syrino.auth.BindWeChatAccountRequest.class,
      responseType = app.syrino.auth.BindWeChatAccountResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<app.syrino.auth.BindWeChatAccountRequest,
      app.syrino.auth.BindWeChatAccountResponse> getBindWeChatAccountMethod() {
    io.grpc.MethodDescriptor<app.syrino.auth.BindWeChatAccountRequest, app.syrino.auth.BindWeChatAccountResponse> getBindWeChatAccountMethod;
    if ((getBindWeChatAccountMethod = AuthGrpc.getBindWeChatAccountMethod) == null) {
      synchronized (AuthGrpc.class) {
        if ((getBindWeChatAccountMethod = AuthGrpc.getBindWeChatAccountMethod) == null) {
          // Built once under the class lock for the BindWeChatAccount name and message pair.
          AuthGrpc.getBindWeChatAccountMethod = getBindWeChatAccountMethod =
              io.grpc.MethodDescriptor.<app.syrino.auth.BindWeChatAccountRequest, app.syrino.auth.BindWeChatAccountResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "BindWeChatAccount"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  app.syrino.auth.BindWeChatAccountRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  app.syrino.auth.BindWeChatAccountResponse.getDefaultInstance()))
              .build();
        }
      }
    }
    return getBindWeChatAccountMethod;
  }
  /**
   * Null until getBindWeChatAccountMethod first runs; volatile for double-checked publication.
   */
  private static volatile io.grpc.MethodDescriptor<app.syrino.auth.BindWeChatAccountRequest,
          app.syrino.auth.BindWeChatAccountResponse> getBindWeChatAccountMethod;

  /**
   * Stub that makes blocking unary calls on the service.
   */
  public static final class AuthBlockingStub extends io.grpc.stub.AbstractStub<AuthBlockingStub> {
    /**
     * Used by newBlockingStub; the stub starts with the default call options.
     */
    private AuthBlockingStub(io.grpc.Channel channel) {
      super(channel);
    }

    /**
     * Used by build to carry changed call options into a new stub instance.
     */
    private AuthBlockingStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub's with-methods, such as withDeadline, call this to make a modified copy, so a
     * stub is never changed in place and can be shared across threads.
     */
    @java.lang.Override
    protected AuthBlockingStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new AuthBlockingStub(channel, callOptions);
    }

    
    /**
     * Blocks the calling thread until the server replies. A non-OK status is thrown as a
     * StatusRuntimeException rather than returned. The descriptor getter runs on every call but
     * builds only once.
     */
    public app.syrino.auth.LoginResponse login(app.syrino.auth.LoginRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), AuthGrpc.getLoginMethod(), getCallOptions(), request);
    }

    /**
     * Blocking call with the same failure behaviour as login; the reply is a ValueMessage.
     */
    public app.syrino.auth.ValueMessage guestLogin(app.syrino.auth.GuestLoginRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), AuthGrpc.getGuestLoginMethod(), getCallOptions(), request);
    }

    /**
     * Blocking call; errors surface as StatusRuntimeException, as with the other calls.
     */
    public app.syrino.auth.WeChatLoginResponse weChatLogin(app.syrino.auth.WeChatLoginRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), AuthGrpc.getWeChatLoginMethod(), getCallOptions(), request);
    }

    /**
     * Blocking call; errors surface as StatusRuntimeException, as with the other calls.
     */
    public app.syrino.auth.BindWeChatAccountResponse bindWeChatAccount(app.syrino.auth.BindWeChatAccountRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), AuthGrpc.getBindWeChatAccountMethod(), getCallOptions(), request);
    }
  }

  /**
   * Creates a new blocking stub on the given channel.
   */
  public static AuthBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // Each call returns a new stub, and many stubs may share one channel; the stub does not close
    // the channel.
    return new AuthBlockingStub(channel);
  }

}
