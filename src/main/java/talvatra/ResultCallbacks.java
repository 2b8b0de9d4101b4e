/*
 * Callback interface that JNA can pass to native code. It combines update callbacks with choice,
 * request, prompt and resource notifications, and each one carries a Registry table.
 */
package talvatra;

import com.sun.jna.Callback;

public interface ResultCallbacks extends Callback, UpdateCallback {
  void onChoice(int index, String guid,
                String choices, String defaultChoice, String cancelChoice, Registry table);

  void onRequest(String guid, String path, String name, String type,
                 String whichCallback, String extra, Registry table);

  void onPrompt(String title, String head, String message, String key, String flags, Registry table);

  void onResource(BundleDescriptor descriptor, Registry table);
}
