/*
 * Action that starts move detection from the current selection. create returns null when the view
 * model is disabled, and the constructor registers the new instance with the selection context. A
 * single selected item is searched with includeUnversioned on and recursion taken from the status
 * options. A list selection is searched with both off, so any directories in it contribute
 * nothing. Both paths build a MoveResultHandler and register a MoveCandidateCollector that reports
 * to it.
 */
package talvatra;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MoveDetector extends SingleSelectionAction
{
   /**
    * These fields are only carried through to MoveResultHandler, which passes them on to the
    * picker dialog.
    */
   private final Logger4 workspace;
   private final RequestHandler settings;
   private final ChangeDetector ioProvider;
   private final ProviderHolder pathResolver;
   private final DialogBuilderFactory notifier;
   private final TaskExecutor cache;
   private final MoveContext moveContext;

   @Nullable
   public static MoveDetector create(@NotNull ActionSelectionContext context,
                                     @NotNull MoveContext moveContext,
                                     @NotNull RequestHandler settings,
                                     @NotNull ChangeDetector ioProvider,
                                     @NotNull ProviderHolder pathResolver,
                                     @NotNull DialogBuilderFactory notifier,
                                     TaskExecutor cache,
                                     @NotNull Logger4 workspace,
                                     @NotNull ViewContext view)
   {
      if (view.getViewModel().isEnabled())
      {
         return new MoveDetector(context, moveContext, settings, ioProvider, pathResolver, notifier, cache, workspace, view);
      }

      return null;
   }

   private MoveDetector(@NotNull ActionSelectionContext context,
                        @NotNull MoveContext moveContext,
                        @NotNull RequestHandler settings,
                        @NotNull ChangeDetector ioProvider,
                        @NotNull ProviderHolder pathResolver,
                        @NotNull DialogBuilderFactory notifier,
                        TaskExecutor cache,
                        @NotNull Logger4 workspace,
                        @NotNull ViewContext view)
   {
      super(context, view);

      this.settings = settings;
      this.ioProvider = ioProvider;
      this.pathResolver = pathResolver;
      this.notifier = notifier;
      this.moveContext = moveContext;
      this.cache = cache;
      this.workspace = workspace;

      context.setAction(this);
   }

   @Override
   protected boolean isApplicable(ListSelection selection, ItemSelection items)
   {
      return selection.containsOnly(EditorOpener.comparableStates) || items.canMerge(true);
   }

   @Override
   protected void performOnItems(ActionSelectionContext context, ItemSelection items)
   {
      // Wraps the single item in a mutable one-element set, matching the set type the collector
      // expects.
      startDetection(new HashSet(Collections.singleton(items.getSingle())), this.moveContext.getLogger().isDescendIntoUnversioned(), true);
   }

   @Override
   protected void performOnList(ActionSelectionContext context, ListSelection selection)
   {
      startDetection(new HashSet(selection.getItems()), false, false);
   }

   private void startDetection(Set set, boolean recursive, boolean includeUnversioned)
   {
      MoveResultHandler handler = new MoveResultHandler(this.moveContext.getRoot(), this.settings, this.ioProvider, this.pathResolver, this.notifier, this.cache, this.workspace, this.context);
      CommandWrapper.register(this.context, new MoveCandidateCollector(set, includeUnversioned, handler, this.moveContext.getOpener(), recursive));
   }
}
