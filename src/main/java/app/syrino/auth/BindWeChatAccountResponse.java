/*
 * Protobuf-lite message with a single string in field 1. The field is never null: it starts as ""
 * and is only replaced by parsed strings. Serialization writes it only when it is non-empty.
 * dynamicMethod serves the lite runtime's construction, merge, parse and parser requests. One
 * immutable DEFAULT_INSTANCE backs builders, the parser and getDefaultInstance.
 */
package app.syrino.auth;

public final class BindWeChatAccountResponse extends
        com.google.protobuf.GeneratedMessageLite<
                BindWeChatAccountResponse, BindWeChatAccountResponse.Builder> implements
        BindWeChatAccountResponseOrBuilder {
    private BindWeChatAccountResponse() {
        // Starting at "" rather than null is what lets the isEmpty checks below run without a null
        // test.
        value_ = "";
    }
    private String value_;

    public String getValue() {
        return value_;
    }


    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
            throws java.io.IOException {
        // An empty string is the default and is not written, so it reads back as "" again.
        if (!value_.isEmpty()) {
            output.writeString(1, getValue());
        }
    }

    @java.lang.Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        // -1 marks a size not yet computed; the cached value stays valid because the message is
        // not modified after build.
        if (size != -1) return size;

        size = 0;
        if (!value_.isEmpty()) {
            // Tag byte, length varint, then UTF-8 bytes: a value of "abc" costs 1+1+3=5 bytes.
            size += com.google.protobuf.CodedOutputStream.computeStringSize(1, getValue());
        }
        memoizedSerializedSize = size;
        return size;
    }


    public static app.syrino.auth.BindWeChatAccountResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @java.lang.Override
    protected final java.lang.Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            java.lang.Object arg0, java.lang.Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new app.syrino.auth.BindWeChatAccountResponse();
            }
            case NEW_BUILDER: {
                return new app.syrino.auth.BindWeChatAccountResponse.Builder();
            }
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            case VISIT: {
                com.google.protobuf.GeneratedMessageLite.Visitor visitor =
                        (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
                app.syrino.auth.BindWeChatAccountResponse other = (app.syrino.auth.BindWeChatAccountResponse) arg1;
                // Merges other into this: the flags tell the visitor which side has a non-empty
                // value to keep.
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
                                // Invalid UTF-8 makes this throw InvalidProtocolBufferException
                                // instead of producing a mangled string.
                                String s = input.readStringRequireUtf8();

                                value_ = s;
                                break;
                            }
                            default: {
                                // Unknown fields are discarded; skipField returns false on an
                                // end-group tag, which stops the loop.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // Checked parse errors cannot leave dynamicMethod directly, so they are
                        // wrapped in a RuntimeException, with this partial message attached.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (java.io.IOException e) {
                        throw new RuntimeException(
                                new com.google.protobuf.InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
            }
            // The stream case above falls through to here after its loop, so a merge also returns
            // DEFAULT_INSTANCE.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked lazy creation of the one shared parser; the volatile PARSER makes
                // the unlocked read see it complete.
                if (PARSER == null) {    synchronized (app.syrino.auth.BindWeChatAccountResponse.class) {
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


    private static volatile com.google.protobuf.Parser<app.syrino.auth.BindWeChatAccountResponse> PARSER;

    private static final app.syrino.auth.BindWeChatAccountResponse DEFAULT_INSTANCE;
    static {
        // Frozen with makeImmutable before being stored, so the shared default cannot be altered.
        BindWeChatAccountResponse defaultInstance = new BindWeChatAccountResponse();
        defaultInstance.makeImmutable();
        DEFAULT_INSTANCE = defaultInstance;
    }
    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    app.syrino.auth.BindWeChatAccountResponse, Builder> implements

            app.syrino.auth.BindWeChatAccountResponseOrBuilder {
        /**
         * Private, so builders come only through the runtime's NEW_BUILDER case or toBuilder.
         */
        private Builder() {
            super(app.syrino.auth.BindWeChatAccountResponse.DEFAULT_INSTANCE);
        }

    }

}
