/*
 * Creates empty FilterState instances, which the settings registry then fills when reading.
 */
package talvatra;

final class FilterStateFactory implements NodeCreator {

  public Visitor create() {
    return new FilterState();
  }
}
