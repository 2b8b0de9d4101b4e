/*
 * Builds a commit message text panel with a history drop-down button and keeps the two in step.
 * The factory methods wire a completion provider and the location and URL sources into the
 * constructor, which creates the panel but leaves the button without a menu. refresh cancels the
 * previous check-out steps, asks each factory of the session for a new step, builds the menu from
 * those steps and the session's previous messages, reinstalls spell checking and sets the text;
 * reloadHistory rebuilds the menu with the current steps. Menu items insert text through
 * insertText.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import com.miratra.app.gui.DisposableMenuButton;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.jetbrains.annotations.NotNull;

/**
 * main class to handle the message text panel and its history drop down menu
 */
public final class MessageHistoryView {
  /**
   * Check-out steps created by the last refresh; they become the first menu items, and
   * clearEntries cancels each before emptying the list.
   */
  private final List entries = new ArrayList();

  private final SessionProvider historyProvider;
  private final Locatable pathProvider;
  private final UrlSupplier repoProvider;
  private final ServiceContext3 context;
  private final Composite parent;

  private final SpellCheckHost selectionBinder;
  private final DialogHost hookListener;
  private final MessageTextPanel messagePanel;
  private final DisposableMenuButton historyGroup;
  
  
  /**
   * STATIC METHODS to CREATE this thing (and its text panel)
   */
  public static MessageHistoryView create(Set paths, RepositoryUrl url, SessionProvider sessionProvider, ServiceContext3 serviceContext,
                                          SpellCheckHost spellCheckHost, DialogHost dialogHost, Composite parent) {
    // History is looked up at the common ancestor of all changed paths against a fixed URL, and
    // completion offers the changed path strings with a header.
    final Locatable locatable = new LocationHolder(RepositoryLocation.commonAncestor(paths));
    final UrlSupplier repoProvider = new FixedUrlSupplier(url);
    final CompletionProvider completionProvider = new ChangedPathsProvider(true, paths);

    return new MessageHistoryView(CommitTexts.getCommitMessageLabel(), sessionProvider, spellCheckHost, dialogHost, completionProvider, locatable, repoProvider, serviceContext, parent);
  }

  /**
   * Creates a stand-alone panel without a history button and installs spell checking at once; the
   * text argument becomes the panel's label.
   */
  public static MessageTextPanel createPanel(String text, @NotNull SpellCheckHost context, @NotNull DialogHost dialogHost, Composite parent) {
    MessageTextPanel panel = new MessageTextPanel(text, parent);
    SpellCheckAnnotator.install(context, panel.getTextWidget(), dialogHost);

    return panel;
  }

  public static MessageHistoryView ofParts(String label, SessionProvider sessionProvider, SpellCheckHost selectionBinder, DialogHost hookListener, CompletionProvider pathsCompletionProvider, Locatable pathProvider, UrlSupplier repoProvider, ServiceContext3 context, Composite parent) {
    return new MessageHistoryView(label, sessionProvider, selectionBinder, hookListener, pathsCompletionProvider, pathProvider, repoProvider, context, parent);
  }


  /**
   * Private constructor, setting our objects and creating the message panel
   */
  private MessageHistoryView(String label, SessionProvider historyProvider, SpellCheckHost selectionBinder, DialogHost hookListener, CompletionProvider completionProvider, Locatable pathProvider, UrlSupplier repoProvider, ServiceContext3 context, Composite parent) {
    this.historyProvider = historyProvider;
    this.selectionBinder = selectionBinder;
    this.hookListener = hookListener;
    this.pathProvider = pathProvider;
    this.repoProvider = repoProvider;
    this.context = context;
    this.parent = parent;

    // Content assist is bound here, while spell checking is installed only by refresh.
    messagePanel = new MessageTextPanel(label, parent);
    messagePanel.setSize(new Point(300, 120));
    messagePanel.bindHandler(completionProvider);

    // The button has no menu until refresh or reloadHistory sets one.
    historyGroup = new DisposableMenuButton("History");
  }



