/*
 * Answers every authentication request from java.net with the same fixed user name and password,
 * building a fresh char array each time.
 */
package talvatra;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

final class ProxyAuthenticator extends Authenticator {
   final String userName;
   final String password;

   ProxyAuthenticator(String userName, String password) {
      this.userName = userName;
      this.password = password;
   }

   protected PasswordAuthentication getPasswordAuthentication() {
      return new PasswordAuthentication(this.userName, this.password.toCharArray());
   }
}
