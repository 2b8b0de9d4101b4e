package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

/**
 * Two read-only texts side by side, with the changes between them marked and a current change
 * that can be moved forward and back. The changes are pairs of line ranges: each left
 * {@link Range} has the right one as its partner.
 */
public abstract class ComparePanelBase implements Selectable {
	private final Composite control;
	private final StyledText leftText;
	private final StyledText rightText;
	private final ContentProvider contentProvider;
	private final DisplayHost options;
	private ColorScheme colors;
	private final NavigationState navigationState = new NavigationState(this);
	private final List leftStyleListeners = new ArrayList();
	private final List rightStyleListeners = new ArrayList();
	private List leftItems = Collections.EMPTY_LIST;
	private List rightItems = Collections.EMPTY_LIST;
	private List changes = Collections.EMPTY_LIST;
	private Set markedItems = Collections.EMPTY_SET;
	private ChangeScrollMode scrollMode = ChangeScrollMode.NONE;
	private boolean changeNavigable;
	/**
	 * -1 means no current change; otherwise it is an index into changes.
	 */
	private int currentChange = -1;
	private Control leftLabel;
	private Control rightLabel;

	protected abstract Control createLeftLabel(@NotNull Composite parent);

	protected abstract Control createRightLabel(@NotNull Composite parent);