  /**
   * METHODS to CALL ON THIS THING
   */

  /**
   * get the last message seen in this one right now
   */
  public String getCurrentMessage() {
    // A null from the panel is passed through rather than turned into an empty string, so callers
    // can tell no value from empty text.
    final String message = messagePanel.getOptionalText();
    return message != null ? normalizeMessage(message) : null;
  }

  /**
   * set the message view (text panel / input field for message) on editable or non-editable
   */
  public void setEditable(boolean editable) {
    // The history button's checked state follows the same flag.
    messagePanel.setEnabled(editable);
    historyGroup.setChecked(editable);
  }

  /**
   * return the control of the message view (text panel / input field for message)
   */
  public Control getControl() {
    return messagePanel.getTextWidget();
  }

  /**
   * not just refreshing the menu, but reinitializing it (and the spellcheck as well)
   */
  public void refresh(String message, final WorkingCopyLocation target) {
    final CheckOutSession session = historyProvider.getCheckOutSession();
    // Every step from the previous refresh is cancelled before new ones are created.
    clearEntries();

    for (CheckOutFactory factory : (List<CheckOutFactory>)historyProvider.getCheckOutSession().getFactories().asList()) {
      // Location and URL are read for each factory; if either is null the factory is skipped, so
      // no location means no step items in the menu.
      final RepositoryLocation location = pathProvider.getLocation();
      if (location == null) {
        continue;
      }

      final RepositoryUrl url = repoProvider.getUrl();
      if (url == null) {
        continue;
      }

      // A factory that returns null adds no step.
      final CheckOutStep entry = factory.create(location, url, context, target, hookListener);
      if (entry == null) {
        continue;
      }

      entries.add(entry);
    }

    historyGroup.setMenu(createMenu(session.getItems(), entries));

    final StyledText widget = messagePanel.getTextWidget();
    // The wrapper asks selectionBinder for its checker on every call and passes a null checker
    // through; with a null host this step is skipped.
    if (selectionBinder != null) {
      // Bug ids of the target's bugtraq pattern are not checked.
      SpellCheckAnnotator.install(new SpellCheckHost() {
        public SpellChecker getSpellChecker() {
          final SpellChecker checker = selectionBinder.getSpellChecker();
          return checker != null ? new ExcludingSource(checker, WorkingCopyLocation.getInfo(target)) : null;
        }
      }, widget, hookListener);
    }

    // A null message gives an empty panel.
    messagePanel.setText(normalizeMessage(message));
  }

  /**
   * set the ChangeListener to the given one
   */
  public void setContent(ChangeListener2 changeListener) {
    // Earlier listeners are dropped so only the given one is notified.
    messagePanel.removeChangeListeners();
    messagePanel.addChangeListener(changeListener);
  }

  /**
   * apply the given binding to the messagePanel and the historyGroup
   */
  public void setStatusText(BindingContext binding) {
    messagePanel.setDocument(binding);
    historyGroup.addTo(binding);
  }

  /**
   * reset the messagePanel
   */
  public void clearInput() {
    messagePanel.clear();
  }

  /**
   * refresh the session
   * create a new menu of this session
   */
  public void reloadHistory() {
    // Unlike refresh, the current steps are kept and only the session's previous messages are
    // reloaded.
    final CheckOutSession session = historyProvider.getCheckOutSession();
    session.refresh();
    historyGroup.setMenu(createMenu(session.getItems(), entries));
  }

  /**
   * clear the history entries
   */
  public void onModify() {
    // The menu is not rebuilt here, so a later reloadHistory builds it without step items until
    // refresh creates new ones.
    clearEntries();
  }

