package talvatra;

import com.miratra.app.gui.WidgetUtils;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

/**
 * Copies one value of each selected entry of the transactions output to the clipboard, one a
 * line; entries without that value are left out, and equal values are copied once.
 */
public abstract class ColumnFormatters implements TransactionsHandler {
  private final Display display;

  /**
   * Each factory picks one value of a ChangeMessage; a null result leaves that entry out.
   */
  public static TransactionsHandler forResourceName(final Display display) {
    return new ColumnFormatters(display) {
      protected String getText(ChangeMessage entry) {
        return entry.getPath() != null ? entry.getPath().getName() : null;
      }
    };
  }

  public static TransactionsHandler forDisplayName(final Display display) {
    return new ColumnFormatters(display) {
      protected String getText(ChangeMessage entry) {
        return entry.getPath() != null ? entry.getPath().getDisplayPath() : null;
      }
    };
  }

  public static TransactionsHandler forAbsolutePath(final Display display) {
    return new ColumnFormatters(display) {
      protected String getText(ChangeMessage entry) {
        return entry.getPath() != null ? entry.getPath().getLocation().toFile().getAbsolutePath() : null;
      }
    };
  }

  public static TransactionsHandler forRevision(final Display display) {
    return new ColumnFormatters(display) {
      protected String getText(ChangeMessage entry) {
        return entry.getRevision() != null ? String.valueOf(entry.getRevision()) : null;
      }
    };
  }

  public static TransactionsHandler forRepositories(final Display display) {
    return new ColumnFormatters(display) {
      protected String getText(ChangeMessage entry) {
        return entry.getUrl() != null ? entry.getUrl().toString() : null;
      }
    };
  }

  ColumnFormatters(final Display display) {
    this.display = display;
  }

  protected abstract String getText(ChangeMessage entry);

  /**
   * Enabled only when at least one selected entry has the value.
   */
  public boolean canHandle(@NotNull TransactionsView view) {
    return !collect(view).isEmpty();
  }

  public void handle(@NotNull TransactionsView view) {
    final StringBuilder builder = new StringBuilder();
    for (Iterator it = collect(view).iterator(); it.hasNext();) {
      // Every line ends in a newline, the last one too: two names give "a\nb\n".
      builder.append((String) it.next()).append('\n');
    }
    // The text goes to the clipboard of this display.
    WidgetUtils.copyToClipboard(builder.toString(), this.display);
  }

  private Set collect(TransactionsView view) {
    // Linked set: duplicates are dropped and the order of the selection is kept.
    final Set texts = new LinkedHashSet();
    for (Iterator it = view.getSelectedEntries(false).iterator(); it.hasNext();) {
      final Object entry = it.next();
      if (entry instanceof ChangeMessage) {
        final String text = getText((ChangeMessage) entry);
        if (text != null) {
          texts.add(text);
        }
      }
    }
    return texts;
  }
}
