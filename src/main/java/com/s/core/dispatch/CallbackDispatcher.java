/*
 * A singleton registry from an interface class to one Receiver. register replaces any earlier
 * receiver for the same class, and get gives null when none is registered. The tests re-register
 * before each case for this reason.
 */
package com.s.core.dispatch;

import java.util.HashMap;
import java.util.Map;

/** Hands each result to the receiver that the game registered for an interface. */
public final class CallbackDispatcher {

	/** Takes the numbered results (actions) of one interface. */
	public interface Receiver {
		void _callback(int action, Map<String, String> result);
	}

	private static final CallbackDispatcher INSTANCE = new CallbackDispatcher();

	private final Map<Class<?>, Receiver> receivers = new HashMap<Class<?>, Receiver>();

	public static CallbackDispatcher getInstance() {
		return INSTANCE;
	}

	public void register(Class<?> type, Receiver receiver) {
		receivers.put(type, receiver);
	}

	public Receiver get(Class<?> type) {
		return receivers.get(type);
	}
}