  /**
   * set layout to the messagePanel
   */
  public void layoutDefault() {
    // Columns are resizable, flexible and fixed; rows are fixed, gap and resizable. The label goes
    // to row 0 column 0, the history button to row 0 column 2, and the text to row 2 across all
    // three columns.
    final GridBuilder layout = new GridBuilder(parent);
    layout.addColumnResizable();
    layout.addDefaultColumnFlexible();
    layout.addColumnFixed();
    layout.addRowFixed();
    layout.addDefaultRowGap();
    layout.addRowResizable();

    layout.placeControl(messagePanel.getLabelControl(), 0, 0, 1, 1, false, true, true, false);
    layout.placeControl(historyGroup.createButton(parent), 0, 2);
    layout.placeControl(messagePanel.getControl(), 2, 0, 1, 3);
  }

  /**
   * set layout to messagePanel with a given Control
   */
  public void layoutWithControl(@NotNull Control labelControl) {
    // Two more columns (gap, fixed) make room for the given control at column 2; the history
    // button moves to column 4 and the text spans all five columns of row 2.
    final GridBuilder layout = new GridBuilder(parent);
    layout.addColumnResizable();
    layout.addDefaultColumnFlexible();
    layout.addColumnFixed();
    layout.addDefaultColumnGap();
    layout.addColumnFixed();
    layout.addRowFixed();
    layout.addDefaultRowGap();
    layout.addRowResizable();

    layout.placeControl(messagePanel.getLabelControl(), 0, 0, 1, 1, false, true, true, false);
    layout.placeControl(labelControl, 0, 2, false, true, false, true);
    layout.placeControl(historyGroup.createButton(parent), 0, 4, false, true, false, true);
    layout.placeControl(messagePanel.getControl(), 2, 0, 1, 5);
  }



  /**
   * HELPER methods for this thing
   */

  /**
   * cancel and remove all history entries
   */
  private void clearEntries() {
    for (CheckOutStep entry : (List<CheckOutStep>)entries) {
      entry.cancel();
    }
    entries.clear();
  }

  /**
   * Order: an item per step, a separator, an item per non-blank previous message or an info line
   * when the list is empty, a separator, then the clear item, enabled only for a non-empty list. A
   * list of only blank messages shows neither message items nor the info line, yet its clear item
   * is enabled.
   */
  private Menu createMenu(List previousMessages, List entries) {
    final MenuBuilder menu = new MenuBuilder(false, parent.getShell());

    for (CheckOutStep entry : (List<CheckOutStep>)entries) {
      menu.add(new HistoryEntryMenuItem(entry, messagePanel));
    }

    menu.addSeparator();

    if (previousMessages.size() > 0) {
      for (String previousMessage : (List<String>)previousMessages) {
        if (TextUtil.isBlank(previousMessage)) {
          continue;
        }

        menu.add(new PreviousMessageMenuItem(previousMessage, messagePanel));
      }
    }
    else {
      menu.addInfo("< No previous messages >");
    }

    menu.addSeparator();
    menu.add(new ClearHistoryMenuItem(this, previousMessages.size() > 0));

    return menu.build();
  }

  /**
   * Replaces each SystemProperties.lineSeparator with \n; null becomes the empty string.
   */
  private static String normalizeMessage(String message) {
    if (message == null) {
      return "";
    }
    else {
      return message.replace(SystemProperties.lineSeparator, "\n");
    }
  }

  /**
   * The insert replaces the current selection, and the selection end moves by the change in
   * length: selecting 5..8 in 20 characters and inserting "hello" gives 22 characters and
   * selection 5..10, exactly the inserted text; an empty selection at 5 becomes 5..10 too.
   */
  static void insertText(String text, MessageTextPanel panel) {
    text = normalizeMessage(text);

    final StyledText textWidget = panel.getTextWidget();
    final Point selection = textWidget.getSelection();

    final int charCountOld = textWidget.getCharCount();
    textWidget.insert(text);
    final int charCountNew = textWidget.getCharCount();

    textWidget.setSelection(selection.x, selection.y + charCountNew - charCountOld);

    // Listeners are notified only after the selection is set.
    panel.fireChanged();
  }
}
