/*
 * Protobuf-lite message carrying one string in field 1; it serves as the reply of the Login call.
 * The string starts as "" and is replaced only by parsed values, so it is never null. writeTo and
 * getSerializedSize skip it when it is empty. The lite runtime drives creation, merging and
 * parsing through dynamicMethod around one shared immutable DEFAULT_INSTANCE.
 */
package app.syrino.auth;

public final class LoginResponse extends
        com.google.protobuf.GeneratedMessageLite<
                LoginResponse, LoginResponse.Builder> implements
        LoginResponseOrBuilder {
    private LoginResponse() {
        // Initialized to "" so every isEmpty check below can skip a null test.
        value_ = "";
    }
    private String value_;

    public String getValue() {
        return value_;
    }


    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
            throws java.io.IOException {
        // Empty is the default and is left out of the output; a reader still sees "".
        if (!value_.isEmpty()) {
            output.writeString(1, getValue());
        }
    }

    @java.lang.Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        // A value of -1 means not yet computed; caching holds because built messages do not
        // change.
        if (size != -1) return size;

        size = 0;
        if (!value_.isEmpty()) {
            // For a value "token" this is 1 tag byte + 1 length byte + 5 UTF-8 bytes = 7.
            size += com.google.protobuf.CodedOutputStream.computeStringSize(1, getValue());
        }
        memoizedSerializedSize = size;
        return size;
    }


    public static app.syrino.auth.LoginResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @java.lang.Override
    protected final java.lang.Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            java.lang.Object arg0, java.lang.Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new app.syrino.auth.LoginResponse();
            }
            case NEW_BUILDER: {
                return new app.syrino.auth.LoginResponse.Builder();
            }
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            case VISIT: {
                com.google.protobuf.GeneratedMessageLite.Visitor visitor =
                        (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
                app.syrino.auth.LoginResponse other = (app.syrino.auth.LoginResponse) arg1;
                // Merge step: the non-empty flags on both sides decide which string the visitor
                // keeps.
                value_ = visitor.visitString(
                        !value_.isEmpty(), value_,
                        !other.value_.isEmpty(), other.value_);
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
                        // tag 10 is field 1
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 10: {
                                // Rejects bytes that are not valid UTF-8 by throwing
                                // InvalidProtocolBufferException.
                                String s = input.readStringRequireUtf8();

                                value_ = s;
                                break;
                            }
                            default: {
                                // Unrecognized fields are discarded; a false result from
                                // skipField, which comes from an end-group tag, stops parsing.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // dynamicMethod cannot throw checked exceptions, so parse failures are
                        // rethrown wrapped, carrying the partly parsed message.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (java.io.IOException e) {
                        throw new RuntimeException(
                                new com.google.protobuf.InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
            }
            // Entered also by fall-through once the stream loop above finishes, so a parse returns
            // DEFAULT_INSTANCE.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked lazy creation of the shared parser; the volatile field makes it
                // visible fully built.
                if (PARSER == null) {    synchronized (app.syrino.auth.LoginResponse.class) {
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


    private static volatile com.google.protobuf.Parser<app.syrino.auth.LoginResponse> PARSER;

    private static final app.syrino.auth.LoginResponse DEFAULT_INSTANCE;
    static {
        // Made immutable in the static initializer before publication, so the shared default
        // cannot be changed.
        LoginResponse defaultInstance = new LoginResponse();
        defaultInstance.makeImmutable();
        DEFAULT_INSTANCE = defaultInstance;
    }
    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    app.syrino.auth.LoginResponse, Builder> implements

            app.syrino.auth.LoginResponseOrBuilder {
        /**
         * Private; builders come only from the runtime's NEW_BUILDER case or toBuilder.
         */
        private Builder() {
            super(app.syrino.auth.LoginResponse.DEFAULT_INSTANCE);
        }

    }

}
