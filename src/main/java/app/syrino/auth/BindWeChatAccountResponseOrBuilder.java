/*
 * Read-only view of BindWeChatAccountResponse, adding no members of its own.
 */
package app.syrino.auth;

public interface BindWeChatAccountResponseOrBuilder extends
        com.google.protobuf.MessageLiteOrBuilder {
}
