// Stand-in for an RxJava internal: the emitter of a single result.
package sources;

public interface ResultEmitter {
}
