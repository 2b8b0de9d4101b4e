/*
 * Serves a line-based request and reply exchange for shell integration over the given reader and
 * writer. A request is a block of path lines ended by an empty line. Lines reading "get-states"
 * are dropped, and the rest are normalized and passed to the StatesHandler, which fills the list
 * of Files to answer for and a map from File to status. The reply has one line per file, made of
 * the escaped path, a tab and the state, and ends with an empty line; it is "not applicable"
 * followed by an empty line when the handler declines. Serving stops at end of stream with no
 * pending paths, or when the socket closes.
 */
package talvatra;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class StateSender {

  private static final Logger3 LOG = LoggerFactory3.getLogger("statuscache.shellintegration");

  private final StatesHandler handler;
  private final BufferedReader reader;
  private final OutputStreamWriter writer;
  private final WorkingCopyRoot root;

  public StateSender(@NotNull StatesHandler handler,
                     @NotNull BufferedReader reader,
                     @NotNull OutputStreamWriter writer,
                     WorkingCopyRoot root) {
    this.handler = handler;
    this.reader = reader;
    this.writer = writer;
    this.root = root;
  }

  public void serve() throws IOException {
    String clientName = ControlNames.nameOf(this);
    LOG.info("States sender started (" + clientName + ")");

    // The root path is lowercased so that the prefix test below ignores case.
    String dir = root != null ? root.getDirectory().getAbsolutePath().toLowerCase() : "\\\\\\\\\\";
    // set when a requested path lies outside the root directory; only then the exchange is traced
    boolean firstNonNotRelevant = true;

    try {
      while (true) {
        if (firstNonNotRelevant) {
          LOG.trace("Waiting for states (" + clientName + ")");
        }
        // Reset before each request, so the "Waiting" trace depends on the previous request, and
        // on the first pass always appears.
        firstNonNotRelevant = false;

        List files = new ArrayList();

        String name;
        // An empty line ends the request; end of stream, when readLine returns null, also ends it.
        for (name = reader.readLine(); name != null; name = reader.readLine()) {
          if (name.length() <= 0) {
            break;
          }

          final String normalized = ShellUtils.normalize(name);
          if (!normalized.trim().equals("get-states")) {
            files.add(normalized);
            firstNonNotRelevant |= !normalized.toLowerCase().startsWith(dir);
          }
        }

        // Paths read before the stream ended are still answered; the next readLine then returns
        // null with nothing collected, and serving ends here.
        if (name == null && files.isEmpty()) {
          break;
        }

        if (firstNonNotRelevant) {
          LOG.trace("Received states (" + clientName + ")");
        }

        final List processables = new ArrayList();
        final Map stats = new HashMap();
        // When the handler declines, the reply is sent and the loop goes on to the next request.
        if (!handler.process(files, processables, stats)) {
          writer.write("not applicable\n\n");
          writer.flush();
          continue;
        }

        // The client name is passed only when this request is being traced, which turns on the
        // per-file trace lines.
        sendStates(processables, stats, writer, firstNonNotRelevant ? clientName : null);
      }
    } catch (SocketException e) {
      LOG.info("Socket closed (" + clientName + ")");
    }
  }

  /**
   * Each element of files must be a File. A file with no entry or UNKNOWN becomes "unknown". It
   * becomes "nonrelevant" when it has a distinct parent and both are IGNORED, as with
   * /wc/build/out.o under an ignored /wc/build; otherwise it gets its status label. A file without
   * a parent is treated as its own parent, so it is never "nonrelevant".
   */
  private static void sendStates(List files, Map stats,
                                 OutputStreamWriter writer,
                                 String clientName) throws IOException {
    for (Iterator iterator = files.iterator(); iterator.hasNext();) {
      File file = (File) iterator.next();
      File parent = file.getParentFile() != null ? file.getParentFile() : file;

      ShellFileStatus status = (ShellFileStatus) stats.get(file);
      ShellFileStatus parents = (ShellFileStatus) stats.get(parent);

      String state;
      if (status == null || status == ShellFileStatus.UNKNOWN) {
        state = "unknown";
      } else {
        if (!CompareUtils.equal(parent, file) && status == parents && parents == ShellFileStatus.IGNORED) {
          state = "nonrelevant";
        } else {
          state = status.getLabel();
        }
      }

      if (clientName != null) {
        if (LOG.isTraceEnabled()) {
          LOG.trace("Sending for '" + file + "' status '" + state + "' (" + clientName + ").");
        }
      }

      // Trailing separators are stripped, so a path that ends in the separator, such as a drive
      // root, is sent without it.
      String name = file.getAbsolutePath();
      while (name.endsWith(File.separator)) {
        name = name.substring(0, name.length() - 1);
      }

      writer.write(escape(name) + "\t" + state + "\n");
    }

    writer.write("\n");
    writer.flush();
  }

  private static String escape(String path) {
    StringBuffer buffer = new StringBuffer(path.length() * 2);
    int length = path.length();

    for (int i = 0; i < length; i++) {
      char ch = path.charAt(i);

      if (ch >= ' ' && ch <= '~') {
        if (ch == '\\') {
          buffer.append('\\');
        }
        buffer.append(ch);
      } else {
        StringBuffer temp = new StringBuffer(6);

        temp.append(Integer.toHexString(ch));

        TextUtil.padBufferAt(temp, 4, 0, '0');

        temp.insert(0, "\\u");

        buffer.append(temp.toString());
      }
    }

    return buffer.toString();
  }

}
