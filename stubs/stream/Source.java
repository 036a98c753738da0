// Stand-in for a RxJava internal: a source of values.
package stream;

public interface Source<T> {
}
