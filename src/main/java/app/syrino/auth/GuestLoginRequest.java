/*
 * Protobuf-lite message with no fields, used as the request for a call that needs no arguments. It
 * always serializes to zero bytes. Parsing consumes any input by skipping every tag, so fields
 * sent by a peer are dropped. dynamicMethod answers the lite runtime's requests, and one immutable
 * DEFAULT_INSTANCE is shared by builders and the parser.
 */
package app.syrino.auth;

public final class GuestLoginRequest extends
        com.google.protobuf.GeneratedMessageLite<
                GuestLoginRequest, GuestLoginRequest.Builder> implements
        GuestLoginRequestOrBuilder {
    private GuestLoginRequest() {
    }

    /**
     * Nothing to write, because the message declares no fields.
     */
    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output) {
    }

    @java.lang.Override
    public int getSerializedSize() {
        // Still cached through memoizedSerializedSize, whose -1 marks a value not yet computed;
        // the result is always 0.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        memoizedSerializedSize = size;
        return size;
    }


    public static app.syrino.auth.GuestLoginRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Builds from the empty default; with no fields to set, build() yields a message equal to the
     * default.
     */
    public static app.syrino.auth.GuestLoginRequest.Builder newBuilder() {
        return ( DEFAULT_INSTANCE).toBuilder();
    }
    @java.lang.Override
    protected final java.lang.Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            java.lang.Object arg0, java.lang.Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new app.syrino.auth.GuestLoginRequest();
            }
            case NEW_BUILDER: {
                return new app.syrino.auth.GuestLoginRequest.Builder();
            }
            case IS_INITIALIZED: {
                return ( DEFAULT_INSTANCE);
            }
            // There are no fields to merge, so visiting leaves this message as it is.
            case VISIT: {
                com.google.protobuf.GeneratedMessageLite.Visitor visitor =
                        (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
                app.syrino.auth.GuestLoginRequest other = (app.syrino.auth.GuestLoginRequest) arg1;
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
                        // Only tag 0, the end of input, has its own case; every other tag takes
                        // the default branch.
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                // Every field is unknown here and is skipped without being kept;
                                // an end-group tag makes skipField return false and ends the loop.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // Wrapped in a RuntimeException because dynamicMethod declares no checked
                        // exceptions; the partial message travels with it.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (java.io.IOException e) {
                        throw new RuntimeException(
                                new com.google.protobuf.InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
            }
            // The stream case above falls through to here after its loop, so parsing also returns
            // DEFAULT_INSTANCE.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked lazy creation of the single shared parser, published through the
                // volatile field.
                if (PARSER == null) {    synchronized (app.syrino.auth.GuestLoginRequest.class) {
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


    private static volatile com.google.protobuf.Parser<app.syrino.auth.GuestLoginRequest> PARSER;

    private static final app.syrino.auth.GuestLoginRequest DEFAULT_INSTANCE;
    static {
        // Made immutable before it is stored, so the shared default stays unchanged.
        GuestLoginRequest defaultInstance = new GuestLoginRequest();
        defaultInstance.makeImmutable();
        DEFAULT_INSTANCE = defaultInstance;
    }
    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    app.syrino.auth.GuestLoginRequest, Builder> implements

            app.syrino.auth.GuestLoginRequestOrBuilder {
        /**
         * Private; instances come from newBuilder or the runtime's NEW_BUILDER case.
         */
        private Builder() {
            super(app.syrino.auth.GuestLoginRequest.DEFAULT_INSTANCE);
        }

    }

}
