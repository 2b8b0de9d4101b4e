/*
 * Table panel that lists move suggestions, one MoveSuggestionRow per MoveAlternatives, with
 * helpers that read the rows' current candidates. createControl must run first. It builds the
 * table and its eight columns, the MoveSuggestionModel that supplies content and backs one button,
 * and the switch action that shares the same row selection. Every other method goes through the
 * table field it sets. The stored providers and context are only handed on to the model and switch
 * action.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.miratra.app.gui.Labels;
import com.miratra.app.gui.SwtThreads;
import com.miratra.app.gui.WidgetFactory;

public final class EntryPickerPanel {
   private final int columnWidth;
   private final DialogHost context;

   private final DialogFactory repositoryAccess;
   private final RequestHandler pathResolver;
   private final ChangeDetector nodeFilter;
   private final ProviderHolder statusProvider;
   private final DialogBuilderFactory revisionProvider;
   private final TaskExecutor optionsProvider;
   private final Logger4 wcProvider;

   /**
    * Null until createControl sets it, so calling any other method first throws
    * NullPointerException.
    */
   TableController table;

   public EntryPickerPanel(int columnWidth, DialogFactory repositoryAccess, RequestHandler pathResolver, ChangeDetector nodeFilter, ProviderHolder statusProvider,
                           DialogBuilderFactory revisionProvider, TaskExecutor optionsProvider, Logger4 wcProvider, DialogHost context) {
      this.repositoryAccess = repositoryAccess;
      this.pathResolver = pathResolver;
      this.nodeFilter = nodeFilter;
      this.statusProvider = statusProvider;
      this.revisionProvider = revisionProvider;
      this.optionsProvider = optionsProvider;
      this.context = context;
      this.columnWidth = columnWidth;
      this.wcProvider = wcProvider;
   }

   /**
    * Builds a new set from the current candidate of each selected row in getRows. A candidate
    * shared by two rows appears once, and no selection gives an empty set.
    */
   public Set getCheckedEntries() {
      Set checked = new HashSet();
      for (Iterator i = table.getRows().iterator(); i.hasNext();) {
         MoveSuggestionRow row = (MoveSuggestionRow) i.next();
         if (row.isSelected())
            checked.add(row.getCurrent());
      }
      return checked;
   }

   /**
    * Replaces all table rows with one row per element, in the set's iteration order; an element
    * that is not a MoveAlternatives fails the cast.
    */
   public void setEntries(Set entries) {
      List rows = new ArrayList();
      for (Iterator i = entries.iterator(); i.hasNext();) {
         MoveAlternatives alternative = (MoveAlternatives) i.next();
         rows.add(new MoveSuggestionRow(alternative));
      }
      table.setRows(rows);
   }

   /**
    * Reads getAllRows rather than getRows and keeps duplicates, in the order getAllRows returns
    * them.
    */
   public List getAllEntries() {
      List entries = new ArrayList();
      for (Iterator i = table.getAllRows().iterator(); i.hasNext();) {
         MoveSuggestionRow row = (MoveSuggestionRow) i.next();
         entries.add(row.getCurrent());
      }
      return entries;
   }

   /**
    * Null when no row has focus.
    */
   public MoveCandidate getFocusedEntry() {
      MoveSuggestionRow row = (MoveSuggestionRow) table.getFocusedRow();
      return row != null ? row.getCurrent() : null;
   }

   /**
    * Matches by reference, not equals, and selects the first matching row; when none matches, the
    * selection is cleared to an empty set.
    */
   public void selectEntry(MoveCandidate candidate) {
      for (Iterator i = table.getRows().iterator(); i.hasNext();) {
         MoveSuggestionRow suggestionRow = (MoveSuggestionRow) i.next();
         if (suggestionRow.getCurrent() == candidate) {
            table.selectRow(suggestionRow);
            return;
         }
      }
      table.setSelection(Collections.EMPTY_SET);
   }

   public Control getControl() {
      return table.getControl();
   }

   public Control createControl(Action command, Composite parent) {
      Composite panel = WidgetFactory.createPanel(parent);

      table = new TableController(true, panel);
      table.addColumn(new AlternativeSelectionColumn());
      table.addColumn(new SuggestionColumn());
      table.addColumn(new DelegatingColumn(new ProgressColumn()));
      table.addColumn(new MoveTargetColumn());
      table.addColumn(new DelegatingColumn(new TargetDiffColumn()));
      table.addColumn(new AlternativesCountColumn());
      table.addColumn(new MoveTargetPathColumn());
      table.addColumn(new DelegatingColumn(new RevisionDiffColumn()));
      // columnWidth serves as the width of the table's size, with a fixed height of 200.
      table.setSize(new Point(columnWidth, 200));
      table.applyColumnWidths(new Column[]{new Column(ProgressColumn.COLUMN_TITLE, false)});
      table.setRowHandler(new SuggestionRowRenderer(this, false));

      RowSelection selection = RowSelection.of(table);

      // The model shares the selection with the switch action, is the table's content provider,
      // and is the action behind the first button.
      final MoveSuggestionModel model = new MoveSuggestionModel(selection,
                                                                repositoryAccess, pathResolver, nodeFilter, statusProvider, context,
                                                                revisionProvider, optionsProvider, wcProvider);
      final AlternativeSwitchAction switchAction = new AlternativeSwitchAction(table, context, selection);
      table.setContentProvider(model);

      // Three columns (resizable, gap, fixed) and six rows, of which only row 3 stretches.
      GridBuilder builder = new GridBuilder(panel);
      builder.addColumnResizable();
      builder.addDefaultColumnGap();
      builder.addColumnFixed();

      builder.addRowFixed();
      builder.addDefaultRowGap();
      builder.addRowFixed();
      builder.addRowResizable();
      builder.addDefaultRowGap();
      builder.addRowFixed();

      // Indices read as row then column, matching the declared tracks: the table spans rows 0 to 3
      // of column 0 with the hint label in row 5, and the buttons sit in column 2 at rows 0, 2 and
      // 5.
      builder.placeControl(table.getWidget(), 0, 0, 4, 1);
      builder.placeControl(Labels.createLabel(MoveStrings.getColumnsHint(), SwtThreads.getResources().getDefaultFont(), panel), 5, 0);

      {
         builder.placeControl(ButtonFactory.create(model, panel), 0, 2);
      }
      {
         builder.placeControl(ButtonFactory.create(switchAction, panel), 2, 2);
      }

      // The third button exists only when a command is given; EntryPickerDialog passes null.
      if (command != null) {
         builder.placeControl(ButtonFactory.create(command, panel), 5, 2);
      }

      return panel;
   }

   /**
    * Adds two table listeners, each built from this panel and the given listener.
    */
   public void addChangeListener(SwitchResultListener listener) {
      table.addListener(new SelectedCandidateForwarder(this, listener));
      table.addListener(new MoveSuggestionRefreshNotifier(this, listener));
   }
}
