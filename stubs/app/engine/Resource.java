// Stand-in for a Glide internal: Resource, a decoded resource and its size.
package app.engine;

public interface Resource<T> {
    T get();

    int getSize();

    void recycle();

    Class<T> getResourceClass();
}
