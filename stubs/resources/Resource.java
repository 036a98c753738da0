// Stand-in for an RxJava internal: a resource that can be disposed.
package resources;

public interface Resource {
    void dispose();
}
