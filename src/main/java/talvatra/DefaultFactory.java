/*
 * Each call to create returns a fresh Registry as the Visitor.
 */
package talvatra;

final class DefaultFactory
        implements NodeCreator {

  public Visitor create() {
    return new Registry();
  }

}
