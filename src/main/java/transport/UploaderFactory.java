/*
 * Provider that creates a fresh Uploader on each get() call, pulling a context and an EventStore
 * from the two injected providers at that moment.
 */
package transport;

import android.content.Context;

import inject.Provider;

public final class UploaderFactory implements Provider {
	public final Provider<Context> contextProvider;
	public final Provider<EventStore> storeProvider;

	public UploaderFactory(
			Provider<Context> contextProvider,
			Provider<EventStore> storeProvider){
		this.contextProvider = contextProvider;
		this.storeProvider = storeProvider;
	}

	@Override
	public Object get() {
		return new Uploader(contextProvider.get(), storeProvider.get());
	}
}
