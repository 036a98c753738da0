// Stand-in for a RxJava internal: the upstream of a flow.
package control;

public interface Upstream {
}
