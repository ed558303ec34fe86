/*
 * Protobuf-lite message wrapping a single string in field 1. The value is never null, starting at
 * "" and changing only when a parse reads field 1. It is serialized only when non-empty.
 * dynamicMethod handles instance and builder creation, merging, stream parsing and parser lookup
 * for the lite runtime. A shared immutable DEFAULT_INSTANCE anchors the builders and the parser.
 */
package app.syrino.auth;

public final class TokenMessage extends
        com.google.protobuf.GeneratedMessageLite<
                TokenMessage, TokenMessage.Builder> implements
        TokenMessageOrBuilder {
    private TokenMessage() {
        // The "" start value is what keeps value_ non-null for the isEmpty checks.
        value_ = "";
    }
    private String value_;

    public String getValue() {
        return value_;
    }


    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
            throws java.io.IOException {
        // An empty value matches the default and is omitted; decoding then yields "" again.
        if (!value_.isEmpty()) {
            output.writeString(1, getValue());
        }
    }

    @java.lang.Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        // -1 marks an uncomputed size; the cache is valid because the message is not mutated after
        // building.
        if (size != -1) return size;

        size = 0;
        if (!value_.isEmpty()) {
            // Cost is tag byte + length varint + UTF-8 bytes: a 200-byte value needs a 2-byte
            // length, for 1+2+200=203.
            size += com.google.protobuf.CodedOutputStream.computeStringSize(1, getValue());
        }
        memoizedSerializedSize = size;
        return size;
    }


    public static app.syrino.auth.TokenMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @java.lang.Override
    protected final java.lang.Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            java.lang.Object arg0, java.lang.Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new app.syrino.auth.TokenMessage();
            }
            case NEW_BUILDER: {
                return new app.syrino.auth.TokenMessage.Builder();
            }
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            case VISIT: {
                com.google.protobuf.GeneratedMessageLite.Visitor visitor =
                        (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
                app.syrino.auth.TokenMessage other = (app.syrino.auth.TokenMessage) arg1;
                // The visitor picks between this and other using the non-empty flags passed for
                // each side.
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
                                // Throws InvalidProtocolBufferException on malformed UTF-8 rather
                                // than decoding it loosely.
                                String s = input.readStringRequireUtf8();

                                value_ = s;
                                break;
                            }
                            default: {
                                // Any other field is skipped and lost; skipField returns false on
                                // an end-group tag, which ends the loop.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // Parse errors are wrapped in an unchecked exception because dynamicMethod
                        // declares none, and the partial message is attached.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (java.io.IOException e) {
                        throw new RuntimeException(
                                new com.google.protobuf.InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
            }
            // The stream case above falls through to this return when its loop ends.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Lazy, double-checked creation of one parser shared by all threads through the
                // volatile field.
                if (PARSER == null) {    synchronized (app.syrino.auth.TokenMessage.class) {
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


    private static volatile com.google.protobuf.Parser<TokenMessage> PARSER;

    private static final app.syrino.auth.TokenMessage DEFAULT_INSTANCE;
    static {
        // Frozen before being stored, so the shared default cannot be modified.
        TokenMessage defaultInstance = new TokenMessage();
        defaultInstance.makeImmutable();
        DEFAULT_INSTANCE = defaultInstance;
    }
    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    app.syrino.auth.TokenMessage, Builder> implements

            app.syrino.auth.TokenMessageOrBuilder {
        /**
         * Private; obtained only via the runtime's NEW_BUILDER case or toBuilder.
         */
        private Builder() {
            super(app.syrino.auth.TokenMessage.DEFAULT_INSTANCE);
        }

    }

}
