/*
 * Describes each unary call of the syrino.Account service as a gRPC method descriptor, and offers
 * a client stub that sends each call and waits for the reply. The descriptors are built on demand.
 * Each static getter keeps its descriptor in its own volatile static field. All getters lock on
 * the same class object, so at most one descriptor is being built at any moment. Every stub method
 * fetches its descriptor through the matching getter, so the first call of a method builds the
 * descriptor and later calls reuse it. Requests and replies are converted with protobuf lite
 * marshallers built from each message class's default instance.
 */
package app.syrino.auth;

import io.grpc.MethodDescriptor;
import io.grpc.protobuf.lite.ProtoLiteUtils;

/**
 * gRPC client bindings for service syrino.Account. Each unary method has a lazily built
 * descriptor and a blocking stub call.
 */
public final class AccountGrpc {
    
    /**
     * Private, because the class is only a holder for static getters, factories and the nested
     * stub, and is never instantiated.
     */
    private AccountGrpc() {}

    /**
     * Cache for the SendVerificationCode descriptor; null until its getter first runs. volatile
     * ensures that a descriptor written inside the lock is fully visible to threads that later
     * read the field without taking the lock.
     */
    private static volatile MethodDescriptor<VerificationCodeRequest, VerificationCodeResponse> getSendVerificationCodeMethod;

