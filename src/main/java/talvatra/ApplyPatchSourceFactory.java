package talvatra;

/**
 * Supplies an empty PatchLocations for the PatchUrlsLastSource type name registered in
 * PatchOptionsState.createRegistry.
 */
final class ApplyPatchSourceFactory implements NodeCreator
{
  public Visitor create ()
  {
    return PatchLocations.createEmpty ();
  }
}
