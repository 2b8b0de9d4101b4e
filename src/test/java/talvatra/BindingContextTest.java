package talvatra;

import static org.junit.Assert.assertEquals;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

public class BindingContextTest {
    private Display display;
    private Shell shell;

    @Before
    public void setUp() {
        try {
            display = Display.getDefault();
        } catch (SWTError e) {
            // Without a display the test is skipped, not failed.
            Assume.assumeNoException("no display", e);
        }
        shell = new Shell(display);
    }

    @After
    public void tearDown() {
        if (shell != null)
            shell.dispose();
        if (display != null)
            display.dispose();
    }

    @Test
    public void finishKeepsMarkedMnemonicsAndGivesTheOthersFreeOnes() {
        Label name = new Label(shell, SWT.NONE);
        name.setText("Name:");
        Button nested = new Button(shell, SWT.CHECK);
        nested.setText("&Nested");
        Button save = new Button(shell, SWT.PUSH);
        save.setText("A&&B Save");

        BindingContext context = BindingContext.create();
        context.add(name);
        context.add(nested);
        context.add(save);
        // Before finish, a context created this way changes no text.
        assertEquals("Name:", name.getText());

        context.finish();
        // N is already claimed by "&Nested", so the label gets the next free letter, a.
        assertEquals("N&ame:", name.getText());
        // A mnemonic the text already marks is kept as it is.
        assertEquals("&Nested", nested.getText());
        // "&&" is a literal ampersand, so the text had no mnemonic yet; B is chosen and "&B"
        // follows "A&&".
        assertEquals("A&&&B Save", save.getText());
    }

    @Test
    public void detachedContextAssignsAtOnce() {
        Button first = new Button(shell, SWT.PUSH);
        first.setText("Open");
        Button second = new Button(shell, SWT.PUSH);
        second.setText("Ok");

        BindingContext context = BindingContext.createDetached();
        context.add(first);
        context.add(second);
        // A detached context assigns mnemonics as soon as each control is added.
        assertEquals("&Open", first.getText());
        // O is taken by "&Open", so "Ok" gets its k.
        assertEquals("O&k", second.getText());
    }
}
