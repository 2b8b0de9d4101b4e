package talvatra;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;

import com.miratra.app.gui.WidgetFactory;

/**
 * About page with tabs for the logo with credits, version information, licensee and license agreement.
 */
public abstract class AbstractAboutPage extends PageDialog {
	/**
	 * Returns the logo image onto which the credits are painted.
	 */
	protected abstract Image getLogo();

	/**
	 * Feature lines drawn on the logo. drawCredits casts each element to String and calls size on
	 * the list, so it must not be null.
	 */
	protected abstract List getFeatures();


	/**
	 * Returns version information for the about page.
	 */
	protected abstract VersionInfo getVersionInfo();

	/**
	 * Create about page.
	 */
	protected AbstractAboutPage(ProjectDirs context, License license, Logger4 settingsDirectory, DateFormat dateFormat, DialogHost dialogHost) {
		// 2144 is passed to the base page unchanged.
		super(2144, dialogHost);

		// These checks follow the super call, which Java requires to come first; each message
		// gives the parameter's position.
		if(context == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null"); //$NON-NLS-1$
		}
		if(license == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null"); //$NON-NLS-1$
		}
		if(settingsDirectory == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null"); //$NON-NLS-1$
		}
		if(dialogHost == null) {
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null"); //$NON-NLS-1$
		}

		this.context = context;
		this.license = license;
		this.settingsDir = settingsDirectory;
		// The date format has no null check, yet it is used for the build date and the licensee
		// text.
		this.dateFormat = dateFormat;
	}

	@Override
	protected final Control createControl(Composite parent) {
		if(parent == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null"); //$NON-NLS-1$
		}

		// Tabs appear in the order they are created below: Credits, Information, Licensee, License
		// Agreement.
		TabFolder tabFolder = WidgetFactory.createTabFolder(parent);

		// create page
		createLogoLabel(WidgetFactory.createTab(tabFolder, "Credits")); //$NON-NLS-1$
		createInformationPage(WidgetFactory.createTab(tabFolder, "Information")); //$NON-NLS-1$
		createLicenseePage(license, dateFormat, WidgetFactory.createTab(tabFolder, "Licensee")); //$NON-NLS-1$
		TextViewerFactory.create(getLicenseText(), WidgetFactory.createTab(tabFolder, "License Agreement")); //$NON-NLS-1$

		// tabFolder was already used above, so this check cannot trigger here.
		if(tabFolder == null) {
			throw new IllegalStateException("@NotNull method must not return null"); //$NON-NLS-1$
		}
		return tabFolder;
	}

	/**
	 * @return the licensee text drawn onto the logo
	 */
	protected abstract String formatLicense(License license_, DateFormat dateFormat);

	/**
	 * @return license agreement
	 */
	protected abstract String getLicenseText();

	protected abstract void createLicenseePage(License license_, DateFormat dateFormat_, Composite parent);

	/**
	 * @return up to 3 SWT system color ids: the text color, the color of the text outline and the color of the frame
	 */
	protected int[] getColors() {
		// Only the text color by default, so neither outline nor frame is drawn.
		return new int[] {SWT.COLOR_WHITE};
	}

	private Control createLogoLabel(Composite parent) {
		if(parent == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null"); //$NON-NLS-1$
		}

		Image logo = getLogo();
		Label label = new Label(parent, SWT.NONE);
		label.setImage(logo);
		// The listener gets the same image the label shows, so the credits are painted over that
		// logo.
		label.addPaintListener(new LogoPaintListener(this, logo));
		return label;
	}

	/**
	 * Draws license text from 306 px above the bottom edge, and features from 62 px above it plus
	 * 9 px per feature; e.g. a 400 px logo with 2 features starts them at y 320.
	 */
	final void drawCredits(final GC gc, final Color textColor, int height, int deltaY, int deltaX) {
		gc.setForeground(textColor);

		// deltaX and deltaY shift every line by one pixel for the outline passes.
		int y = height - 306 + deltaY;

		// License lines run downward from the top offset. The feature block then restarts at its
		// own y, independent of where these lines ended.
		y = drawLine(formatLicense(license, dateFormat), gc, y, deltaX);
		Date freeUpdatesUntil = license.getFreeUpdatesUntil();
		if(freeUpdatesUntil != null) {
			// Drawn only when the license has a free-updates date; it uses the same date format as
			// the build date.
			y = drawLine("Free Updates until " + dateFormat.format(freeUpdatesUntil), gc, y, deltaX); //$NON-NLS-1$
		}

		List features = getFeatures();
		// the features are placed above the lower edge of the image
		y = height - 62 - 9 * features.size() + deltaY;
		for(Iterator i = features.iterator(); i.hasNext();) {
			String feature = (String) i.next();
			y = drawLine(feature, gc, y, deltaX);
		}
	}

