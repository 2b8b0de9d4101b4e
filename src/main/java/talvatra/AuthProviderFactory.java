/*
 * Creates a ProxyAuthProvider for the DialogHost passed as its owner.
 */
package talvatra;

public interface AuthProviderFactory {
   ProxyAuthProvider createAuthProvider(DialogHost owner);
}
