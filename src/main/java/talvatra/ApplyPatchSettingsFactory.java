package talvatra;

/**
 * Creates a fresh PatchOptionsState for the PatchUrlsSettings type name registered in
 * PatchOptionsState.createRegistry.
 */
final class ApplyPatchSettingsFactory implements NodeCreator
{
  public Visitor create ()
  {
    return new PatchOptionsState ();
  }
}
