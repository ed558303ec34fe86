/*
 * Read-only view of AuthInfo; it adds nothing to MessageLiteOrBuilder.
 */
package app.syrino.auth;

public interface AuthInfoOrBuilder extends
        com.google.protobuf.MessageLiteOrBuilder {
}
