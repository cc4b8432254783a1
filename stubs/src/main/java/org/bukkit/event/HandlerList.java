// Stand-in for the Bukkit API: the listener methods registered for one kind of event.
package org.bukkit.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class HandlerList {
	private static final List<HandlerList> all = new ArrayList<HandlerList>();
	private final List<Listener> listeners = new ArrayList<Listener>();
	private final List<Method> methods = new ArrayList<Method>();

	public HandlerList() {
		all.add(this);
	}

	/** Drops every registered listener, as a server does when it stops. */
	public static void unregisterAll() {
		for (HandlerList list : all) {
			list.listeners.clear();
			list.methods.clear();
		}
	}

	public void register(Listener listener, Method method) {
		method.setAccessible(true);
		listeners.add(listener);
		methods.add(method);
	}

	public void call(Event event) {
		for (int i = 0; i < methods.size(); i++) {
			try {
				methods.get(i).invoke(listeners.get(i), event);
			} catch (InvocationTargetException e) {
				throw new RuntimeException(e.getCause());
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
