// Stand-in for the game server's API: only the members that the plug-in calls.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private record Handler(JavaPlugin plugin, Listener listener, Method method){
	}

	private final List<Handler> handlers = new ArrayList<>();

	// Public methods marked @EventHandler that take one event each get the events of that type and its subtypes.
	public void registerEvents(Listener listener, JavaPlugin plugin){
		for (Method method : listener.getClass().getMethods()){
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
					&& Event.class.isAssignableFrom(method.getParameterTypes()[0])){
				handlers.add(new Handler(plugin, listener, method));
			}
		}
	}

	/**
	 * A handler's exception comes out wrapped in InvocationTargetException here, while Bukkit logs
	 * it and still calls the other handlers.
	 */
	public void callEvent(Event event) throws ReflectiveOperationException {
		for (Handler handler : handlers){
			if (handler.method.getParameterTypes()[0].isInstance(event)){
				handler.method.invoke(handler.listener, event);
			}
		}
	}

	public void enablePlugin(JavaPlugin plugin){
		plugin.setEnabled(true);
	}

	// Calls the plug-in's onDisable and drops its listeners.
	public void disablePlugin(JavaPlugin plugin){
		plugin.setEnabled(false);
		handlers.removeIf(handler -> handler.plugin == plugin);
	}
}
