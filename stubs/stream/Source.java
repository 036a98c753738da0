// Stand-in for an RxJava internal: a source of values.
package stream;

public interface Source<T> {
}
