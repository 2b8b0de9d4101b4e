/*
 * Runs a multi-page commit dialog whose tree has one node per HistoryPresenter page, plus one for
 * an optional view page, all backed by a CommitWorkflow. Opening the shell installs the task
 * runner and stores the initial ViewSettings. It then either runs a CommitCollector or activates
 * the view page, and the collector receives this dialog. onCommitFinished asks any confirmations,
 * sets messages, validates and hands the result to ApplySelectionRunnable. Each page owns a
 * CommitSelection, copied from the previous page's selection (or from rootState for the first
 * page) when it is expanded. ExpandNodeRunnable then refreshes the pages after it. Closing with
 * code 2 commits the last expanded page's selection through the navigator.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public final class ItemTreeDialog extends TreeDialogBase implements CommitResultListener, CommitOwner {
   /**
    * Maps each page, including the view page, to its tree node. Activation looks up the node for a
    * page, and node events look up the page for a node.
    */
   final BidirectionalMap nodeMap = new BidirectionalMap();
   /**
    * Holds one CommitSelection per entry of items, created by initNodes. The view page has no
    * entry here.
    */
   private final Map stateMap = new HashMap();
   /**
    * Selection taken from validation. It seeds the first page and is the source when expandNode
    * gets a null page.
    */
   final CommitSelection rootState = new CommitSelection();
   /**
    * Holds a binding registry only while a TreeItemNode builds its control; getResult throws at
    * any other time.
    */
   private final ValueHolder resultHolder = new ValueHolder();
   private final boolean readOnly;
   private final boolean showPreview;
   private final ProviderHolder settings;
   private final ChangeSetStoreHolder filter;
   private final CommandInvoker navigator;
   private final ItemTreeViewer windowHelper;
   private final CommitTable contentPanel;
   private final CommitWorkflowContext context;
   /**
    * Pages in chain order. The state at index i is copied from the state at index i-1, and the
    * state at index 0 from rootState.
    */
   final List items;
   final CommitWorkflow treeModel;
   private final StatusResolver projectRoot;
   private final Collection entries;
   /**
    * When this is non-null, it replaces the formatted message of every commit context.
    */
   private final String overrideText;
   private final WorkingCopyProject viewMode;
   private final Comparator comparator;
   private final ViewSettings checkState;
   /**
    * State of the page most recently passed to expandNode with a non-null page; close commits its
    * items.
    */
   private CommitSelection pendingState;
   /**
    * Set once the empty-message reminder is accepted, so the repeated close(2) goes past the
    * reminder.
    */
   private boolean reminded;

   /**
    * The addition and deletion flags are found by scanning the statuses. The dialog's entries are
    * the list ModelUtils.getFiles builds from those statuses, and the last flag is whether the
    * view model has any date.
    */
   public static ShellDialog createDialog(Set statuses, boolean readOnly, String overrideText, WorkingCopyProject project, CommandInvoker navigator, CommitWorkflowContext context, DialogBuilderFactory builderFactory, ChangeDetector changeDetector, ContextHolder contextHolder, ServiceContext3 serviceContext, Comparator comparator, CommitSessionFactory sessionFactory, ViewContext viewContext, DialogHost host) {
      boolean hasAddition = containsAddition(statuses);
      boolean hasDeletion = containsDeletion(statuses);
      StatusResolver statusResolver = viewContext.getStatusResolver();
      List files = ModelUtils.getFiles(statuses);
      return new ItemTreeDialog(statusResolver, files, overrideText, hasAddition, hasDeletion, project, comparator, readOnly, viewContext, navigator, viewContext.getRunnableContext(), context, serviceContext, host, changeDetector, contextHolder, builderFactory, sessionFactory, viewContext.getViewModel().hasAnyDate());
   }

   /**
    * Builds the dialog for an existing file list. Both status flags are forced true, no filter
    * holder is passed, and the detector and comparator are fixed.
    */
   public static ShellDialog createDialogForList(StatusResolver statusResolver, boolean readOnly, List files, WorkingCopyProject project, DatedLicense var4, CommitSessionFactory sessionFactory, CommandInvoker navigator, RunnableContext runnableContext, CommitWorkflowContext context, ServiceContext3 serviceContext, ContextHolder contextHolder, DialogBuilderFactory builderFactory, DialogHost host) {
      return new ItemTreeDialog(statusResolver, files, (String)null, true, true, project, RepositoryLocationComparator.INSTANCE, readOnly, (ChangeSetStoreHolder)null, navigator, runnableContext, context, serviceContext, host, ChangeDetector.NONE, contextHolder, builderFactory, sessionFactory, var4.hasAnyDate());
   }

   private ItemTreeDialog(StatusResolver statusResolver, Collection entries, String overrideText, boolean hasAddition, boolean hasDeletion, WorkingCopyProject project, Comparator comparator, boolean readOnly, ChangeSetStoreHolder filter, CommandInvoker navigator, RunnableContext runnableContext, CommitWorkflowContext context, ServiceContext3 serviceContext, DialogHost host, ChangeDetector changeDetector, ContextHolder contextHolder, DialogBuilderFactory builderFactory, CommitSessionFactory sessionFactory, boolean var19) {
      super(Icons.getCommitIcon(), host);
      if(host == null) {
         throw new IllegalArgumentException("Argument 13 for @NotNull parameter must not be null");
      } else {
         this.projectRoot = statusResolver;
         this.entries = entries;
         this.overrideText = overrideText;
         this.viewMode = project;
         this.comparator = comparator;
         this.readOnly = readOnly;
         this.showPreview = var19;
         this.filter = filter;
         this.navigator = navigator;
         this.context = context;
         this.settings = serviceContext.getClient();
         this.windowHelper = new ItemTreeViewer(this, this, true, runnableContext);
         this.contentPanel = new CommitTable(this, context, this.settings);
         this.treeModel = sessionFactory.create(this, changeDetector, serviceContext, contextHolder, builderFactory, readOnly, context, host, host, runnableContext, builderFactory, contextHolder.getOptions());
         // A separate list built from the workflow's pages. Index lookups in expandNode and
         // refreshItems use it.
         this.items = new ArrayList(this.treeModel.getPages());
         this.setupLayout();
         this.setTitle(CommitTexts.getCommitActionName());
         this.getTabFolder().getTab().setLabel(CommitTexts.getCommitTabLabel());
         // Depends on options, so it comes last. When readOnly, the settings come from the saved
         // options; otherwise they follow the addition and deletion flags.
         this.checkState = createCheckState(readOnly, hasAddition, hasDeletion, context.getCommitOptions());
      }
   }

   /**
    * Creates a tree node for the view page, when there is one. Each entry of items gets both a
    * node and a fresh CommitSelection.
    */
   protected void initNodes() {
      ConfigPage viewPage = this.treeModel.getPage().getView();
      if(viewPage != null) {
         TreeItemNode viewNode = new TreeItemNode(viewPage, this);
         this.nodeMap.put(viewPage, viewNode);
      }

      Iterator iterator = this.items.iterator();

      while(iterator.hasNext()) {
         HistoryPresenter page;
         TreeItemNode node = new TreeItemNode(page = (HistoryPresenter)iterator.next(), this);
         this.nodeMap.put(page, node);
         this.stateMap.put(page, new CommitSelection());
      }

   }

   /**
    * Dispatches on the collected contexts. Null closes the dialog, and an empty set shows an error
    * and then closes; both close only when there is no view page. Otherwise the user is asked any
    * questions, messages are set and the contexts are validated.
    */
   public void onCommitFinished(Set commitContexts, boolean hasSwitched) {
      com.miratra.app.gui.SwtThreads.assertNotSwtThread();
      if(commitContexts == null) {
         if(this.treeModel.getPage().getView() == null) {
            com.miratra.app.gui.SwtThreads.runInSwtThread(new EmptyCloseRunnable(this));
         }

      } else if(commitContexts.isEmpty()) {
         DialogHelper.showErrorAndWait(CommitTexts.getCommitActionName(), CommitTexts.getNothingToCommitMessage(), CommitTexts.getNoCommittablesMessage(), false, this.getHost());
         if(this.treeModel.getPage().getView() == null) {
            com.miratra.app.gui.SwtThreads.runInSwtThread(new NoSelectionCloseRunnable(this));
         }

      } else if(!hasSwitched || DialogHelper.askQuestion(CommitTexts.getCommitActionName(), CommitTexts.getSwitchedEntriesQuestion(), CommitTexts.getSwitchedEntriesWarning(), CommitTexts.getProceedLabel(), true, this.getHost())) {
         // Asks the case-change question at most once. The first context whose check returns
         // non-null decides: a decline closes the dialog and returns, and an accept ends the loop.
         // For example, with contexts A (no case change, null) and B (case change, answered yes),
         // the loop stops at B.
         Iterator iterator = commitContexts.iterator();

         while(iterator.hasNext()) {
            CommitContext commitContext = (CommitContext)iterator.next();
            Boolean confirmed = confirmIfNeeded(this.context, commitContext.getIssues(), this.getHost());
            if(confirmed != null) {
               if(!confirmed.booleanValue()) {
                  com.miratra.app.gui.SwtThreads.runInSwtThread(new ValidationFailedRunnable(this));
                  return;
               }
               break;
            }
         }

         iterator = commitContexts.iterator();

         // Every context gets a message: overrideText when it is set, otherwise the options'
         // message formatted from the left part of the context's key.
         while(iterator.hasNext()) {
            CommitContext commitContext = (CommitContext)iterator.next();
            if(this.overrideText != null) {
               commitContext.setMessage(this.overrideText);
            } else {
               commitContext.setMessage(this.context.getCommitOptions().formatMessage(commitContext.getKey().getLeft()));
            }
         }

         final Set validated = this.treeModel.validate(commitContexts);
         // The runnable handles a null result from validate as well as a set.
         com.miratra.app.gui.SwtThreads.runNowOrAsync(new ApplySelectionRunnable(this, validated));
      } else {
         // Reached when hasSwitched is true and the switched-entries question is declined.
         com.miratra.app.gui.SwtThreads.runInSwtThread(new ConfirmDeclinedRunnable(this));
      }
   }

   protected ExpandState createFooter() {
      return this.context.getRepository().getCommitWizardSettings();
   }

   protected Control createControl(Composite parent) {
      return this.contentPanel.createControlWithToolBar(parent);
   }

   protected void setContentVisible(boolean visible) {
      this.contentPanel.selectFirstChange(visible);
   }

   /**
    * Focuses the selected page before the base selection runs when that page is a
    * HistoryPresenter.
    */
   public void selectNode() {
      ConfigPage page = (ConfigPage)this.nodeMap.getByValue((TreeItemNode)this.getSelectedNode());
      if(page instanceof HistoryPresenter) {
         ((HistoryPresenter)page).focus();
      }

      super.selectNode();
      // If the selection ends on the view page, every page node is expanded again.
      if((ConfigPage)this.nodeMap.getByValue((TreeItemNode)this.getSelectedNode()) == this.treeModel.getPage().getView()) {
         this.updateAllNodes();
      }

   }

   /**
    * Does nothing on show; collecting starts from onShellOpened instead.
    */
   protected void onShown() {
   }

   protected void close(int returnCode) {
      // An empty message is committed only once the reminder, where it is on, was answered with yes.
      if(returnCode == 2 && !this.reminded && this.pendingState != null && this.pendingState.getItems() != null && this.context.getCommitOptions().isNoUnlock() && hasEmptyMessage(this.pendingState.getItems())) {
         // The reminder answers through a callback, and this call returns at once. Only button 2
         // sets reminded and calls close(2) again, which then skips this branch; any other button
         // leaves the dialog open.
         new ButtonsDialog(CommitTexts.getCommitReminderTitle(), CommitTexts.getNoMessageQuestion(), CommitTexts.getNoMessageHint(), CommitTexts.getProceedLabel(), false, null, this.getHost()).open(new DialogResultHandler() {
            public void onResult(int buttonId) {
               if(buttonId == 2) {
                  ItemTreeDialog.this.reminded = true;
                  ItemTreeDialog.this.close(2);
               }
            }
         });
         return;
      }
      // Any code other than 2 counts as cancelled.
      boolean cancelled = returnCode != 2;
      CommitOptions options = this.context.getCommitOptions();

      Iterator iterator;
      // Passes the cancelled flag to every page's setBusy before teardown.
      for(iterator = this.items.iterator(); iterator.hasNext(); ((HistoryPresenter)iterator.next()).setBusy(cancelled)) {
         ;
      }

      // Clears the table selection and uninstalls the task runner installed in onShellOpened,
      // whether the dialog is cancelled or committing.
      this.contentPanel.clearSelection();
      this.windowHelper.uninstall();
      // Commits only when the close is not cancelled and a page was expanded. If that page's items
      // are still null, the dialog just closes.
      if(!cancelled && this.pendingState != null) {
         Set commitItems = this.pendingState.getItems();
         if(commitItems == null) {
            super.close(returnCode);
            return;
         }

         boolean includeUnversioned = this.pendingState.isIncludeUnversioned();
         // The executor is built from the pending state before super.close runs, and the navigator
         // executes it after the close.
         CommitExecutor executor = new CommitExecutor(commitItems, this.projectRoot, includeUnversioned, options, this.treeModel.getFilter(), this.treeModel.getProcessor());
         super.close(returnCode);
         CommitStepProvider stepProvider = new CommitStepProvider();
         this.navigator.execute(executor, stepProvider);
      } else {
         super.close(returnCode);
      }

   }

   /**
    * The helper is installed and the settings stored before the first collection. Without a view
    * page, collecting starts at once; else the view page is activated, which collects.
    */
   protected void onShellOpened(Shell openedShell) {
      if(openedShell == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         super.onShellOpened(openedShell);
         this.windowHelper.install();
         // Stores the settings before any node update or collection, paired with
         // applySettings(checkState) in showWindow.
         this.treeModel.getPage().storeSettings(this.checkState);
         this.updateAllNodes();
         Iterator iterator = this.items.iterator();

         HistoryPresenter page;
         // Every page receives the project before collecting starts.
         while(iterator.hasNext()) {
            page = (HistoryPresenter)iterator.next();
            page.setProvider(this.viewMode);
         }

         if(this.treeModel.getPage().getView() == null) {
            this.showWindow();
         } else {
            this.activateNode((TreeNodeHandle)this.nodeMap.get(this.treeModel.getPage().getView()));
         }

      }
   }

   public CommitTable getContentPanel() {
      return this.contentPanel;
   }

   /**
    * Both buttons need showPreview. OK also needs showDeleted, and Cancel needs showAdded. For
    * example, with additions only and not readOnly, OK is off and Cancel is on.
    */
   public boolean isOkEnabled() {
      return this.showPreview && this.checkState.isShowDeleted();
   }

   public boolean isAutoSelect() {
      return this.showPreview;
   }

   public boolean isCancelEnabled() {
      return this.showPreview && this.checkState.isShowAdded();
   }

   /**
    * Valid only while TreeItemNode.createControl runs, because setResult(null) follows it in a
    * finally block. A call at any other time throws IllegalStateException.
    */
   public BindingRegistry getResult() {
      BindingRegistry registry = (BindingRegistry)this.resultHolder.getValue();
      if(registry == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return registry;
      }
   }

   public boolean hasFilter() {
      return this.filter != null;
   }

   void setResult(BindingRegistry registry) {
      this.resultHolder.setValue(registry);
   }

   /**
    * Activating the view page reruns the collection. Any other page is expanded, continuing the
    * chain with expand false.
    */
   void onNodeActivated(TreeItemNode node) {
      // The node must be in nodeMap; initNodes puts a node there for the view page and for each
      // page in items.
      ConfigPage page = (ConfigPage)Diagnostics.checkNotNull(this.nodeMap.getByValue(node));
      if(page == this.treeModel.getPage().getView()) {
         this.showWindow();
      } else {
         this.expandNode((HistoryPresenter)page, false);
      }

   }

   /**
    * A node that does not map to the view page is treated as a HistoryPresenter and expanded with expand
    * true.
    */
   void onNodeDeactivated(TreeItemNode node) {
      ConfigPage page = (ConfigPage)Diagnostics.checkNotNull(this.nodeMap.getByValue(node));
      if(page == this.treeModel.getPage().getView()) {
         this.showWindow();
      } else {
         this.expandNode((HistoryPresenter)page, true);
      }

   }

   /**
    * Expands the node of every entry of items; the view page's node is left as it is.
    */
   private void updateAllNodes() {
      Iterator iterator = this.items.iterator();

      while(iterator.hasNext()) {
         HistoryPresenter page = (HistoryPresenter)iterator.next();
         this.setNodeExpanded((TreeItemNode)Diagnostics.checkNotNull(this.nodeMap.get(page)), true);
      }

   }

   void expandNode(HistoryPresenter page, boolean expand) {
      if(page != null) {
         CommitSelection pageState;
         // Records this page's state as the one close will commit, even before runWith reaches its
         // continuation.
         this.pendingState = pageState = (CommitSelection)this.stateMap.get(page);
         // The source is the previous page's state, or rootState for the first page or a page not
         // in items. For example, with items [A, B, C], expanding C copies B's state into C's.
         CommitSelection source = this.items.indexOf(page) > 0?(CommitSelection)this.stateMap.get(this.items.get(this.items.indexOf(page) - 1)):this.rootState;
         // Requires the source's items to be set already.
         Diagnostics.checkNotNull(source.getItems());
         CommitSelection.copyTo(source, pageState);
         // The page adjusts its state and then runs ExpandNodeRunnable, which refreshes the pages
         // after this one.
         page.runWith(pageState, new ExpandNodeRunnable(this, pageState, page, expand));
      } else {
         // A null page refreshes every page from index 0, with rootState as the source.
         this.refreshItems(this.rootState, 0);
      }

   }

   /**
    * refreshItems always returns true here, so refreshNodes runs whenever expand is set.
    */
   void refreshFrom(CommitSelection state, int startIndex, boolean expand) {
      if(this.refreshItems(state, startIndex)) {
         if(expand) {
            this.refreshNodes();
         }

      }
   }

   /**
    * Walks the pages from startIndex. Unselected pages receive a copy of source and are collapsed. The
    * first selected page receives a copy, is selected and activated. Later selected pages keep
    * their state and stay expanded.
    */
   private boolean refreshItems(CommitSelection source, int startIndex) {
      // Pages that failed isSelected; the second loop collapses them.
      HashSet collapsed = new HashSet();
      HistoryPresenter firstSelected = null;

      HistoryPresenter page;
      for(int i = startIndex; i < this.items.size(); ++i) {
         page = (HistoryPresenter)this.items.get(i);
         CommitSelection pageState;
         // The test uses the shared source, not the page's own state.
         if(!page.isSelected(source)) {
            pageState = (CommitSelection)this.stateMap.get(page);
            CommitSelection.copyTo(source, pageState);
            collapsed.add(page);
         } else if(firstSelected == null) {
            firstSelected = page;
            pageState = (CommitSelection)this.stateMap.get(page);
            CommitSelection.copyTo(source, pageState);
            firstSelected.select(pageState);
         }
      }

      // When no page from startIndex on is selected, states are copied but no node is activated or
      // re-expanded.
      if(firstSelected == null) {
         return true;
      } else {
         firstSelected.refresh();
         this.activateNode((TreeNodeHandle)this.nodeMap.get(firstSelected));
         // If the first selected page is the view page, every page node is expanded instead of
         // only the selected ones.
         if(firstSelected == this.treeModel.getPage().getView()) {
            this.updateAllNodes();
            return true;
         } else {
            // Example: for pages [A, B, C] from index 0 with only B selected, A and C get copies
            // of source and collapse, while B is selected, activated and expanded.
            for(int i = startIndex; i < this.items.size(); ++i) {
               page = (HistoryPresenter)this.items.get(i);
               boolean isCollapsed = collapsed.contains(page);
               this.setNodeExpanded((TreeNodeHandle)this.nodeMap.get(page), !isCollapsed);
            }

            return true;
         }
      }
   }

   /**
    * Builds and runs a CommitCollector whose flags come from checkState and are gated by
    * showPreview. When readOnly, the target depth and keep-locks choice are also written back into
    * the commit options.
    */
   private void showWindow() {
      this.treeModel.getPage().applySettings(this.checkState);
      CommitOptions var1 = this.context.getCommitOptions();
      Depth var2 = this.checkState.getFilter();
      // With showPreview false, every flag from var3 to var9 is false; var9 also needs var8.
      boolean var3 = this.showPreview && this.checkState.isShowUnversioned();
      boolean var4 = this.showPreview;
      boolean var5 = this.showPreview;
      boolean var6 = this.showPreview && this.checkState.isShowMissing();
      boolean var7 = this.showPreview && this.checkState.isShowModified();
      boolean var8 = this.showPreview && this.checkState.isShowConflicted();
      boolean var9 = this.showPreview && var8 && this.checkState.isShowExternals();
      if(this.readOnly) {
         var1.setTarget(var2);
         var1.setKeepLocks(var3);
      }

      // Change-set paths are passed only when a filter exists and showModified is on; otherwise an
      // empty set is passed.
      Set var10 = this.filter != null && this.checkState.isShowModified()?collectPaths(this.filter):Collections.emptySet();
      // The third flag is true only when there is no filter and var7 is true. The dialog itself is
      // passed in as well.
      CommitCollector var11 = new CommitCollector(this.entries, var10, this.filter == null && var7, this, var2, var3, var4, var5, var6, var8, var9, this.showPreview, this.context.getOpener(), this.projectRoot, this.comparator, this.getHost());
      // Runs the collector through the task runner, under the collecting message, wrapped with the
      // settings' provider.
      this.windowHelper.run(CommitTexts.getCollectingMessage(), null, CommandWrapper.newInstance(var11, this.settings.getProvider(), this.getHost()), true);
   }

   /**
    * Entries of the Files table are tested by their kind, directory nodes by their category. An
    * empty set yields false.
    */
   private static boolean hasEmptyMessage(Set contexts) {
      Iterator iterator = contexts.iterator();

      while(iterator.hasNext()) {
         String message = ((CommitContext)iterator.next()).getMessage();
         // A message that is null or only whitespace counts as empty. One such context is enough
         // to return true, and an empty set returns false.
         if(message == null || message.trim().length() == 0) {
            return true;
         }
      }

      return false;
   }

   /**
    * Returns true when any file status is notVersioned or caseChanged, or when any other status
    * has category UNVERSIONED. An empty set gives false.
    */
   private static boolean containsAddition(Set statuses) {
      Iterator iterator = statuses.iterator();

      while(iterator.hasNext()) {
         AbstractStatus status = (AbstractStatus)iterator.next();
         if(status instanceof FileEntryStatus) {
            EntryStatusKind kind = ((FileEntryStatus)status).getKind();
            if(kind == EntryStatusKind.notVersioned || kind == EntryStatusKind.caseChanged) {
               return true;
            }
         } else if(((DirectoryNodeStatus)status).getCategory() == StatusCategory.UNVERSIONED) {
            return true;
         }
      }

      return false;
   }

   /**
    * Same tests as containsAddition, but for missing or caseChanged entries and MISSING
    * directory nodes.
    */
   private static boolean containsDeletion(Set statuses) {
      Iterator iterator = statuses.iterator();

      while(iterator.hasNext()) {
         AbstractStatus status = (AbstractStatus)iterator.next();
         if(status instanceof FileEntryStatus) {
            EntryStatusKind kind = ((FileEntryStatus)status).getKind();
            // caseChanged counts as both an addition and a deletion, so when not readOnly it alone
            // turns on showMissing in createCheckState.
            if(kind == EntryStatusKind.missing || kind == EntryStatusKind.caseChanged) {
               return true;
            }
         } else if(((DirectoryNodeStatus)status).getCategory() == StatusCategory.MISSING) {
            return true;
         }
      }

      return false;
   }

   /**
    * Gathers every item of every change set into one set, dropping duplicate locations. A null
    * store yields an empty set.
    */
   private static Set collectPaths(ChangeSetStoreHolder holder) {
      ChangeSetStore store = holder.getChangeSetStore();
      if(store == null) {
         return Collections.emptySet();
      } else {
         HashSet paths = new HashSet();
         Iterator changeSetIterator = store.getChangeSets().iterator();

         while(changeSetIterator.hasNext()) {
            StatusIndexEntry changeSet = (StatusIndexEntry)changeSetIterator.next();
            Iterator itemIterator = changeSet.getItems().iterator();

            while(itemIterator.hasNext()) {
               RepositoryLocation location = (RepositoryLocation)itemIterator.next();
               paths.add(location);
            }
         }

         return paths;
      }
   }

   /**
    * Returns null when no question is needed: allowEmpty is off, or no issue is a CaseChangedItem.
    * Otherwise it returns the user's answer.
    */
   private static Boolean confirmIfNeeded(CommitWorkflowContext workflowContext, ChangeItemSet changeItems, DialogHost host) {
      if(!workflowContext.getCommitOptions().isAllowEmpty()) {
         return null;
      } else {
         boolean hasCaseChange = false;
         Iterator iterator = changeItems.iterator();

         while(iterator.hasNext()) {
            ChangeItem item = (ChangeItem)iterator.next();
            if(item instanceof CaseChangedItem) {
               hasCaseChange = true;
               break;
            }
         }

         if(!hasCaseChange) {
            return null;
         } else {
            return Boolean.valueOf(DialogHelper.askQuestion(CommitTexts.getCommitActionName(), CommitTexts.getCaseChangedQuestion(), CommitTexts.getCaseChangedWarning(), CommitTexts.getContinueAnywayLabel(), false, host));
         }
      }
   }

   private static ViewSettings createCheckState(boolean readOnly, boolean hasAddition, boolean hasDeletion, CommitOptions options) {
      if(options == null) {
         throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
      } else {
         ViewSettings viewSettings = new ViewSettings();
         // readOnly restores each flag from the saved commit options.
         if(readOnly) {
            viewSettings.setFilter(options.getTarget());
            viewSettings.setShowModified(options.isIgnoreExternals());
            viewSettings.setShowUnversioned(options.isKeepLocks());
            viewSettings.setShowAdded(options.isIncludeProperties());
            viewSettings.setShowDeleted(options.isForce());
            viewSettings.setShowMissing(options.isIncludeUnversioned());
         } else {
            viewSettings.setFilter(Depth.DEFAULT);
            viewSettings.setShowModified(false);
            viewSettings.setShowUnversioned(false);
            viewSettings.setShowAdded(hasAddition);
            viewSettings.setShowDeleted(hasDeletion);
            // showMissing is on only when both additions and deletions occurred. For example,
            // additions without deletions give added on, deleted off and missing off.
            if(hasAddition && hasDeletion) {
               viewSettings.setShowMissing(true);
            } else {
               viewSettings.setShowMissing(false);
            }
         }

         // Conflicted and externals always come from the options, in both modes.
         viewSettings.setShowConflicted(options.isSignOff());
         viewSettings.setShowExternals(options.isAmendable());
         return viewSettings;
      }
   }
}
