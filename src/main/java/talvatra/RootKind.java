package talvatra;

/**
 * How a directory roots a working copy of its own: not at all, as an external, or as a nested
 * working copy.
 */
public enum RootKind {
  NONE,
  EXTERNAL,
  NESTED
}
