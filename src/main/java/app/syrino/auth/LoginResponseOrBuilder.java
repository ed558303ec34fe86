package app.syrino.auth;

/**
 * Declares nothing beyond MessageLiteOrBuilder; LoginResponse implements it.
 */
public interface LoginResponseOrBuilder extends
        com.google.protobuf.MessageLiteOrBuilder {
}
