package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;

/**
 * Completes the path typed into a file field with the names of the files in its folder; accept
 * decides which files are offered.
 */
public class EditorView implements CompletionProvider {
  private final FilePathMapper pathMapper;
  private final boolean possibleToChooseNewFile;

  public EditorView(@NotNull FilePathMapper pathMapper, boolean possibleToChooseNewFile) {
    this.pathMapper = pathMapper;
    this.possibleToChooseNewFile = possibleToChooseNewFile;
  }

  public boolean isPossibleToChooseNewFile() {
    return possibleToChooseNewFile;
  }

  protected boolean accept(File file) {
    return true;
  }

  public void attachControl(@NotNull Text text) {
    ContentAssist.install(text, this);
  }

  public void attachControl(@NotNull Combo combo) {
    ContentAssist.install(combo, this);
  }

  /**
   * The whole field is one path, so the word starts at the beginning.
   */
  public int findWordStart(String text, int caret) {
    // Proposals carry the whole path, since replacement starts at offset 0.
    return 0;
  }

  /**
   * The files of the typed path's folder whose names start with its last part, in name order.
   */
  public List getProposals(String prefix, int replaceStart) {
    final List proposals = new ArrayList();
    // Accepts '/' and the platform separator mixed, splitting at whichever comes last.
    final int separator = Math.max(prefix.lastIndexOf('/'), prefix.lastIndexOf(File.separatorChar));
    // The folder keeps its trailing separator. For "src/ma" the folder is "src/" and the name
    // prefix is "ma".
    final String folderPath = separator >= 0 ? prefix.substring(0, separator + 1) : "";
    final String namePrefix = prefix.substring(separator + 1);
    // A bare name without any separator has no folder, so it gets no proposals.
    final File folder = folderPath.length() > 0 ? pathMapper.toFile(folderPath) : null;
    if (folder == null || !folder.isDirectory()) {
      return proposals;
    }
    final File[] children = folder.listFiles();
    // listFiles returns null when the folder cannot be read.
    if (children == null) {
      return proposals;
    }
    // All children share one folder, so sorting by path sorts by name.
    Arrays.sort(children);
    for (int i = 0; i < children.length; i++) {
      final File child = children[i];
      if (child.getName().startsWith(namePrefix) && accept(child)) {
        // Directories end in a separator, so completing again lists their contents.
        proposals.add(new FileProposal(folderPath + child.getName() + (child.isDirectory() ? File.separator : ""), replaceStart));
      }
    }
    return proposals;
  }

  private static final class FileProposal implements CompletionProposal {
    private final String path;
    private final int replaceStart;

    FileProposal(String path, int replaceStart) {
      this.path = path;
      this.replaceStart = replaceStart;
    }

    public String getReplacement() {
      return path;
    }

    public int getReplaceStart() {
      return replaceStart;
    }

    public String getLabel() {
      return path;
    }
  }
}
