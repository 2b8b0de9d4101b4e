/*
 * Each create call returns a fresh DriveApplicabilitySettings visitor.
 */
package talvatra;

final class CommandServerFactory implements NodeCreator {

  public Visitor create() {
    return new DriveApplicabilitySettings();
  }
}
