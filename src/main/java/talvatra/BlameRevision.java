package talvatra;

import java.util.Date;

/**
 * Revision information.
 */
public interface BlameRevision {

  /**
   * True for a revision merged in from another branch; BranchHighlighter colors such lines.
   */
  boolean isMerged();

  /**
   * An identifier whose type is left open.
   */
  Object getId();

  String getAuthor();

  Date getDate();

  String getMessage();
}
