package talvatra;

import java.util.List;

/**
 * A diff to a single file.
 */
public interface FilePatch {

  /**
   * Get the file name of the effected (old) file, the patch is applied to.
   *
   * @return a string representing a file name.
   */
  String getOldName();

  /**
   * Get the file name of the resulting (new) file after appling the patch
   * to the old one,
   *
   * @return a string representing a file name.
   */
  String getNewName();

  /**
   * Get a list of {@link PatchChunk}s specifying the actuall patch to be applied.
   *
   * @return a <code>List</code> of {@link PatchChunk}s.
   */
  List getChunks();

  /**
   * Returns a value indicating whether the patched file ends with a newline.
   *
   * @return a <code>boolean</code> value.
   */
  boolean endsWithNewline();
}
