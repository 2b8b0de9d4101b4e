/*
 * Contract the log actions use: selected entries, per-entry repository and working copy info, the
 * log context, a busy flag and registration of actions.
 */
package talvatra;

import java.util.List;

/**
 * View interface to decouple log actions from views.
 */
public interface LogSelectionSource extends ProviderHolder {

  List getEntries(boolean all);

  List getEntries(boolean fromMain, boolean fromMenu, boolean fromContextMenu);

  List getAllEntries();

  LogAnchors getRepositoryInfo(AnchorProvider revision);

  ResolvedLocation getRevisionInfo(AnchorProvider revisionToShow);

  SvnTask setHandler(SvnTask handler);

  LogContext getLogContext();

  boolean isBusy();

  void addAction(Action action);
}
