package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Gives access to the stored patch options; SelectPatchFileAction reads the last output file from
 * it.
 */
public interface PatchOptionsOwner
{
  @NotNull
  PatchOptionsState getPatchOptions ();
}
