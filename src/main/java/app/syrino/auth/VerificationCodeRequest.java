/*
 * Carries one string, field 1, as a protobuf lite request message that callers fill in through a
 * builder. newBuilder starts from the immutable default instance. The builder's setValue copies
 * before writing and then calls the message's private setter, which refuses null. Encoding and
 * size computation both leave out an empty value and stay field-for-field alike, and the size is
 * cached after it is first computed. dynamicMethod serves the lite runtime's operations, and its
 * parsing loop reads field 1 from tag 10.
 */
package app.syrino.auth;

import java.io.IOException;

public final class VerificationCodeRequest extends
        com.google.protobuf.GeneratedMessageLite<
                VerificationCodeRequest, VerificationCodeRequest.VerificationCodeRequestBuilder>
        implements VerificationCodeRequestOrBuilder
{
    private VerificationCodeRequest() {
        // Starts empty rather than null, which keeps the isEmpty checks safe from null.
        value_ = "";
    }
    
    public static final class VerificationCodeRequestBuilder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    VerificationCodeRequest, VerificationCodeRequestBuilder>
            implements VerificationCodeRequestOrBuilder
    {
        // Construct using app.syrino.auth.VerificationCodeRequest.newBuilder()
        private VerificationCodeRequestBuilder() {
            super(defaultInstance);
        }
        
        
        
        /**
         * copyOnWrite first gives this builder its own copy of the message, so the default
         * instance and any message already built are not changed. Only then does the private
         * setter store the value. It returns this so that calls can be chained.
         */
        public VerificationCodeRequestBuilder setValue(String value) {
            copyOnWrite();
            ((VerificationCodeRequest) instance)
                    .setValue(value);
            return this;
        }
    }
    
    public static VerificationCodeRequest getDefaultInstance() {
        return defaultInstance;
    }
    
    /**
     * Shared empty, immutable instance. newBuilder, NEW_BUILDER and the parser all start from it.
     */
    private static final VerificationCodeRequest defaultInstance;
    static {
        defaultInstance = new VerificationCodeRequest();
        defaultInstance.makeImmutable();
    }
    
    private String value_;
    public String getValue() {
        return value_;
    }
    private void setValue(
            String value)
    {
        // Null is refused with a NullPointerException. An empty string is accepted and is simply
        // not encoded.
        if (value == null) { throw new NullPointerException(); }
        
        value_ = value;
    }
    
    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
            throws IOException
    {
        // An empty value is left out of the output.
        if (!value_.isEmpty()) {
            output.writeString(1, getValue());
        }
    }
    
    /**
     * The size is cached in memoizedSerializedSize, with -1 meaning not yet computed. This must agree field for field
     * with writeTo.
     */
    @Override
    public int getSerializedSize() {
        // Example: the value "123456" takes 1 tag byte + 1 length byte + 6 bytes = 8.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        
        size = 0;
        if (!value_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(1, getValue());
        }
        // Stored so that later calls return early at the check above.
        memoizedSerializedSize = size;
        return size;
    }
    
    public static VerificationCodeRequestBuilder newBuilder() {
        // Returns a fresh builder seeded from the default instance, so the value starts empty.
        return defaultInstance.toBuilder();
    }
    
    
    @Override
    protected final Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) 
    {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new VerificationCodeRequest();
            }
            case IS_INITIALIZED: {
                // Returns a non-null value, so every instance counts as initialized.
                return defaultInstance;
            }
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER: {
                return new VerificationCodeRequestBuilder();
            }
            case VISIT: {
                com.google.protobuf.GeneratedMessageLite.Visitor visitor =
                        (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
                VerificationCodeRequest other = (VerificationCodeRequest) arg1;
                // The visitor chooses between this value and other's, based on which of them is
                // non-empty.
                value_ = visitor.visitString(
                        !value_.isEmpty(), value_,
                        !other.value_.isEmpty(), other.value_);
                com.google.protobuf.GeneratedMessageLite.MergeFromVisitor info = com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                return this;
            }
            case MERGE_FROM_STREAM: {
                com.google.protobuf.CodedInputStream input =
                        (com.google.protobuf.CodedInputStream) arg0;
                com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                        (com.google.protobuf.ExtensionRegistryLite) arg1;
                
                boolean done = false;
                while (!done) {
                    try {
                        // The loop ends on tag 0 at end of input, or when skipField reports an
                        // end-group tag.
                        int tag = input.readTag();
                        
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            // 10 = field 1 × 8 + wire type 2; any other tag is skipped by the
                            // default case.
                            case 10: {
                                value_ = input.readStringRequireUtf8();
                                
                                break;
                            }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // Rethrown unchecked, with the partly read message attached.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new com.google.protobuf.InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
            }
            // Stream parsing reaches this case by falling through after its loop.
            case GET_DEFAULT_INSTANCE: {
                return defaultInstance;
            }
            case GET_PARSER: {
                // Lazy double-checked creation of the single parser, under the class lock.
                if (parser == null) {
                    synchronized (VerificationCodeRequest.class) {
                        if (parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(
                                    defaultInstance);
                        }
                    }
                }
                return parser;
            }
        }
        throw new UnsupportedOperationException();
    }
    
    
    /**
     * Published once inside the lock and read without locking after that.
     */
    private static volatile com.google.protobuf.Parser<VerificationCodeRequest> parser;
    
}
