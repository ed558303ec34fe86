package app.syrino.auth;

import io.grpc.MethodDescriptor;
import io.grpc.protobuf.lite.ProtoLiteUtils;

/**
 * gRPC client bindings for service syrino.Account. Each unary method has a lazily built
 * descriptor and a blocking stub call.
 */
public final class AccountGrpc {
    
    /**
     * Static holder only, never instantiated.
     */
    private AccountGrpc() {}

    /**
     * Volatile, so a descriptor published by one thread is seen fully built by others.
     */
    private static volatile MethodDescriptor<VerificationCodeRequest, VerificationCodeResponse> getSendVerificationCodeMethod;

    /**
     * The annotation's full name and types must match the descriptor built below. The name must
     * also match the server's service and method, or calls fail as unimplemented.
     */
    @io.grpc.stub.annotations.RpcMethod(
        fullMethodName = "syrino.Account/SendVerificationCode",
        requestType = VerificationCodeRequest.class,
        responseType = VerificationCodeResponse.class,
        methodType = MethodDescriptor.MethodType.UNARY)
    public static MethodDescriptor<VerificationCodeRequest,
        VerificationCodeResponse> getSendVerificationCodeMethod() {
        // The volatile field is read once into a local, so the fast path takes one volatile read.
        MethodDescriptor<VerificationCodeRequest, VerificationCodeResponse> getSendVerificationCodeMethod;
        // Double-checked locking: the common path skips the lock once the descriptor exists.
        if ((getSendVerificationCodeMethod = AccountGrpc.getSendVerificationCodeMethod) == null) {
            synchronized (AccountGrpc.class) {
                // Re-checked under the lock so two racing threads build only one descriptor.
                if ((getSendVerificationCodeMethod = AccountGrpc.getSendVerificationCodeMethod) == null) {
                    // The marshallers use the default instances to parse responses and serialize
                    // requests with the lite runtime. generateFullMethodName joins the names into
                    // "syrino.Account/SendVerificationCode".
                    AccountGrpc.getSendVerificationCodeMethod = getSendVerificationCodeMethod = MethodDescriptor.<VerificationCodeRequest, VerificationCodeResponse>newBuilder()
                        .setType(MethodDescriptor.MethodType.UNARY)
                        .setFullMethodName(MethodDescriptor.generateFullMethodName("syrino.Account", "SendVerificationCode"))
                        .setSampledToLocalTracing(true)
                        .setRequestMarshaller(ProtoLiteUtils.marshaller(
                            VerificationCodeRequest.getDefaultInstance()))
                        .setResponseMarshaller(ProtoLiteUtils.marshaller(
                            VerificationCodeResponse.getDefaultInstance()))
                        .build();
                }
            }
        }
        return getSendVerificationCodeMethod;
    }

    private static volatile MethodDescriptor<SignUpRequest,
        SignUpResponse> getSignUpMethod;

    /**
     * The same lazy pattern, for "syrino.Account/SignUp".
     */
    @io.grpc.stub.annotations.RpcMethod(
        fullMethodName = "syrino.Account/SignUp",
        requestType = SignUpRequest.class,
        responseType = SignUpResponse.class,
        methodType = MethodDescriptor.MethodType.UNARY)
    public static MethodDescriptor<SignUpRequest,
        SignUpResponse> getSignUpMethod() {
        // Reads the volatile field once, then builds under the class lock only if it is still
        // null.
        MethodDescriptor<SignUpRequest, SignUpResponse> getSignUpMethod;
        if ((getSignUpMethod = AccountGrpc.getSignUpMethod) == null) {
            synchronized (AccountGrpc.class) {
                if ((getSignUpMethod = AccountGrpc.getSignUpMethod) == null) {
                    AccountGrpc.getSignUpMethod = getSignUpMethod = MethodDescriptor.<SignUpRequest, SignUpResponse>newBuilder()
                        .setType(MethodDescriptor.MethodType.UNARY)
                        .setFullMethodName(MethodDescriptor.generateFullMethodName("syrino.Account", "SignUp"))
                        .setSampledToLocalTracing(true)
                        .setRequestMarshaller(ProtoLiteUtils.marshaller(
                            SignUpRequest.getDefaultInstance()))
                        .setResponseMarshaller(ProtoLiteUtils.marshaller(
                            SignUpResponse.getDefaultInstance()))
                        .build();
                }
            }
        }
        return getSignUpMethod;
    }

    private static volatile MethodDescriptor<GetUserProfileRequest,
        GetUserProfileResponse> getGetUserProfileMethod;

