/*
 * Wraps an SWT Table in a JFace TableViewer and drives it in two phases. First, the setters
 * guarded by check(viewer == null) and addColumn collect flags and column descriptors into
 * columnModel. Then createControl (called directly, or through setSize and setSizeForRows) builds
 * the table, a lazy or sorted content provider, the optional ColumnSorter chain and one
 * TableColumn per visible descriptor; most other methods need this done first. setRows copies and
 * sorts the rows, returns early when they are unchanged, and otherwise replaces the input, sizes
 * columns, restores selection and scroll position, then fires change listeners. Column visibility,
 * order and widths live in columnModel; refreshColumns mirrors them into TableColumns, and each
 * TableColumn carries its descriptor under a data key so getColumnDef can map back. Two counters
 * nest work: updateDepth holds back update listeners during batch changes, and redrawDepth pairs
 * setRedraw calls so only the outermost pair takes effect.
 */
package talvatra;

import com.miratra.openapi.log.Logger;
import com.miratra.openapi.log.LoggerFactory;
import static talvatra.Diagnostics.check;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.viewers.ILazyContentProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.ToolBar;

public final class TableController
{
	/**
	 * Shared by the static initializer and all instances; used for reflection failures, sort
	 * failures and debug output of packed widths.
	 */
	static final Logger log = LoggerFactory.getLogger( "q.tableViewer" );

	/**
	 * Reflective handle to the non-public Table.setFocusIndex(int). It is looked up only on Linux
	 * and becomes null for every instance after the first failed invoke, which turns
	 * applyFocusIndex into a no-op.
	 */
	private static Method setFocusIndexMethod;
	private static long lastTouchTime;

	/**
	 * Source of truth for the descriptors in the order they were added, their visibility and their
	 * stored widths; refreshColumns, packColumns and fitColumns read and write it.
	 */
	final com.miratra.app.gui.ColumnStateManager columnModel = new com.miratra.app.gui.ColumnStateManager();
	private final List enabledListeners = new ArrayList();
	private final List changeListeners = new ArrayList();
	final List rowFilterListeners = new ArrayList();
	private final List layoutListeners = new ArrayList();
	private final List updateListeners = new ArrayList();
	private boolean sortable;
	/**
	 * Built with this before the constructor has run, so it must not rely on viewer or other
	 * fields during its own construction; saveColumns and rebuildColumnMenu read its visible and
	 * hidden column ids.
	 */
	final ColumnSetInfo columnState = new ColumnSetInfo( this );
	/**
	 * Replaced as a whole by every setRows call, even one that returns early because the rows are
	 * unchanged; isPinned queries it.
	 */
	final Set pinnedRows = new HashSet();

	/**
	 * Holds a single notifier; setRowHandler and addSelectionListener overwrite it, so only the
	 * last one registered is called from onSelectionChanged.
	 */
	Notifier rowHandler;

	/**
	 * Chooses SWT.VIRTUAL with LazyRowContentProvider in createControl; reveal, fitColumns and
	 * updateLazyRows then materialize rows explicitly before working with them.
	 */
	boolean lazy;

	private final Composite parent;
	private boolean singleSelect;
	private boolean fixedFirstColumn;

	/**
	 * Null until createControl runs. The configuration setters check that it is still null, while
	 * nearly all other methods dereference it and therefore require the control to exist.
	 */
	TableViewer viewer;
	RowProvider contentProvider;
	/**
	 * Set only when the table is sortable; setRows sorts its copy of the rows with it before
	 * comparing against the current input.
	 */
	private Comparator comparator;

	/**
	 * Created only for sortable tables and null otherwise, which is why refreshColumns,
	 * createColumn and getSortColumn test it before use.
	 */
	ColumnSorter columnLayout;
	boolean autoPack = true;

	private boolean columnsMovable = true;
	private boolean columnsResizable = true;
	private boolean headerVisible = true;
	private boolean linesVisible;

	/**
	 * Raised by setRows during the input reset and by beginUpdate; while above zero,
	 * notifyUpdateListeners returns early and isCacheAllowed reports false.
	 */
	private int updateDepth;

	Menu contextMenu;
	Menu columnMenu;
	Point lastPoint;

	com.miratra.app.gui.TableAdapter tableAdapter;

	/**
	 * Nesting count for setRedrawing, so that only the outermost disable and the matching final
	 * enable reach Table.setRedraw.
	 */
	private int redrawDepth;

	/**
	 * Runs once per class load and only on Linux. getDeclaredMethod finds the non-public method
	 * and setAccessible opens it; if the lookup fails, the error is logged and the handle stays
	 * null, so focus-index updates are skipped.
	 */
	static
	{
		if ( Platform2.isLinux() )
		{
			try
			{
				setFocusIndexMethod = org.eclipse.swt.widgets.Table.class.getDeclaredMethod( "setFocusIndex",
						new Class[] { int.class } );
				setFocusIndexMethod.setAccessible( true );
			}
			catch ( final NoSuchMethodException e )
			{
				log.error( e.getMessage(), e );
			}
		}
	}

	/**
	 * Writes wall-clock milliseconds into a static field shared by every instance.
	 */
	public static void recordTime()
	{
		lastTouchTime = System.currentTimeMillis();
	}

	/**
	 * Stores the settings only; no widget exists until createControl uses parent as the table's
	 * parent.
	 */
	public TableController( final boolean sortable, final Composite parent )
	{
		if ( parent == null )
		{
			throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
		}
		this.sortable = sortable;
		this.parent = parent;
	}

	public boolean isSortable()
	{
		return sortable;
	}

	/**
	 * Enables the lazy (virtual) content provider. Call before {@link #createControl()}.
	 */
	public void setLazy( final boolean lazy )
	{
		this.lazy = lazy;
	}

	public int getItemCount()
	{
		return viewer.getTable().getItemCount();
	}

	public List getRows()
	{
		// Passes false to the provider, whereas getAllRows passes true. selectFirst, selectRow and
		// replaceItems use the latter; reveal, toSelection, refreshRows and getRow use this one.
		return contentProvider.getRows( false );
	}

