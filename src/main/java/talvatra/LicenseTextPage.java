/*
 * A wizard page that shows license text with an acceptance checkbox. It is titled with ownerName
 * while the text viewer is built from productName. validate throws a bare DialogException for the
 * checkbox while it is not accepted.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.miratra.app.gui.Panels;

public class LicenseTextPage extends WizardPage implements DialogListener2 {
	private final String productName;
	private final String ownerName;
	private CheckBoxField textViewer;

	public LicenseTextPage(final DialogContainer dialogContainer, final String productName, final String ownerName) {
		super(LicenseTexts2.agreementTitle(), dialogContainer);
		this.productName = productName;
		this.ownerName = ownerName;
	}

	@Override
	public void validate(final AbstractEditor abstractEditor) throws DialogException {
		if (abstractEditor == this.textViewer && !this.textViewer.isAccepted()) {
			throw new DialogException();
		}
	}

	@Override
	public String getTitle() {
		return this.ownerName;
	}

	@Override
	public Control createContents(final Composite composite) {
		final Composite component = Panels.createPanel(composite);
		final Control licenseText = TextViewerFactory.create(this.productName, component);
		this.textViewer = new CheckBoxField(LicenseTexts2.acceptText(), component);
		// The checkbox is registered with the page before binding, so its changes reach validate.
		this.getBindingRegistry().register(this.textViewer, this);
		this.textViewer.bind(BindingContext.createDetached());
		final GridBuilder gridBuilder = new GridBuilder(component);
		gridBuilder.addColumnResizable();
		gridBuilder.addRowResizable();
		gridBuilder.addDefaultRowGap();
		gridBuilder.addRowFixed();
		gridBuilder.placeControl(licenseText, 0, 0);
		// The checkbox sits in fixed row 2 below gap row 1, while the license text fills resizable
		// row 0 and takes any extra height.
		gridBuilder.placeControl(this.textViewer.getControl(), 2, 0, 1, 1, true, true, true, false);
		return component;
	}
}