    /**
     * Descriptor for "syrino.Account/GetUserProfile". The name must stay in step with the
     * annotation and the server.
     */
    @io.grpc.stub.annotations.RpcMethod(
        fullMethodName = "syrino.Account/GetUserProfile",
        requestType = GetUserProfileRequest.class,
        responseType = GetUserProfileResponse.class,
        methodType = MethodDescriptor.MethodType.UNARY)
    public static MethodDescriptor<GetUserProfileRequest,
        GetUserProfileResponse> getGetUserProfileMethod() {
        MethodDescriptor<GetUserProfileRequest, GetUserProfileResponse> getGetUserProfileMethod;
        if ((getGetUserProfileMethod = AccountGrpc.getGetUserProfileMethod) == null) {
            synchronized (AccountGrpc.class) {
                if ((getGetUserProfileMethod = AccountGrpc.getGetUserProfileMethod) == null) {
                    AccountGrpc.getGetUserProfileMethod = getGetUserProfileMethod = MethodDescriptor.<GetUserProfileRequest, GetUserProfileResponse>newBuilder()
                        .setType(MethodDescriptor.MethodType.UNARY)
                        .setFullMethodName(MethodDescriptor.generateFullMethodName("syrino.Account", "GetUserProfile"))
                        .setSampledToLocalTracing(true)
                        .setRequestMarshaller(ProtoLiteUtils.marshaller(
                            GetUserProfileRequest.getDefaultInstance()))
                        .setResponseMarshaller(ProtoLiteUtils.marshaller(
                            GetUserProfileResponse.getDefaultInstance()))
                        .build();
                }
            }
        }
        return getGetUserProfileMethod;
    }

    private static volatile MethodDescriptor<UpdateUserProfileRequest,
        UpdateUserProfileResponse> getUpdateUserProfileMethod;

    /**
     * Descriptor for "syrino.Account/UpdateUserProfile", built once and shared.
     */
    @io.grpc.stub.annotations.RpcMethod(
        fullMethodName = "syrino.Account/UpdateUserProfile",
        requestType = UpdateUserProfileRequest.class,
        responseType = UpdateUserProfileResponse.class,
        methodType = MethodDescriptor.MethodType.UNARY)
    public static MethodDescriptor<UpdateUserProfileRequest,
        UpdateUserProfileResponse> getUpdateUserProfileMethod() {
        MethodDescriptor<UpdateUserProfileRequest, UpdateUserProfileResponse> getUpdateUserProfileMethod;
        if ((getUpdateUserProfileMethod = AccountGrpc.getUpdateUserProfileMethod) == null) {
            synchronized (AccountGrpc.class) {
                if ((getUpdateUserProfileMethod = AccountGrpc.getUpdateUserProfileMethod) == null) {
                    AccountGrpc.getUpdateUserProfileMethod = getUpdateUserProfileMethod = MethodDescriptor.<UpdateUserProfileRequest, UpdateUserProfileResponse>newBuilder()
                        .setType(MethodDescriptor.MethodType.UNARY)
                        .setFullMethodName(MethodDescriptor.generateFullMethodName("syrino.Account", "UpdateUserProfile"))
                        .setSampledToLocalTracing(true)
                        .setRequestMarshaller(ProtoLiteUtils.marshaller(
                            UpdateUserProfileRequest.getDefaultInstance()))
                        .setResponseMarshaller(ProtoLiteUtils.marshaller(
                            UpdateUserProfileResponse.getDefaultInstance()))
                        .build();
                }
            }
        }
        return getUpdateUserProfileMethod;
    }

    private static volatile MethodDescriptor<ChangePasswordRequest,
        ChangePasswordResponse> getChangePasswordMethod;

    /**
     * Descriptor for "syrino.Account/ChangePassword". All descriptors here lock on the same
     * class object.
     */
    @io.grpc.stub.annotations.RpcMethod(
        fullMethodName = "syrino.Account/ChangePassword",
        requestType = ChangePasswordRequest.class,
        responseType = ChangePasswordResponse.class,
        methodType = MethodDescriptor.MethodType.UNARY)
    public static MethodDescriptor<ChangePasswordRequest,
        ChangePasswordResponse> getChangePasswordMethod() {
        MethodDescriptor<ChangePasswordRequest, ChangePasswordResponse> getChangePasswordMethod;
        if ((getChangePasswordMethod = AccountGrpc.getChangePasswordMethod) == null) {
            synchronized (AccountGrpc.class) {
                if ((getChangePasswordMethod = AccountGrpc.getChangePasswordMethod) == null) {
                    AccountGrpc.getChangePasswordMethod = getChangePasswordMethod = MethodDescriptor.<ChangePasswordRequest, ChangePasswordResponse>newBuilder()
                        .setType(MethodDescriptor.MethodType.UNARY)
                        .setFullMethodName(MethodDescriptor.generateFullMethodName("syrino.Account", "ChangePassword"))
                        .setSampledToLocalTracing(true)
                        .setRequestMarshaller(ProtoLiteUtils.marshaller(
                            ChangePasswordRequest.getDefaultInstance()))
                        .setResponseMarshaller(ProtoLiteUtils.marshaller(
                            ChangePasswordResponse.getDefaultInstance()))
                        .build();
                }
            }
        }
        return getChangePasswordMethod;
    }

