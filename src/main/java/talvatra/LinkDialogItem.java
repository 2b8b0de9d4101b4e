/*
 * Action that opens a URL in the system browser and warns with the URL if launching fails. It is
 * disabled while no URL is set.
 */
package talvatra;

import com.miratra.app.gui.SwtThreads;
import org.eclipse.swt.graphics.Image;

public class LinkDialogItem extends Action {
    private final DialogHost host;
    private final String dialogTitle;
    private String url;

    public static Action create(Image image, String name, String desc, String url, String dialogTitle, DialogHost host) {
        // The given name goes to the description and desc to the tooltip.
        LinkDialogItem action = new LinkDialogItem(dialogTitle, host);
        action.setImage(image);
        action.setDescription(name);
        action.setTooltip(desc);
        action.setUrl(url);
        return action;
    }

    private LinkDialogItem(String dialogTitle, DialogHost host) {
        super();
        // Construction and setUrl must run on the SWT thread. refresh here sees a null url, so the
        // action starts disabled.
        SwtThreads.assertSwtThread();

        this.host = host;
        this.dialogTitle = dialogTitle;
        refresh();
    }

    public LinkDialogItem(String name, String url, String dialogTitle, DialogHost host) {
        this(dialogTitle, host);

        setName(name);
        setUrl(url);
    }

    protected boolean isEnabled() {
        return super.isEnabled() && (this.url != null);
    }

    protected void execute() {
        openBrowser();
    }

    public void setUrl(String url) {
        SwtThreads.assertSwtThread();

        this.url = url;
        // Refreshing after the change updates the enabled state, which depends on url being
        // non-null.
        refresh();
    }

    protected boolean openBrowser() {
        boolean launched = Browser.open(url);
        if (launched) return true;

        // The warning shows the URL so the user can open it by hand. The method then returns
        // false.
        DialogHelper.showWarning(
                dialogTitle,
                "Could not open your browser.",
                "Please open the following URL yourself in the browser:\n" + url,
                false,
                this.host
        );

        return false;
    }
}
