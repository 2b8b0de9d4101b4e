/*
 * Exposes the StorageHandle that carries SVN options for its users.
 */
package talvatra;

public interface StatusContext {
    StorageHandle getOptions();
}
