/*
 * Three ordered levels, each with a rank that isAtLeast compares: STATUS is 2, COMMANDS is 1 and
 * NONE is 0.
 */
package talvatra;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class ApplicabilityLevel extends NamedEnum {

  /**
   * Compares ranks only, so isAtLeast(COMMANDS, STATUS) is 1 >= 2, which is false. Two equal
   * levels give true.
   */
  public static boolean isAtLeast(ApplicabilityLevel level, ApplicabilityLevel comparison) {
    return level.rank >= comparison.rank;
  }

  private ApplicabilityLevel(String name, int rank) {
    super(name);
    this.rank = rank;
  }

  public static final ApplicabilityLevel STATUS = new ApplicabilityLevel("status", 2);
  public static final ApplicabilityLevel COMMANDS = new ApplicabilityLevel("commands", 1);
  public static final ApplicabilityLevel NONE = new ApplicabilityLevel("none", 0);
  /**
   * Declared after the three constants because static initializers run in order; if it came
   * earlier, the list would hold nulls.
   */
  public static final List levels = Collections.unmodifiableList(Arrays.asList(
      new ApplicabilityLevel[] { STATUS, COMMANDS, NONE }));
  private final int rank;
}
