package talvatra;

/**
 * Reads nodes stored under the older "EditFileSettings" id as open settings, which hold the
 * editors.
 */
final class EditFileSettingsFactory
implements NodeCreator
{
  public Visitor create() {
    // Old data is read into the current settings type, so nothing downstream needs the old id.
    return TargetSelection.create();
  }
}