    private static volatile MethodDescriptor<ChangeAvatarRequest,
        ChangeAvatarResponse> getChangeAvatarMethod;

    /**
     * Descriptor for "syrino.Account/ChangeAvatar", created on first use.
     */
    @io.grpc.stub.annotations.RpcMethod(
        fullMethodName = "syrino.Account/ChangeAvatar",
        requestType = ChangeAvatarRequest.class,
        responseType = ChangeAvatarResponse.class,
        methodType = MethodDescriptor.MethodType.UNARY)
    public static MethodDescriptor<ChangeAvatarRequest,
        ChangeAvatarResponse> getChangeAvatarMethod() {
        MethodDescriptor<ChangeAvatarRequest, ChangeAvatarResponse> getChangeAvatarMethod;
        if ((getChangeAvatarMethod = AccountGrpc.getChangeAvatarMethod) == null) {
            synchronized (AccountGrpc.class) {
                if ((getChangeAvatarMethod = AccountGrpc.getChangeAvatarMethod) == null) {
                    AccountGrpc.getChangeAvatarMethod = getChangeAvatarMethod = MethodDescriptor.<ChangeAvatarRequest, ChangeAvatarResponse>newBuilder()
                        .setType(MethodDescriptor.MethodType.UNARY)
                        .setFullMethodName(MethodDescriptor.generateFullMethodName("syrino.Account", "ChangeAvatar"))
                        .setSampledToLocalTracing(true)
                        .setRequestMarshaller(ProtoLiteUtils.marshaller(
                            ChangeAvatarRequest.getDefaultInstance()))
                        .setResponseMarshaller(ProtoLiteUtils.marshaller(
                            ChangeAvatarResponse.getDefaultInstance()))
                        .build();
                }
            }
        }
        return getChangeAvatarMethod;
    }

    private static volatile MethodDescriptor<UpdateAvatarAfterCheckRequest,
        UpdateAvatarAfterCheckResponse> getUpdateAvatarAfterCheckMethod;

    /**
     * Descriptor for "syrino.Account/UpdateAvatarAfterCheck", created on first use.
     */
    @io.grpc.stub.annotations.RpcMethod(
        fullMethodName = "syrino.Account/UpdateAvatarAfterCheck",
        requestType = UpdateAvatarAfterCheckRequest.class,
        responseType = UpdateAvatarAfterCheckResponse.class,
        methodType = MethodDescriptor.MethodType.UNARY)
    public static MethodDescriptor<UpdateAvatarAfterCheckRequest,
        UpdateAvatarAfterCheckResponse> getUpdateAvatarAfterCheckMethod() {
        MethodDescriptor<UpdateAvatarAfterCheckRequest, UpdateAvatarAfterCheckResponse> getUpdateAvatarAfterCheckMethod;
        if ((getUpdateAvatarAfterCheckMethod = AccountGrpc.getUpdateAvatarAfterCheckMethod) == null) {
            synchronized (AccountGrpc.class) {
                if ((getUpdateAvatarAfterCheckMethod = AccountGrpc.getUpdateAvatarAfterCheckMethod) == null) {
                    AccountGrpc.getUpdateAvatarAfterCheckMethod = getUpdateAvatarAfterCheckMethod = MethodDescriptor.<UpdateAvatarAfterCheckRequest, UpdateAvatarAfterCheckResponse>newBuilder()
                        .setType(MethodDescriptor.MethodType.UNARY)
                        .setFullMethodName(MethodDescriptor.generateFullMethodName("syrino.Account", "UpdateAvatarAfterCheck"))
                        .setSampledToLocalTracing(true)
                        .setRequestMarshaller(ProtoLiteUtils.marshaller(
                            UpdateAvatarAfterCheckRequest.getDefaultInstance()))
                        .setResponseMarshaller(ProtoLiteUtils.marshaller(
                            UpdateAvatarAfterCheckResponse.getDefaultInstance()))
                        .build();
                }
            }
        }
        return getUpdateAvatarAfterCheckMethod;
    }

    private static volatile MethodDescriptor<ResetPasswordRequest,
        ResetPasswordResponse> getResetPasswordMethod;

