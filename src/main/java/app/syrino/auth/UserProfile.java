/*
 * Holds a profile of username, email, gender, avatar URL and age as a protobuf lite message,
 * encoded and decoded by hand against field numbers 2 to 6. writeTo and getSerializedSize both
 * leave out empty strings and zero ints, and must stay alike field for field. The size is cached
 * once it has been computed. dynamicMethod answers the lite runtime's requests: new instances,
 * builders, merging from another message via a visitor, parsing from a stream, and handing out the
 * shared default instance and parser. The static block builds that default instance and makes it
 * immutable before any other use.
 */
package app.syrino.auth;

import java.io.IOException;

public final class UserProfile extends
        com.google.protobuf.GeneratedMessageLite<
                UserProfile, UserProfile.UserProfileBuilder>
        implements AuthOrBuilder
{
    /**
     * Strings start empty rather than null, so the isEmpty checks in writeTo, getSerializedSize
     * and the visitor never meet null. The ints start at 0.
     */
    private UserProfile() {
        username_ = "";
        email_ = "";
        avatarUrl_ = "";
    }
    
    public static final class UserProfileBuilder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    UserProfile, UserProfileBuilder>
            implements AuthOrBuilder
    {
        /**
         * The builder starts from the shared default instance and copies it before its first
         * change.
         */
        private UserProfileBuilder() {
            super(defaultInstance);
        }
    }
    
    public static UserProfile getDefaultInstance() {
        return defaultInstance;
    }
    
    /**
     * Returns the shared parser, created on first request by the GET_PARSER case below.
     */
    public static com.google.protobuf.Parser<UserProfile> parser() {
        return defaultInstance.getParserForType();
    }
    
    /**
     * Shared empty, immutable instance. It backs getDefaultInstance, new builders and the parser.
     */
    private static final UserProfile defaultInstance;
    static {
        defaultInstance = new UserProfile();
        defaultInstance.makeImmutable();
    }
    
    private String username_;
    public String getUsername() {
        return username_;
    }
    
    private String email_;
    public String getEmail() {
        return email_;
    }
    
    private int gender_;
    public int getGender() {
        return gender_;
    }
    
    private String avatarUrl_;
    public String getAvatarUrl() {
        return avatarUrl_;
    }
    
    private int age_;
    public int getAge() {
        return age_;
    }
    
    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
            throws IOException
    {
        // Field 2 is length-delimited. An empty username writes nothing, and a reader that finds
        // no field 2 keeps its default.
        if (!username_.isEmpty()) {
            output.writeString(2, getUsername());
        }
        if (!email_.isEmpty()) {
            output.writeString(3, getEmail());
        }
        // gender_ and age_ are written as int32 varints. A negative value takes ten bytes, because
        // writeInt32 sign-extends it to 64 bits.
        if (gender_ != 0) {
            output.writeInt32(4, gender_);
        }
        if (!avatarUrl_.isEmpty()) {
            output.writeString(5, getAvatarUrl());
        }
        if (age_ != 0) {
            output.writeInt32(6, age_);
        }
    }
    
    /**
     * Cached in memoizedSerializedSize, where -1 means not yet computed. Each branch must mirror writeTo, or the length
     * prefix and the bytes will disagree.
     */
    @Override
    public int getSerializedSize() {
        // Worked example with only username "ab" and age 30 set: field 2 costs 1 tag byte + 1
        // length byte + 2 bytes = 4, field 6 costs 1 tag byte + 1 value byte = 2, for a total of
        // 6.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        
        size = 0;
        if (!username_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(2, getUsername());
        }
        if (!email_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(3, getEmail());
        }
        if (gender_ != 0) {
            size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(4, gender_);
        }
        if (!avatarUrl_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(5, getAvatarUrl());
        }
        if (age_ != 0) {
            size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(6, age_);
        }
        // Stored so that later calls return at the check above without recomputing.
        memoizedSerializedSize = size;
        return size;
    }
    
    
    @Override
    protected final Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) 
    {
        // The lite runtime routes each generic operation through this one hook. Any operation
        // without a case reaches the throw at the end.
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new UserProfile();
            }
            // Returns a non-null value for every instance, since no field here is required. Each
            // message therefore counts as initialized.
            case IS_INITIALIZED: {
                return defaultInstance;
            }
            // The message holds only string and int fields, so there is nothing to freeze.
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER: {
                return new UserProfileBuilder();
            }
            // Merges other into this. For each field the visitor is told whether this and other
            // hold a non-default value, is given both values, and returns the value to keep.
            case VISIT: {
                com.google.protobuf.GeneratedMessageLite.Visitor visitor =
                        (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
                UserProfile other = (UserProfile) arg1;
                username_ = visitor.visitString(
                        !username_.isEmpty(), username_,
                        !other.username_.isEmpty(), other.username_);
                email_ = visitor.visitString(
                        !email_.isEmpty(), email_,
                        !other.email_.isEmpty(), other.email_);
                gender_ = visitor.visitInt(
                        gender_ != 0, gender_,
                        other.gender_ != 0, other.gender_);
                avatarUrl_ = visitor.visitString(
                        !avatarUrl_.isEmpty(), avatarUrl_,
                        !other.avatarUrl_.isEmpty(), other.avatarUrl_);
                age_ = visitor.visitInt(
                        age_ != 0, age_,
                        other.age_ != 0, other.age_);
                com.google.protobuf.GeneratedMessageLite.MergeFromVisitor info = com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                return this;
            }
            case MERGE_FROM_STREAM: {
                com.google.protobuf.CodedInputStream input =
                        (com.google.protobuf.CodedInputStream) arg0;
                com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                        (com.google.protobuf.ExtensionRegistryLite) arg1;
                
                // Reads tag by tag until the end of input (tag 0) or until skipField reports an
                // end-group tag.
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        
                        // Java matches case labels wherever they appear, so default, although
                        // written first, still catches only tags not listed below and skips those
                        // unknown fields.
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
                            // A tag is the field number times 8 plus the wire type. So 18 = 2×8+2
                            // is the length-delimited username, and 26 and 42 are email and avatar
                            // URL. 32 = 4×8+0 and 48 = 6×8+0 are the varint gender and age.
                            case 18: {
                                // readStringRequireUtf8 rejects bytes that are not valid UTF-8 by
                                // throwing, which the catch below turns into a RuntimeException.
                                username_ = input.readStringRequireUtf8();
                                
                                break;
                            }
                            case 26: {
                                email_ = input.readStringRequireUtf8();
                                
                                break;
                            }
                            case 32: {
                                gender_ = input.readInt32();
                                
                                break;
                            }
                            case 42: {
                                avatarUrl_ = input.readStringRequireUtf8();
                                
                                break;
                            }
                            case 48: {
                                age_ = input.readInt32();
                                
                                break;
                            }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // Wrapped in an unchecked exception because dynamicMethod declares no
                        // checked ones. setUnfinishedMessage attaches the partly filled message.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new com.google.protobuf.InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
            }
            // Stream parsing also ends here. The case above has no return, so after its loop
            // control falls into this case.
            case GET_DEFAULT_INSTANCE: {
                return defaultInstance;
            }
            case GET_PARSER: {
                // Double-checked creation of one parser per class, guarded by the class lock and
                // the volatile field below.
                if (parser == null) {
                    synchronized (UserProfile.class) {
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
     * Written once under the class lock and read afterwards without locking.
     */
    private static volatile com.google.protobuf.Parser<UserProfile> parser;
    
}
