/*
 * Wraps one string, field 1, as a protobuf lite message with hand-written encoding, size
 * computation and parsing. writeTo and getSerializedSize both leave out an empty value, and the
 * computed size is cached. dynamicMethod handles the lite runtime's operations. Its stream-parsing
 * case falls through into returning the default instance, and it builds one shared parser on first
 * request. The default instance is created and made immutable in the static block.
 */
package app.syrino.auth;

import java.io.IOException;

public final class ValueMessage extends
        com.google.protobuf.GeneratedMessageLite<
                ValueMessage, ValueMessage.ValueMessageBuilder>
        implements ValueMessageOrBuilder
{
    private ValueMessage() {
        // Starts empty rather than null, so the isEmpty checks never meet null.
        value_ = "";
    }
    
    public static final class ValueMessageBuilder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    ValueMessage, ValueMessageBuilder>
            implements ValueMessageOrBuilder
    {
        private ValueMessageBuilder() {
            super(defaultInstance);
        }
    }
    
    public static ValueMessage getDefaultInstance() {
        return defaultInstance;
    }
    
    /**
     * Shared empty, immutable instance behind getDefaultInstance, new builders and the parser.
     */
    private static final ValueMessage defaultInstance;
    static {
        defaultInstance = new ValueMessage();
        defaultInstance.makeImmutable();
    }
    
    private String value_;
    public String getValue() {
        return value_;
    }
    
    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
            throws IOException
    {
        // An empty value is not written at all.
        if (!value_.isEmpty()) {
            output.writeString(1, getValue());
        }
    }
    
    /**
     * Returns the serialized size and caches it in memoizedSerializedSize; -1 means it has not been computed yet. This
     * must skip exactly the fields writeTo skips, or the size prefix will not match the bytes
     * written.
     */
    @Override
    public int getSerializedSize() {
        // Example: the value "abc" takes 1 tag byte + 1 length byte + 3 bytes = 5, and that number
        // is then cached.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        
        size = 0;
        if (!value_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(1, getValue());
        }
        memoizedSerializedSize = size;
        return size;
    }
    
    
    @Override
    protected final Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) 
    {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new ValueMessage();
            }
            case IS_INITIALIZED: {
                // Returns a non-null value, so every instance counts as initialized.
                return defaultInstance;
            }
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER: {
                return new ValueMessageBuilder();
            }
            case VISIT: {
                com.google.protobuf.GeneratedMessageLite.Visitor visitor =
                        (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
                ValueMessage other = (ValueMessage) arg1;
                // The visitor keeps either this value or other's, depending on which of them is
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
                        // A tag of 0 marks the end of input, and skipField returning false marks
                        // an end-group tag. Either one stops the loop.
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
                            // 10 = field 1 × 8 + wire type 2 (length-delimited).
                            case 10: {
                                value_ = input.readStringRequireUtf8();
                                
                                break;
                            }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // The partly filled message travels with the exception via
                        // setUnfinishedMessage.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new com.google.protobuf.InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
            }
            // Also reached when the stream loop ends, since the case above falls through.
            case GET_DEFAULT_INSTANCE: {
                return defaultInstance;
            }
            case GET_PARSER: {
                // Double-checked creation of the single parser, under the class lock.
                if (parser == null) {
                    synchronized (ValueMessage.class) {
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
     * Written once inside the lock, then read without locking.
     */
    private static volatile com.google.protobuf.Parser<ValueMessage> parser;
    
}
