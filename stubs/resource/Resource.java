// Stand-in for a Glide internal: Resource, a decoded resource and its size.
package resource;

public interface Resource<T> {
    void release();

    Class<T> getResourceClass();

    int getSize();

    T get();
}
