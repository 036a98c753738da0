// Stand-in for a gRPC internal: a call's status.
package rpc;

public enum StreamStatus {
    OK
}
