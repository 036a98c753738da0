// Stand-in for an RxJava internal: the upstream of a flow.
package control;

public interface Upstream {
}
