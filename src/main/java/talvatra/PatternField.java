/*
 * Combo of date or time patterns that checks its text on each refresh and sends the matching
 * SimpleDateFormat to its target, or null when the text is rejected. getPattern then returns the
 * last accepted text or throws. setPattern sets the selection and text with refresh suppressed,
 * then validates once. The list holds fixed patterns plus the locale's short pattern, without
 * duplicates and sorted.
 */
package talvatra;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.widgets.Composite;

import com.miratra.app.gui.LayoutHelper;

final class PatternField extends ComboField {
	@Override
	protected void refresh() {
		// Set while setPattern changes the selection and text, so those changes don't trigger
		// validation partway through.
		if(updating) {
			return;
		}

		updatePattern();
		super.refresh();
	}

	@Override
	public void onIndexChanged(int index_) {}

	public String getPattern() throws InvalidFieldException {
		if(pattern == null) {
			throw new InvalidFieldException(this, "The specified format is invalid.", //$NON-NLS-1$
					"Choose or customize one from the predefined values."); //$NON-NLS-1$
		}
		return pattern;
	}

	public void setPattern(String pattern_) {
		updating = true;
		try {
			selectText(pattern_);
			setText(pattern_);
		} finally {
			updating = false;
		}

		updatePattern();
	}

	public PatternField(String accessibleName, DateFormatTarget formatTarget_, boolean isTime_, Composite parent) {
		super(accessibleName, parent);

		if(formatTarget_ == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null"); //$NON-NLS-1$
		}
		if(parent == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null"); //$NON-NLS-1$
		}

		formatTarget = formatTarget_;
		isTime = isTime_;

		// A set, so a locale pattern equal to a fixed one, say "HH:mm:ss", appears only once.
		Set patterns = new HashSet();

		// Add default values...
		if(isTime) {
			patterns.add("HH:mm"); //$NON-NLS-1$
			patterns.add("hh:mm a"); //$NON-NLS-1$
			patterns.add("HH:mm:ss"); //$NON-NLS-1$
			patterns.add("hh:mm:ss a"); //$NON-NLS-1$

			String pattern = DatePatterns.normalizeFormatPattern(DateFormat.getTimeInstance(DateFormat.SHORT),
					"HH:mm:ss"); //$NON-NLS-1$
			if(pattern != null) {
				patterns.add(pattern);
			}
		} else {
			patterns.add("yyyy-MM-dd"); //$NON-NLS-1$
			patterns.add("yyyy/dd/MM"); //$NON-NLS-1$
			patterns.add("dd.MM.yyyy"); //$NON-NLS-1$
			patterns.add("MM/dd/yyyy"); //$NON-NLS-1$

			String pattern = DatePatterns.normalizeFormatPattern(DateFormat.getDateInstance(DateFormat.SHORT),
					"yyyy-MM-dd"); //$NON-NLS-1$
			if(pattern != null) {
				patterns.add(pattern);
			}
		}

		LayoutHelper.applyPreferredSize(getTextControl());

		List list = new ArrayList(patterns);
		// Sorted so that the list order doesn't depend on hashing.
		Collections.sort(list);
		setItems(list, false);

		initialize();
	}

	private void updatePattern() {
		String pattern = getText();
		if(pattern != null) {
			// The letter set passed depends on isTime; a pattern must pass this check and also
			// build as a SimpleDateFormat to be accepted.
			boolean valid = DatePatterns.isValidPattern(pattern, isTime ? "dDFEGMSwWyzZ" : "ahHkKsmSzZ"); //$NON-NLS-1$ //$NON-NLS-2$

			if(valid) {
				try {
					// SimpleDateFormat throws IllegalArgumentException for an unknown letter such
					// as "q", which falls through to the rejected case below.
					SimpleDateFormat format = new SimpleDateFormat(pattern);
					this.pattern = pattern;
					formatTarget.setFormat(format);
					return;
				} catch(IllegalArgumentException e) {
					// ignore
				}
			}
		}

		// Null text or a rejected pattern clears the stored pattern, so getPattern throws and the
		// target receives null.
		this.pattern = null;
		formatTarget.setFormat(null);
	}

	private final DateFormatTarget formatTarget;
	private final boolean isTime;

	private String pattern;
	private boolean updating;
}
