package talvatra;

/**
 * Creates the pane for a merge target. Creation may fail with InvalidFieldException.
 */
public interface MergePaneFactory {
  MergeTargetCallback createPane(DialogHost dialogHost) throws InvalidFieldException;
}
