/*
 * parseFilePatches alternates between two scans. parseFilePatch reads forward until a "---" line
 * followed by a "+++" line forms a file header, and parseChunks then reads the hunks that follow
 * it. parseChunks checks each hunk's line counts against its header and pushes back the first line
 * that isn't a hunk header, so the next header scan starts from that line. Input with no header
 * gives an empty list. Malformed hunks throw PatchParseException.
 */
package talvatra;

import com.miratra.openapi.log.Logger;
import com.miratra.openapi.log.LoggerFactory;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Parses unified diff text into one UnifiedFilePatch per file, each holding the hunks that follow its
 * header.
 */
public final class UnifiedDiffParser {
  private static final Logger LOG = LoggerFactory.getLogger("sc.patch.unified");

  public List parseFilePatches(PatchLineReader reader) throws IOException {
    List patches = new ArrayList();

    // The loop ends when parseFilePatch reaches end of input. Each patch is added first and then
    // filled in place by parseChunks.
    for(UnifiedFilePatch patch = this.parseFilePatch(reader); patch != null; patch = this.parseFilePatch(reader)) {
      patches.add(patch);
      this.parseChunks(patch, reader);
    }

    return patches;
  }

  private UnifiedFilePatch parseFilePatch(PatchLineReader reader) throws IOException {
    // Lines between "[[[" and "]]]" are skipped.
    boolean skipping = false;
    // The last three non-skipped lines are kept, so a "+++" line can be matched with the "---"
    // line before it and an optional Index line and separator line before that.
    String thirdPrevious = null;
    String secondPrevious = null;
    String previous = null;

    do {
      String line = reader.next();
      if (line == null) {
        return null;
      }

      if (skipping) {
        if (line.startsWith("]]]")) {
          skipping = false;
        }
      } else if (line.startsWith("[[[")) {
        // Entering a skipped block clears the history, so a header can't pair a line from before
        // the block with one after it.
        skipping = true;
        previous = null;
        secondPrevious = null;
        thirdPrevious = null;
      } else {
        // The current line is tried as the "+++" line, with the previous three lines standing for
        // the "---", separator and Index lines in that order.
        UnifiedFilePatch patch = this.parseFileHeader(line, previous, secondPrevious, thirdPrevious);
        if (patch != null) {
          return patch;
        }

        thirdPrevious = secondPrevious;
        secondPrevious = previous;
        previous = line;
      }
    } while(true);
  }

  private UnifiedFilePatch parseFileHeader(String plusLine, String minusLine, String separatorLine, String indexLine) {
    if (!plusLine.startsWith("+++ ")) {
      return null;
    } else if (minusLine == null || !minusLine.startsWith("--- ")) {
      return null;
    } else {
      // Example without an Index line: "+++ src/A.java (working copy)" becomes "src/A.java
      // (working copy)" after the first space, giving fileName "src/A.java" and newInfo "(working
      // copy)". "--- src/A.java (revision 3)" then gives oldInfo "(revision 3)".
      plusLine = plusLine.replace('\t', ' ');
      minusLine = minusLine.replace('\t', ' ');
      // 32 is the space character; the first space is the one right after "+++".
      int separator = plusLine.indexOf(32);
      if (separator < 0) {
        return null;
      } else {
        plusLine = plusLine.substring(separator).trim();
        String fileName = this.extractIndexName(separatorLine, indexLine);
        String newInfo;
        if (fileName != null) {
          // When an Index name is known, the "+++" text must begin with it, which allows file
          // names that contain spaces. Whatever follows the name becomes newInfo.
          if (!plusLine.startsWith(fileName)) {
            return null;
          }

          newInfo = plusLine.substring(fileName.length()).trim();
        } else {
          separator = plusLine.indexOf(32);
          if (separator > -1) {
            fileName = plusLine.substring(0, separator);
            newInfo = plusLine.substring(separator).trim();
          } else {
            fileName = plusLine;
            newInfo = null;
          }
        }

        String expectedPrefix = "--- " + fileName;
        // The name must be followed by the end of the line or a space, so "--- src/A.java.orig"
        // doesn't match the name "src/A.java".
        if (minusLine.startsWith(expectedPrefix) && (minusLine.length() <= expectedPrefix.length() || minusLine.charAt(expectedPrefix.length()) == ' ')) {
          // An empty remainder becomes null through TextUtil.trimToNull.
          String oldInfo = TextUtil.trimToNull(minusLine.substring(expectedPrefix.length()));
          UnifiedFilePatch patch = new UnifiedFilePatch(fileName, oldInfo, newInfo);
          LOG.debug("Found file to patch " + patch.getOldName() + ";chunks=" + patch.getChunks().size() + ";oldInfo=" + patch.getNewName() + ";newInfo=" + patch.getNewInfo() + ";newLineAtEndOfFile=" + patch.endsWithNewline());
          return patch;
        } else {
          return null;
        }
      }
    }
  }

  // Uses the file name of an "Index:" line that is followed by a line of '=' characters.
  private String extractIndexName(String separatorLine, String indexLine) {
    if (separatorLine != null && TextUtil.consistsOnly(separatorLine, '=')) {
      // The text after "Index:" is trimmed, so "Index:  src/A.java" yields "src/A.java".
      return indexLine != null && indexLine.startsWith("Index:") ? TextUtil.trimWhitespace(indexLine.substring("Index:".length())) : null;
    } else {
      return null;
    }
  }

