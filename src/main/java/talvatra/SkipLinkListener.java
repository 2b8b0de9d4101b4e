/*
 * Handles clicks on the skip link by opening a confirmation dialog parented to the page's dialog
 * host; choosing the primary Skip choice runs SkipConfirmAction, which saves the options and hides
 * the link.
 */
package talvatra;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Link;

class SkipLinkListener extends SelectionAdapter {
    final ConfigWizardPage page;
    final Link skipLink;

    SkipLinkListener(ConfigWizardPage configWizardPage, Link skipLink) {
        super();
        page = configWizardPage;
        this.skipLink = skipLink;
    }

    public void widgetSelected(SelectionEvent selectionEvent) {
new ButtonsDialog("Skip Configuration Page", "Do you want to skip the configuration page for future commits?", "You can select to display this page again later in the Preferences.", "Skip", false, null, page.listener).open(new SkipConfirmAction(this));
    }
}
