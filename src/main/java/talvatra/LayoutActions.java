/*
 * Opens the tag-branch layout dialog for a repository location and reports the outcome through a
 * sink. showLayoutDialog and showLayoutDialogFor finish the sink at once when the registry is
 * unavailable. Otherwise prepareLayout checks the existing layouts and either runs its callback
 * directly or calls runWithLayout, which schedules a LayoutConfigureRunnable on the SWT thread.
 * After the dialog's primary choice, LayoutLoadCallback looks the layout up again and hands it to
 * the sink, or finishes the sink.
 */
package talvatra;

import com.miratra.app.gui.SwtThreads;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LayoutActions
{
  private final LayoutRegistry provider;

  public static void showLayoutDialog(LayoutRegistry layoutRegistry, AbstractStatus node, boolean forced, DialogHost host, FinishableSink dismissalSink)
  {
    // Must be called on the SWT thread.
    SwtThreads.assertSwtThread();

    if (!layoutRegistry.isAvailable())
    {
      dismissalSink.finish();
      return;
    }

    RepositoryUrl root = node.getParentEntry().getRepositoryUrl();
    showLayoutDialogFor(layoutRegistry, node.getLocation(), root, forced, host, dismissalSink);
  }

  public static void showLayoutDialogFor(LayoutRegistry layoutRegistry, RepositoryUrl location, @Nullable RepositoryUrl root, boolean forced, DialogHost host, FinishableSink dismissalSink)
  {
    if (!layoutRegistry.isAvailable())
    {
      dismissalSink.finish();
      return;
    }

    LayoutActions actions = new LayoutActions(layoutRegistry);
    // Runs once a layout is settled, either directly from prepareLayout or after the dialog's
    // primary choice.
    Runnable afterLoad = new LayoutLoadCallback(layoutRegistry, location, dismissalSink);

    actions.prepareLayout(location, root, forced, host, afterLoad);
  }

  public static void runWithLayout(LayoutRegistry layoutRegistry, @Nullable RepositoryUrl location, @Nullable RepositoryUrl root, DialogHost host, boolean forced, Runnable runnable)
  {
    // Without a location there is nothing to configure, so the runnable runs at once.
    if (location == null)
    {
      runnable.run();
      return;
    }

    // With no root given, the top of the dialog's root chain comes from RepositoryUrl.withoutPath
    // applied to the location.
    RepositoryUrl rootSelection = root != null ? root : RepositoryUrl.withoutPath(location);
    TagBranchLayout layout = layoutRegistry.getOrCreateLayout(location, false, root);
    if (layout == null)
    {
      runnable.run();
      return;
    }

    Runnable which = new LayoutConfigureRunnable(layout, rootSelection, location, forced, layoutRegistry, host, runnable);
    // The dialog opens asynchronously on the SWT thread, so this method returns before the user
    // has chosen anything.
    SwtThreads.runAsync(which, false);
  }

  private LayoutActions(@NotNull LayoutRegistry layoutRegistry)
  {
    this.provider = layoutRegistry;
  }

  private void prepareLayout(RepositoryUrl location, @Nullable RepositoryUrl root, boolean forced, DialogHost host, Runnable runnable)
  {
    // Repeats the lookup after each removal, so a further layout found for the location is checked
    // as well.
    for (; ; )
    {
      TagBranchLayout existing = provider.findLayout(location, false);
      if (existing == null)
        break;

      RepositoryUrl roots = existing.getRoot();

      // An existing layout whose root is an ancestor of the requested root, and not the other way
      // round, is dropped. Example: an existing root /repo with a requested root /repo/project is
      // removed, and the loop looks again.
      if (root != null && roots.isAncestorOf(root) && !root.isAncestorOf(roots))
      {
        provider.removeLayout(existing);
      }
      else
      {
        // A kept layout is used as is unless forced; when forced, it is still used if its matcher
        // classifies the location, otherwise the dialog opens.
        if (!forced)
        {
          runnable.run();
          return;
        }

        if (existing.getMatcher() != null && existing.getMatcher().classify(location) != null)
        {
          runnable.run();
          return;
        }

        break;
      }
    }

    runWithLayout(provider, location, root, host, forced, runnable);
  }
}
