/*
 * Status bar widget with two cards in a card composite: a progress control for a range, and labels
 * for bytes received and sent. count, setRange and reset update shared fields under this object's
 * lock and ask for a throttled refresh. refresh then picks which card to show from those fields,
 * or shows none. The widget serves both as a ByteCounter and as a ProgressControl whose control is
 * the card host.
 */
package talvatra;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import com.miratra.app.gui.LayoutHelper;
import com.miratra.app.gui.WidgetFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public final class TransferStatusPanel extends ThrottledRefresher implements ByteCounter, ProgressControl {
	/**
	 * English symbols keep a dot as the decimal separator whatever the default locale, and the
	 * pattern always prints two decimals.
	 */
	private static final DecimalFormat byteFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.ENGLISH));
	private final CardComposite host;
	private final Composite contentComposite;
	private final ProgressControl progressDelegate;
	private final Composite statusComposite;
	private final Label inLabel;
	private final Label outLabel;
	/**
	 * Running totals added through count; only reset sets them back to zero.
	 */
	private long inBytes;
	private long outBytes;
	/**
	 * Range passed on to the progress card; both ends zero means no range, and the counts or the
	 * empty card show instead.
	 */
	private long rangeStart;
	private long rangeEnd;

	public TransferStatusPanel(Composite parent) {
		super(100, false);
		host = new CardComposite(parent);
		contentComposite = WidgetFactory.createComposite(host);
		progressDelegate = StatusBarWidgets.createProgressControl(contentComposite);
		Control progressControl = progressDelegate.getControl();
		GridBuilder contentLayout = new GridBuilder(contentComposite);
		contentLayout.addColumnResizable();
		contentLayout.addRowResizable();
		contentLayout.placeControl(progressControl, 0, 0);
		statusComposite = WidgetFactory.createComposite(host);
		inLabel = createCountLabel(statusComposite);
		outLabel = createCountLabel(statusComposite);
		TrackGroup labelTracks = new TrackGroup();
		GridBuilder statusLayout = new GridBuilder(statusComposite);
		statusLayout.addColumnFixed(0, labelTracks);
		statusLayout.addDefaultColumnGap();
		statusLayout.addColumnFixed(0, labelTracks);
		statusLayout.addRowFixed();
		statusLayout.placeControl(outLabel, 0, 0);
		statusLayout.placeControl(inLabel, 0, 2);
		// sizes the panel for large counts before it is laid out
		showCounts(999888777L, 999888777L);
		// Measured while the labels hold the large sample, widened by 15 pixels, and fixed as the
		// content's preferred size.
		Point preferred = LayoutHelper.computePreferredSize(contentComposite);
		preferred.x += 15;
		LayoutHelper.setPreferredSize(contentComposite, preferred);
	}

	public void setRange(long start, long end) {
		// Both ends must be non-negative with start no greater than end: 0 to 100 passes, and 50
		// to 10 fails the check.
		Diagnostics.check(start >= 0L);
		Diagnostics.check(end >= 0L);
		Diagnostics.check(start <= end);
		synchronized (this) {
			rangeStart = start;
			rangeEnd = end;
		}
		scheduleRefresh();
	}

	public void setRangeFromTo(long start, long end) {
		setRange(start, end);
	}

	public Composite getHost() {
		return host;
	}

	@Override
	protected synchronized void refresh() {
		// Once the host is disposed, any refresh still queued does nothing.
		if (host.isDisposed()) {
			return;
		}
		long currentStart;
		long currentEnd;
		// The method already holds this lock, so this block re-enters it; the byte totals below
		// are read under the same lock.
		synchronized (this) {
			currentStart = rangeStart;
			currentEnd = rangeEnd;
		}
		// A range shows when either end is above zero; otherwise the counts show, or an empty
		// card when no bytes moved either way.
		if (currentStart > 0L || currentEnd > 0L) {
			host.showCard(contentComposite);
			progressDelegate.setRangeFromTo(currentStart, currentEnd);
		} else if (inBytes <= 0L && outBytes <= 0L) {
			host.showCard((Control) null);
		} else {
			host.showCard(statusComposite);
			showCounts(inBytes, outBytes);
		}
	}

	/**
	 * Deltas add to the totals: count(500, 1200) called twice gives 1000 in and 2400 out.
	 */
	public synchronized void count(long inDelta, long outDelta) {
		inBytes += inDelta;
		outBytes += outDelta;
		scheduleRefresh();
	}

	/**
	 * With everything zeroed, the next refresh shows the empty card.
	 */
	public void reset() {
		synchronized (this) {
			rangeStart = 0L;
			rangeEnd = 0L;
			inBytes = 0L;
			outBytes = 0L;
		}
		scheduleRefresh();
	}

	private void showCounts(long inTotal, long outTotal) {
		inLabel.setText(formatBytes(inTotal) + " in");
		outLabel.setText(formatBytes(outTotal) + " out");
	}

	private static Label createCountLabel(Composite parent) {
		Label label = new Label(parent, SWT.RIGHT);
		StatusBarWidgets.configureLabel(label);
		return label;
	}

	/**
	 * Decimal steps of 1000: 999 gives "999 bytes", 1500 gives "1.50 kB", 2500000 gives "2.50 MB",
	 * 999888777 gives "999.89 MB", and anything from 1000000000 up is shown in GB.
	 */
	private static String formatBytes(double bytes) {
		StringBuilder text = new StringBuilder();
		if (bytes < 1000.0) {
			text.append((int) bytes);
			text.append(" bytes");
		} else {
			double kilobytes = bytes / 1000.0;
			if (kilobytes < 1000.0) {
				text.append(byteFormat.format(kilobytes));
				text.append(" kB");
			} else {
				double megabytes = kilobytes / 1000.0;
				if (megabytes < 1000.0) {
					text.append(byteFormat.format(megabytes));
					text.append(" MB");
				} else {
					text.append(byteFormat.format(megabytes / 1000.0));
					text.append(" GB");
				}
			}
		}
		return text.toString();
	}

	public Control getControl() {
		// Callers get the card host, not the inner progress control.
		return getHost();
	}
}