	protected ComparePanelBase(Composite parent, boolean left, boolean right, boolean forward, boolean border, boolean useSep, DisplayHost options, ModelProvider modelProvider, ContentProvider contentProvider) {
		this.contentProvider = contentProvider;
		this.options = options;
		this.changeNavigable = forward;

		control = new Composite(parent, SWT.NONE);
		// A third column holds the separator when useSep is set.
		final GridLayout layout = new GridLayout(useSep ? 3 : 2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		control.setLayout(layout);

		final int style = SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.READ_ONLY | (border ? SWT.BORDER : SWT.NONE);
		// Creation order sets the grid columns: left text, then the optional separator, then right
		// text.
		leftText = createText(style, left);
		if (useSep) {
			final Label separator = new Label(control, SWT.SEPARATOR | SWT.VERTICAL);
			separator.setLayoutData(new GridData(SWT.CENTER, SWT.FILL, false, true));
		}
		rightText = createText(style, right);
	}

	/**
	 * Puts the side labels above the texts; a subclass calls it once its own fields are set, since
	 * the labels may read them.
	 */
	protected final void createHeaders() {
		leftLabel = createLeftLabel(control);
		rightLabel = createRightLabel(control);
		// Unless both labels exist, no header row is made.
		if (leftLabel == null || rightLabel == null) {
			return;
		}
		// Left goes above leftText first and right goes just before leftText after it, so the
		// first row reads left label, then right label.
		leftLabel.moveAbove(leftText);
		rightLabel.moveAbove(leftText);
		leftLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		final GridData rightData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		// The right label spans the remaining columns, the separator column included. For example,
		// 3 columns give a span of 2.
		rightData.horizontalSpan = ((GridLayout) control.getLayout()).numColumns - 1;
		rightLabel.setLayoutData(rightData);
	}

	public Control getControl() {
		return control;
	}

	/**
	 * The host's colors for this panel's display, made on first use.
	 */
	public ColorScheme getColors() {
		if (colors == null) {
			// Made once and cached; later calls reuse the same scheme.
			colors = options.createWindow(control.getDisplay());
		}
		return colors;
	}

	public Control getFocusControl() {
		// When neither text has focus, the left text counts as the focus control.
		return rightText.isFocusControl() ? rightText : leftText;
	}

	public NavigationState getNavigationState() {
		return navigationState;
	}

	/**
	 * The selected item is the panel's navigation through its changes.
	 */
	public Item getSelectedItem() {
		return navigationState;
	}

	public void setMinimumSize(Point size) {
		final GridData leftData = (GridData) leftText.getLayoutData();
		final GridData rightData = (GridData) rightText.getLayoutData();
		// Each text gets half the width and the full height. For example, 601 x 400 gives each
		// text a minimum of 300 x 400.
		leftData.minimumWidth = rightData.minimumWidth = size.x / 2;
		leftData.minimumHeight = rightData.minimumHeight = size.y;
		// Passing true drops cached sizes so the new minimums take effect.
		control.layout(true);
	}

	public void refresh() {
		updateStyles();
		leftText.redraw();
		rightText.redraw();
	}

	public void setChangeNavigable(boolean changeNavigable) {
		this.changeNavigable = changeNavigable;
	}

	public void setMarkedItems(Set markedItems) {
		// Null becomes the empty set, so markLines can call contains without a check.
		this.markedItems = markedItems != null ? markedItems : Collections.EMPTY_SET;
		updateStyles();
	}

	/**
	 * Shows the lines of both sides; the changes between them follow with setConflicts, where the
	 * first or last change is selected for those scroll modes.
	 */
	public void setContent(List leftItems, List rightItems, ItemStatus leftStatus, ItemStatus rightStatus, ChangeScrollMode mode, boolean keepSelection, String leftTitle, String rightTitle) {
		// The top lines are read before the new text replaces the old one, so PRESERVE can restore
		// them.
		final int leftTop = leftText.getTopIndex();
		final int rightTop = rightText.getTopIndex();
		this.leftItems = leftItems != null ? leftItems : Collections.EMPTY_LIST;
		this.rightItems = rightItems != null ? rightItems : Collections.EMPTY_LIST;
		// The old changes point at lines of the old text, so there are none until setConflicts.
		changes = Collections.EMPTY_LIST;
		// With keepSelection the index is kept; setConflicts drops it if it no longer fits.
		if (!keepSelection) {
			currentChange = -1;
		}
		scrollMode = mode;

		leftText.setText(join(this.leftItems));
		rightText.setText(join(this.rightItems));
		// NONE or null status shows no tooltip.
		leftText.setToolTipText(leftStatus != null && leftStatus != ItemStatus.NONE ? leftStatus.toString() : null);
		rightText.setToolTipText(rightStatus != null && rightStatus != ItemStatus.NONE ? rightStatus.toString() : null);
		setTitle(leftLabel, leftTitle);
		setTitle(rightLabel, rightTitle);

		if (mode == ChangeScrollMode.PRESERVE) {
			leftText.setTopIndex(leftTop);
			rightText.setTopIndex(rightTop);
		}
	}

	/**
	 * The changes are the left ranges of the range pairs.
	 */
	public void setConflicts(List changes, Map properties) {
		this.changes = changes != null ? changes : Collections.EMPTY_LIST;
		// A kept index past the new list is dropped. For example, index 4 with 3 changes becomes
		// -1.
		if (currentChange >= this.changes.size()) {
			currentChange = -1;
		}
		updateStyles();

		// With no changes, the scroll mode has no effect.
		if (this.changes.isEmpty()) {
			return;
		}
		if (scrollMode == ChangeScrollMode.TO_FIRST_CHANGE) {
			selectChange(0);
		}
		else if (scrollMode == ChangeScrollMode.TO_LAST_CHANGE) {
			selectChange(this.changes.size() - 1);
		}
	}

	public void addLeftStyleListener(StyleListener listener) {
		leftStyleListeners.add(listener);
	}

	public void addRightStyleListener(StyleListener listener) {
		rightStyleListeners.add(listener);
	}

	public List getLeftSelection() {
		return selectedLines(true);
	}

	public List getRightSelection() {
		return selectedLines(false);
	}

	public void bindKeyStroke(final Action action, final KeyStroke keyStroke) {
		final KeyAdapter listener = new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// Letter codes are upper-cased before comparing, so a lower-case code matches the
				// stroke's natural key too.
				final int key = Character.isLetter((char) e.keyCode) ? Character.toUpperCase((char) e.keyCode) : e.keyCode;
				// Modifiers must match exactly; an extra held modifier keeps the action from
				// running.
				if (key == keyStroke.getNaturalKey() && (e.stateMask & SWT.MODIFIER_MASK) == keyStroke.getModifierKeys()) {
					// doit false keeps the key from also reaching the text.
					e.doit = false;
					action.execute(e.widget);
				}
			}
		};
		leftText.addKeyListener(listener);
		rightText.addKeyListener(listener);
	}

	/**
	 * Any side other than the provider's left side focuses the right text.
	 */
	public void focusSide(CompareSide side) {
		(side == contentProvider.getLeftSide() ? leftText : rightText).setFocus();
	}

	boolean canMoveChange(boolean next) {
		// Nothing moves while navigation is off or there are no changes.
		if (!changeNavigable || changes.isEmpty()) {
			return false;
		}
		// With no current change (-1), both ways are open: next because -1 is below the last
		// index, previous because -1 is not 0.
		return next ? currentChange < changes.size() - 1 : currentChange != 0;
	}

	void moveChange(boolean next) {
		if (!canMoveChange(next)) {
			return;
		}
		// From no current change, next goes to the first change and previous to the last.
		if (currentChange < 0) {
			selectChange(next ? 0 : changes.size() - 1);
		}
		else {
			selectChange(currentChange + (next ? 1 : -1));
		}
	}

	private void selectChange(int index) {
		currentChange = index;
		updateStyles();

		final Range left = (Range) changes.get(index);
		final Range right = left.getPartner();
		leftText.setTopIndex(Math.max(0, left.getStart() - 3));
		// A change without a partner leaves the right side unscrolled and unreported.
		if (right != null) {
			rightText.setTopIndex(Math.max(0, right.getStart() - 3));
		}
		fireStyleChanged(leftStyleListeners, leftText, left);
		if (right != null) {
			fireStyleChanged(rightStyleListeners, rightText, right);
		}
	}

	private void fireStyleChanged(List listeners, StyledText text, Range range) {
		final int offset = lineOffset(text, range.getStart());
		// The end line is exclusive; a range past the last line ends at the end of the text,
		// through lineOffset.
		final int length = lineOffset(text, range.getEnd()) - offset;
		final StyleSpec spec = new StyleSpec(new int[] {offset}, new String[] {"change"}, new int[] {length}, new String[] {text.getTextRange(offset, length)}, true, false);
		// Iterates over a copy, so listeners added during notification do not disturb the loop.
		for (Iterator iterator = new ArrayList(listeners).iterator(); iterator.hasNext(); ) {
			((StyleListener) iterator.next()).changed(spec);
		}
	}

	private List selectedLines(boolean left) {
		// An index of -1, or one outside the changes, gives an empty list.
		if (currentChange < 0 || currentChange >= changes.size()) {
			return Collections.EMPTY_LIST;
		}
		final Range range = left ? (Range) changes.get(currentChange) : ((Range) changes.get(currentChange)).getPartner();
		final List items = left ? leftItems : rightItems;
		if (range == null) {
			return Collections.EMPTY_LIST;
		}
		// Both bounds are capped at the item count, so a range past the end gives fewer lines or
		// none instead of an exception; the result is a new list.
		return new ArrayList(items.subList(Math.min(range.getStart(), items.size()), Math.min(range.getEnd(), items.size())));
	}

	private void updateStyles() {
		// Old style ranges are cleared first, so bold marks from earlier calls do not remain.
		leftText.setStyleRanges(new StyleRange[0]);
		rightText.setStyleRanges(new StyleRange[0]);
		final Color changed = control.getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND);
		final Color current = control.getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION);
		for (int i = 0; i < changes.size(); i++) {
			final Range left = (Range) changes.get(i);
			// The current change uses the selection color and every other change the info
			// background.
			final Color color = i == currentChange ? current : changed;
			markLines(leftText, left, color, leftItems);
			if (left.getPartner() != null) {
				markLines(rightText, left.getPartner(), color, rightItems);
			}
		}
	}

	private void markLines(StyledText text, Range range, Color color, List items) {
		// Lines beyond the text are skipped, so a range may reach past its end.
		for (int line = range.getStart(); line < range.getEnd() && line < text.getLineCount(); line++) {
			text.setLineBackground(line, 1, color);
			// Only items in markedItems are made bold; the item is cast to String for its length,
			// so items here must be Strings.
			if (line < items.size() && markedItems.contains(items.get(line))) {
				final int offset = text.getOffsetAtLine(line);
				final StyleRange bold = new StyleRange(offset, ((String) items.get(line)).length(), null, null, SWT.BOLD);
				text.setStyleRange(bold);
			}
		}
	}

	private StyledText createText(int style, boolean visible) {
		final StyledText text = new StyledText(control, style);
		final GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		// exclude takes a hidden text out of the layout, so the visible one gets its space.
		data.exclude = !visible;
		text.setLayoutData(data);
		text.setVisible(visible);
		return text;
	}

	private static int lineOffset(StyledText text, int line) {
		// A line past the end maps to the character count.
		return line < text.getLineCount() ? text.getOffsetAtLine(line) : text.getCharCount();
	}

	private static void setTitle(Control label, String title) {
		// Only Label controls get titles; other header controls and null titles are left as they
		// are.
		if (title != null && label instanceof Label) {
			((Label) label).setText(title);
		}
	}

	private static String join(List lines) {
		final StringBuilder builder = new StringBuilder();
		for (Iterator iterator = lines.iterator(); iterator.hasNext(); ) {
			builder.append(iterator.next());
			// Newlines go only between items, so line i of the text is item i, with no trailing
			// empty line.
			if (iterator.hasNext()) {
				builder.append('\n');
			}
		}
		return builder.toString();
	}
}
