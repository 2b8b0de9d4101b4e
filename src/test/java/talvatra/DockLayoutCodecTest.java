package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.IOException;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

import com.miratra.q.gui.DockPerspective;
import com.miratra.q.gui.LayoutStore;

/**
 * Round trips of the stored dock layout text, and the fall back to the default layout when a
 * stored text is rejected.
 */
public class DockLayoutCodecTest {

    @Test
    public void storedLayoutComesBackWithSizesActiveTabsAndHiddenItems() throws IOException {
        LayoutContainer layout = LayoutUtils.newLayout();
        LayoutContainer row = new LayoutContainer();
        row.placeItem("directories", 1, 2, true);
        row.placeItem("files", 9, 2, true);
        layout.addContainer(row);
        layout.placeItem("output", 1, 3, false);

        // The second serialization must equal this text, so parsing keeps everything the
        // serializer writes.
        String text = DockLayoutCodec.serialize(layout);
        LayoutContainer restored = DockLayoutCodec.parse(text);
        restored.validate();

        assertEquals(text, DockLayoutCodec.serialize(restored));
        // The row's size for true is 10: the 1 and 9 of its two items added together.
        assertEquals(10, ((LayoutElement)restored.getChildren().get(0)).sizeFor(true));
        // "output" was placed with false and is absent from the copy's description; each item
        // placed with true shows with a star.
        assertEquals("(([*directories:1:2] [*files:9:2]))", LayoutUtils.describeLayout(LayoutUtils.copyLayout(restored)));
    }

    @Test
    public void unusableStoredLayoutIsRejected() {
        // Each text fails a different way: a repeated item name, an empty container, a missing
        // closing bracket, a size that is not a number.
        String[] broken = { "([a:1:1] [a:2:2])", "([])", "([a:1:1]", "([a:x:1])" };
        for (int i = 0; i < broken.length; i++) {
            try {
                // validate() runs too, as a text may parse and only be rejected by validation,
                // which must also throw IOException.
                DockLayoutCodec.parse(broken[i]).validate();
                fail(broken[i]);
            }
            catch (IOException expected) {
            }
        }
    }

    @Test
    public void storedLayoutFailingValidationGivesTheDefault() {
        // Disposed in finally so a failing assertion does not leave this display behind for later
        // tests.
        final Display display = new Display();
        try {
            final LayoutContainer defaultLayout = LayoutUtils.newLayout();
            final LayoutContainer[] shown = new LayoutContainer[1];
            new DockPerspective(new Shell(display), new LayoutStore() {
                public String getStoredLayout() {
                    // One of the texts rejected in the test above.
                    return "([])";
                }

                public void setStoredLayout(String layout) {
                }
            }) {
                protected LayoutContainer createDefaultLayout() {
                    return defaultLayout;
                }

                protected void setLayout(LayoutContainer layout) {
                    shown[0] = layout;
                }
            }.restoreLayout();
            // The rejected text yields the default layout instance itself, not a copy.
            assertSame(defaultLayout, shown[0]);
        }
        finally {
            display.dispose();
        }
    }
}
