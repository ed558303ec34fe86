/*
 * Protobuf-lite message holding an optional nested UserProfile in field 1 and an int32 in field 4.
 * writeTo and getSerializedSize emit only the fields that differ from their defaults, a null
 * profile or a zero code. dynamicMethod is the single hook through which the lite runtime creates
 * instances and builders, merges, parses and fetches the parser. A shared immutable
 * DEFAULT_INSTANCE seeds the builders, the parser and newBuilder.
 */
package app.syrino.auth;

public final class AuthInfo extends
        com.google.protobuf.GeneratedMessageLite<
                AuthInfo, AuthInfo.Builder> implements
        AuthInfoOrBuilder {
    private AuthInfo() {
    }
    /**
     * Null means field 1 is absent; getUserInfo hides that from callers.
     */
    private UserProfile userInfo_;

    public app.syrino.auth.UserProfile getUserInfo() {
        // Never returns null, so callers cannot tell an absent profile from an empty one;
        // serialization therefore checks userInfo_ directly.
        return userInfo_ == null ? app.syrino.auth.UserProfile.getDefaultInstance() : userInfo_;
    }

    public int getCode() {
        return code_;
    }

    private int code_;

    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
            throws java.io.IOException {
        // Presence is tested on the field and not the getter, because the getter never yields
        // null.
        if (userInfo_ != null) {
            output.writeMessage(1, getUserInfo());
        }
        // Zero is the default and is not written; a parser then leaves code_ at 0, so the round
        // trip is unchanged.
        if (code_ != 0) {
            output.writeInt32(4, code_);
        }
    }

    @java.lang.Override
    public int getSerializedSize() {
        // The runtime starts memoizedSerializedSize at -1, meaning not yet computed. Caching holds
        // because a built message is not changed afterwards.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (userInfo_ != null) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(1, getUserInfo());
        }
        // Tag byte plus varint: code_=5 costs 1+1=2 bytes, but code_=-1 costs 1+10=11 bytes, since
        // a negative int32 is sign-extended to a 10-byte varint.
        if (code_ != 0) {
            size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(4, code_);
        }
        memoizedSerializedSize = size;
        return size;
    }


    public static app.syrino.auth.AuthInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * A builder holding a copy of prototype; messages that embed an AuthInfo merge through it.
     */
    public static Builder newBuilder(app.syrino.auth.AuthInfo prototype) {
        // toBuilder on the empty default gives a fresh builder, and mergeFrom then copies in the
        // prototype's non-default fields.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public static com.google.protobuf.Parser<AuthInfo> parser() {
        // Resolves through dynamicMethod's GET_PARSER case, so it shares the lazily built PARSER.
        return ( DEFAULT_INSTANCE).getParserForType();
    }
    @java.lang.Override
    protected final java.lang.Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            java.lang.Object arg0, java.lang.Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new app.syrino.auth.AuthInfo();
            }
            case NEW_BUILDER: {
                return new app.syrino.auth.AuthInfo.Builder();
            }
            case IS_INITIALIZED: {
                return ( DEFAULT_INSTANCE);
            }
            case VISIT: {
                com.google.protobuf.GeneratedMessageLite.Visitor visitor =
                        (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
                app.syrino.auth.AuthInfo other = (app.syrino.auth.AuthInfo) arg1;
                // VISIT merges other into this message field by field; for the int, the flags tell
                // the visitor which side holds a non-default value.
                userInfo_ = visitor.visitMessage(
                        userInfo_, other.userInfo_);
                code_ = visitor.visitInt(
                        code_ != 0, code_,
                        other.code_ != 0, other.code_);
                com.google.protobuf.GeneratedMessageLite.MergeFromVisitor unused =
                        com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                return this;
            }
            case MERGE_FROM_STREAM: {
                com.google.protobuf.CodedInputStream input =
                        (com.google.protobuf.CodedInputStream)arg0;
                com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                        (com.google.protobuf.ExtensionRegistryLite)arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        // tag 10 is field 1, tag 32 is field 4
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 10: {
                                // If field 1 occurs more than once in the stream, the earlier
                                // profile is turned into a builder before the new one is read. The
                                // new one is then merged over it, so later fields win and fields
                                // only the earlier copy had are kept.
                                UserProfile.UserProfileBuilder subBuilder = null;
                                if (userInfo_ != null) {
                                    subBuilder = userInfo_.toBuilder();
                                }
                                userInfo_ = input.readMessage(
                                        app.syrino.auth.UserProfile.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(userInfo_);
                                    userInfo_ = subBuilder.buildPartial();
                                }

                                break;
                            }
                            case 32: {

                                code_ = input.readInt32();
                                break;
                            }
                            default: {
                                // Unknown tags are skipped and discarded; skipField returns false
                                // on an end-group tag, which ends the loop.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // dynamicMethod declares no checked exceptions, so parse errors leave
                        // wrapped in a RuntimeException with the partly filled message attached.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (java.io.IOException e) {
                        throw new RuntimeException(
                                new com.google.protobuf.InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
            }
            // Also reached when the stream-merge loop above ends, since that case has no return
            // and falls through to here.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Lazy, double-checked creation of the shared parser; PARSER is volatile so the
                // unlocked read sees a fully built object.
                if (PARSER == null) {    synchronized (app.syrino.auth.AuthInfo.class) {
                    if (PARSER == null) {
                        PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(
                                DEFAULT_INSTANCE);
                    }
                }
                }
                return PARSER;
            }
            case MAKE_IMMUTABLE: {
                return null;
            }
        }
        throw new UnsupportedOperationException();
    }


    private static volatile com.google.protobuf.Parser<app.syrino.auth.AuthInfo> PARSER;

    private static final app.syrino.auth.AuthInfo DEFAULT_INSTANCE;
    static {
        // Made immutable in the static initializer before it is published, so the shared default
        // cannot be altered through any reference.
        AuthInfo defaultInstance = new AuthInfo();
        defaultInstance.makeImmutable();
        DEFAULT_INSTANCE = defaultInstance;
    }
    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    app.syrino.auth.AuthInfo, Builder> implements

            app.syrino.auth.AuthInfoOrBuilder {
        /**
         * The constructor is private, so builders come only from the runtime's NEW_BUILDER case or
         * from toBuilder.
         */
        private Builder() {
            super(app.syrino.auth.AuthInfo.DEFAULT_INSTANCE);
        }

    }

}
