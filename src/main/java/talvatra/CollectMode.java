package talvatra;

/**
 * How a scan filter collects the nodes a change reaches.
 */
public enum CollectMode {
  /**
   * The only mode: the nodes a change reaches are reported.
   */
  REPORT
}
