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

/**
 * Commit dialog that holds an ordered chain of pages. Each page keeps its own CommitSelection,
 * filled from the page before it, or from rootState for the first page.
 */
public final class ItemTreeDialog extends TreeDialogBase implements CommitResultListener, CommitOwner {
   final BidirectionalMap nodeMap = new BidirectionalMap();
   private final Map stateMap = new HashMap();
   final CommitSelection rootState = new CommitSelection();
   private final ValueHolder resultHolder = new ValueHolder();
   private final boolean readOnly;
   private final boolean showPreview;
   private final ProviderHolder settings;
   private final ChangeSetStoreHolder filter;
   private final CommandInvoker navigator;
   private final ItemTreeViewer windowHelper;
   private final CommitTable contentPanel;
   private final CommitWorkflowContext context;
   final List items;
   final CommitWorkflow treeModel;
   private final StatusResolver projectRoot;
   private final Collection entries;
   private final String overrideText;
   private final WorkingCopyProject viewMode;
   private final Comparator comparator;
   private final ViewSettings checkState;
   private CommitSelection pendingState;
   private boolean reminded;

   /**
    * Scans the status set once for additions and deletions. Those flags only seed the default
    * check state when the dialog is not readOnly.
    */
   public static ShellDialog createDialog(Set var0, boolean var1, String var2, WorkingCopyProject var3, CommandInvoker var4, CommitWorkflowContext var5, DialogBuilderFactory var6, ChangeDetector var7, ContextHolder var8, ServiceContext3 var9, Comparator var10, CommitSessionFactory var11, ViewContext var12, DialogHost var13) {
      boolean var14 = containsAddition(var0);
      boolean var15 = containsDeletion(var0);
      StatusResolver var16 = var12.getStatusResolver();
      List var17 = ModelUtils.getFiles(var0);
      return new ItemTreeDialog(var16, var17, var2, var14, var15, var3, var10, var1, var12, var4, var12.getRunnableContext(), var5, var9, var13, var7, var8, var6, var11, var12.getViewModel().hasAnyDate());
   }

   /**
    * List variant: no override message, both flags true, no change-set filter and
    * ChangeDetector.NONE. showPreview comes from var4.hasAnyDate().
    */
   public static ShellDialog createDialogForList(StatusResolver var0, boolean var1, List var2, WorkingCopyProject var3, DatedLicense var4, CommitSessionFactory var5, CommandInvoker var6, RunnableContext var7, CommitWorkflowContext var8, ServiceContext3 var9, ContextHolder var10, DialogBuilderFactory var11, DialogHost var12) {
      return new ItemTreeDialog(var0, var2, (String)null, true, true, var3, RepositoryLocationComparator.INSTANCE, var1, (ChangeSetStoreHolder)null, var6, var7, var8, var9, var12, ChangeDetector.NONE, var10, var11, var5, var4.hasAnyDate());
   }

   private ItemTreeDialog(StatusResolver var1, Collection var2, String var3, boolean var4, boolean var5, WorkingCopyProject var6, Comparator var7, boolean var8, ChangeSetStoreHolder var9, CommandInvoker var10, RunnableContext var11, CommitWorkflowContext var12, ServiceContext3 var13, DialogHost var14, ChangeDetector var15, ContextHolder var16, DialogBuilderFactory var17, CommitSessionFactory var18, boolean var19) {
      super(Icons.getCommitIcon(), var14);
      // The host is passed to super before this check, so a null host is only rejected after the
      // base class has received it.
      if(var14 == null) {
         throw new IllegalArgumentException("Argument 13 for @NotNull parameter must not be null");
      } else {
         this.projectRoot = var1;
         this.entries = var2;
         this.overrideText = var3;
         this.viewMode = var6;
         this.comparator = var7;
         this.readOnly = var8;
         this.showPreview = var19;
         this.filter = var9;
         this.navigator = var10;
         this.context = var12;
         this.settings = var13.getClient();
         this.windowHelper = new ItemTreeViewer(this, this, true, var11);
         this.contentPanel = new CommitTable(this, var12, this.settings);
         // treeModel must exist before items, because items is copied from its page list.
         this.treeModel = var18.create(this, var15, var13, var16, var17, var8, var12, var14, var14, var11, var17, var16.getOptions());
         // The order of items matters: expandNode and refreshItems derive each page's state from
         // the page before it.
         this.items = new ArrayList(this.treeModel.getPages());
         this.setupLayout();
         this.setTitle(CommitTexts.getCommitActionName());
         this.getTabFolder().getTab().setLabel(CommitTexts.getCommitTabLabel());
         this.checkState = createCheckState(var8, var4, var5, var12.getCommitOptions());
      }
   }

