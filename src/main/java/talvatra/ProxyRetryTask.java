/*
 * Holds the text and proxy context for a retry prompt, and builds a ProxyAuthPage from them when
 * asked for its handle.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class ProxyRetryTask extends BlockingResultTask {
   final String title;
   final StringBuilder details;
   final String message;
   final Settings2 settings;
   final ProxyAuthProvider authProvider;
   final DialogHost context;

   ProxyRetryTask(String connectFailedReason, StringBuilder details, String message, Settings2 settings, ProxyAuthProvider authProvider, DialogHost context) {
      this.title = connectFailedReason;
      this.details = details;
      this.message = message;
      this.settings = settings;
      this.authProvider = authProvider;
      this.context = context;
   }

   @NotNull
   protected ShellDialog createHandle() {
      // details becomes text only here, so anything appended to the builder before this call shows
      // on the page.
      return new ProxyAuthPage(this.title, this.details.toString(), this.message, this.settings, this.authProvider, this.context);
   }
}