    /**
     * Double-checked lazy getter. The fast path reads the volatile field once and returns it if it
     * is set. Only callers that find it null take the class lock. The second check inside the lock
     * stops two racing threads from each building and publishing a separate descriptor.
     */
    @io.grpc.stub.annotations.RpcMethod(
        fullMethodName = "syrino.Account/SendVerificationCode",
        requestType = VerificationCodeRequest.class,
        responseType = VerificationCodeResponse.class,
        methodType = MethodDescriptor.MethodType.UNARY)
    public static MethodDescriptor<VerificationCodeRequest,
        VerificationCodeResponse> getSendVerificationCodeMethod() {
        // Local copy, so that the fast path reads the volatile field once rather than again at the
        // return.
        MethodDescriptor<VerificationCodeRequest, VerificationCodeResponse> getSendVerificationCodeMethod;
        // Outer check without the lock. After the first successful build, this test and the return
        // are the only steps taken.
        if ((getSendVerificationCodeMethod = AccountGrpc.getSendVerificationCodeMethod) == null) {
            // The same lock guards every getter in this class. A first build of one descriptor
            // therefore briefly delays first builds of the others, but not calls that find their
            // cache already filled.
            synchronized (AccountGrpc.class) {
                // Re-read under the lock, because another thread may have finished the build while
                // this one was waiting for the monitor.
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
        // Returns the cached descriptor; every later call returns this same object.
        return getSendVerificationCodeMethod;
    }

    /**
     * Cache for the SignUp descriptor. Like every field of this kind in the class, it starts null,
     * is written once inside the class lock, and is read without locking afterwards.
     */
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
        // Local used to hold the single volatile read for the SignUp descriptor.
        MethodDescriptor<SignUpRequest, SignUpResponse> getSignUpMethod;
        // The common path once SignUp has been built.
        if ((getSignUpMethod = AccountGrpc.getSignUpMethod) == null) {
            // Shared class-wide monitor; see the first getter for why this is one lock and not one
            // per method.
            synchronized (AccountGrpc.class) {
                // Second look after acquiring the lock.
                if ((getSignUpMethod = AccountGrpc.getSignUpMethod) == null) {
                    // The chained assignment sets both the static cache and the local in one step,
                    // so the return below uses the new descriptor without a further volatile read.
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
        // Either the descriptor built just now or the one another thread published earlier.
        return getSignUpMethod;
    }

    /**
     * Volatile cache for GetUserProfile, set at most once by its getter.
     */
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
        // Holds the one volatile read of the GetUserProfile cache.
        MethodDescriptor<GetUserProfileRequest, GetUserProfileResponse> getGetUserProfileMethod;
        if ((getGetUserProfileMethod = AccountGrpc.getGetUserProfileMethod) == null) {
            synchronized (AccountGrpc.class) {
                // Only the thread that still finds null after locking goes on to build.
                if ((getGetUserProfileMethod = AccountGrpc.getGetUserProfileMethod) == null) {
                    // setSampledToLocalTracing(true) marks calls of this method for local trace
                    // sampling. Every descriptor in this class sets it the same way.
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
        // Returns the shared GetUserProfile descriptor.
        return getGetUserProfileMethod;
    }

    /**
     * Volatile cache for UpdateUserProfile.
     */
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
        // Local copy of the UpdateUserProfile cache.
        MethodDescriptor<UpdateUserProfileRequest, UpdateUserProfileResponse> getUpdateUserProfileMethod;
        if ((getUpdateUserProfileMethod = AccountGrpc.getUpdateUserProfileMethod) == null) {
            synchronized (AccountGrpc.class) {
                if ((getUpdateUserProfileMethod = AccountGrpc.getUpdateUserProfileMethod) == null) {
                    // The marshaller calls are typed by the builder's generic arguments. Passing
                    // the default instance of the wrong message class here therefore fails at
                    // compile time rather than at run time.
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
        // The same object is returned to every later caller.
        return getUpdateUserProfileMethod;
    }

    /**
     * Volatile cache for ChangePassword.
     */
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
        // Local copy of the ChangePassword cache.
        MethodDescriptor<ChangePasswordRequest, ChangePasswordResponse> getChangePasswordMethod;
        if ((getChangePasswordMethod = AccountGrpc.getChangePasswordMethod) == null) {
            synchronized (AccountGrpc.class) {
                if ((getChangePasswordMethod = AccountGrpc.getChangePasswordMethod) == null) {
                    // The built descriptor holds no channel or call options, so one instance
                    // serves every stub and every thread.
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
        // Returns the shared ChangePassword descriptor.
        return getChangePasswordMethod;
    }

    /**
     * Volatile cache for ChangeAvatar.
     */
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
        // Local copy of the ChangeAvatar cache.
        MethodDescriptor<ChangeAvatarRequest, ChangeAvatarResponse> getChangeAvatarMethod;
        if ((getChangeAvatarMethod = AccountGrpc.getChangeAvatarMethod) == null) {
            synchronized (AccountGrpc.class) {
                if ((getChangeAvatarMethod = AccountGrpc.getChangeAvatarMethod) == null) {
                    // The field is assigned only after build() returns. If building throws, the
                    // cache stays null and the next call retries under the lock.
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
        // Returns the shared ChangeAvatar descriptor.
        return getChangeAvatarMethod;
    }

    /**
     * Volatile cache for UpdateAvatarAfterCheck.
     */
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
        // Local copy of the UpdateAvatarAfterCheck cache.
        MethodDescriptor<UpdateAvatarAfterCheckRequest, UpdateAvatarAfterCheckResponse> getUpdateAvatarAfterCheckMethod;
        if ((getUpdateAvatarAfterCheckMethod = AccountGrpc.getUpdateAvatarAfterCheckMethod) == null) {
            synchronized (AccountGrpc.class) {
                if ((getUpdateAvatarAfterCheckMethod = AccountGrpc.getUpdateAvatarAfterCheckMethod) == null) {
                    // The method name passed here has to match the annotation's fullMethodName
                    // after joining. Only the joined name decides which server method is called.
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
        // Returns the shared UpdateAvatarAfterCheck descriptor.
        return getUpdateAvatarAfterCheckMethod;
    }

    /**
     * Volatile cache for ResetPassword.
     */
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
        // Local copy of the ResetPassword cache.
        MethodDescriptor<ResetPasswordRequest, ResetPasswordResponse> getResetPasswordMethod;
        if ((getResetPasswordMethod = AccountGrpc.getResetPasswordMethod) == null) {
            synchronized (AccountGrpc.class) {
                if ((getResetPasswordMethod = AccountGrpc.getResetPasswordMethod) == null) {
                    // Built and published in one statement under the class lock.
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
        // Returns the shared ResetPassword descriptor.
        return getResetPasswordMethod;
    }

    /**
     * Volatile cache for SendToken. Its request type is TokenRequest and its reply type is
     * TokenReply.
     */
    private static volatile MethodDescriptor<TokenRequest,
        TokenReply> getSendTokenMethod;

    /**
     * Descriptor for "syrino.Account/SendToken", created on first use.
     */
    @io.grpc.stub.annotations.RpcMethod(
        fullMethodName = "syrino.Account/SendToken",
        requestType = TokenRequest.class,
        responseType = TokenReply.class,
        methodType = MethodDescriptor.MethodType.UNARY)
    public static MethodDescriptor<TokenRequest,
        TokenReply> getSendTokenMethod() {
        // Local copy of the SendToken cache.
        MethodDescriptor<TokenRequest, TokenReply> getSendTokenMethod;
        if ((getSendTokenMethod = AccountGrpc.getSendTokenMethod) == null) {
            synchronized (AccountGrpc.class) {
                if ((getSendTokenMethod = AccountGrpc.getSendTokenMethod) == null) {
                    // The reply marshaller is built from TokenReply's default instance, matching
                    // the sendToken stub method's return type.
                    AccountGrpc.getSendTokenMethod = getSendTokenMethod = MethodDescriptor.<TokenRequest, TokenReply>newBuilder()
                        .setType(MethodDescriptor.MethodType.UNARY)
                        .setFullMethodName(MethodDescriptor.generateFullMethodName("syrino.Account", "SendToken"))
                        .setSampledToLocalTracing(true)
                        .setRequestMarshaller(ProtoLiteUtils.marshaller(
                            TokenRequest.getDefaultInstance()))
                        .setResponseMarshaller(ProtoLiteUtils.marshaller(
                            TokenReply.getDefaultInstance()))
                        .build();
                }
            }
        }
        // Returns the shared SendToken descriptor.
        return getSendTokenMethod;
    }

    /**
     * Volatile cache for Register, whose reply type is TokenMessage.
     */
    private static volatile MethodDescriptor<RegisterRequest,
        TokenMessage> getRegisterMethod;

    /**
     * Descriptor for "syrino.Account/Register", created on first use.
     */
    @io.grpc.stub.annotations.RpcMethod(
        fullMethodName = "syrino.Account/Register",
        requestType = RegisterRequest.class,
        responseType = TokenMessage.class,
        methodType = MethodDescriptor.MethodType.UNARY)
    public static MethodDescriptor<RegisterRequest,
        TokenMessage> getRegisterMethod() {
        // Local copy of the Register cache.
        MethodDescriptor<RegisterRequest, TokenMessage> getRegisterMethod;
        if ((getRegisterMethod = AccountGrpc.getRegisterMethod) == null) {
            synchronized (AccountGrpc.class) {
                if ((getRegisterMethod = AccountGrpc.getRegisterMethod) == null) {
                    // The response marshaller uses TokenMessage. The register stub method below
                    // returns that same type.
                    AccountGrpc.getRegisterMethod = getRegisterMethod = MethodDescriptor.<RegisterRequest, TokenMessage>newBuilder()
                        .setType(MethodDescriptor.MethodType.UNARY)
                        .setFullMethodName(MethodDescriptor.generateFullMethodName("syrino.Account", "Register"))
                        .setSampledToLocalTracing(true)
                        .setRequestMarshaller(ProtoLiteUtils.marshaller(
                            RegisterRequest.getDefaultInstance()))
                        .setResponseMarshaller(ProtoLiteUtils.marshaller(
                            TokenMessage.getDefaultInstance()))
                        .build();
                }
            }
        }
        // Returns the shared Register descriptor.
        return getRegisterMethod;
    }

    /**
     * RequestVerificationCode takes the same VerificationCodeRequest as SendVerificationCode but
     * replies with VerificationCodeReply. The two calls therefore use the same request class, yet
     * keep separate descriptors and separate caches.
     */
    private static volatile MethodDescriptor<VerificationCodeRequest,
        VerificationCodeReply> getRequestVerificationCodeMethod;

    /**
     * Descriptor for "syrino.Account/RequestVerificationCode", created on first use.
     */
    @io.grpc.stub.annotations.RpcMethod(
        fullMethodName = "syrino.Account/RequestVerificationCode",
        requestType = VerificationCodeRequest.class,
        responseType = VerificationCodeReply.class,
        methodType = MethodDescriptor.MethodType.UNARY)
    public static MethodDescriptor<VerificationCodeRequest,
        VerificationCodeReply> getRequestVerificationCodeMethod() {
        // Local copy of the RequestVerificationCode cache.
        MethodDescriptor<VerificationCodeRequest, VerificationCodeReply> getRequestVerificationCodeMethod;
        if ((getRequestVerificationCodeMethod = AccountGrpc.getRequestVerificationCodeMethod) == null) {
            synchronized (AccountGrpc.class) {
                if ((getRequestVerificationCodeMethod = AccountGrpc.getRequestVerificationCodeMethod) == null) {
                    // Its request marshaller is a separate object from SendVerificationCode's,
                    // built from the same default instance.
                    AccountGrpc.getRequestVerificationCodeMethod = getRequestVerificationCodeMethod = MethodDescriptor.<VerificationCodeRequest, VerificationCodeReply>newBuilder()
                        .setType(MethodDescriptor.MethodType.UNARY)
                        .setFullMethodName(MethodDescriptor.generateFullMethodName("syrino.Account", "RequestVerificationCode"))
                        .setSampledToLocalTracing(true)
                        .setRequestMarshaller(ProtoLiteUtils.marshaller(
                            VerificationCodeRequest.getDefaultInstance()))
                        .setResponseMarshaller(ProtoLiteUtils.marshaller(
                            VerificationCodeReply.getDefaultInstance()))
                        .build();
                }
            }
        }
        // Returns the shared RequestVerificationCode descriptor.
        return getRequestVerificationCodeMethod;
    }

    /**
     * Volatile cache for GetAccountDetail.
     */
    private static volatile MethodDescriptor<AccountDetailRequest,
        AccountDetailReply> getGetAccountDetailMethod;

    /**
     * Descriptor for "syrino.Account/GetAccountDetail", created on first use.
     */
    @io.grpc.stub.annotations.RpcMethod(
        fullMethodName = "syrino.Account/GetAccountDetail",
        requestType = AccountDetailRequest.class,
        responseType = AccountDetailReply.class,
        methodType = MethodDescriptor.MethodType.UNARY)
    public static MethodDescriptor<AccountDetailRequest,
        AccountDetailReply> getGetAccountDetailMethod() {
        // Local copy of the GetAccountDetail cache.
        MethodDescriptor<AccountDetailRequest, AccountDetailReply> getGetAccountDetailMethod;
        if ((getGetAccountDetailMethod = AccountGrpc.getGetAccountDetailMethod) == null) {
            synchronized (AccountGrpc.class) {
                if ((getGetAccountDetailMethod = AccountGrpc.getGetAccountDetailMethod) == null) {
                    // Built on first use under the shared lock.
                    AccountGrpc.getGetAccountDetailMethod = getGetAccountDetailMethod = MethodDescriptor.<AccountDetailRequest, AccountDetailReply>newBuilder()
                        .setType(MethodDescriptor.MethodType.UNARY)
                        .setFullMethodName(MethodDescriptor.generateFullMethodName("syrino.Account", "GetAccountDetail"))
                        .setSampledToLocalTracing(true)
                        .setRequestMarshaller(ProtoLiteUtils.marshaller(
                            AccountDetailRequest.getDefaultInstance()))
                        .setResponseMarshaller(ProtoLiteUtils.marshaller(
                            AccountDetailReply.getDefaultInstance()))
                        .build();
                }
            }
        }
        // Returns the shared GetAccountDetail descriptor.
        return getGetAccountDetailMethod;
    }

    /**
     * Volatile cache for GetUserInfo.
     */
    private static volatile MethodDescriptor<UserInfoRequest,
        UserInfoReply> getGetUserInfoMethod;

    /**
     * Descriptor for "syrino.Account/GetUserInfo", created on first use.
     */
    @io.grpc.stub.annotations.RpcMethod(
        fullMethodName = "syrino.Account/GetUserInfo",
        requestType = UserInfoRequest.class,
        responseType = UserInfoReply.class,
        methodType = MethodDescriptor.MethodType.UNARY)
    public static MethodDescriptor<UserInfoRequest,
        UserInfoReply> getGetUserInfoMethod() {
        // Local copy of the GetUserInfo cache.
        MethodDescriptor<UserInfoRequest, UserInfoReply> getGetUserInfoMethod;
        if ((getGetUserInfoMethod = AccountGrpc.getGetUserInfoMethod) == null) {
            synchronized (AccountGrpc.class) {
                if ((getGetUserInfoMethod = AccountGrpc.getGetUserInfoMethod) == null) {
                    // Built on first use under the shared lock.
                    AccountGrpc.getGetUserInfoMethod = getGetUserInfoMethod = MethodDescriptor.<UserInfoRequest, UserInfoReply>newBuilder()
                        .setType(MethodDescriptor.MethodType.UNARY)
                        .setFullMethodName(MethodDescriptor.generateFullMethodName("syrino.Account", "GetUserInfo"))
                        .setSampledToLocalTracing(true)
                        .setRequestMarshaller(ProtoLiteUtils.marshaller(
                            UserInfoRequest.getDefaultInstance()))
                        .setResponseMarshaller(ProtoLiteUtils.marshaller(
                            UserInfoReply.getDefaultInstance()))
                        .build();
                }
            }
        }
        // Returns the shared GetUserInfo descriptor.
        return getGetUserInfoMethod;
    }

    /**
     * Volatile cache for UpdateProfile. This is a separate server method from UpdateUserProfile,
     * with its own request and reply classes.
     */
    private static volatile MethodDescriptor<UpdateProfileRequest,
        UpdateProfileReply> getUpdateProfileMethod;

    /**
     * Descriptor for "syrino.Account/UpdateProfile", created on first use.
     */
    @io.grpc.stub.annotations.RpcMethod(
        fullMethodName = "syrino.Account/UpdateProfile",
        requestType = UpdateProfileRequest.class,
        responseType = UpdateProfileReply.class,
        methodType = MethodDescriptor.MethodType.UNARY)
    public static MethodDescriptor<UpdateProfileRequest,
        UpdateProfileReply> getUpdateProfileMethod() {
        // Local copy of the UpdateProfile cache.
        MethodDescriptor<UpdateProfileRequest, UpdateProfileReply> getUpdateProfileMethod;
        if ((getUpdateProfileMethod = AccountGrpc.getUpdateProfileMethod) == null) {
            synchronized (AccountGrpc.class) {
                if ((getUpdateProfileMethod = AccountGrpc.getUpdateProfileMethod) == null) {
                    // Built on first use under the shared lock.
                    AccountGrpc.getUpdateProfileMethod = getUpdateProfileMethod = MethodDescriptor.<UpdateProfileRequest, UpdateProfileReply>newBuilder()
                        .setType(MethodDescriptor.MethodType.UNARY)
                        .setFullMethodName(MethodDescriptor.generateFullMethodName("syrino.Account", "UpdateProfile"))
                        .setSampledToLocalTracing(true)
                        .setRequestMarshaller(ProtoLiteUtils.marshaller(
                            UpdateProfileRequest.getDefaultInstance()))
                        .setResponseMarshaller(ProtoLiteUtils.marshaller(
                            UpdateProfileReply.getDefaultInstance()))
                        .build();
                }
            }
        }
        // Returns the shared UpdateProfile descriptor.
        return getUpdateProfileMethod;
    }

    /**
     * Volatile cache for GetAccountSummary.
     */
    private static volatile MethodDescriptor<AccountSummaryRequest,
        AccountSummaryReply> getGetAccountSummaryMethod;

    /**
     * Descriptor for "syrino.Account/GetAccountSummary", created on first use.
     */
    @io.grpc.stub.annotations.RpcMethod(
        fullMethodName = "syrino.Account/GetAccountSummary",
        requestType = AccountSummaryRequest.class,
        responseType = AccountSummaryReply.class,
        methodType = MethodDescriptor.MethodType.UNARY)
    public static MethodDescriptor<AccountSummaryRequest,
        AccountSummaryReply> getGetAccountSummaryMethod() {
        // Local copy of the GetAccountSummary cache.
        MethodDescriptor<AccountSummaryRequest, AccountSummaryReply> getGetAccountSummaryMethod;
        if ((getGetAccountSummaryMethod = AccountGrpc.getGetAccountSummaryMethod) == null) {
            synchronized (AccountGrpc.class) {
                if ((getGetAccountSummaryMethod = AccountGrpc.getGetAccountSummaryMethod) == null) {
                    // Built on first use under the shared lock.
                    AccountGrpc.getGetAccountSummaryMethod = getGetAccountSummaryMethod = MethodDescriptor.<AccountSummaryRequest, AccountSummaryReply>newBuilder()
                        .setType(MethodDescriptor.MethodType.UNARY)
                        .setFullMethodName(MethodDescriptor.generateFullMethodName("syrino.Account", "GetAccountSummary"))
                        .setSampledToLocalTracing(true)
                        .setRequestMarshaller(ProtoLiteUtils.marshaller(
                            AccountSummaryRequest.getDefaultInstance()))
                        .setResponseMarshaller(ProtoLiteUtils.marshaller(
                            AccountSummaryReply.getDefaultInstance()))
                        .build();
                }
            }
        }
        // Returns the shared GetAccountSummary descriptor.
        return getGetAccountSummaryMethod;
    }

    /**
     * Volatile cache for SendFeedback.
     */
    private static volatile MethodDescriptor<FeedbackRequest,
        FeedbackReply> getSendFeedbackMethod;

    /**
     * Descriptor for "syrino.Account/SendFeedback", created on first use.
     */
    @io.grpc.stub.annotations.RpcMethod(
        fullMethodName = "syrino.Account/SendFeedback",
        requestType = FeedbackRequest.class,
        responseType = FeedbackReply.class,
        methodType = MethodDescriptor.MethodType.UNARY)
    public static MethodDescriptor<FeedbackRequest,
        FeedbackReply> getSendFeedbackMethod() {
        // Local copy of the SendFeedback cache.
        MethodDescriptor<FeedbackRequest, FeedbackReply> getSendFeedbackMethod;
        if ((getSendFeedbackMethod = AccountGrpc.getSendFeedbackMethod) == null) {
            synchronized (AccountGrpc.class) {
                if ((getSendFeedbackMethod = AccountGrpc.getSendFeedbackMethod) == null) {
                    // Built on first use under the shared lock.
                    AccountGrpc.getSendFeedbackMethod = getSendFeedbackMethod = MethodDescriptor.<FeedbackRequest, FeedbackReply>newBuilder()
                        .setType(MethodDescriptor.MethodType.UNARY)
                        .setFullMethodName(MethodDescriptor.generateFullMethodName("syrino.Account", "SendFeedback"))
                        .setSampledToLocalTracing(true)
                        .setRequestMarshaller(ProtoLiteUtils.marshaller(
                            FeedbackRequest.getDefaultInstance()))
                        .setResponseMarshaller(ProtoLiteUtils.marshaller(
                            FeedbackReply.getDefaultInstance()))
                        .build();
                }
            }
        }
        // Returns the shared SendFeedback descriptor.
        return getSendFeedbackMethod;
    }

    /**
     * Creates a new blocking stub on the given channel, the same as newStub.
     */
    public static AccountBlockingStub newBlockingStub(io.grpc.Channel channel) {
        // Each call makes a new stub with default call options. Stubs are cheap and share the
        // caller's channel.
        return new AccountBlockingStub(channel);
    }

    /**
     * This factory also returns a blocking stub, so calls made through it wait for the reply just
     * like those from newBlockingStub.
     */
    public static AccountBlockingStub newStub(io.grpc.Channel channel) {
        return new AccountBlockingStub(channel);
    }

    /**
     * Client stub holding a channel and call options. AbstractStub's with... methods, such as
     * those for deadlines or interceptors, return a new stub made through build and leave this one
     * unchanged.
     */
    public static final class AccountBlockingStub extends io.grpc.stub.AbstractStub<AccountBlockingStub> {
        /**
         * Default call options. This constructor is reachable only through the two static
         * factories.
         */
        private AccountBlockingStub(io.grpc.Channel channel) {
            super(channel);
        }

        /**
         * Used only by build, to carry changed call options into a new stub on the same channel.
         */
        private AccountBlockingStub(io.grpc.Channel channel,
            io.grpc.CallOptions callOptions) {
            super(channel, callOptions);
        }

        /**
         * AbstractStub calls this whenever a with... method needs a copy that carries new options.
         */
        @Override
        protected AccountBlockingStub build(io.grpc.Channel channel,
            io.grpc.CallOptions callOptions) {
            return new AccountBlockingStub(channel, callOptions);
        }

        
        /**
         * Blocks the calling thread until the server replies. A non-OK status comes back as a
         * StatusRuntimeException thrown from blockingUnaryCall. Any deadline set on this stub's
         * call options applies to the call.
         */
        public VerificationCodeResponse sendVerificationCode(VerificationCodeRequest request) {
            return io.grpc.stub.ClientCalls.blockingUnaryCall(
                getChannel(), getSendVerificationCodeMethod(), getCallOptions(), request);
        }

        
        /**
         * The descriptor getter runs on every call, but after the first build it only reads the
         * volatile cache.
         */
        public SignUpResponse signUp(SignUpRequest request) {
            return io.grpc.stub.ClientCalls.blockingUnaryCall(
                getChannel(), getSignUpMethod(), getCallOptions(), request);
        }

        
        /**
         * Sends the request with this stub's current channel and options, and returns the decoded
         * GetUserProfileResponse.
         */
        public GetUserProfileResponse getUserProfile(GetUserProfileRequest request) {
            return io.grpc.stub.ClientCalls.blockingUnaryCall(
                getChannel(), getGetUserProfileMethod(), getCallOptions(), request);
        }

        
        /**
         * Blocking call to UpdateUserProfile; its errors propagate as unchecked exceptions.
         */
        public UpdateUserProfileResponse updateUserProfile(UpdateUserProfileRequest request) {
            return io.grpc.stub.ClientCalls.blockingUnaryCall(
                getChannel(), getUpdateUserProfileMethod(), getCallOptions(), request);
        }

        
        /**
         * Blocking call to ChangePassword through the shared descriptor.
         */
        public ChangePasswordResponse changePassword(ChangePasswordRequest request) {
            return io.grpc.stub.ClientCalls.blockingUnaryCall(
                getChannel(), getChangePasswordMethod(), getCallOptions(), request);
        }

        
        /**
         * Blocking call to ChangeAvatar.
         */
        public ChangeAvatarResponse changeAvatar(ChangeAvatarRequest request) {
            return io.grpc.stub.ClientCalls.blockingUnaryCall(
                getChannel(), getChangeAvatarMethod(), getCallOptions(), request);
        }

        
        /**
         * Blocking call to UpdateAvatarAfterCheck.
         */
        public UpdateAvatarAfterCheckResponse updateAvatarAfterCheck(UpdateAvatarAfterCheckRequest request) {
            return io.grpc.stub.ClientCalls.blockingUnaryCall(
                getChannel(), getUpdateAvatarAfterCheckMethod(), getCallOptions(), request);
        }

        
        /**
         * Blocking call to ResetPassword.
         */
        public ResetPasswordResponse resetPassword(ResetPasswordRequest request) {
            return io.grpc.stub.ClientCalls.blockingUnaryCall(
                getChannel(), getResetPasswordMethod(), getCallOptions(), request);
        }

        
        /**
         * Blocking call to SendToken, which returns TokenReply.
         */
        public TokenReply sendToken(TokenRequest request) {
            return io.grpc.stub.ClientCalls.blockingUnaryCall(
                getChannel(), getSendTokenMethod(), getCallOptions(), request);
        }

        
        /**
         * Blocking call to Register, which returns TokenMessage.
         */
        public TokenMessage register(RegisterRequest request) {
            return io.grpc.stub.ClientCalls.blockingUnaryCall(
                getChannel(), getRegisterMethod(), getCallOptions(), request);
        }

        
        /**
         * Uses the same request class as sendVerificationCode but the RequestVerificationCode
         * descriptor, so the server receives a different method name.
         */
        public VerificationCodeReply requestVerificationCode(VerificationCodeRequest request) {
            return io.grpc.stub.ClientCalls.blockingUnaryCall(
                getChannel(), getRequestVerificationCodeMethod(), getCallOptions(), request);
        }

        
        /**
         * Blocking call to GetAccountDetail.
         */
        public AccountDetailReply getAccountDetail(AccountDetailRequest request) {
            return io.grpc.stub.ClientCalls.blockingUnaryCall(
                getChannel(), getGetAccountDetailMethod(), getCallOptions(), request);
        }

        
        /**
         * Blocking call to GetUserInfo.
         */
        public UserInfoReply getUserInfo(UserInfoRequest request) {
            return io.grpc.stub.ClientCalls.blockingUnaryCall(
                getChannel(), getGetUserInfoMethod(), getCallOptions(), request);
        }

        
        /**
         * Blocking call to UpdateProfile.
         */
        public UpdateProfileReply updateProfile(UpdateProfileRequest request) {
            return io.grpc.stub.ClientCalls.blockingUnaryCall(
                getChannel(), getUpdateProfileMethod(), getCallOptions(), request);
        }

        
        /**
         * Blocking call to GetAccountSummary.
         */
        public AccountSummaryReply getAccountSummary(AccountSummaryRequest request) {
            return io.grpc.stub.ClientCalls.blockingUnaryCall(
                getChannel(), getGetAccountSummaryMethod(), getCallOptions(), request);
        }

        
        /**
         * Blocking call to SendFeedback; the thread waits until the reply or an error arrives.
         */
        public FeedbackReply sendFeedback(FeedbackRequest request) {
            return io.grpc.stub.ClientCalls.blockingUnaryCall(
                getChannel(), getSendFeedbackMethod(), getCallOptions(), request);
        }
    }

}
