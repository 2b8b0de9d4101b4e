package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.IOException;

import org.junit.Test;

public class DockLayoutCodecTest {

    @Test
    public void storedLayoutComesBackWithSizesActiveTabsAndHiddenItems() throws IOException {
        LayoutContainer layout = LayoutUtils.newLayout();
        LayoutContainer row = new LayoutContainer();
        row.placeItem("directories", 1, 2, true);
        row.placeItem("files", 9, 2, true);
        layout.addContainer(row);
        layout.placeItem("output", 1, 3, false);

        String text = DockLayoutCodec.serialize(layout);
        LayoutContainer restored = DockLayoutCodec.parse(text);
        restored.validate();

        assertEquals(text, DockLayoutCodec.serialize(restored));
        assertEquals(10, ((LayoutElement)restored.getChildren().get(0)).sizeFor(true));
        assertEquals("(([*directories:1:2] [*files:9:2]))", LayoutUtils.describeLayout(LayoutUtils.copyLayout(restored)));
    }

    @Test
    public void unusableStoredLayoutIsRejected() {
        String[] broken = { "([a:1:1] [a:2:2])", "([])", "([a:1:1]", "([a:x:1])" };
        for (int i = 0; i < broken.length; i++) {
            try {
                DockLayoutCodec.parse(broken[i]).validate();
                fail(broken[i]);
            }
            catch (IOException expected) {
            }
        }
    }
}
