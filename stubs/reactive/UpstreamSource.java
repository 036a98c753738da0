// Stand-in for an RxJava internal: a source read from upstream.
package reactive;

public interface UpstreamSource<T> {
}
