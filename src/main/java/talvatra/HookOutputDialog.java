/*
 * A message dialog for server-side hook failures. The usual message sits above a read-only,
 * scrollable, monospace text area holding the hook's output, and a single OK button closes it.
 */
package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

import com.miratra.app.gui.Composites;
import com.miratra.app.gui.LayoutHelper;
import com.miratra.app.gui.SwtThreads;

final class HookOutputDialog extends MessageDialogBase
{
    private final String output;

    public HookOutputDialog(String dialogTitle, String title, String message, String output, DialogHost dialogHost)
    {
        super(67696, DIALOG_ICON, dialogTitle, title, message, dialogHost);
        if (dialogHost == null)
        {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }
        this.output = output;
    }

    @Override
    protected Button createButtonBar(ButtonBar context, BindingContext dialogLayout)
    {
        if (context == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (dialogLayout == null)
        {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        // The only button is OK, created with id 2 as the default button.
        return createButton(UiStrings2.getOk(), 2, ButtonRole.DEFAULT, context, null);
    }

    @Override
    protected Control createMessageArea(String dialogTitle, int[] dlgBounds, int dlgStyle, Composite parent)
    {
        Composite composite = Composites.create(parent);
        Text outputText = new Text(composite, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.READ_ONLY | SWT.MULTI);
        outputText.setFont(SwtThreads.getResources().getMonospaceFont());
        if (output != null)
        {
            // Output is wrapped before display; a null output leaves the text area empty.
            TextWrapper wrapper = new TextWrapper(800, 1024, 1200);
            outputText.setText(wrapper.wrap(output));
        }
        Point size = LayoutHelper.getResolvedSize(outputText);
        // The preferred size is the resolved size capped at 300 by 100, so long output scrolls
        // instead of growing the dialog, while smaller output keeps its own size.
        LayoutHelper.setPreferredSize(outputText, new Point(Math.min(300, size.x), Math.min(100, size.y)));

        // One resizable column with three rows: a fixed row for the message, a gap, and a
        // resizable row for the output, which therefore takes any extra height.
        GridBuilder gb = new GridBuilder(composite);
        gb.addColumnResizable();
        gb.addRowFixed();
        gb.addDefaultRowGap();
        gb.addRowResizable();

        Control messageControl = super.createMessageArea(dialogTitle, dlgBounds, dlgStyle, composite);

        gb.placeControl(messageControl, 0, 0);
        gb.placeControl(outputText, 2, 0);

        return composite;
    }
}