   /**
    * The view page, if there is one, gets a tree node but no stateMap entry. Every item gets both,
    * and updateAllNodes and refreshItems rely on that.
    */
   protected void initNodes() {
      ConfigPage var1 = this.treeModel.getPage().getView();
      if(var1 != null) {
         TreeItemNode var2 = new TreeItemNode(var1, this);
         this.nodeMap.put(var1, var2);
      }

      Iterator var5 = this.items.iterator();

      while(var5.hasNext()) {
         HistoryPresenter var3;
         TreeItemNode var4 = new TreeItemNode(var3 = (HistoryPresenter)var5.next(), this);
         this.nodeMap.put(var3, var4);
         this.stateMap.put(var3, new CommitSelection());
      }

   }

   /**
    * Must run off the SWT thread because it may block on questions. Any closing or tree update is
    * posted back with runInSwtThread or runNowOrAsync.
    */
   public void onCommitFinished(Set var1, boolean var2) {
      com.miratra.app.gui.SwtThreads.assertNotSwtThread();
      // A null result closes the dialog only when there is no view page to fall back to.
      if(var1 == null) {
         if(this.treeModel.getPage().getView() == null) {
            com.miratra.app.gui.SwtThreads.runInSwtThread(new EmptyCloseRunnable(this));
         }

      } else if(var1.isEmpty()) {
         DialogHelper.showErrorLater(CommitTexts.getCommitActionName(), CommitTexts.getNothingToCommitMessage(), CommitTexts.getNoCommittablesMessage(), false, this.getHost());
         if(this.treeModel.getPage().getView() == null) {
            com.miratra.app.gui.SwtThreads.runInSwtThread(new NoSelectionCloseRunnable(this));
         }

      } else if(!var2 || DialogHelper.askQuestion(CommitTexts.getCommitActionName(), CommitTexts.getSwitchedEntriesQuestion(), CommitTexts.getSwitchedEntriesWarning(), CommitTexts.getProceedLabel(), true, this.getHost())) {
         // Only the first context that raises a question decides. A "no" closes and returns; a
         // "yes" skips asking for the rest.
         Iterator var3 = var1.iterator();

         while(var3.hasNext()) {
            CommitContext var4 = (CommitContext)var3.next();
            Boolean var5 = confirmIfNeeded(this.context, var4.getIssues(), this.getHost());
            if(var5 != null) {
               if(!var5.booleanValue()) {
                  com.miratra.app.gui.SwtThreads.runInSwtThread(new ValidationFailedRunnable(this));
                  return;
               }
               break;
            }
         }

         // Every context gets a message. overrideText wins over the formatted per-key template.
         var3 = var1.iterator();

         while(var3.hasNext()) {
            CommitContext var8 = (CommitContext)var3.next();
            if(this.overrideText != null) {
               var8.setMessage(this.overrideText);
            } else {
               var8.setMessage(this.context.getCommitOptions().formatMessage(var8.getKey().getLeft()));
            }
         }

         // validate may return null; ApplySelectionRunnable treats null as "show the view page or
         // just refresh".
         final Set var9 = this.treeModel.validate(var1);
         com.miratra.app.gui.SwtThreads.runNowOrAsync(new ApplySelectionRunnable(this, var9));
      } else {
         com.miratra.app.gui.SwtThreads.runInSwtThread(new ConfirmDeclinedRunnable(this));
      }
   }

   protected ExpandState createFooter() {
      return this.context.getRepository().getCommitWizardSettings();
   }

   protected Control createControl(Composite var1) {
      return this.contentPanel.createControlWithToolBar(var1);
   }

   protected void setContentVisible(boolean var1) {
      this.contentPanel.selectFirstChange(var1);
   }

   /**
    * The page is focused before super.selectNode. If the view page ends up selected, all item
    * nodes are expanded.
    */
   public void selectNode() {
      ConfigPage var1 = (ConfigPage)this.nodeMap.getByValue((TreeItemNode)this.getSelectedNode());
      if(var1 instanceof HistoryPresenter) {
         ((HistoryPresenter)var1).focus();
      }

      super.selectNode();
      if((ConfigPage)this.nodeMap.getByValue((TreeItemNode)this.getSelectedNode()) == this.treeModel.getPage().getView()) {
         this.updateAllNodes();
      }

   }

   protected void onShown() {
   }

