/*
 * Declares no members of its own. It only ties VerificationCodeRequest and its builder to
 * MessageLiteOrBuilder.
 */
package app.syrino.auth;

public interface VerificationCodeRequestOrBuilder extends
        com.google.protobuf.MessageLiteOrBuilder {
    
}
