/*
 * Empty interface with no members, so an implementation needs no methods.
 */
package talvatra;

public interface RepositorySession {
}