  private void parseChunks(UnifiedFilePatch patch, PatchLineReader reader) throws IOException {
    String firstLine = this.readLine(reader);
    // An empty first line means the file has no hunks. End of input at this point throws through
    // readLine.
    if (firstLine.equals("")) {
      return;
    }

    Hunk hunk = this.parseHunkHeader(firstLine);
    if (hunk == null) {
      throw new PatchParseException("Chunk info expected", reader);
    }

    do {
      // The expected totals come from the header. parseRange already rejects negative values.
      int remainingOld = hunk.getRange().getLineCount();
      Diagnostics.check(remainingOld >= 0);
      int remainingNew = hunk.getNewRange().getLineCount();
      Diagnostics.check(remainingNew >= 0);

      // Each line counts against the old total if isInOriginal is true and against the new total
      // if isInNew is true. Reading stops once both totals reach zero, and a line that would push
      // either side below zero is an error.
      while (remainingOld > 0 || remainingNew > 0) {
        String hunkLine = this.readLine(reader);
        // The no-newline marker inside a hunk is skipped without being counted and without
        // changing the patch's flag.
        if ("\\ No newline at end of file".equals(hunkLine)) {
          continue;
        }

        PatchLine patchLine = this.parseLine(hunkLine);
        if (patchLine == null) {
          throw new PatchParseException("Line " + reader.getLineNumber() + ": Expected line starting with ' ', '+' or '-'", reader);
        }

        if (patchLine.isInOriginal()) {
          if (remainingOld == 0) {
            throw new PatchParseException("Line " + reader.getLineNumber() + ": Unexpected chunk line", reader);
          }

          --remainingOld;
        }

        if (patchLine.isInNew()) {
          if (remainingNew == 0) {
            throw new PatchParseException("Line " + reader.getLineNumber() + ": Unexpected chunk line", reader);
          }

          --remainingNew;
        }

        hunk.lines.add(patchLine);
      }

      patch.chunks.add(hunk);
      // End of input or an empty line ends this file's patch without pushing anything back.
      String nextLine = reader.next();
      if (nextLine == null || nextLine.length() == 0) {
        return;
      }

      if ("\\ No newline at end of file".equals(nextLine)) {
        // A marker just after a hunk clears the flag. parseHunkHeader then returns null for it,
        // which ends the loop, and the marker line is pushed back.
        patch.newLineAtEndOfFile = false;
      }

      hunk = this.parseHunkHeader(nextLine);
    } while (hunk != null);

    // Pushed back so parseFilePatch sees this line. It may be the start of the next file's header,
    // such as an Index or "---" line.
    reader.unread();
  }

  /**
   * For example, "@@ -10,7 +10,8 @@ foo()" yields old "10,7" and new "10,8". Text after " @@" is
   * ignored.
   */
  private Hunk parseHunkHeader(String line) {
    if (!line.startsWith("@@ -")) {
      return null;
    } else {
      int start = "@@ -".length();
      int plusIndex = line.indexOf(" +", start);
      if (plusIndex >= 0) {
        int endIndex = line.indexOf(" @@", plusIndex);
        if (endIndex >= 0) {
          PatchLineRange oldRange = this.parseRange(line.substring(start, plusIndex));
          PatchLineRange newRange = this.parseRange(line.substring(plusIndex + 2, endIndex));
          return oldRange != null && newRange != null ? new Hunk(oldRange, newRange) : null;
        } else {
          return null;
        }
      } else {
        return null;
      }
    }
  }

  /**
   * 44 is a comma. With no comma, "5" gives start 5 and count 1. A negative single value falls
   * through to the check below and returns null. "3,0" is accepted with a count of zero, while
   * ",4" and any negative part return null.
   */
  private PatchLineRange parseRange(String text) {
    int comma = text.indexOf(44);
    if (comma == -1) {
      int start;
      try {
        start = Integer.parseInt(text);
      } catch (NumberFormatException e) {
        return null;
      }

      if (start >= 0) {
        return new PatchLineRange(start, 1);
      }
    }

    if (comma < 1) {
      return null;
    } else {
      try {
        int start = Integer.parseInt(text.substring(0, comma));
        int count = Integer.parseInt(text.substring(comma + 1));
        return start >= 0 && count >= 0 ? new PatchLineRange(start, count) : null;
      } catch (NumberFormatException e) {
        return null;
      }
    }
  }

  private PatchLine parseLine(String line) {
    // The first character sets the type and the rest is the content. An empty or unprefixed line
    // returns null, which parseChunks reports as an error.
    if (line.startsWith(" ")) {
      return new PatchLine(LineType.EQUAL, line.substring(1));
    } else if (line.startsWith("+")) {
      return new PatchLine(LineType.ADDED, line.substring(1));
    } else {
      return line.startsWith("-") ? new PatchLine(LineType.REMOVED, line.substring(1)) : null;
    }
  }

  /**
   * Used wherever another line is required, so end of input becomes a PatchParseException instead
   * of a null.
   */
  private String readLine(PatchLineReader reader) throws IOException {
    String line = reader.next();
    if (line == null) {
      throw new PatchParseException("Unexpected end of file", reader);
    } else {
      return line;
    }
  }
}
