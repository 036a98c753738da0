// Stand-in for a Firebase Messaging internal: the RPC that asks Play services for a token.
package messaging;

public final class TokenRpc {
}
