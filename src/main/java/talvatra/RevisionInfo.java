/*
 * Holds a revision number, date and message in final fields set once by the package-private
 * constructor. Only date and message are marked @NotNull.
 */
package talvatra;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

public class RevisionInfo {

  RevisionInfo(Integer revision, @NotNull Date date, @NotNull String message) {
    this.revision = revision;
    this.date = date;
    this.message = message;
  }

  public Integer getRevision() {
    return revision;
  }

  @NotNull
  public Date getDate() {
    return date;
  }

  @NotNull
  public String getMessage() {
    return message;
  }

  private final Integer revision;
  private final Date date;
  private final String message;
}
