/*
 * Read-only view of GuestLoginRequest, declaring no methods.
 */
package app.syrino.auth;

public interface GuestLoginRequestOrBuilder extends
        com.google.protobuf.MessageLiteOrBuilder {
}