   /**
    * Only result code 2 with a pendingState can start a commit. Any other code marks every page
    * busy and just closes.
    */
   protected void close(int var1) {
      // An empty message is committed only once the reminder, where it is on, was answered with yes.
      if(var1 == 2 && !this.reminded && this.pendingState != null && this.pendingState.getItems() != null && this.context.getCommitOptions().isNoUnlock() && hasEmptyMessage(this.pendingState.getItems())) {
         new ButtonsDialog(CommitTexts.getCommitReminderTitle(), CommitTexts.getNoMessageQuestion(), CommitTexts.getNoMessageHint(), CommitTexts.getProceedLabel(), false, null, this.getHost()).open(new DialogResultHandler() {
            public void onResult(int var1) {
               if(var1 == 2) {
                  ItemTreeDialog.this.reminded = true;
                  ItemTreeDialog.this.close(2);
               }
            }
         });
         return;
      }
      boolean var2 = var1 != 2;
      CommitOptions var3 = this.context.getCommitOptions();

      Iterator var5;
      for(var5 = this.items.iterator(); var5.hasNext(); ((HistoryPresenter)var5.next()).setBusy(var2)) {
         ;
      }

      this.contentPanel.clearSelection();
      this.windowHelper.uninstall();
      if(!var2 && this.pendingState != null) {
         Set var8 = this.pendingState.getItems();
         // A pending selection without items closes without committing.
         if(var8 == null) {
            super.close(var1);
            return;
         }

         boolean var4 = this.pendingState.isIncludeUnversioned();
         // The executor is built while the dialog is still open, then run through navigator after
         // close.
         CommitExecutor var6 = new CommitExecutor(var8, this.projectRoot, var4, var3, this.treeModel.getFilter(), this.treeModel.getProcessor());
         super.close(var1);
         CommitStepProvider var7 = new CommitStepProvider();
         this.navigator.execute(var6, var7);
      } else {
         super.close(var1);
      }

   }

