/*
 * Marker interface extending MessageLiteOrBuilder, declaring no methods.
 */
package app.syrino.auth;

public interface AuthOrBuilder extends
        com.google.protobuf.MessageLiteOrBuilder {
}
