// Stand-in for a kotlinx.coroutines internal: AndroidDispatcherFactory, the main dispatcher factory on Android.
package kotlinx.coroutines.android;

import kotlinx.coroutines.internal.MainDispatcherFactory;

public final class AndroidDispatcherFactory implements MainDispatcherFactory {
}
