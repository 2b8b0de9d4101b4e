package talvatra;

import java.util.Date;

/**
 * Revision information.
 */
public interface Revision3 {

  boolean isMerged();

  /**
   * An identifier whose type is left open.
   */
  Object getId();

  String getAuthor();

  Date getDate();

  String getMessage();
}
