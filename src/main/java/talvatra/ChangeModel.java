package talvatra;

import java.util.List;

/**
 * Defines a model that holds changes.
 */
public interface ChangeModel {
  /**
   * Retrieves the changes that are covered by this model.
   */
  List getChanges();

  /**
   * Retrieves the change that is currently in focus.
   */
  ChangeEntry getCurrentChange();

  /**
   * Returns whether next/previous navigation may stop on the given change.
   */
  boolean isNavigable(ChangeEntry change);

  /**
   * May return null if the model has no left side for this change.
   */
  EncodedContentSource getLeftSource(ChangeEntry change, SessionRepositoryProvider context);

  EncodedContentSource getRightSource(ChangeEntry change, SessionRepositoryProvider context);

  void selectChange(ChangeEntry change);

  Runnable createRefreshTask();
}
