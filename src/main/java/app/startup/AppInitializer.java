/*
 * Finds startup components named in a metadata Bundle and creates each one once, building its
 * dependencies first. discoverAndInitialize collects every key whose value equals the startup
 * string resource and whose class implements StartupComponent, then initializes each.
 * initializeComponent recurses through dependencies(), keeps in-progress classes in a set to catch
 * cycles, and caches each create result in initialized. The shared instance comes from
 * getInstance.
 */
package app.startup;

import app.dispatch.InitializationException;
import app.tracing.Tracing;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import com.lansalia.streaming.R;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class AppInitializer {

    public static final Object LOCK = new Object();

    /**
     * volatile so that the double-checked read in getInstance sees a fully built object.
     */
    public static volatile AppInitializer instance;

    public final HashMap initialized;
    public final Context context;
    public final HashSet discovered;

    public AppInitializer(Context context) {
        // Keeps the application context rather than the one passed in, since the singleton
        // outlives any single screen.
        this.context = context.getApplicationContext();
        discovered = new HashSet<>();
        initialized = new HashMap<>();
    }

    public static AppInitializer getInstance(Context context) {
        // Double-checked locking: the lock is taken only while instance is still null, and the
        // second check stops two threads from each creating one.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new AppInitializer(context);
                }
            }
        }
        return instance;
    }

    public final void discoverAndInitialize(Bundle metadata) {
        String startup = context.getString(R.string.startup);
        // A null Bundle means nothing was declared, so nothing is discovered or initialized.
        if (metadata == null) {
            return;
        }
        try {
            // One in-progress set is shared across the whole run, so a cycle is found through any
            // chain of dependencies.
            HashSet initializing = new HashSet<>();
            for (String key : metadata.keySet()) {
                String value = metadata.getString(key, null);
                if (startup.equals(value)) {
                    // Metadata keys are taken as fully qualified class names; an unknown name ends
                    // discovery with InitializationException.
                    Class component = (Class) Class.forName(key);
                    if (StartupComponent.class.isAssignableFrom(component)) {
                        discovered.add(component);
                    }
                }
            }
            Iterator iter = discovered.iterator();
            while (iter.hasNext()) {
                Class component = (Class) iter.next();
                initializeComponent(component, initializing);
            }
        } catch (ClassNotFoundException e) {
            throw new InitializationException(e);
        }
    }

    public final Object initializeComponent(Class clazz, HashSet initializing) {
        if (Tracing.isEnabled()) {
            Trace.beginSection(clazz.getSimpleName());
        }
        try {
            // Reaching a class that is already in progress means a dependency path led back to it.
            // For A needing B needing A, the second visit of A throws here, and each enclosing
            // level wraps the error in InitializationException.
            if (initializing.contains(clazz)) {
                String str = "Cannot initialize " + clazz.getName() + ". Cycle detected.";
                throw new IllegalStateException(str);
            }
            if (!initialized.containsKey(clazz)) {
                initializing.add(clazz);
                try {
                    // Requires a no-argument constructor. A missing one, or any failure in the
                    // dependencies or in create, surfaces as InitializationException.
                    Constructor constructor = clazz.getDeclaredConstructor(new Class[0]);
                    StartupComponent component = (StartupComponent) constructor.newInstance(new Object[0]);
                    List deps = component.dependencies();
                    if (!deps.isEmpty()) {
                        Iterator iter = deps.iterator();
                        while (iter.hasNext()) {
                            Class dependency = (Class) iter.next();
                            if (!initialized.containsKey(dependency)) {
                                initializeComponent(dependency, initializing);
                            }
                        }
                    }
                    Object result = component.create(context);
                    // The class leaves the in-progress set only after success, and is then cached
                    // so later requests return the same object.
                    initializing.remove(clazz);
                    initialized.put(clazz, result);
                    return result;
                } catch (Throwable th) {
                    throw new InitializationException(th);
                }
            }
            // Already created: returns the cached result without building a new instance.
            return initialized.get(clazz);
        } finally {
            Trace.endSection();
        }
    }
}
