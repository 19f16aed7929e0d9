/*
 * Holds one Subscription in a public final field fixed at construction, readable by receivers.
 */
package me.welrorio.kz.events.Subscription;

import me.welrorio.kz.type.Subscription;

public class SubscriptionDelEvent {
	public final Subscription subscription;

	public SubscriptionDelEvent(Subscription subscription) {
		super();
		this.subscription = subscription;
	}
}
