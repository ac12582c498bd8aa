// Stand-in for the Bukkit server API: hands each event to the @EventHandler methods that take its type.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.logging.Level;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
    private final Map<Class<?>, List<Consumer<Object>>> handlers = new ConcurrentHashMap<>();

    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                handlers.computeIfAbsent(method.getParameterTypes()[0], type -> new CopyOnWriteArrayList<>()).add(event -> {
                    try {
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException e) {
                        plugin.getLogger().log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName(), e);
                    }
                });
            }
        }
    }

    public void callEvent(Object event) {
        // Handlers run in registration order with no priorities, unlike Bukkit, which sorts them
        // by EventPriority.
        handlers.getOrDefault(event.getClass(), List.of()).forEach(handler -> handler.accept(event));
    }
}
