/*
 * Revision model for the annotated view, which also supplies a repository provider for the session
 * and the annotated URL. After attach, caret moves in the text control call update. Changes in the
 * chooser table replace the model's revisions and selection, and selections made on the model are
 * pushed to the chooser. The chooser field stays null until attach, so before that
 * setSelectedRevision updates only the model.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.custom.CaretEvent;
import org.eclipse.swt.custom.CaretListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class ContextProvider
  extends RevisionModel implements ProviderHolder {
  public ContextProvider(final AnnotateSource contextData, final SessionContextProvider contextProvider) {
    this.contextData = contextData;
    this.contextProvider = contextProvider;
  }

  
  public SessionRepositoryProvider getProvider() {
    // Each call builds a new factory from the session that is current at that moment.
    final RepositoryProviderFactory repositoryProviderFactory = RepositoryProviderFactory.create(contextProvider.getSession(), contextData.getRepositoryUrl());

    if (repositoryProviderFactory == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return repositoryProviderFactory;
  }

  /**
   * From now on the model holds the chooser's revisions and its chosen one, and a revision a
   * navigator selects is chosen in the chooser.
   */
  public void attach(@NotNull final RevisionView view, @NotNull final AnnotateTableViewer chooser) {
    this.chooser = chooser;
    view.getTextControl().addCaretListener(new CaretListener() {
      public void caretMoved(CaretEvent event) {
        update();
      }
    });
    chooser.addListener(new EditorListener() {
      public void onChanged(@NotNull AbstractEditor editor) {
        // The chooser lists the newest revision first, the model the oldest.
        final List revisions = new ArrayList(chooser.getItems());
        Collections.reverse(revisions);
        setRevisions(revisions);
        // Calls the superclass directly, so a selection taken from the chooser is not sent back to
        // it through the override below.
        ContextProvider.super.setSelectedRevision((BlameRevision) chooser.getSelection());
      }
    });
  }

  @Override
  public void setSelectedRevision(@Nullable BlameRevision revision) {
    super.setSelectedRevision(revision);
    // Null until attach has run, so earlier selections reach only the model.
    if (chooser != null) {
      chooser.select(revision);
    }
  }

  private final AnnotateSource contextData;
  private final SessionContextProvider contextProvider;
  @Nullable
  private AnnotateTableViewer chooser;
}
