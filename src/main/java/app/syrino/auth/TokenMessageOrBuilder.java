/*
 * Read-only view of TokenMessage, adding nothing to MessageLiteOrBuilder.
 */
package app.syrino.auth;

public interface TokenMessageOrBuilder extends
        com.google.protobuf.MessageLiteOrBuilder {
}