	public void setRows( final List rows )
	{
		if ( rows == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		// Neither forces a reset of identical rows nor keeps the scroll position of the old
		// selection.
		setRows( rows, false, false );
	}

	public List getAllRows()
	{
		return contentProvider.getRows( true );
	}

	/**
	 * Set element rows for viewer.
	 */
	public void setRows( final List rows, final boolean force, final boolean keepSelection )
	{
		if ( rows == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		// Clears the pinned rows, since an empty set is copied into pinnedRows.
		setRows( rows, Collections.EMPTY_SET, force, keepSelection );
	}

	public void setRows( final List rows, final Set pinnedRows, final boolean force, final boolean keepSelection )
	{
		if ( rows == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		// Works on a copy, so the caller's list is never reordered and the later equality check
		// compares the sorted copy against the current input.
		final List sortedRows = new ArrayList( rows );
		this.pinnedRows.clear();
		this.pinnedRows.addAll( pinnedRows );

		if ( comparator != null && sortedRows.size() > 0 )
		{
			try
			{
				Collections.sort( sortedRows, comparator );
			}
			catch ( final IllegalArgumentException e )
			{
				// A comparator that breaks its contract can make Collections.sort throw
				// IllegalArgumentException; the failure is logged and the rows are still shown, in
				// whatever order the failed sort left them.
				log.error( "error sorting " + sortedRows.size() + " rows by " + columnLayout.toString(), e );
			}
		}

		// check whether to re-set
		final List oldRows = getRows();
		// List.equals compares element by element, so identical rows in the same order cause an
		// early return with no input reset, no listeners and no selection event, unless force is
		// set.
		if ( !force && sortedRows.equals( oldRows ) )
		{
			return;
		}

		// Read before the input is replaced, because the viewer's selection afterwards reflects
		// the new rows.
		final List oldSelection = getSelectedRows();
		int topIndex = -1;

		// Keeps the first selected row at the same distance from the top. Example: old top index
		// 10 and the row at old position 14 gives relPos 4; if it moves to 30, topIndex becomes
		// 26. A row that leaves the list, or a negative result such as new position 2 minus 4,
		// leaves topIndex at -1 and no scroll is applied.
		if ( keepSelection && !oldSelection.isEmpty() )
		{
			final int oldTopIndex = viewer.getTable().getTopIndex();
			final int pos = oldRows.indexOf( oldSelection.get( 0 ) );
			// The selection came from the old input, so its first element must be found there.
			check( pos >= 0 );
			final int relPos = pos - oldTopIndex;

			final int newAbsPos = sortedRows.indexOf( oldSelection.get( 0 ) );
			if ( newAbsPos >= 0 )
			{
				topIndex = newAbsPos - relPos;
			}
		}

		// Selection changes the viewer reports while its input is replaced reach
		// onSelectionChanged, but the raised depth keeps update listeners quiet; the finally block
		// restores the depth even when an exception is thrown.
		updateDepth++;
		try
		{
			final TableViewer viewer = this.viewer;
			viewer.setInput( sortedRows );
			viewer.setItemCount( sortedRows.size() );
			// With autoPack every reset repacks all columns. Otherwise stored widths are applied,
			// but only when there are rows, because fitColumns packs columns that lack a width and
			// an empty table would give header-only widths.
			if ( autoPack )
			{
				packColumns();
			}
			else if ( sortedRows.size() > 0 )
			{
				fitColumns();
			}
			// Both branches restore the old selection, filtered by toSelection to rows still
			// present. It is restored without scrolling so the top index set just before is not
			// overridden.
			if ( topIndex >= 0 )
			{
				viewer.getTable().setTopIndex( topIndex );
				setSelectionWithoutScrolling( oldSelection );
			}
			else
			{
				setSelectionWithoutScrolling( oldSelection );
			}
		}
		finally
		{
			updateDepth--;
		}

		// Runs after updateDepth is restored. A Selection event is sent only when the selection
		// actually differs from the one before the reset.
		fireChanged();

		if ( !CompareUtils.equal( oldSelection, getSelectedRows() ) )
		{
			fireSelection();
		}
	}

	/**
	 * getControl, getTableControl and getFocusControl all return the same SWT table.
	 */
	public Control getControl()
	{
		return viewer.getTable();
	}

	public Control getTableControl()
	{
		return viewer.getTable();
	}

	public Control getFocusControl()
	{
		return viewer.getTable();
	}

	public int getSelectionCount()
	{
		// Reports 0 for any selection that is not structured.
		final ISelection selection = viewer.getSelection();
		if ( selection instanceof IStructuredSelection )
		{
			final IStructuredSelection structuredSelection = ( IStructuredSelection ) selection;
			return structuredSelection.size();
		}
		return 0;
	}

	public int[] getSelectionIndices()
	{
		return viewer.getTable().getSelectionIndices();
	}

	public int getSelectionIndex()
	{
		return viewer.getTable().getSelectionIndex();
	}

	/**
	 * Returns -1 when nothing is selected. Example: indices [7, 3, 5] give 7, then min(7, 3) = 3,
	 * then min(3, 5) = 3.
	 */
	public int getMinSelectionIndex()
	{
		final int[] indices = viewer.getTable().getSelectionIndices();
		int minIndex = -1;
		for ( final int index : indices )
		{
			if ( minIndex < 0 )
			{
				minIndex = index;
			}
			else
			{
				minIndex = Math.min( minIndex, index );
			}
		}
		return minIndex;
	}

	public Object getSelectedElement()
	{
		final ISelection selection = viewer.getSelection();
		if ( selection instanceof IStructuredSelection )
		{
			final IStructuredSelection structuredSelection = ( IStructuredSelection ) selection;
			// Returns an element only when exactly one row is selected; none or several give null.
			if ( structuredSelection.size() == 1 )
			{
				return structuredSelection.getFirstElement();
			}
		}
		return null;
	}

	public List getSelectedRows()
	{
		final ISelection selection = viewer.getSelection();
		if ( selection instanceof IStructuredSelection )
		{
			final IStructuredSelection structuredSelection = ( IStructuredSelection ) selection;
			// Read-only view over the selection's element list; the empty case shares
			// Collections.EMPTY_LIST.
			return Collections.unmodifiableList( structuredSelection.toList() );
		}
		return Collections.EMPTY_LIST;
	}

	/**
	 * Add column.
	 * Visible by default.
	 */
	public void addColumn( final com.miratra.app.gui.ColumnDescriptor descriptor )
	{
		if ( descriptor == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		addColumn( descriptor, true );
	}

	public void addColumn( final com.miratra.app.gui.ColumnDescriptor descriptor, final boolean visible )
	{
		if ( descriptor == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		// Columns can only be added before createControl. A descriptor added as hidden gets no
		// TableColumn until refreshColumns makes it visible.
		check( viewer == null );
		columnModel.addColumn( descriptor, visible );
	}

	public void setSortable( final boolean sortable )
	{
		// The sorter chain is built in createControl, so changing this afterwards would have no
		// effect; the check enforces the order.
		check( viewer == null );
		this.sortable = sortable;
	}

	/**
	 * Turn on/off automatic packing of columns while changing input
	 */
	public void setAutoPack( final boolean autoPack )
	{
		check( viewer == null );
		this.autoPack = autoPack;
	}

	/**
	 * Chooses SWT.SINGLE instead of SWT.MULTI when the table is created.
	 */
	public void enableSingleSelect()
	{
		check( viewer == null );
		singleSelect = true;
	}

	/**
	 * createControl then requires exactly one column with none hidden, and it skips both column
	 * packing and the column header menu.
	 */
	public void enableFixedFirstColumn()
	{
		check( viewer == null );
		fixedFirstColumn = true;
	}

	/**
	 * Enable/disable column resizing
	 */
	public void setColumnsResizable( final boolean value )
	{
		check( viewer == null );
		columnsResizable = value;
	}

	public void setHeaderVisible( final boolean visible )
	{
		check( viewer == null );
		headerVisible = visible;
	}

	public void setLinesVisible( final boolean visible )
	{
		check( viewer == null );
		linesVisible = visible;
	}

	public boolean isEnabled()
	{
		return viewer.getTable().isEnabled();
	}

	/**
	 * Returns early when the state is already the requested one, so enabled listeners run only on
	 * a real change, in registration order.
	 */
	public void setEnabled( final boolean enabled )
	{
		final Table table = viewer.getTable();
		if ( table.isEnabled() == enabled )
		{
			return;
		}
		table.setEnabled( enabled );
		for ( final Iterator it = enabledListeners.iterator(); it.hasNext(); )
		{
			( ( EnabledListener ) it.next() ).perform();
		}
	}

	public ColumnSetInfo getColumnState()
	{
		final ColumnSetInfo columnState = this.columnState;
		if ( columnState == null )
		{
			throw new IllegalStateException( "@NotNull method must not return null" );
		}
		return columnState;
	}

	/**
	 * Holds {rows, widthHint} from setSizes until createControl turns it into a preferred size.
	 */
	private int[] sizeHint;

	/**
	 * Creates table with all previously added columns. Also initializes {@link #columnLayout} if {@link #sortable} flag is set.
	 */
	public void createControl()
	{
		check( viewer == null );

		// Vertical and horizontal scroll bars with whole-row selection are always requested; a
		// border and virtual mode are added conditionally.
		int flags = SWT.V_SCROLL | SWT.H_SCROLL | SWT.FULL_SELECTION;
		// The border is left out only when the parent carries the exact Boolean.FALSE instance
		// under "miratra.border", because this is an identity comparison.
		if ( parent.getData( "miratra.border" ) != Boolean.FALSE )
		{
			flags |= SWT.BORDER;
		}
		if ( lazy )
		{
			flags |= SWT.VIRTUAL;
		}

		final int style = singleSelect ? SWT.SINGLE : SWT.MULTI;
		final Table table = new Table( parent, flags | style );

		// On macOS the native table view is switched to alternating row colors through reflection;
		// failure only logs.
		if ( Platform2.isMacOs() )
		{
			enableAlternatingRows( table );
		}

		viewer = new TableViewer( table );
		viewer.getTable().setHeaderVisible( headerVisible );
		viewer.getTable().setLinesVisible( linesVisible );

		// An adapter assigned before createControl is kept; otherwise one is built on the new
		// table.
		if ( tableAdapter == null )
		{
			tableAdapter = new com.miratra.app.gui.TableAdapterImpl( table );
		}

		// The virtual table needs the lazy provider; both providers satisfy RowProvider, which the
		// rest of the class uses for getRows and setComparator.
		contentProvider = lazy ? (RowProvider)new LazyRowContentProvider( viewer ) : (RowProvider)new SortedTableContentProvider( viewer );
		viewer.setContentProvider( contentProvider );

		// The sorter supplies a per-column comparator, which is wrapped in
		// SelectedFirstComparator. The wrapped comparator goes both to the provider and to the
		// comparator field that setRows sorts with; the SelectionRefresher is the sorter's
		// callback.
		if ( sortable )
		{
			columnLayout = new ColumnSorter( viewer.getTable(), new SelectionRefresher( this ) );
			final Comparator columnletComparator = columnLayout.getComparator();
			comparator = new SelectedFirstComparator( this, columnletComparator );
			contentProvider.setComparator( comparator );
		}

		// Only visible descriptors get TableColumns. The first one must be left-aligned, so the
		// first visible descriptor must not report isRightAligned.
		boolean firstItem = true;
		for ( final com.miratra.app.gui.ColumnDescriptor descriptor : ( Collection<com.miratra.app.gui.ColumnDescriptor> ) columnModel.getColumns() )
		{
			if ( !columnModel.getState( descriptor ).isVisible() )
			{
				continue;
			}
			final TableViewerColumn tvc = createColumn( descriptor );
			if ( firstItem )
			{
				firstItem = false;
				//noinspection SimplifiableJUnitAssertion
				check( tvc.getColumn().getAlignment() == SWT.LEFT );
			}
		}

		// The mouse listeners are installed once if any descriptor, hidden or visible, maps points
		// to values.
		for ( final com.miratra.app.gui.ColumnDescriptor descriptor : ( Collection<com.miratra.app.gui.ColumnDescriptor> ) columnModel.getColumns() )
		{
			if ( descriptor instanceof com.miratra.app.gui.PointMapper )
			{
				installColumnListeners();
				break;
			}
		}

		// A fixed first column needs a single visible column. Without one, the columns are packed
		// and the header menu is created; with one, columnMenu stays null, so rebuildColumnMenu
		// does nothing.
		if ( fixedFirstColumn )
		{
			check( columnModel.size() == 1 );
			check( columnModel.countHidden() == 0);
			fixFirstColumn();
		}
		else
		{
			packColumns();
			columnMenu = new Menu( viewer.getTable().getShell(), SWT.POP_UP );
		}

		// Descriptors that need the finished table are handed it only after all columns exist.
		for ( final com.miratra.app.gui.ColumnDescriptor descriptor : ( Collection<com.miratra.app.gui.ColumnDescriptor> )columnModel.getColumns() )
		{
			if ( descriptor instanceof TableInitializer )
			{
				final TableInitializer initializer = ( TableInitializer ) descriptor;
				initializer.initialize( viewer.getTable() );
			}
		}

		installListeners( table );

		// SWT.MOD1 is Ctrl on Windows and Linux and Command on macOS, so these bind select-all and
		// copy with the platform's usual modifier.
		bindAction( new SelectAllAction( this ), KeyStroke.getInstance( SWT.MOD1, 'A' ) );
		bindAction( new CopySelectionAction( this ), KeyStroke.getInstance( SWT.MOD1, 'C' ) );

		// The MeasureItem listener is added only on Linux when the toolkit is not GTK 3.
		if ( Platform2.isLinux() )
		{
			if ( !Platform2.isGtk3() )
			{
				viewer.getTable().addListener( SWT.MeasureItem, new NoOpListener( this ) );
			}
		}

		viewer.addSelectionChangedListener( new SelectionChangeListener( this ) );

		// Height is header plus one item height per requested row. Example: header 20, item 18 and
		// 10 rows ask for 20 + 180 = 200 pixels, with the stored width hint as width.
		if ( sizeHint != null )
		{
			com.miratra.app.gui.LayoutHelper.setPreferredSize( table, table.computeSize( sizeHint[1], table.getHeaderHeight() + table.getItemHeight() * sizeHint[0] ) );
		}
	}

	/**
	 * The row handler is always notified, while update listeners are skipped during setRows or a
	 * beginUpdate/endUpdate block.
	 */
	void onSelectionChanged()
	{
		if ( rowHandler != null )
		{
			rowHandler.notifyChange();
		}
		notifyUpdateListeners();
	}

	void notifyLayout()
	{
		for ( final Iterator it = layoutListeners.iterator(); it.hasNext(); )
		{
			( (TableChangeCallback)it.next() ).execute();
		}
	}

	public void setSize( final Point size )
	{
		if ( size == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		setSize( size, size );
	}

	public void setSize( final Point size, final Point preferredSize )
	{
		if ( size == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		if ( preferredSize == null )
		{
			throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
		}

		// Calls createControl, so the control must not exist yet; only preferredSize is handed to
		// the layout helper.
		createControl();
		com.miratra.app.gui.LayoutHelper.setPreferredSize( viewer.getTable(), preferredSize );
		com.miratra.app.gui.SwtThreads.flush();
	}

	public void setSizeForRows( final int unused, final int rows, final int minWidth, final int widthHint )
	{
		createControl();
		final Table table = viewer.getTable();
		// Uses the same height formula as the sizeHint path in createControl: header height plus
		// item height times rows.
		final Point size = table.computeSize( widthHint, table.getHeaderHeight() + table.getItemHeight() * rows );
		com.miratra.app.gui.LayoutHelper.setPreferredSize( table, size );
		com.miratra.app.gui.SwtThreads.flush();
	}

	public void addAction( final Action action )
	{
		if ( action == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		// The default binding is Enter, in addition to the double-click listener added by the
		// two-argument overload.
		addAction( action, KeyStroke.getInstance( 0, SWT.CR ) );
	}

	public void addAction( final Action action, final KeyStroke keyStroke )
	{
		viewer.getTable().addMouseListener( new DoubleClickListener( this, action ) );
		bindAction( action, keyStroke );
	}

	public void installContextMenu()
	{
		viewer.getTable().addMenuDetectListener( new MenuDetectFocusListener( this ) );
	}

	public void selectFirst()
	{
		// Throws IndexOutOfBoundsException when there are no rows.
		setSelectionWithoutScrolling( Collections.singleton( getAllRows().get( 0 ) ) );
	}

	public void addUpdateListener( final Refreshable listener )
	{
		if ( listener == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		updateListeners.add( listener );
	}

	public void addLayoutListener( final TableChangeCallback listener )
	{
		if ( listener == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		layoutListeners.add( listener );
	}

	/**
	 * The callback runs whenever the rows are set or refreshed.
	 */
	public void setRefreshCallback( final TableChangeCallback callback )
	{
		// The callback is wrapped into a Trigger in changeListeners, so it runs from fireChanged:
		// after setRows that does not return early, and after refreshRows.
		addChangeListener( new Trigger()
		{
			public void fire()
			{
				callback.execute();
			}
		} );
	}

	public void setChangeCallback( final TableChangeCallback callback )
	{
		setRefreshCallback( callback );
	}

	/**
	 * The toolbar floats over the table's top right corner and goes with the table.
	 */
	public void setToolbar( final ToolBar toolBar )
	{
		final Table table = viewer.getTable();
		final Listener placer = new Listener()
		{
			public void handleEvent( final Event event )
			{
				// The listener may run while either widget is being torn down, so disposed widgets
				// are ignored.
				if ( table.isDisposed() || toolBar.isDisposed() )
				{
					return;
				}
				final Point size = toolBar.computeSize( SWT.DEFAULT, SWT.DEFAULT );
				final Rectangle area = table.getClientArea();
				// The top-right corner is table-relative, converted to display coordinates and
				// then into the toolbar parent's coordinates. Example: client area x 0, width 400
				// and a 60-pixel-wide toolbar place it at x 340.
				final Point corner = toolBar.getParent().toControl( table.toDisplay( area.x + area.width - size.x, area.y ) );
				toolBar.setBounds( corner.x, corner.y, size.x, size.y );
				// Passing null moves the toolbar to the top of its siblings' drawing order, so the
				// table does not cover it.
				toolBar.moveAbove( null );
			}
		};
		// Placement happens only on resize and move events of the table, so the toolbar is
		// positioned once the table is first laid out.
		table.addListener( SWT.Resize, placer );
		table.addListener( SWT.Move, placer );
		table.addListener( SWT.Dispose, new Listener()
		{
			public void handleEvent( final Event event )
			{
				toolBar.dispose();
			}
		} );
	}

	public void addFocusListener( final FocusListener listener )
	{
		if ( listener == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		viewer.getTable().addFocusListener( listener );
	}

	/**
	 * Selects the row at the given index; a negative index clears the selection.
	 */
	public void selectRow( final int row )
	{
		if ( row < 0 )
		{
			setSelectionWithoutScrolling( Collections.emptySet() );
		}
		else
		{
			// The index refers to getAllRows; an index past its end throws
			// IndexOutOfBoundsException.
			select( getAllRows().get( row ) );
		}
	}

	public void select( final Object row )
	{
		// A null row becomes an empty collection, which clears the selection; setSelection then
		// scrolls to the selection.
		setSelection( row != null ? (Collection)Collections.singleton( row ) : Collections.emptyList() );
	}

	public void setSelection( final Collection rows )
	{
		if ( rows == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		// Rows not in the current rows are dropped by toSelection; with no match at all it passes
		// null.
		viewer.setSelection( toSelection( rows ), true );
	}

	/**
	 * Replaces the current selection. It does not scroll, and on Linux it
	 * also moves the keyboard focus index.
	 */
	public void setSelectionWithoutScrolling( final Collection rows )
	{
		if ( rows == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		applySelection( toSelection( rows ) );
	}

	/**
	 * If <code>node</code> is already selected, it is revealed. Otherwise, it becomes the selection.
	 */
	public void selectAndReveal( final Object node )
	{
		if ( node == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}

		// An existing selection is only scrolled to; a new one is set with scrolling and, on
		// Linux, moves the focus index as well.
		if ( getSelectedRows().contains( node ) )
		{
			reveal( node );
		}
		else
		{
			setSelection( Collections.singleton( node ) );

			applyFocusIndex();
		}
	}

	public void setContextMenu( final Menu contextMenu )
	{
		this.contextMenu = contextMenu;
	}

	public TableViewer getViewer()
	{
		return viewer;
	}

	public void attachMenu( final ContextMenuSource source )
	{
		if ( source == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		attachMenu( source, true );
	}

	public void attachMenu( final ContextMenuSource source, final boolean primary )
	{
		if ( source == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}

		ContextMenus.attach( this, source, primary );
	}

	public void updateRows( final Collection rows )
	{
		if ( rows == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		// A null selection leaves the current selection untouched in refreshRows.
		refreshRows( rows, null );
	}

	/**
	 * Changes cell content only, does not revalidate the row positions.
	 *
	 * @param rows     cells to revalidate
	 * @param selected selection to restore
	 */
	public void refreshRows( final Collection rows, final Collection selected )
	{
		if ( rows == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		final List currentRows = getRows();
		// Both collections must be subsets of the current rows. The viewer only relabels the given
		// elements and does not sort, filter or reposition them, which is why they must already be
		// in the table.
		check( currentRows.containsAll( rows ) );

		check( selected == null || currentRows.containsAll( selected ) );

		viewer.update( rows.toArray(), null );

		if ( selected != null )
		{
			setSelectionWithoutScrolling( selected );
		}

		// Relabelled cells can change text widths, so columns are repacked when autoPack is on;
		// change and layout listeners run in that order afterwards.
		if ( autoPack )
		{
			packColumns();
		}

		fireChanged();

		notifyLayout();
	}

	/**
	 * The action's state is brought up to date whenever the table is enabled or disabled.
	 */
	public void addEnabledListener( final Action action )
	{
		addEnabledListener( new EnabledListener()
		{
			public void perform()
			{
				// Lets the action recompute its own state each time setEnabled actually changes
				// the table state.
				action.update();
			}
		} );
	}

	/**
	 * These tasks go into enabledListeners and run from setEnabled.
	 */
	public void addEnabledListener( final EnabledListener listener )
	{
		if ( listener == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		enabledListeners.add( listener );
	}

	public void setRowHandler( final Notifier rowHandler )
	{
		if ( rowHandler == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		this.rowHandler = rowHandler;
	}

	public void addSelectionListener( final TableSelectionListener listener )
	{
		// The method reference adapts the listener to Notifier and replaces any earlier row
		// handler.
		setRowHandler( listener::onSelectionChanged );
	}

	public Control getWidget()
	{
		return getControl();
	}

	public List getSelectedItems()
	{
		return getSelectedRows();
	}

	public void setSelectedItems( final Collection rows )
	{
		setSelection( rows );
	}

	/**
	 * Returns the row of the selection index, or null when nothing is selected.
	 */
	public Object getFocusedItem()
	{
		final int index = getSelectionIndex();
		// The SWT selection index is mapped through the viewer to the element currently shown at
		// that position; -1 gives null.
		return index < 0 ? null : viewer.getElementAt( index );
	}

	public Object getFocusedRow()
	{
		return getFocusedItem();
	}

	public Object getItemAt( final Point point )
	{
		return getElementAt( point );
	}

	public void selectRow( final Object row )
	{
		select( row );
	}

	/**
	 * Puts newRows in the place of oldRows, keeping the selection.
	 */
	public void replaceItems( final Collection oldRows, final Collection newRows )
	{
		// removeAll drops every element equal to one in oldRows. The new rows are appended and
		// then put in place by the comparator inside setRows, which is forced and keeps the
		// selection's scroll offset.
		final List rows = new ArrayList( getAllRows() );
		rows.removeAll( oldRows );
		rows.addAll( newRows );
		setRows( rows, true, true );
	}

	public void show( final List rows, final boolean force, final boolean keepSelection )
	{
		setRows( rows, force, keepSelection );
	}

	public void addHeaders( final Column... columns )
	{
		applyColumnWidths( columns );
	}

	public void setContentProvider( final Action action )
	{
		addAction( action );
	}

	public void setCandidates( final List rows )
	{
		setRows( rows );
	}

	public void setButtonPanel( final Action primary )
	{
		addAction( primary );
	}

	public Object getTableId()
	{
		return getTableControl();
	}

	public void setMenu( final Menu menu )
	{
		setContextMenu( menu );
	}

	public void addListener( final Trigger listener )
	{
		addChangeListener( listener );
	}

	public void addListener( final Refreshable listener )
	{
		addUpdateListener( listener );
	}

	public void registerAction( final Action action )
	{
		bindAction( action );
	}

	public void addRenderer( final com.miratra.app.gui.ColumnDescriptor descriptor )
	{
		addColumn( descriptor );
	}

	public void addLabelFormatter( final com.miratra.app.gui.ColumnDescriptor descriptor )
	{
		addColumn( descriptor );
	}

	public void addLabelProvider( final com.miratra.app.gui.ColumnDescriptor descriptor )
	{
		addColumn( descriptor );
	}

	public void setLabelColumn( final com.miratra.app.gui.ColumnDescriptor descriptor )
	{
		addColumn( descriptor );
	}

	public void setHandler( final com.miratra.app.gui.ColumnDescriptor descriptor )
	{
		addColumn( descriptor );
	}

	public void setLabelProvider( final com.miratra.app.gui.ColumnDescriptor descriptor )
	{
		addColumn( descriptor );
	}

	public void setTypeLabels( final com.miratra.app.gui.ColumnDescriptor descriptor )
	{
		addColumn( descriptor );
	}

	public void setComparator( final com.miratra.app.gui.ColumnDescriptor descriptor )
	{
		addColumn( descriptor );
	}

	public void setModel( final com.miratra.app.gui.ColumnDescriptor descriptor )
	{
		addColumn( descriptor );
	}

	public void setModel( final org.eclipse.jface.viewers.ViewerComparator comparator )
	{
		viewer.setComparator( comparator );
	}

	public void setSortColumn( final org.eclipse.jface.viewers.ViewerComparator comparator )
	{
		setModel( comparator );
	}

	public TableColumn getSortColumn()
	{
		// The first sort column is the primary one; non-sortable tables, which have no sorter,
		// report none.
		final List columns = columnLayout != null ? columnLayout.getSortColumns() : Collections.EMPTY_LIST;
		return columns.isEmpty() ? null : ( TableColumn ) columns.get( 0 );
	}

	public boolean getSortOrder()
	{
		final TableColumn column = getSortColumn();
		// False whenever there is no sort column.
		return column != null && columnLayout.getSortOrder( column );
	}

	/**
	 * Sets the sort direction of the column, adding it as the last sort column if it is new, and
	 * sorts the rows again.
	 */
	public void sort( final TableColumn column, final boolean reverse )
	{
		// A non-null column needs a sortable table, since columnLayout exists only then. A null
		// column skips straight to the refresh request.
		if ( column != null )
		{
			columnLayout.setSortOrder( column, reverse );
			columnLayout.applySortOrder();
		}
		new SelectionRefresher( this ).refreshRequested();
	}

	/**
	 * Like setSizeForRows, but kept until createControl makes the table, so the columns, rows and
	 * model may still be set after it.
	 */
	public void setSizes( final int unused, final int rows, final int minWidth, final int widthHint )
	{
		// Only the row count and width hint are kept; createControl reads them in that order.
		sizeHint = new int[] { rows, widthHint };
	}

	/**
	 * Type-ahead filter: characters typed into the table narrow the rows to those the filter's
	 * pattern matches; Backspace shortens the pattern and Escape clears it.
	 */
	public void setFilter( final PatternFilter filter )
	{
		// The typed pattern lives in this closure, so each call to setFilter installs a listener
		// with its own pattern.
		final StringBuilder typed = new StringBuilder();
		viewer.getTable().addListener( SWT.KeyDown, new Listener()
		{
			public void handleEvent( final Event event )
			{
				if ( event.keyCode == SWT.ESC )
				{
					// Escape clears the pattern even when it is already empty, which also removes
					// any filter.
					typed.setLength( 0 );
				}
				else if ( event.keyCode == SWT.BS && typed.length() > 0 )
				{
					// Backspace on an empty pattern falls through to the branches below; its
					// character is below space, so the key is passed on unhandled.
					typed.setLength( typed.length() - 1 );
				}
				else if ( event.character >= ' ' && event.character != SWT.DEL && ( event.stateMask & ( SWT.MOD1 | SWT.ALT ) ) == 0 )
				{
					// Only printable characters without Ctrl/Command or Alt extend the pattern, so
					// shortcuts such as MOD1+A still reach their bindings.
					typed.append( event.character );
				}
				else
				{
					// Unhandled keys keep doit untouched and leave the current filter in place.
					return;
				}
				// Consumed keys are kept from the table's own key handling. Example: typing a then
				// b filters by "ab", Backspace goes back to "a", Escape removes the filter.
				event.doit = false;
				// An empty pattern, or a null result from matchPattern, installs no filter, so
				// every row is shown.
				final Filter rowFilter = typed.length() > 0 ? filter.matchPattern( typed.toString() ) : null;
				viewer.setFilters( rowFilter == null ? new org.eclipse.jface.viewers.ViewerFilter[0] : new org.eclipse.jface.viewers.ViewerFilter[] { new org.eclipse.jface.viewers.ViewerFilter()
				{
					public boolean select( final org.eclipse.jface.viewers.Viewer v, final Object parentElement, final Object element )
					{
						return rowFilter.matches( element );
					}
				} } );
			}
		} );
	}

	public void bindAction( final Action action )
	{
		if ( action == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		// Uses the key stroke the action itself reports; the binding targets the table widget.
		bindAction( action, action.getKeyStroke() );
	}

	public void bindAction( final Action action, final KeyStroke keyStroke )
	{
		if ( action == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		com.miratra.app.gui.WidgetUtils.bindShortcut( action, keyStroke, viewer.getTable() );
	}

	public void focus()
	{
		viewer.getTable().setFocus();
	}

	public void revealFirst( final Collection rows )
	{
		if ( rows == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		if ( rows.size() > 0 )
		{
			reveal( rows.iterator().next() );
		}
	}

	public void reveal( final Object node )
	{
		if ( node == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}

		// A virtual table may not have created the item yet, so updateElement materializes it by
		// index before revealing. Rows not in getRows are skipped silently in lazy mode.
		if ( lazy )
		{
			final int index = getRows().indexOf( node );
			if ( index < 0 )
			{
				return;
			}
			( ( ILazyContentProvider ) viewer.getContentProvider() ).updateElement( index );
		}
		viewer.reveal( node );
	}

	public Object getRow( final int index )
	{
		return getRows().get( index );
	}

	public void redraw()
	{
		viewer.getTable().redraw();
	}

	public void refresh()
	{
		viewer.refresh();
	}

	public void addChangeListener( final Trigger listener )
	{
		// No null check; listeners run in registration order from fireChanged.
		changeListeners.add( listener );
	}

	public void addChangeListener( final TableChangeCallback listener )
	{
		setChangeCallback( listener );
	}

	public void addColumnSet( final com.miratra.app.gui.TableColumnSettings columnSet )
	{
		if ( columnSet == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		setColumnSet( columnSet );

		// The same settings object is handed to a dispose callback on the table control.
		getControl().addDisposeListener( new DisposeCallback( this, columnSet ) );
	}

	/**
	 * The table must already be created.
	 */
	public void setColumnSet( final com.miratra.app.gui.TableColumnSettings columnSet )
	{
		if ( columnSet == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}

		// The model takes the saved order, visibility and widths first; refreshColumns then
		// rebuilds the TableColumns to match.
		columnModel.applySettings( columnSet );

		refreshColumns();

		// Sort orders are restored only for sortable tables, and unknown column ids are skipped
		// because the settings may name columns this table no longer has.
		if ( sortable )
		{
			final List sorting = columnSet.getSortOrders();
			if ( !sorting.isEmpty() )
			{
				restoreColumns( sorting, true );
			}
		}
	}

	public void saveColumns( final com.miratra.app.gui.TableColumnSettings columnSet )
	{
		if ( columnSet == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}

		final List sorting;
		if ( sortable )
		{
			// Sort columns are saved in priority order. The header text is used as the id, which
			// createColumn set from the descriptor id, so restoreColumns finds them again through
			// findColumn.
			sorting = new ArrayList();
			final List columns = columnLayout.getSortColumns();
			for ( final Object column1 : columns )
			{
				final TableColumn column = ( TableColumn ) column1;
				sorting.add( new Column( column.getText(), columnLayout.getSortOrder( column ) ) );
			}
		}
		else
		{
			sorting = null;
		}

		final List visibleColumns = columnState.getVisibleColumnIds();
		final List hiddenColumns = columnState.getHiddenColumnIds();
		// All ids are stored with the visible ones first and the hidden ones after them, together
		// with the visible list, the sort orders (null when not sortable) and the model's widths.
		columnSet.setColumnsAndWidths( CollectionUtils.concat( new List[]{ visibleColumns, hiddenColumns } ), visibleColumns,
				sorting, columnModel.getColumnWidths() );
	}

	public List getAllColumns()
	{
		return new ArrayList( columnModel.getColumns() );
	}

	public List getColumnOrder()
	{
		final Table table = viewer.getTable();
		// getColumnOrder gives creation indices in display order, so the result lists the
		// descriptors of existing, and therefore visible, columns as the user sees them.
		final int[] indexes = table.getColumnOrder();
		final List definitions = new ArrayList( indexes.length );
		for ( final int index : indexes )
		{
			definitions.add( getColumnDef( table.getColumn( index ) ) );
		}
		return Collections.unmodifiableList( definitions );
	}

	/**
	 * Change display order of columns.
	 */
	public void setColumns( final List list )
	{
		if ( list == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		columnModel.reorder( list );
		refreshColumns();
	}

	public void applyColumnWidths( final Column... sortColumns )
	{
		if ( sortColumns == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		final List columns = Arrays.asList( sortColumns );
		// Restores sort orders from the given columns and fails on unknown ids; it needs a
		// sortable table, since restoreColumns requires the sorter.
		restoreColumns( columns, false );
		packColumns();
	}

	/**
	 * Selects all rows and notifies the selection listeners.
	 */
	public void selectAll()
	{
		final Table table = viewer.getTable();
		// All rows already selected, including an empty table where both counts are 0, means no
		// work and no event.
		if ( table.getSelectionCount() == table.getItemCount() )
		{
			return;
		}
		table.selectAll();
		// Selecting all items from code does not send a Selection event in SWT, so one is sent
		// here for listeners.
		table.notifyListeners( SWT.Selection, null );
	}

	public boolean isDisposed()
	{
		return viewer.getTable().isDisposed();
	}

	public Object getElementAt( final Point point )
	{
		final ViewerCell cell = viewer.getCell( point );
		if ( cell == null )
		{
			// A point outside every cell gives null.
			return null;
		}
		return cell.getElement();
	}

	public void addRowFilterListener( final com.miratra.app.gui.ValueCallback listener )
	{
		if ( listener == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		rowFilterListeners.add( listener );
	}

	public void beginUpdate()
	{
		// Calls must be paired with endUpdate; the checks catch overflow and an endUpdate without
		// a matching beginUpdate.
		check( updateDepth < Integer.MAX_VALUE );
		updateDepth++;
	}

	public void endUpdate()
	{
		check( updateDepth > 0 );
		updateDepth--;
	}

	public boolean isCacheAllowed()
	{
		return updateDepth == 0;
	}

	/**
	 * Re-fires selection events.
	 */
	public void fireSelection()
	{
		viewer.getTable().notifyListeners( SWT.Selection, null );
	}

	public void copySelection()
	{
		final List rows = getSelectedRows();
		// Writes nothing to the clipboard when no row is selected.
		if ( rows.isEmpty() )
		{
			return;
		}
		final StringBuilder buffer = new StringBuilder();
		final List columns = getColumnOrder();
		for ( final Object row : rows )
		{
			int sep = 0;
			final int last = columns.size();
			for ( final com.miratra.app.gui.ColumnDescriptor column : ( List<com.miratra.app.gui.ColumnDescriptor> )columns )
			{
				final String text = column.getText( row );
				// Rows come out in selection order, columns in display order, separated by tabs
				// with one line per row. Only a blank last column is left out: with texts "a",
				// "b", " " the line is "a\tb", but "a", " ", "c" gives "a\t \tc". getText must not
				// return null, since trim is called on it.
				if ( !text.trim().isEmpty() || sep != last - 1 )
				{
					if ( sep > 0 )
					{
						buffer.append( '\t' );
					}
					buffer.append( text );
				}
				++sep;
			}
			buffer.append( '\n' );
		}

		com.miratra.app.gui.WidgetUtils.copyToClipboard( buffer.toString(), viewer.getTable().getDisplay() );
	}

	public void setBackground( final Color color )
	{
		viewer.getTable().setBackground( color );
	}

	boolean isPinned( final Object object )
	{
		return pinnedRows.contains( object );
	}

	Color getDefaultBackground()
	{
		// Always the system gray of the table's display; a null would be reported as an illegal
		// state.
		final Color defaultColor = viewer.getControl().getDisplay().getSystemColor( SWT.COLOR_GRAY );
		if ( defaultColor == null )
		{
			throw new IllegalStateException( "@NotNull method must not return null" );
		}
		return defaultColor;
	}

	private void refreshColumns()
	{
		// Redraw stays off for the whole rebuild and is turned back on in the finally block, even
		// when an exception is thrown.
		setRedrawing( false );
		try
		{
			final List visible = columnModel.getVisibleColumns();
			final Table table = viewer.getTable();

			// dispose not shown columns
			final List toClear = new ArrayList();
			for ( final TableColumn column2 : table.getColumns() )
			{
				if ( !visible.contains( getColumnDef( column2 ) ) )
				{
					toClear.add( column2 );
				}
			}
			// Columns are removed from the sorter before they are disposed, so it is not left
			// holding disposed columns.
			if ( columnLayout != null )
			{
				columnLayout.removeColumns( toClear );
			}
			for ( final Object aToClear : toClear )
			{
				final TableColumn column1 = ( TableColumn ) aToClear;
				column1.dispose();
			}

			// add missing columns
			final Map current = new HashMap();
			// getColumns returns columns in creation order, whatever the display order, so each
			// descriptor is mapped to its creation index.
			final TableColumn[] tableColumns = table.getColumns();
			for ( final TableColumn column : tableColumns )
			{
				current.put( getColumnDef( column ), current.size() );
			}

			boolean modified = false;

			for ( final Object aVisible : visible )
			{
				final com.miratra.app.gui.ColumnDescriptor definition = ( com.miratra.app.gui.ColumnDescriptor ) aVisible;
				if ( current.containsKey( definition ) )
				{
					continue;
				}

				createColumn( definition );

				modified = true;
				// SWT appends new columns at the end, so the next creation index is the map size.
				// Example: existing A at 0 and C at 1 with visible [A, B, C] creates B at 2, and
				// the display order becomes [0, 2, 1].
				current.put( definition, current.size() );
			}

			// apply ordering
			final int[] order = new int[visible.size()];
			int pos = 0;
			for ( final Object aVisible : visible )
			{
				final com.miratra.app.gui.ColumnDescriptor definition = ( com.miratra.app.gui.ColumnDescriptor ) aVisible;
				order[pos++] = ( Integer ) current.get( definition );
			}
			table.setColumnOrder( order );

			// Newly created columns have no labels for existing rows until those rows are updated.
			if ( modified )
			{
				viewer.update( getRows().toArray(), null );
			}

			// Without input, stored widths are applied directly, because packing would measure
			// only headers; with input, fitColumns packs the columns that have no stored width.
			if ( viewer.getInput() == null )
			{
				for ( final TableColumn column1 : viewer.getTable().getColumns() )
				{
					final com.miratra.app.gui.ColumnDescriptor definition = getColumnDef( column1 );
					final Integer width = columnModel.getState( definition ).getWidth();
					if ( width != null )
					{
						column1.setWidth( width );
					}
				}

			}
			else
				fitColumns();
		}
		finally
		{
			setRedrawing( true );
		}
	}

	/**
	 * Restores the sort order from the given list. Unknown column ids are skipped if
	 * <code>ignoreUnknown</code> is set, otherwise they fail.
	 */
	private void restoreColumns( final List columns, final boolean ignoreUnknown )
	{
		if ( columns == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		Diagnostics.checkNotNull( columnLayout );

		final Map definitionToImpl = mapColumns();

		// The old order is cleared first, so the list fully replaces it. Known descriptors without
		// a TableColumn, i.e. hidden ones, are skipped silently, and the sorter applies the order
		// once at the end.
		columnLayout.clearSortOrder();
		for ( final Object column1 : columns )
		{
			final Column column = ( Column ) column1;
			final com.miratra.app.gui.ColumnDescriptor definition = findColumn( column.getId() );
			if ( definition == null )
			{
				if ( !ignoreUnknown )
				{
					throw new AssertionFailure( "unknown column ID " + column.getId() );
				}
				continue;
			}
			final TableColumn impl = ( TableColumn ) definitionToImpl.get( definition );
			if ( impl == null )
			{
				continue;
			}

			columnLayout.setSortOrder( impl, column.getSortOrder() );
		}
		columnLayout.applySortOrder();
	}

	void applySelection( final ISelection selection )
	{
		// The selection is set without revealing it, then the focus index is moved.
		viewer.setSelection( selection, false );

		applyFocusIndex();
	}

	private void applyFocusIndex()
	{
		// Only Linux has a handle; elsewhere, or after a failure, nothing happens.
		if ( setFocusIndexMethod == null )
		{
			return;
		}

		final org.eclipse.swt.widgets.Table table = viewer.getTable();
		final int index = table.getSelectionIndex();
		// With no selection there is no index to move the focus to.
		if ( index < 0 )
		{
			return;
		}

		try
		{
			// The cast boxes the int into one Integer argument for the reflective call.
			setFocusIndexMethod.invoke( table, ( Object ) index );
		}
		catch ( final IllegalAccessException e )
		{
			log.warn( e.getMessage(), e );
			// One failure disables the call for every instance, since the handle is static.
			setFocusIndexMethod = null;
		}
		catch ( final InvocationTargetException e )
		{
			log.warn( e.getMessage(), e );
			setFocusIndexMethod = null;
		}
	}

	/**
	 * Return definition associated with a {@link org.eclipse.swt.widgets.TableColumn}.
	 */
	com.miratra.app.gui.ColumnDescriptor getColumnDef( final TableColumn column )
	{
		if ( column == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		// createColumn stores every descriptor under this key, so a TableColumn made elsewhere
		// would fail the check.
		final com.miratra.app.gui.ColumnDescriptor descriptor = ( com.miratra.app.gui.ColumnDescriptor
				) Diagnostics.checkNotNull( column.getData( "miratra.columnDefinition" ) );
		if ( descriptor == null )
		{
			throw new IllegalStateException( "@NotNull method must not return null" );
		}
		return descriptor;
	}

	private Map mapColumns()
	{
		final Map impls = new HashMap();
		// Covers only columns that exist in the table, which are the visible ones.
		for ( final TableColumn column : viewer.getTable().getColumns() )
		{
			impls.put( getColumnDef( column ), column );
		}
		return impls;
	}

	private com.miratra.app.gui.ColumnDescriptor findColumn( final String id )
	{
		if ( id == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		// Searches all descriptors, hidden ones included, by exact id; null means no match.
		for ( final com.miratra.app.gui.ColumnDescriptor descriptor : ( Collection<com.miratra.app.gui.ColumnDescriptor> )columnModel.getColumns() )
		{
			if ( id.equals( descriptor.getId() ) )
			{
				//noinspection ReturnOfNull
				return descriptor;
			}
		}
		//noinspection ReturnOfNull
		return null;
	}

	void fireChanged()
	{
		// Unlike notifyUpdateListeners, change listeners are not held back by updateDepth.
		for ( final Iterator it = changeListeners.iterator(); it.hasNext(); )
		{
			( ( Trigger ) it.next() ).fire();
		}
	}

	private StructuredSelection toSelection( final Collection list )
	{
		// Only rows in the current content are kept, in the order requested; the result is null
		// when the content is null or nothing matches.
		final List elements = getRows();
		if ( elements == null )
		{
			//noinspection ReturnOfNull
			return null;
		}

		// A set makes each membership test constant time instead of a scan of the row list.
		final Set elementSet = ( elements instanceof Set ) ? ( Set ) elements : new HashSet( elements );

		final List selection = new ArrayList( list.size() );
		for ( final Object anList : list )
		{
			if ( elementSet.contains( anList ) )
			{
				selection.add( anList );
			}
		}

		if ( selection.isEmpty() )
		{
			//noinspection ReturnOfNull
			return null;
		}

		return new StructuredSelection( selection.toArray() );
	}

	private TableViewerColumn createColumn( final com.miratra.app.gui.ColumnDescriptor definition )
	{
		if ( definition == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}

		// The descriptor receives this controller before its column is built.
		definition.setStyle( this );

		// create column
		final int style = definition.isRightAligned() ? SWT.RIGHT : SWT.LEFT;
		final TableViewerColumn column = new TableViewerColumn( viewer, style );
		column.setLabelProvider( definition.getLabelProvider() );

		// initialize column
		final TableColumn tc = column.getColumn();
		// The header text is the descriptor id; saveColumns reads it back as the column id.
		tc.setText( definition.getId() );
		tc.setData( "miratra.columnDefinition", definition );
		tc.setMoveable( columnsMovable );
		// A column is resizable only if the table allows resizing and its descriptor reports
		// itself visible.
		tc.setResizable( columnsResizable && definition.isVisible() );
		tc.addControlListener( new ColumnResizeListener( this, definition, tc ) );

		// prepare sort listener
		if ( columnLayout != null )
		{
			// Only descriptors that supply a comparator become sortable by clicking on the header.
			final com.miratra.app.gui.ColumnComparator comparator = definition.getComparator();
			if ( comparator != null )
			{
				columnLayout.setComparator( tc, comparator );
			}
		}

		if ( column == null )
		{
			throw new IllegalStateException( "@NotNull method must not return null" );
		}
		return column;
	}

	private void installColumnListeners()
	{
		final Table table = viewer.getTable();
		// One listener instance handles mouse exit, move and up.
		final TableMouseListener listener = new TableMouseListener( this );
		table.addListener( SWT.MouseExit, listener );
		table.addListener( SWT.MouseMove, listener );
		table.addListener( SWT.MouseUp, listener );
	}

	/*
		Returns the value a point-mapping column reports for the given table coordinates, or null.
	 */
	Object getCellValue( final int x, final int y )
	{
		final Table table = viewer.getTable();

		final ViewerCell cell = viewer.getCell( new Point( x, y ) );
		if ( cell == null )
		{
			//noinspection ReturnOfNull
			return null;
		}

		final TableColumn[] tcs = table.getColumns();
		if ( tcs.length == 0 )
		{
			//noinspection ReturnOfNull
			return null;
		}

		// The cell's column index is a creation index, matching the order getColumns returns.
		final com.miratra.app.gui.ColumnDescriptor cd = getColumnDef( tcs[cell.getColumnIndex()] );
		if ( cd instanceof com.miratra.app.gui.PointMapper )
		{
			final com.miratra.app.gui.PointMapper pointMapper = ( com.miratra.app.gui.PointMapper ) cd;

			final Object element = cell.getElement();
			if ( element == null )
			{
				//noinspection ReturnOfNull
				return null;
			}

			final Rectangle cellBounds = cell.getBounds();
			// The point is made cell-relative before the mapper sees it. Example: point (130, 45)
			// in a cell at x 100, y 40 becomes (30, 5).
			final Object value = pointMapper.transform( element, new Point( x - cellBounds.x, y - cellBounds.y ) );
			if ( value != null )
			{
				return value;
			}
		}
		//noinspection ReturnOfNull
		return null;
	}

	/**
	 * Table control must be created beforehand.
	 */
	private void fixFirstColumn()
	{
		final Table table = viewer.getTable();
		final TableColumn column = table.getColumn( 0 );
		// Column 0 cannot be resized by the user; the control listener on the table receives that
		// column along with resize events of the table.
		column.setResizable( false );

		table.addControlListener( new ColumnWidthResizeListener( this, table, column ) );
	}

	private void installListeners( final Table table )
	{
		table.addDisposeListener( new TableMenuDisposeListener( this ) );
		table.addListener( SWT.MenuDetect, new TableHeaderMenuListener( this, table ) );
	}

	void rebuildColumnMenu( final Table table )
	{
		if ( table == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}

		if ( columnMenu == null )
		{
			return;
		}

		// The menu is rebuilt from scratch each time, so old items are disposed first.
		final MenuItem[] items = columnMenu.getItems();
		for ( final MenuItem item : items )
		{
			item.dispose();
		}

		final ColumnMenuSelectionListener listener = new ColumnMenuSelectionListener( this, table );

		// Visible ids come first as checked items, hidden ids after them unchecked; each item
		// shares one listener.
		for ( final Object visibleId : columnState.getVisibleColumnIds() )
		{
			addMenuItem( ( String ) visibleId, true, listener );
		}
		for ( final Object hiddenId : columnState.getHiddenColumnIds() )
		{
			addMenuItem( ( String ) hiddenId, false, listener );
		}
		// The copy entry appears only when rows are selected.
		if ( getSelectionCount() > 0 )
		{
			new MenuItem( columnMenu, SWT.SEPARATOR );
			final MenuItem copyItem = new MenuItem( columnMenu, SWT.PUSH );
			copyItem.setText( "Copy Selection in Column" );
			copyItem.addSelectionListener( new HeaderClickListener( this, table ) );
		}
	}

	private void addMenuItem( final String id, final boolean visible, final SelectionListener listener )
	{
		// Every id from columnState must name a known descriptor; packed columns get no menu item,
		// so they cannot be hidden from the menu.
		final com.miratra.app.gui.ColumnDescriptor descriptor = Diagnostics.checkNotNull( findColumn( id ) );
		if ( descriptor instanceof PackedColumn )
		{
			return;
		}

		final MenuItem item = new MenuItem( columnMenu, SWT.CHECK );
		item.setText( id );
		item.setSelection( visible );
		item.addSelectionListener( listener );
	}

	/**
	 * Pack columns to fit content and store the packed widths if the table has input.
	 */
	final void packColumns()
	{
		if ( fixedFirstColumn )
		{
			return;
		}
		final Table table = viewer.getTable();
		// Without input, pack measures only header text, so those widths are applied but not
		// stored as the columns' widths.
		final boolean hasInput = viewer.getInput() != null;
		if ( hasInput )
		{
			// Lazy tables need their first rows created so that pack can measure real content.
			updateLazyRows( 50 );
		}
		setRedrawing( false );
		try
		{
			boolean isFirst = true;
			for ( final TableColumn column : table.getColumns() )
			{
				column.pack();
				int width = column.getWidth();
				if ( isFirst && Platform2.isWindows() )
				{
					// On Windows the first column gets 5 extra pixels after packing, and that
					// padded width is the one stored.
					width += 5;
					column.setWidth( width );
				}
				isFirst = false;
				if ( hasInput )
				{
					final com.miratra.app.gui.ColumnDescriptor definition = getColumnDef( column );
					final com.miratra.app.gui.ColumnState state = columnModel.getState( definition );
					state.setWidth( width );
				}
			}
		}
		finally
		{
			setRedrawing( true );
		}
	}

	/*
	  Applies stored column widths; columns without a stored width (and packed columns) are packed
	  and their width is stored.
	 */
	private void fitColumns()
	{
		// At most the first 50 rows are materialized before any measuring.
		updateLazyRows( 50 );

		for ( final TableColumn column : viewer.getTable().getColumns() )
		{
			final com.miratra.app.gui.ColumnDescriptor definition = getColumnDef( column );
			final com.miratra.app.gui.ColumnState state = columnModel.getState( definition );
			final Integer width = state.getWidth();
			// A stored width is applied as is; a missing width, or any packed column, is measured
			// again and the result stored.
			if ( width == null || definition instanceof PackedColumn )
			{
				final int initialDelta = column.getWidth();
				column.pack();

				int packedWidth = column.getWidth();
				if ( lazy && Platform2.isWindows() && definition instanceof SortedColumn )
				{
					// Lazy tables on Windows can pack too narrow for sorted columns, so the larger
					// of the width before and after packing is kept, and anything under 5 pixels
					// becomes 50. Example: 0 before and 3 after give max 3, which is under 5, so
					// 50.
					packedWidth = Math.max( initialDelta, packedWidth );
					if ( packedWidth < 5 )
					{
						packedWidth = 50;
					}
					if ( packedWidth != column.getWidth() )
					{
						column.setWidth( packedWidth );
					}
				}

				if ( log.isDebugEnabled() )
				{
					log.debug( definition.getId() + " : " + packedWidth );
				}
				state.setWidth( packedWidth );
			}
			else
			{
				column.setWidth( width );
			}
		}
	}

	private void updateLazyRows( final int max )
	{
		if ( !lazy )
		{
			return;
		}

		// Materialize the first rows so that packing sees their content.
		final int n = Math.min( max, getRows().size() );
		final ILazyContentProvider provider = ( ILazyContentProvider ) viewer.getContentProvider();
		for ( int index = 0; index < n; index++ )
		{
			provider.updateElement( index );
		}
	}

	/**
	 * Return a TableColumn corresponding to the specified definition.
	 */
	final TableColumn findTableColumn( final com.miratra.app.gui.ColumnDescriptor definition )
	{
		if ( definition == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		// Descriptors are compared by identity; a hidden descriptor has no TableColumn and gives
		// null.
		for ( final TableColumn column : viewer.getTable().getColumns() )
		{
			//noinspection ObjectEquality
			if ( getColumnDef( column ) == definition )
			{
				return column;
			}
		}
		//noinspection ReturnOfNull
		return null;
	}

	private void enableAlternatingRows( final Table table )
	{
		try
		{
			// Reads the table's public field view and loads the native table view class from the
			// same class loader as the table, then calls its setter reflectively.
			final Class c = table.getClass();
			final Field field = c.getField( "view" );
			field.setAccessible( true );
			final Object view = field.get( table );

			final Class nsTableView = c.getClassLoader().loadClass( "org.eclipse.swt.internal.cocoa.NSTableView" );
			final Method method = nsTableView.getDeclaredMethod( "setUsesAlternatingRowBackgroundColors", new Class[] { boolean.class } );
			method.invoke( view, new Object[] { Boolean.TRUE } );
		}
		catch ( final Exception e )
		{
			// Any failure is logged and the table simply keeps uniform row colors.
			log.error( "Could not enable alternative row background colors", e );
		}
	}

	private void setRedrawing( final boolean enabled )
	{
		// Example: disable, disable raises the depth to 2 and only the first turns redraw off;
		// enable drops it to 1 and returns; the second enable reaches 0 and turns redraw back on.
		// An enable without a prior disable fails the check.
		if ( enabled )
		{
			check( redrawDepth > 0 );
			redrawDepth--;
			if ( redrawDepth > 0 )
			{
				return;
			}
		}
		else
		{
			redrawDepth++;
			if ( redrawDepth > 1 )
			{
				return;
			}
		}

		viewer.getTable().setRedraw( enabled );
	}

	final void notifyUpdateListeners()
	{
		if ( updateDepth > 0 )
		{
			return;
		}
		// A copy is iterated so listeners can register or remove update listeners while being
		// notified; listeners added now are first called on the next notification.
		final List copy = new ArrayList( updateListeners );
		for ( final Object element : copy )
		{
			final Refreshable listener = ( Refreshable ) element;
			listener.refresh();
		}
	}
}
