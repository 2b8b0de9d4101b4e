/*
 * Exposes the repository location an object refers to.
 */
package talvatra;

public interface Locatable {
	RepositoryLocation getLocation();
}
