/*
 * Hands out a StatusResolver; implementations decide how it is built or shared.
 */
package talvatra;

public interface ResolverProvider {
  public StatusResolver getResolver();
}
