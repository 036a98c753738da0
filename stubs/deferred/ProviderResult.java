// Stand-in for a Firebase Components internal: a provider of a component instance.
package deferred;

public interface ProviderResult {
    Object get();
}
