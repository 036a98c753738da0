/*
 * Provider that builds a new EventStore on each get(). The context comes from the injected
 * provider, and the wall-clock and uptime clock providers are fixed at construction.
 */
package transport;

import android.content.Context;

import time.Clock;
import time.UptimeClock;
import time.WallClock;

import inject.Provider;

public final class EventStoreFactory implements Provider {
	public final Provider<Context> contextProvider;
	public final Provider<Clock> clockProvider;
	public final Provider<Clock> uptimeProvider;

	public EventStoreFactory(Provider<Context> contextProvider) {
		this.contextProvider = contextProvider;
		this.clockProvider = WallClock.InstanceHolder.INSTANCE;
		this.uptimeProvider = UptimeClock.InstanceHolder.INSTANCE;
	}

	@Override
	public Object get() {
		return new EventStore(
				contextProvider.get(),
				clockProvider.get(),
				uptimeProvider.get());
	}
}
