/*
 * Abstracts where the proxy password comes from. NONE has no credentials and never prompts.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public interface ProxyAuthProvider {
   @NotNull
   ProxyAuthProvider NONE = new NullAuthProvider();

   boolean hasStoredCredentials();

   @NotNull
   String getPassword() throws PasswordRequestException;

   void requestCredentials(@NotNull String message, @NotNull Runnable afterRun);

   boolean isInteractive();
}
