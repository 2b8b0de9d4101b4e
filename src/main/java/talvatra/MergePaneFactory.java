package talvatra;

/**
 * Creates the pane for a merge target. Creation may fail with InvalidPathException2.
 */
public interface MergePaneFactory {
  MergeTargetCallback createPane(DialogHost dialogHost) throws InvalidPathException2;
}
