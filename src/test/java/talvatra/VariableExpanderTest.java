package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.text.ParseException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class VariableExpanderTest {

    @Test
    public void toolCommandLineKeepsAnExpandedPathWithSpacesAsOneArgument() throws ParseException {
        final Map values = new HashMap();
        values.put("filePath", "/home/me/my file.txt");
        values.put("encoding", "UTF-8");
        final VariableExpander expander = new VariableExpander(values);
        // The double space yields no empty argument, and the quotes around a b are stripped, so
        // both it and the expanded path with a space stay single arguments.
        assertEquals(Arrays.asList("-e", "UTF-8", "/home/me/my file.txt", "a b"),
                expander.tokenize("-e ${encoding}  ${filePath} \"a b\""));
    }

    @Test
    public void unknownVariableAndOpenQuoteAreRejected() {
        final VariableExpander expander = new VariableExpander(new HashMap());
        try {
            expander.tokenize("${missing}");
            fail();
        }
        catch (ParseException expected) {
            // The offset points at the start of the failing token: the unknown variable reference
            // here and the unclosed quote below.
            assertEquals(0, expected.getErrorOffset());
        }
        try {
            expander.tokenize("\"open");
            fail();
        }
        catch (ParseException expected) {
            assertEquals(0, expected.getErrorOffset());
        }
    }
}
