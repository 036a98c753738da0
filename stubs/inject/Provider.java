// Stand-in for a javax.inject/Dagger internal: a provider of instances.
package inject;

public interface Provider<T> {
    T get();
}
