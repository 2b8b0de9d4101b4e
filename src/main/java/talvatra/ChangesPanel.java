/*
 * Previews the working-copy diff of the entry selected in a change list and steps to neighbouring
 * changed entries. setChangeList must run before navigation or refreshSelection, since both read
 * the list it stores; it also attaches a ChangeListListener that keeps the preview in step with
 * the selection through refreshPending. The option actions and the OptionsContent given to the
 * superclass share one DiffOptionsModel, and OptionsContent reads the current options on every
 * getDiffSettings call, so a refresh after an option change compares with the new flags. The panel
 * registers itself with the listener registry when built and unregisters in dispose.
 */
package talvatra;

import java.util.List;
import java.util.Set;

public class ChangesPanel extends ToolBarComparePreview implements Refreshable {
   /**
    * Previous/next navigation stops only on entries with one of these four statuses; it skips
    * every other entry in the list.
    */
   private static final Set relevantStatuses = EntryStatusKind.setOf(EntryStatusKind.conflicted, EntryStatusKind.merged, EntryStatusKind.replaced, EntryStatusKind.modified);
   private final ProviderHolder workspace;
   private final ConfigurationProvider selectionHolder;
   private final ListenerRegistry listenerRegistry;
   private final DiffOptionsModel diffOptions;
   private ActionSelection changeList;
   /**
    * ChangeListListener sets this when it queues a deferred refresh, and DeferredRefreshTask
    * clears it, so repeated notifications while loading queue one task until it runs.
    */
   boolean refreshPending;

   public ChangesPanel(ContentProvider panelContext, DisplayHost panelOwner, ProviderHolder workspace, ConfigurationProvider selectionHolder, ListenerRegistry listenerRegistry) {
      // The options model is created here and passed to the private constructor, because a local
      // variable can't be created before a super call; this lets the same instance be stored in a
      // field and wrapped in OptionsContent.
      this(new DiffOptionsModel(panelContext.getDiffSettings()), panelContext, panelOwner, workspace, selectionHolder, listenerRegistry);
   }

   private ChangesPanel(DiffOptionsModel diffOptions, ContentProvider panelContext, DisplayHost panelOwner, ProviderHolder workspace, ConfigurationProvider selectionHolder, ListenerRegistry listenerRegistry) {
      super("Changes", null, new OptionsContent(panelContext, diffOptions), panelOwner);
      this.diffOptions = diffOptions;
      this.workspace = workspace;
      this.selectionHolder = selectionHolder;
      this.listenerRegistry = listenerRegistry;
      // The panel stays registered until dispose runs.
      listenerRegistry.register(this);
      this.updateTitle(this);
   }

   /**
    * Returns the next entry in direction step that has a relevant status and selects it in the
    * change list. It returns null when the list is empty, when the shown entry isn't in it, or
    * when no such entry lies that way. Example: items [A modified, B with another status, C
    * conflicted], A shown, step 1: index is 0, B is skipped, C is selected and returned.
    */
   @Override
   protected FileEntryStatus getObjectAt(int step) {
      int count = this.changeList.getCount();
      if (count == 0) {
         return null;
      } else {
         List items;
         if (count == 1) {
            items = this.changeList.getSelectedList();
         } else {
            items = this.changeList.getAllItems();
         }

         // The shown entry is located by equals, as List.indexOf uses.
         int index = items.indexOf(this.getObject());
         if (index < 0) {
            return null;
         } else {
            int lastIndex = items.size() - 1;

            // walk in the given direction until an entry with a relevant status is found
            for(int i = index + step; MathUtil.isInRange(0L, i, lastIndex); i += step) {
               FileEntryStatus entry = (FileEntryStatus)items.get(i);
               if (relevantStatuses.contains(entry.getNodeStatus())) {
                  this.changeList.select(entry);
                  return entry;
               }
            }

            // Running off either end leaves the change-list selection untouched.
            return null;
         }
      }
   }

   public final void refresh() {
      this.getPanel().refresh();
   }

   public Action getRefreshAction() {
      final Action action = new Action("Refresh") {
         protected void execute() {
            refresh();
         }
      };
      action.finishInit();
      return action;
   }

   public Action getIgnoreWhitespacesAction() {
      return createOptionAction("Ignore Whitespaces", true);
   }

   public Action getIgnoreCaseAction() {
      return createOptionAction("Ignore Case Changes", false);
   }