	private int drawLine(String text, final GC gc, int y, int deltaX) {
		FontMetrics fontMetrics = gc.getFontMetrics();
		// Text is drawn transparently at x 9 plus the offset; ascent is added to y before drawing.
		gc.drawString(text, 9 + deltaX, y + fontMetrics.getAscent(), true);
		// Returns the y for the next line, one font height lower.
		return y + fontMetrics.getHeight();
	}

	private Control createInformationPage(Composite parent) {
		if(parent == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null"); //$NON-NLS-1$
		}

		Composite composite = WidgetFactory.createComposite(parent);

		VersionInfo versionInfo = getVersionInfo();

		// Version 1.0 with build number 42 shows as "1.0 (build #42)".
		FieldRow versionLabel = TextFieldBase.createField("Version", versionInfo.getVersion() + " (build #" + versionInfo.getBuildNumber() + ")", composite); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		FieldRow buildDateLabel = TextFieldBase.createField("Build Date", dateFormat.format(versionInfo.getBuildDate()), composite); //$NON-NLS-1$

		// The shown path comes from context and is made absolute, while the reveal button below is
		// built from settingsDir.
		File configDir = context.getSettingsDir().getAbsoluteFile();
		FieldRow configLabel = TextFieldBase.createField("Settings Path", PathMappings.toDisplayPath(configDir), composite); //$NON-NLS-1$
		
		Revealer revealer = new SettingsRevealer(this, settingsDir);
		Button revealConfigButton;
		// Without reveal support no button is made, and the grid below gets no button column.
		if(!revealer.canReveal()) {
			revealConfigButton = null;
		} else {
			revealConfigButton = (new RevealButton(this, UiImages.getFileChooserIcon(), "Reveal",  //$NON-NLS-1$
					revealer, configDir)).createControl(composite);
		}
		
		FieldRow javaVersionLabel = TextFieldBase.createField("Java Version", SystemProperties.getProperty("java.runtime.version"), composite); //$NON-NLS-1$

		// Columns: 0 fixed for labels, 1 padding, 2 resizable; with the button, 3 padding and 4
		// fixed for the button.
		GridBuilder gridBuilder = new GridBuilder(composite);

		gridBuilder.addColumnFixed();
		gridBuilder.addDefaultColumnPadding();
		gridBuilder.addColumnResizable();
		
		// Without the reveal button, rows span one column; with it, three, covering the button
		// column.
		int labelSpanning = 1;
		if(revealConfigButton != null) {
			gridBuilder.addDefaultColumnPadding();
			gridBuilder.addColumnFixed();
			
			labelSpanning += 2;
		}

		// Rows: 0 version, 2 build date, 4 settings path, 6 Java version. The odd rows are gaps,
		// and row 4 is sized only if required.
		gridBuilder.addRowFixed();
		gridBuilder.addDefaultRowGap();
		gridBuilder.addRowFixed();
		gridBuilder.addDefaultRowGap();
		gridBuilder.addRowIfRequired();
		gridBuilder.addDefaultRowGap();
		gridBuilder.addRowFixed();

		gridBuilder.placePanel(versionLabel, 0, 0, 1, labelSpanning);
		gridBuilder.placePanel(buildDateLabel, 2, 0, 1, labelSpanning);
		// Unlike the other rows, no spanning is given here, since the reveal button shares these
		// rows.
		gridBuilder.placePanel(configLabel, 4, 0);
		
		if(revealConfigButton != null) {
			// The button sits in column 4 and spans rows 3 to 5, beside the settings path row.
			gridBuilder.placeControl(revealConfigButton, 3, 4, 3, 1, false, false, false, false);
		}
		
		gridBuilder.placePanel(javaVersionLabel, 6, 0, 1, labelSpanning);

		return composite;
	}

	/**
	 * settingsDir holds the Logger4 argument and goes only to SettingsRevealer; the displayed
	 * settings path comes from context.
	 */
	private final ProjectDirs context;
	private final License license;
	private final Logger4 settingsDir;
	private final DateFormat dateFormat;
}
