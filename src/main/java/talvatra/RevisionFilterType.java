/*
 * Fixed set of three named revision filter kinds, with VALUES listing ALL, TIME and DAYS in that
 * order as an unmodifiable list.
 */
package talvatra;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

final class RevisionFilterType extends NamedEnum {
  public static final RevisionFilterType ALL = new RevisionFilterType("all");
  public static final RevisionFilterType TIME = new RevisionFilterType("time");
  public static final RevisionFilterType DAYS = new RevisionFilterType("days");
  public static final List VALUES;

  private RevisionFilterType(final String s) {
    super(s);
  }

  static {
    VALUES = Collections.unmodifiableList(Arrays.asList(ALL, TIME, DAYS));
  }
}