   /**
    * A check action for one option of the comparison; changing it compares the shown change again.
    */
   private Action createOptionAction(String text, final boolean whitespace) {
      final Action action = new Action(text) {
         protected void execute() {
            CompareOptions options = diffOptions.getOptions();
            // Only the option this action owns is flipped; the other flag and the algorithm kind
            // are copied. Example for the whitespace action with getHashMode false and
            // getHashOption true: the new options get true and true, and the action becomes
            // checked.
            boolean ignoreWhitespace = whitespace ? !options.getHashMode() : options.getHashMode();
            boolean ignoreCase = whitespace ? options.getHashOption() : !options.getHashOption();
            diffOptions.setOptions(new CompareOptions(ignoreWhitespace, ignoreCase, options.getAlgorithmKind()));
            setChecked(whitespace ? ignoreWhitespace : ignoreCase);
            refresh();
         }
      };
      action.setCheckable(true);
      // The initial check state comes from the same getter that the execute branch flips, so the
      // box matches the stored options.
      action.setChecked(whitespace ? diffOptions.getOptions().getHashMode() : diffOptions.getOptions().getHashOption());
      action.finishInit();
      return action;
   }

   /**
    * The sides of the given provider, compared with the options the panel's actions set.
    */
   private static final class OptionsContent implements ContentProvider {
      private final ContentProvider sides;
      private final DiffOptionsModel options;

      OptionsContent(ContentProvider sides, DiffOptionsModel options) {
         this.sides = sides;
         this.options = options;
      }

      public CompareSide getLeftSide() {
         return sides.getLeftSide();
      }

      public CompareSide getRightSide() {
         return sides.getRightSide();
      }

      public CompareOptions getDiffSettings() {
         return options.getOptions();
      }
   }

   protected PreviewSource createChangeSource(FileEntryStatus entry) {
      if (entry == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         ProjectSettings settings = this.selectionHolder.getConfiguration();
         // Without a project configuration, a fresh default TextFileSettings is used.
         TextFileSettings textFileSettings = settings != null ? settings.getTextFileSettings() : new TextFileSettings();
         WorkingCopyDiffSource source = new WorkingCopyDiffSource(entry.getNode(), textFileSettings, this.workspace.getProvider());
         if (source == null) {
            throw new IllegalStateException("@NotNull method must not return null");
         } else {
            return source;
         }
      }
   }

   protected String getChangeTitle(FileEntryStatus entry) {
      return "Changes for " + entry.getDisplayName();
   }

   protected boolean isSameFile(FileEntryStatus first, FileEntryStatus second) {
      if (first == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else if (second == null) {
         throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
      } else {
         // Two entries count as the same when their nodes map to equal File objects.
         return first.getNode().toFile().equals(second.getNode().toFile());
      }
   }

   @Override
   public void dispose() {
      super.dispose();
      this.listenerRegistry.unregister(this);
   }

   public void bindShowOptions(BaseView view) {
      Applicable listener = new ShowOptionsListener(this, view);
      view.addListener(listener);
      // Applied once now, so the option matches the view's current state before any change event
      // arrives.
      listener.apply();
   }

   public void setChangeList(ActionSelection changeList) {
      if (changeList == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         // getObjectAt and refreshSelection dereference this field, so this must run first.
         this.changeList = changeList;
         changeList.addListener(new ChangeListListener(this, changeList));
      }
   }

   public void applySettings(KeyedActionRegistry registry) {
      ToolBarStructure structure = new ToolBarStructure();
      structure.addButton(ActionKeys.windowChangesRefresh);
      structure.addSeparator(false);
      structure.addButton(ActionKeys.windowChangesPrevious);
      structure.addButton(ActionKeys.windowChangesNext);
      this.attachToolBar(structure, registry);
   }

   final void refreshSelection() {
      // A list with no entries clears the preview by passing null.
      FileEntryStatus selected = this.changeList.getCount() > 0 ? (FileEntryStatus)this.changeList.getSelectedFile() : null;
      FileEntryStatus current = (FileEntryStatus)this.getObject();
      // The preview is replaced, scrolling to the first change, unless both entries exist and
      // point at the same file; two nulls still reset it.
      if (selected == null || current == null || !CompareUtils.equal((Object)selected.getNode().toFile(), (Object)current.getNode().toFile())) {
         this.setObject(selected, ChangeScrollMode.TO_FIRST_CHANGE);
      }
   }

   /**
    * These three overrides cast the superclass's untyped arguments to FileEntryStatus; any other
    * type throws ClassCastException.
    */
   @Override
   protected String getTitleFor(Object entry) {
      return this.getChangeTitle((FileEntryStatus)entry);
   }

   @Override
   protected boolean isSameObject(Object first, Object second) {
      return this.isSameFile((FileEntryStatus)first, (FileEntryStatus)second);
   }

   @Override
   protected PreviewSource createSource(Object entry) {
      return this.createChangeSource((FileEntryStatus)entry);
   }
}
