/*
 * Fixed English texts for the conflict solver. The five file and encoding labels serve as display
 * labels of the ConflictSolverSettings keys. The rest name the two solver choices, describe the
 * external tool setting and give the solver's title.
 */
package talvatra;

public final class ConflictSolverStrings {
  public static String externalSolverName() {
    return "External Conflict Solver";
  }

  public static String builtInSolverName() {
    return "Built-in Conflict Solver";
  }

  public static String mergedFileLabel() {
    return "Merged File";
  }

  public static String rightFileLabel() {
    return "Right File";
  }

  public static String leftFileLabel() {
    return "Left File";
  }

  public static String baseFileLabel() {
    return "Base File";
  }

  public static String encodingLabel() {
    return "Encoding";
  }

  public static String externalSolverDescription() {
    return "Specify the path to and the necessary parameters for the external merge tool.";
  }

  public static String conflictSolverTitle() {
    return "Conflict Solver";
  }
  
}
