/*
 * Decides whether an update applies to the current selection and runs it in two flavours.
 * performOnItems sends local items to UpdateResultHandler, and performOnList sends list entries to
 * RemoteUpdateResultHandler. Both first go through checkParentDirectories, which hands the sink a
 * Pair of selected entries and extra nodes. The handlers then call back into startUpdate or
 * startFlatUpdate, which turn the Pair into UpdateTarget items and execute an UpdateCommand.
 * lastTarget and lastSettings are shared state written by the handlers, so that createSettings can
 * reuse the previous choices for the same target.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class UpdateAction extends SingleSelectionAction {

  /**
   * True for a versioned node whose category is in UpdateCommand.defaultFlags. A missing entry
   * instead defers, recursively, to the node its context returns for its path. Null or unversioned
   * nodes give false.
   */
  static boolean isUpdatable(DirectoryNodeStatus node) {
    if(node != null && node.isVersioned()) {
      StatusCategory category = node.getCategory();
      if(UpdateCommand.defaultFlags.contains(category)) {
        return true;
      }
      if(isMissingEntry(node)) {
        DirectoryNodeStatus child = node.getContext().requireNode(node.getPath());
        return child != null && isUpdatable(child);
      }
    }
    return false;
  }

  /**
   * A null revision means HEAD; for example, 42 gives "Update to revision 42".
   */
  public static String describeRevision(Long revision) {
    return revision == null ? "Update to HEAD" : "Update to revision " + revision.longValue();
  }

  /**
   * The factory built from workflowFactories supplies a new WorkingCopyUpdater for each update
   * run.
   */
  public UpdateAction(@NotNull ActionSelectionContext actionContext, @NotNull UpdateOptions2 workingCopy, @NotNull ServiceContext3 options, @NotNull List workflowFactories, @NotNull ViewContext viewContext) {
    super(actionContext, viewContext);
    this.workingCopy = workingCopy;
    this.options = options;
    revisionResolver = UpdateWorkflowProvider.create(workflowFactories);
    actionContext.addListener(this);
  }

  /**
   * Both checks are always evaluated, and either one being true is enough.
   */
  @Override
  protected boolean isApplicable(ListSelection listSelection, ItemSelection itemSelection) {
    boolean applicable1 = isUpdatableHierarchy(listSelection);
    boolean applicable2 = allUpdatable(itemSelection.getItems());
    return applicable1 || applicable2;
  }

  @Override
  protected void performOnItems(ActionSelectionContext actionContext, ItemSelection itemSelection) {
    DialogHost dialog = context.getWindow();
    ObjectSink sink = new UpdateResultHandler(this, dialog);
    checkParentDirectories(itemSelection.getItems(), dialog, sink);
  }

  @Override
  protected void performOnList(ActionSelectionContext actionContext, ListSelection listSelection) {
    DialogHost dialog = context.getWindow();
    ObjectSink sink = new RemoteUpdateResultHandler(this, dialog);
    checkParentDirectories(listSelection.getItems(), dialog, sink);
  }

  /**
   * Selected entries get the depth held by the options, and extra nodes get EMPTY. The execution
   * view is labelled with describeRevision of the chosen revision.
   */
  void startUpdate(Pair pair, UpdateOptions options, DialogHost dialog) {
    WorkingCopyUpdater updater = revisionResolver.create(dialog);
    Long revision = options.getRevision();
    List items = buildUpdateItems(pair, options.getDepth());
    StatusCacheClient statusClient = new StatusCacheClient(workingCopy.getSettings(), dialog);
    UpdateCommand task = new UpdateCommand(items, options, new UpdateResultRecorder(context.getSelectionSource(),
        statusClient), context.getWorkingCopy(), updater);
    CommandExecution.execute(context, task, ViewSpec.create(describeRevision(revision), true));
  }

  /**
   * Differs from startUpdate only in that selected entries always get INFINITY depth, whatever
   * depth the options hold.
   */
  void startFlatUpdate(Pair pair, UpdateOptions options, DialogHost dialog) {
    WorkingCopyUpdater updater = revisionResolver.create(dialog);
    List items = buildUpdateItems(pair, Depth.INFINITY);
    Long revision = options.getRevision();
    StatusCacheClient statusCache = new StatusCacheClient(workingCopy.getSettings(), dialog);
    UpdateCommand task = new UpdateCommand(items, options, new UpdateResultRecorder(context.getSelectionSource(),
        statusCache), context.getWorkingCopy(), updater);
    CommandExecution.execute(context, task, ViewSpec.create(describeRevision(revision), true));
  }

  /**
   * An empty set gives false rather than a vacuous true. Otherwise every item must pass
   * isUpdatable, and the first one that fails ends the scan.
   */
  private boolean allUpdatable(Set items) {
    if(items.isEmpty()) {
      return false;
    }
    Iterator iterator = items.iterator();
    do {
      if(!iterator.hasNext()) {
        break;
      }
      DirectoryNodeStatus item = (DirectoryNodeStatus)iterator.next();
      if(!isUpdatable(item)) {
        return false;
      }
    } while(true);
    return true;
  }

  /**
   * A fresh options object is made on every call. Revision, depth and externals are copied from
   * lastSettings only when target equals lastTarget. For example, updating the same directory
   * twice keeps the revision chosen the first time, while a different target starts from what
   * createUpdateOptions returns.
   */
  UpdateOptions createSettings(boolean includeExternalsEnabled, RepositoryLocation target) {
    UpdateOptions settings = UpdateOptions.createUpdateOptions(includeExternalsEnabled);
    if(lastTarget != null && lastSettings != null && lastTarget.equals(target)) {
      settings.setRevision(lastSettings.getRevision());
      settings.setDepth(lastSettings.getDepth());
      settings.setIncludeExternals(lastSettings.isIncludeExternals());
    }
    return settings;
  }

  // Collects parent directories that do not exist locally yet and asks whether they should be updated too.
  private static void checkParentDirectories(Collection selection, DialogHost dialog, ObjectSink sink) {
    Set missingDirectories = new HashSet();
    Iterator parents = selection.iterator();
    do {
      if(!parents.hasNext()) {
        break;
      }
      AbstractStatus item = (AbstractStatus)parents.next();
      // Each selected item is resolved to a node, and only a node that counts as missing starts
      // the collecting loop.
      DirectoryNodeStatus node = item.getContext().requireNode(item.getPath());
      if(node != null && isMissingEntry(node)) {
        // Adds each missing node and then asks that node's context for the next one, stopping at
        // the first node that is not missing. Ending on null raises AssertionFailure instead.
        do {
          if(node == null || !isMissingEntry(node)) {
            break;
          }
          missingDirectories.add(node);
          node = node.getContext().requireNode(node.getPath());
        } while(true);
        if(node == null) {
          throw new AssertionFailure();
        }
      }
    } while(true);
    // Nodes that are themselves selected are removed, so only extra nodes can trigger the
    // confirmation dialog. Without extra nodes the sink gets a copy of the selection and an empty
    // second list, with no dialog.
    missingDirectories.removeAll(selection);
    if(missingDirectories.isEmpty()) {
      sink.accept(new Pair(new ArrayList(selection), Collections.emptyList()));
    } else {
      (new ButtonsDialog(UpdateStrings.getUpdateTitle(), "Do you want to update the parent directories recursively, too?", "Some of the entries to update are located in directories which do not exist locally yet. To update them it is necessary to update all parent directories recursively which are not yet locally existing.", "Update", false, null, dialog)).open(new BuildUpdateListTask(selection, missingDirectories, sink));
    }
  }

  /**
   * The first list of the pair holds AbstractStatus entries and must be a List; the second holds
   * DirectoryNodeStatus nodes. Entries are added first with the given depth, then nodes with
   * EMPTY.
   */
  private static List buildUpdateItems(Pair pair, Depth depth) {
    List items = new ArrayList();
    for(Iterator iterator = ((List)pair.getFirst()).iterator(); iterator.hasNext(); ) {
      AbstractStatus entry = (AbstractStatus)iterator.next();
      items.add(new UpdateTarget(entry.getNode(), depth));
    }

    for(Iterator iterator = ((List)pair.getSecond()).iterator(); iterator.hasNext(); ) {
      DirectoryNodeStatus node = (DirectoryNodeStatus)iterator.next();
      items.add(new UpdateTarget(node.getNode(), Depth.EMPTY));
    }

    return items;
  }

  /**
   * An empty selection gives false. Entries whose status is in defaultNodeKinds are passed over,
   * and if every entry is such a status the result is true.
   */
  private static boolean isUpdatableHierarchy(ListSelection selection) {
    if(selection.getCount() == 0) {
      return false;
    }
    Iterator iterator = selection.getItems().iterator();
    do {
      if(!iterator.hasNext()) {
        break;
      }
      FileEntryStatus entry = (FileEntryStatus)iterator.next();
      EntryStatusKind nodeStatus = entry.getStatus();
      // The first entry outside the default kinds decides the result alone: it must be remote
      // and updatable, and the remaining entries are not checked.
      if(!UpdateCommand.defaultNodeKinds.contains(nodeStatus)) {
        if(nodeStatus != EntryStatusKind.remote) {
          return false;
        }
        DirectoryNodeStatus node = entry.getContext().requireNode(entry.getPath());
        return isUpdatable(node);
      }
    } while(true);
    return true;
  }

  private static boolean isMissingEntry(DirectoryNodeStatus node) {
    // Example: an IGNORED node whose remote status is null is not missing.
    StatusCategory category = node.getCategory();
    // REMOTE always counts as missing; IGNORED counts only when it has a remote change other
    // than unchanged.
    if(category == StatusCategory.REMOTE) {
      return true;
    }
    RemoteStatus remoteStatus = node.getRemoteStatus();
    return category == StatusCategory.IGNORED && remoteStatus != null && remoteStatus != RemoteStatus.unchanged;
  }

  // Keeps only the items that do not lie below one of the given nodes.
  static List filterCovered(Collection selection, Set remoteSelection) {
    // Each item's ancestry is checked against the files of remoteSelection; the item is skipped as
    // soon as one matches, and kept items stay in selection order.
    Set remoteFiles = new HashSet(ModelUtils.getFiles(remoteSelection));
    List updates = new ArrayList();
    items:
    for(Iterator iterator = selection.iterator(); iterator.hasNext(); ) {
      AbstractStatus item = (AbstractStatus)iterator.next();
      for(Iterator ancestors = RepositoryLocation.getAncestry(item.getNode()).iterator(); ancestors.hasNext(); ) {
        if(remoteFiles.contains(ancestors.next())) {
          continue items;
        }
      }
      updates.add(item);
    }
    return updates;
  }

  // Sorts the nodes and drops every node that lies below an already kept one.
  static List dropNested(Set updates) {
    List tmp = new ArrayList(updates);
    // The order from StatusNodeComparator decides which node is met first, and only nodes already
    // added can cause later ones to be dropped.
    Collections.sort(tmp, new StatusNodeComparator());
    List result = new ArrayList();
    Set added = new HashSet();
    nodes:
    for(Iterator iterator = tmp.iterator(); iterator.hasNext(); ) {
      DirectoryNodeStatus update = (DirectoryNodeStatus)iterator.next();
      RepositoryLocation node = update.getNode();
      for(Iterator ancestors = RepositoryLocation.getAncestry(node).iterator(); ancestors.hasNext(); ) {
        if(added.contains(ancestors.next())) {
          continue nodes;
        }
      }
      result.add(update);
      added.add(node);
    }
    return result;
  }

  final UpdateOptions2 workingCopy;
  final ServiceContext3 options;
  private final WorkingCopyUpdaterFactory revisionResolver;
  /**
   * Written by the result handlers before their dialog opens and read by createSettings; null
   * until the first dialog.
   */
  RepositoryLocation lastTarget;
  UpdateOptions lastSettings;
  static final boolean skipUpdateDialog;

  static  {
    // update.skipDialog decides when it is set; update.skip-dialog is only its fallback default,
    // and false applies when neither is set.
    skipUpdateDialog = SystemProperties.getPrefixedBoolean("update.skipDialog", SystemProperties.getPrefixedBoolean("update.skip-dialog", false));
  }
}
