/*
 * Compare action for the suggestion table. For the selected row it opens a file comparison between
 * the row's currently chosen source and target. isEligible requires a non-null row and, except on
 * macOS, requires that EditorOpener reports both locations as modified. applySelection calls
 * runLater, which wraps a CompareFilesAction in a CommandWrapper and passes it to the settings
 * handler.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class MoveSuggestionModel extends SelectionAction
{
   private final DialogFactory root;
   private final RequestHandler settings;
   private final ChangeDetector ioProvider;
   private final ProviderHolder pathResolver;
   private final DialogHost options;
   private final DialogBuilderFactory notifier;
   private final TaskExecutor cache;
   private final Logger4 workspace;

   public MoveSuggestionModel(@NotNull Selection model,
                              DialogFactory root,
                              RequestHandler settings,
                              ChangeDetector ioProvider,
                              ProviderHolder pathResolver,
                              DialogHost options,
                              DialogBuilderFactory notifier,
                              TaskExecutor cache,
                              Logger4 workspace)
   {
      super(model);

      this.root = root;
      this.settings = settings;
      this.ioProvider = ioProvider;
      this.pathResolver = pathResolver;
      this.options = options;
      this.notifier = notifier;
      this.cache = cache;
      this.workspace = workspace;

      // Listening to the model lets selection changes reach this action.
      model.addListener(this);

      setLabel(MoveStrings.getCompareAction());
   }

   @Override
   protected boolean isEligible(@NotNull Selection model)
   {
      if (!super.isEligible(model))
      {
         return false;
      }

      MoveSuggestionRow row = (MoveSuggestionRow) model.getValue();
      if (row == null)
      {
         return false;
      }

      // On macOS the modified check is skipped entirely, and the same platform flag is passed to
      // CompareFilesAction.
      if (Platform2.isMacOs())
      {
         return true;
      }

      return EditorOpener.isModified(row.getCurrent().getSource(), root) && EditorOpener.isModified(row.getCurrent().getTarget(), root);
   }

   protected void runLater(@NotNull Selection model)
   {
      MoveSuggestionRow row = (MoveSuggestionRow) model.getValue();
      // The row is read again at run time, so an emptied selection makes this a no-op.
      if (row == null)
      {
         return;
      }

      // getCurrent is used, so the comparison follows whichever alternative the user chose rather
      // than always the best-scored one.
      RepositoryLocation source = row.getCurrent().getSource();
      RepositoryLocation target = row.getCurrent().getTarget();

      CommandWrapper command = CommandWrapper.newInstance(
              new CompareFilesAction(source, target, Platform2.isMacOs(), ioProvider, root, pathResolver, options, notifier, cache, workspace),
              pathResolver.getProvider(),
              options);
      settings.handle(command);
   }

   @Override
   protected void applySelection(Object item)
   {
      runLater((Selection) item);
   }
}
