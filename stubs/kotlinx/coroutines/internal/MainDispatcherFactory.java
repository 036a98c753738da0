// Stand-in for a kotlinx.coroutines internal: MainDispatcherFactory.
package kotlinx.coroutines.internal;

public interface MainDispatcherFactory {
}