   /**
    * The helper is installed and the settings stored before the first collection. Without a view
    * page, collecting starts at once; else the view page is activated, which collects.
    */
   protected void onShellOpened(Shell var1) {
      if(var1 == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         super.onShellOpened(var1);
         this.windowHelper.install();
         this.treeModel.getPage().storeSettings(this.checkState);
         this.updateAllNodes();
         Iterator var3 = this.items.iterator();

         HistoryPresenter var2;
         while(var3.hasNext()) {
            var2 = (HistoryPresenter)var3.next();
            var2.setProvider(this.viewMode);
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
    * Both buttons are only enabled in preview mode, gated by separate check-state flags.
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
    * Only valid while TreeItemNode.createControl runs. That call sets the holder and clears it in
    * finally, so at any other time this throws.
    */
   public BindingRegistry getResult() {
      BindingRegistry var1 = (BindingRegistry)this.resultHolder.getValue();
      if(var1 == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return var1;
      }
   }

   public boolean hasFilter() {
      return this.filter != null;
   }

   void setResult(BindingRegistry var1) {
      this.resultHolder.setValue(var1);
   }

   /**
    * Activating the view page reruns the collection. Any other page is expanded, continuing the
    * chain with var2 false.
    */
   void onNodeActivated(TreeItemNode var1) {
      ConfigPage var2 = (ConfigPage)Diagnostics.checkNotNull(this.nodeMap.getByValue(var1));
      if(var2 == this.treeModel.getPage().getView()) {
         this.showWindow();
      } else {
         this.expandNode((HistoryPresenter)var2, false);
      }

   }

   /**
    * A node that does not map to the view page is treated as a HistoryPresenter and expanded with var2
    * true.
    */
   void onNodeDeactivated(TreeItemNode var1) {
      ConfigPage var2 = (ConfigPage)Diagnostics.checkNotNull(this.nodeMap.getByValue(var1));
      if(var2 == this.treeModel.getPage().getView()) {
         this.showWindow();
      } else {
         this.expandNode((HistoryPresenter)var2, true);
      }

   }

   /**
    * Expands the node of every item; a missing nodeMap entry fails in checkNotNull.
    */
   private void updateAllNodes() {
      Iterator var2 = this.items.iterator();

      while(var2.hasNext()) {
         HistoryPresenter var1 = (HistoryPresenter)var2.next();
         this.setNodeExpanded((TreeItemNode)Diagnostics.checkNotNull(this.nodeMap.get(var1)), true);
      }

   }

   /**
    * A null page restarts the chain from rootState at index 0. Otherwise the page's state becomes
    * pendingState and is first overwritten from its predecessor.
    */
   void expandNode(HistoryPresenter var1, boolean var2) {
      if(var1 != null) {
         CommitSelection var3;
         this.pendingState = var3 = (CommitSelection)this.stateMap.get(var1);
         // Index 0, or a page not in items, takes rootState as its source.
         CommitSelection var4 = this.items.indexOf(var1) > 0?(CommitSelection)this.stateMap.get(this.items.get(this.items.indexOf(var1) - 1)):this.rootState;
         // The source must already hold items, so predecessors have to be filled first.
         Diagnostics.checkNotNull(var4.getItems());
         CommitSelection.copyTo(var4, var3);
         // The page may adjust the state. ExpandNodeRunnable then continues with the pages after
         // it.
         var1.runWith(var3, new ExpandNodeRunnable(this, var3, var1, var2));
      } else {
         this.refreshItems(this.rootState, 0);
      }

   }

   /**
    * refreshItems always returns true here, so refreshNodes runs whenever var3 is set.
    */
   void refreshFrom(CommitSelection var1, int var2, boolean var3) {
      if(this.refreshItems(var1, var2)) {
         if(var3) {
            this.refreshNodes();
         }

      }
   }

   /**
    * Walks the pages from var2. Unselected pages receive a copy of var1 and are collapsed. The
    * first selected page receives a copy, is selected and activated. Later selected pages keep
    * their state and stay expanded.
    */
   private boolean refreshItems(CommitSelection var1, int var2) {
      HashSet var3 = new HashSet();
      HistoryPresenter var4 = null;

      HistoryPresenter var5;
      for(int var6 = var2; var6 < this.items.size(); ++var6) {
         var5 = (HistoryPresenter)this.items.get(var6);
         CommitSelection var7;
         if(!var5.isSelected(var1)) {
            var7 = (CommitSelection)this.stateMap.get(var5);
            CommitSelection.copyTo(var1, var7);
            var3.add(var5);
         } else if(var4 == null) {
            var4 = var5;
            var7 = (CommitSelection)this.stateMap.get(var5);
            CommitSelection.copyTo(var1, var7);
            var4.select(var7);
         }
      }

      // No page accepted the selection, so nothing is activated.
      if(var4 == null) {
         return true;
      } else {
         var4.refresh();
         this.activateNode((TreeNodeHandle)this.nodeMap.get(var4));
         if(var4 == this.treeModel.getPage().getView()) {
            this.updateAllNodes();
            return true;
         } else {
            for(int var8 = var2; var8 < this.items.size(); ++var8) {
               var5 = (HistoryPresenter)this.items.get(var8);
               boolean var9 = var3.contains(var5);
               this.setNodeExpanded((TreeNodeHandle)this.nodeMap.get(var5), !var9);
            }

            return true;
         }
      }
   }

   /**
    * Applies the page settings to checkState, then reads the flags from it. Every flag is false
    * outside preview mode.
    */
   private void showWindow() {
      this.treeModel.getPage().applySettings(this.checkState);
      CommitOptions var1 = this.context.getCommitOptions();
      Depth var2 = this.checkState.getFilter();
      boolean var3 = this.showPreview && this.checkState.isShowUnversioned();
      boolean var4 = this.showPreview;
      boolean var5 = this.showPreview;
      boolean var6 = this.showPreview && this.checkState.isShowMissing();
      boolean var7 = this.showPreview && this.checkState.isShowModified();
      boolean var8 = this.showPreview && this.checkState.isShowConflicted();
      // Externals are only shown when conflicted entries are shown too.
      boolean var9 = this.showPreview && var8 && this.checkState.isShowExternals();
      // In readOnly mode the chosen depth and keep-locks flag are written back to the options.
      if(this.readOnly) {
         var1.setTarget(var2);
         var1.setKeepLocks(var3);
      }

      // Paths come from the filter's change sets only when a filter exists and modified entries
      // are shown; otherwise the set is empty.
      Set var10 = this.filter != null && this.checkState.isShowModified()?collectPaths(this.filter):Collections.emptySet();
      CommitCollector var11 = new CommitCollector(this.entries, var10, this.filter == null && var7, this, var2, var3, var4, var5, var6, var8, var9, this.showPreview, this.context.getOpener(), this.projectRoot, this.comparator, this.getHost());
      this.windowHelper.run(CommitTexts.getCollectingMessage(), null, CommandWrapper.newInstance(var11, this.settings.getProvider(), this.getHost()), true);
   }

   /**
    * Entries of the Files table are tested by their kind, directory nodes by their category. An
    * empty set yields false.
    */
   private static boolean hasEmptyMessage(Set var0) {
      Iterator var1 = var0.iterator();

      while(var1.hasNext()) {
         String var2 = ((CommitContext)var1.next()).getMessage();
         if(var2 == null || var2.trim().length() == 0) {
            return true;
         }
      }

      return false;
   }

   private static boolean containsAddition(Set var0) {
      Iterator var2 = var0.iterator();

      while(var2.hasNext()) {
         AbstractStatus var1 = (AbstractStatus)var2.next();
         if(var1 instanceof FileEntryStatus) {
            EntryStatusKind var3 = ((FileEntryStatus)var1).getKind();
            if(var3 == EntryStatusKind.notVersioned || var3 == EntryStatusKind.caseChanged) {
               return true;
            }
         } else if(((DirectoryNodeStatus)var1).getCategory() == StatusCategory.UNVERSIONED) {
            return true;
         }
      }

      return false;
   }

   /**
    * Same tests as containsAddition, but for missing or caseChanged entries and MISSING
    * directory nodes.
    */
   private static boolean containsDeletion(Set var0) {
      Iterator var2 = var0.iterator();

      while(var2.hasNext()) {
         AbstractStatus var1 = (AbstractStatus)var2.next();
         if(var1 instanceof FileEntryStatus) {
            EntryStatusKind var3 = ((FileEntryStatus)var1).getKind();
            if(var3 == EntryStatusKind.missing || var3 == EntryStatusKind.caseChanged) {
               return true;
            }
         } else if(((DirectoryNodeStatus)var1).getCategory() == StatusCategory.MISSING) {
            return true;
         }
      }

      return false;
   }

   /**
    * Union of the items of all change sets; HashSet drops duplicates. With no store the result is
    * empty.
    */
   private static Set collectPaths(ChangeSetStoreHolder var0) {
      ChangeSetStore var1 = var0.getChangeSetStore();
      if(var1 == null) {
         return Collections.emptySet();
      } else {
         HashSet var2 = new HashSet();
         Iterator var3 = var1.getChangeSets().iterator();

         while(var3.hasNext()) {
            StatusIndexEntry var4 = (StatusIndexEntry)var3.next();
            Iterator var5 = var4.getItems().iterator();

            while(var5.hasNext()) {
               RepositoryLocation var6 = (RepositoryLocation)var5.next();
               var2.add(var6);
            }
         }

         return var2;
      }
   }

   /**
    * Returns null when no question was asked: isAllowEmpty is off, or no CaseChangedItem is
    * present. Otherwise returns the answer, with "no" preselected.
    */
   private static Boolean confirmIfNeeded(CommitWorkflowContext var0, ChangeItemSet var1, DialogHost var2) {
      if(!var0.getCommitOptions().isAllowEmpty()) {
         return null;
      } else {
         boolean var3 = false;
         Iterator var4 = var1.iterator();

         while(var4.hasNext()) {
            ChangeItem var5 = (ChangeItem)var4.next();
            if(var5 instanceof CaseChangedItem) {
               var3 = true;
               break;
            }
         }

         if(!var3) {
            return null;
         } else {
            return Boolean.valueOf(DialogHelper.askQuestion(CommitTexts.getCommitActionName(), CommitTexts.getCaseChangedQuestion(), CommitTexts.getCaseChangedWarning(), CommitTexts.getContinueAnywayLabel(), false, var2));
         }
      }
   }

   /**
    * In readOnly mode the check state is restored from the options. Otherwise defaults apply, and
    * showMissing is on only when both additions and deletions were found.
    */
   private static ViewSettings createCheckState(boolean var0, boolean var1, boolean var2, CommitOptions var3) {
      if(var3 == null) {
         throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
      } else {
         ViewSettings var4 = new ViewSettings();
         if(var0) {
            var4.setFilter(var3.getTarget());
            var4.setShowModified(var3.isIgnoreExternals());
            var4.setShowUnversioned(var3.isKeepLocks());
            var4.setShowAdded(var3.isIncludeProperties());
            var4.setShowDeleted(var3.isForce());
            var4.setShowMissing(var3.isIncludeUnversioned());
         } else {
            var4.setFilter(Depth.DEFAULT);
            var4.setShowModified(false);
            var4.setShowUnversioned(false);
            var4.setShowAdded(var1);
            var4.setShowDeleted(var2);
            if(var1 && var2) {
               var4.setShowMissing(true);
            } else {
               var4.setShowMissing(false);
            }
         }

         // These two flags always come from the options, whatever the mode.
         var4.setShowConflicted(var3.isSignOff());
         var4.setShowExternals(var3.isAmendable());
         return var4;
      }
   }
}
