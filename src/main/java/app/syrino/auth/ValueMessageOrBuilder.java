/*
 * Declares no members of its own. It only ties ValueMessage and its builder to
 * MessageLiteOrBuilder.
 */
package app.syrino.auth;

public interface ValueMessageOrBuilder extends
        com.google.protobuf.MessageLiteOrBuilder {
    
}
