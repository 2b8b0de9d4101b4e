package talvatra;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EditorViewTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void proposesTheAcceptedFilesOfTheTypedFolderThatStartWithTheTypedName() throws IOException {
        folder.newFile("alpha.txt");
        folder.newFolder("alps");
        folder.newFile("beta");
        final String root = folder.getRoot().getPath() + File.separator;

        // With the default acceptance both the file and the folder starting with "al" are
        // proposed, the folder ending in a separator; "beta" is not.
        assertEquals(list(root + "alpha.txt", root + "alps" + File.separator), labels(new EditorView(new PlainPaths(), true), root + "al"));

        // Accepting only files drops the folder from the proposals.
        final EditorView filesOnly = new EditorView(new PlainPaths(), true) {
            protected boolean accept(File file) {
                return file.isFile();
            }
        };
        assertEquals(list(root + "alpha.txt"), labels(filesOnly, root + "al"));
        // A typed folder that does not exist gives no proposals rather than an error.
        assertEquals(list(), labels(filesOnly, root + "missing" + File.separator + "a"));
    }

    private static List labels(EditorView view, String typed) {
        final List labels = new ArrayList();
        for (Object proposal : view.getProposals(typed, 0)) {
            labels.add(((CompletionProposal) proposal).getLabel());
        }
        return labels;
    }

    private static List list(String... items) {
        final List result = new ArrayList();
        for (String item : items) {
            result.add(item);
        }
        return result;
    }

    /**
     * Maps paths and files one to one, so the labels equal the typed paths.
     */
    private static final class PlainPaths implements FilePathMapper {
        public File toFile(String path) {
            return new File(path);
        }

        public String toPath(File file) {
            return file.getPath();
        }
    }
}
