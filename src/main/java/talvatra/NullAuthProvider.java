/*
 * A ProxyAuthProvider that never reports stored credentials or interactivity, and runs the
 * callback at once without asking for anything.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class NullAuthProvider implements ProxyAuthProvider {
   public boolean hasStoredCredentials() {
      return false;
   }

   @NotNull
   public String getPassword() {
      return "";
   }

   public void requestCredentials(String message, @NotNull Runnable afterRun) {
      afterRun.run();
   }

   public boolean isInteractive() {
      return false;
   }
}
