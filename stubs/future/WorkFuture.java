// Stand-in for a WorkManager internal: the future of a worker's result.
package future;

public final class WorkFuture {
}