    /**
     * Descriptor for "syrino.Account/ResetPassword", created on first use.
     */
    @io.grpc.stub.annotations.RpcMethod(
        fullMethodName = "syrino.Account/ResetPassword",
        requestType = ResetPasswordRequest.class,
        responseType = ResetPasswordResponse.class,
        methodType = MethodDescriptor.MethodType.UNARY)
    public static MethodDescriptor<ResetPasswordRequest,
        ResetPasswordResponse> getResetPasswordMethod() {
        MethodDescriptor<ResetPasswordRequest, ResetPasswordResponse> getResetPasswordMethod;
        if ((getResetPasswordMethod = AccountGrpc.getResetPasswordMethod) == null) {
            synchronized (AccountGrpc.class) {
                if ((getResetPasswordMethod = AccountGrpc.getResetPasswordMethod) == null) {
                    AccountGrpc.getResetPasswordMethod = getResetPasswordMethod = MethodDescriptor.<ResetPasswordRequest, ResetPasswordResponse>newBuilder()
                        .setType(MethodDescriptor.MethodType.UNARY)
                        .setFullMethodName(MethodDescriptor.generateFullMethodName("syrino.Account", "ResetPassword"))
                        .setSampledToLocalTracing(true)
                        .setRequestMarshaller(ProtoLiteUtils.marshaller(
                            ResetPasswordRequest.getDefaultInstance()))
                        .setResponseMarshaller(ProtoLiteUtils.marshaller(
                            ResetPasswordResponse.getDefaultInstance()))
                        .build();
                }
            }
        }
        return getResetPasswordMethod;
    }

    /**
     * Despite its name, this returns the blocking stub. Each call waits for the server's reply on
     * the calling thread.
     */
    public static AccountBlockingStub newStub(io.grpc.Channel channel) {
        return new AccountBlockingStub(channel);
    }

    /**
     * An immutable stub. Options such as deadlines produce a new stub through build and leave this
     * one unchanged.
     */
    public static final class AccountBlockingStub extends io.grpc.stub.AbstractStub<AccountBlockingStub> {
        private AccountBlockingStub(io.grpc.Channel channel) {
            super(channel);
        }

        private AccountBlockingStub(io.grpc.Channel channel,
            io.grpc.CallOptions callOptions) {
            super(channel, callOptions);
        }

        /**
         * AbstractStub calls this to copy the stub with new call options while keeping the
         * channel.
         */
        @Override
        protected AccountBlockingStub build(io.grpc.Channel channel,
            io.grpc.CallOptions callOptions) {
            return new AccountBlockingStub(channel, callOptions);
        }

        
        /**
         * Blocks until the reply arrives. A failure surfaces as an unchecked
         * StatusRuntimeException, not a return value.
         */
        public VerificationCodeResponse sendVerificationCode(VerificationCodeRequest request) {
            return io.grpc.stub.ClientCalls.blockingUnaryCall(
                getChannel(), getSendVerificationCodeMethod(), getCallOptions(), request);
        }

        
        public SignUpResponse signUp(SignUpRequest request) {
            return io.grpc.stub.ClientCalls.blockingUnaryCall(
                getChannel(), getSignUpMethod(), getCallOptions(), request);
        }

        
        public GetUserProfileResponse getUserProfile(GetUserProfileRequest request) {
            return io.grpc.stub.ClientCalls.blockingUnaryCall(
                getChannel(), getGetUserProfileMethod(), getCallOptions(), request);
        }

        
        public UpdateUserProfileResponse updateUserProfile(UpdateUserProfileRequest request) {
            return io.grpc.stub.ClientCalls.blockingUnaryCall(
                getChannel(), getUpdateUserProfileMethod(), getCallOptions(), request);
        }

        
        public ChangePasswordResponse changePassword(ChangePasswordRequest request) {
            return io.grpc.stub.ClientCalls.blockingUnaryCall(
                getChannel(), getChangePasswordMethod(), getCallOptions(), request);
        }

        
        public ChangeAvatarResponse changeAvatar(ChangeAvatarRequest request) {
            return io.grpc.stub.ClientCalls.blockingUnaryCall(
                getChannel(), getChangeAvatarMethod(), getCallOptions(), request);
        }

        
        public UpdateAvatarAfterCheckResponse updateAvatarAfterCheck(UpdateAvatarAfterCheckRequest request) {
            return io.grpc.stub.ClientCalls.blockingUnaryCall(
                getChannel(), getUpdateAvatarAfterCheckMethod(), getCallOptions(), request);
        }

        
        /**
         * Same blocking contract: it waits for the reply or throws StatusRuntimeException.
         */
        public ResetPasswordResponse resetPassword(ResetPasswordRequest request) {
            return io.grpc.stub.ClientCalls.blockingUnaryCall(
                getChannel(), getResetPasswordMethod(), getCallOptions(), request);
        }
    }

}
