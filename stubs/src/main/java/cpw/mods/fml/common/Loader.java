// Stand-in of FML's Loader: finds the class annotated @Mod in a mod jar or class folder, fills its
// @Mod.Instance and client-side @SidedProxy fields, and calls its @Mod.EventHandler methods.
package cpw.mods.fml.common;

import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.network.NetworkCheckHandler;
import cpw.mods.fml.relauncher.Side;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

public class Loader {

    private static Object mod;

    /** Loads the mod and runs its pre-init and init. */
    public static void load(File source) throws Exception {
        ClassLoader loader = new URLClassLoader(new URL[] {source.toURI().toURL()}, Loader.class.getClassLoader());
        Class<?> modClass = null;
        // Only the first class carrying @Mod, in listing order, is loaded in this stub, so a jar
        // holding several mods yields just one; FML makes a mod of each @Mod class it finds.
        for (String name : classNames(source)) {
            Class<?> type = Class.forName(name, false, loader);
            if (type.isAnnotationPresent(Mod.class)) {
                modClass = type;
                break;
            }
        }
        if (modClass == null) {
            throw new IllegalArgumentException("no @Mod class in " + source);
        }
        mod = modClass.newInstance();
        for (Field field : modClass.getDeclaredFields()) {
            SidedProxy proxy = field.getAnnotation(SidedProxy.class);
            if (field.isAnnotationPresent(Mod.Instance.class)) {
                field.set(mod, mod);
            } else if (proxy != null) {
                field.set(mod, Class.forName(proxy.clientSide(), true, loader).newInstance());
            }
        }
        post(new FMLPreInitializationEvent());
        post(new FMLInitializationEvent());
    }

    /** Calls the mod's event handlers that take this lifecycle event. */
    public static void post(Object event) throws Exception {
        for (Method method : mod.getClass().getMethods()) {
            if (method.isAnnotationPresent(Mod.EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                method.invoke(mod, event);
            }
        }
    }

    /** Asks the mod's network check whether it accepts a remote server with no mods. */
    public static boolean acceptsServer() throws Exception {
        for (Method method : mod.getClass().getMethods()) {
            if (method.isAnnotationPresent(NetworkCheckHandler.class)) {
                // In this stub the map is always empty and the side always SERVER, whereas FML
                // passes the remote side's actual mod ids and versions; only the first such method
                // found is called.
                return (Boolean) method.invoke(mod, new HashMap<String, String>(), Side.SERVER);
            }
        }
        return true;
    }

    private static List<String> classNames(File source) throws IOException {
        List<String> files = new ArrayList<String>();
        if (source.isDirectory()) {
            Path root = source.toPath();
            try (Stream<Path> paths = Files.walk(root)) {
                paths.forEach(path -> files.add(root.relativize(path).toString().replace(File.separatorChar, '/')));
            }
        } else {
            try (JarFile jar = new JarFile(source)) {
                for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements();) {
                    files.add(entries.nextElement().getName());
                }
            }
        }
        List<String> names = new ArrayList<String>();
        for (String file : files) {
            if (file.endsWith(".class")) {
                names.add(file.substring(0, file.length() - 6).replace('/', '.'));
            }
        }
        return names;
    }
}
