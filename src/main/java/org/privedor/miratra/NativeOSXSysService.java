package org.privedor.miratra;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import talvatra.Logger3;
import talvatra.Logger4;
import talvatra.LoggerFactory3;
import talvatra.NativeLibraryLoader;
import talvatra.OsxCommandDispatcher;

/**
 * Class to listen for OS X service calls.
 */
public class NativeOSXSysService
{

  public static final Logger3 LOG = LoggerFactory3.getLogger("talvatra.osx.finderService");

  /**
   * Registers this instance with the native services provider.
   * 
   * @param listener
   *        receives the files selected for a service call
   */
  public NativeOSXSysService(OsxCommandDispatcher listener, Logger4 logger)
  {
    // The callback is assigned before registering, so a native call arriving during registration
    // finds a dispatcher.
    this.callback = listener;

    LOG.debug("registering service callback");
    NativeOSXSysService.registerServicesProvider(this);
    LOG.debug("registered service callback");
  }

  /**
   * Loads the native library, then registers a callback; if the library is missing, the error is
   * logged and no service callback is registered, so startup continues.
   */
  public static void register(final OsxCommandDispatcher listener, Logger4 parentLogger)
  {
    String serviceName = "OSXSysService";
    try
    {
      // The library must load before the constructor runs, because the constructor calls the
      // native registerServicesProvider.
      NativeLibraryLoader.getInstance().load(serviceName);
      new NativeOSXSysService(listener, parentLogger);
    }
    catch (final UnsatisfiedLinkError ule)
    {
      LOG.error("Could not load library " + serviceName, ule);
    }
    catch (final FileNotFoundException e)
    {
      LOG.error("Could not load library " + serviceName, e);
    }
  }

  private static native void registerServicesProvider(Object observer);

  /**
   * Called from native code when a service is invoked; {@code cmdParam} holds the selected paths, one per line.
   * 
   * @param hotkey
   *        the invoked service
   * @param cmdParam
   *        newline-separated file paths
   */
  public void handleService(String hotkey, String cmdParam)
  {
    // all paths put together, send in one batch
    LOG.debug("Service callback in Java: " + hotkey + " -- " + cmdParam);

    final List<File> allSelectedFiles = new ArrayList<File>();

    // Empty tokens are skipped, so blank lines and a trailing newline add no empty File; an empty
    // cmdParam dispatches an empty list.
    StringTokenizer tok = new StringTokenizer(cmdParam, "\n", false);
    while (tok.hasMoreTokens())
    {
      String path = tok.nextToken();

      allSelectedFiles.add(new File(path));
    }

    // All selected paths go to the dispatcher in one call, not one call per file.
    callback.dispatch(hotkey, allSelectedFiles);
  }

  private final OsxCommandDispatcher callback;
}
