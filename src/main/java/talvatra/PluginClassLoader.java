package talvatra;

import java.net.URL;
import java.net.URLClassLoader;

import org.jetbrains.annotations.NotNull;

public final class PluginClassLoader extends URLClassLoader {

  public PluginClassLoader(@NotNull URL aURL, @NotNull ClassLoader parent) {
    super(new URL[] {aURL}, parent);
  }

  /**
   * Local resources win over the parent's, and plugin.properties is never taken from the parent,
   * so each plugin sees only its own.
   */
  public URL getResource(String name) {
    // first try to find the resource locally
    URL resource = findResource(name);
    if (resource != null) {
      return resource;
    } else {
      if (name.equals("plugin.properties")) {
        return null;
      }

      // asks the parent classloader to locate the resource
      return super.getResource(name);
    }
  }
}
