/*
 * Immutable record of one file the patch could not be applied to cleanly: its location, a one-line
 * message and details that may be null.
 */
package talvatra;

class PatchResultEntry {
  private final RepositoryLocation path;
  private final String message;
  private final String details;

  public PatchResultEntry(RepositoryLocation path, String message, String details) {
    this.path = path;
    this.message = message;
    this.details = details;
  }

  public RepositoryLocation getPath() {
    return path;
  }

  public String getMessage() {
    return message;
  }
}
