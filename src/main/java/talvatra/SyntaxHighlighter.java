/*
 * Keeps a per-character grid of Highlight styles for a text, one row per line, and keeps it in
 * step with edits. decorate builds the grid by joining the labels with newlines, running the
 * Prettify lexer for the language's default extension and spreading its decorations over the
 * cells; insertText and removeRange then patch rows without lexing again. Every row except the
 * last has one extra cell for its newline, which is the shape matchesShape checks. The static
 * tables map languages to extensions and back and are filled once by registerLanguages.
 */
package talvatra;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import prettify.parser.Job;
import prettify.parser.Prettify;

public class SyntaxHighlighter {

    private static final Logger3 log = LoggerFactory3.getLogger("sc.syntax");
    /**
     * Maps each extension to its language name; for entries added by registerExtensions the value
     * is the extension itself.
     */
    static final Map extensionToLanguage = new HashMap();
    /**
     * Maps each language name to all of its extensions; getLanguages returns these entries sorted.
     */
    private static final MultiMap languageTable = MultiMap.create();
    /**
     * Maps a language, or a bare extension, to the extension whose lexer decorate uses.
     */
    private static final Map defaultExtensions = new HashMap();
    /**
     * Registering lexers through this instance runs the extension checks of
     * LanguageValidatingPrettify.
     */
    private static final Prettify prettifier = new LanguageValidatingPrettify();
    private final String language;
    /**
     * Indexed as styles[row][column]; null until decorate assigns it, and getStyle, removeRange,
     * insertText and matchesShape all read it, so decorate must run first.
     */
    private Highlight[][] styles;
    /**
     * Out-of-range lookups in getStyle are checked against this flag; they return null whether or
     * not the check passes.
     */
    private boolean strictMode;

    public static List getLanguages() {
        return MultiMap.sortedEntries(languageTable, new NaturalComparator(), new NaturalComparator());
    }

    public SyntaxHighlighter(String language) {
        this.language = language;
    }

    public void setStrictMode(boolean strict) {
        // The check expects the flag to change, so setting it to its current value fails.
        Diagnostics.check(strict != this.strictMode);
        this.strictMode = strict;
    }

    /**
     * Rows or columns past the end give null; negative indices are not handled.
     */
    public Highlight getStyle(int row, int column) {

        Highlight[] rowStyles;
        if (row >= this.styles.length) {
            Diagnostics.check(this.strictMode);
            return null;
        }
        rowStyles = this.styles[row];
        if (column >= rowStyles.length) {
            Diagnostics.check(this.strictMode);
            return null;
        }
        return rowStyles[column];
    }

    /**
     * Removes the half-open range from (startRow,startCol) to (endRow,endCol), which the first
     * check requires to be non-empty.
     */
    public void removeRange(int startRow, int startCol, int endRow, int endCol) {
        Diagnostics.check(startRow <= endRow && (startRow < endRow || startCol < endCol));
        // Makes the end inclusive; an end column of 0 moves it to the last cell (the newline) of
        // the previous row, so (1,2)-(3,0) becomes the inclusive end at the last cell of row 2.
        --endCol;
        if (endCol == -1) {
            --endRow;
            endCol = this.styles[endRow].length - 1;
        }

        Highlight[] startRowStyles;
        if (startRow == endRow) {
            startRowStyles = this.styles[startRow];
            // The whole row goes: the last row is emptied in place so the grid keeps a last row,
            // and any other row is dropped.
            if (startCol == 0 && endCol == this.styles[endRow].length - 1) {
                if (startRow == this.styles.length - 1) {
                    this.styles[startRow] = new Highlight[0];
                } else {
                    this.styles = spliceRows(this.styles, 0, startRow - 1, this.styles, startRow + 1, null);
                }
            } else if (endCol == this.styles[startRow].length - 1 && startRow < this.styles.length - 1) {
                Highlight[] nextRowStyles = this.styles[startRow + 1];
                this.styles = spliceRows(this.styles, 0, startRow - 1, this.styles, startRow + 1, null);
                this.styles[startRow] = spliceStyles(startRowStyles, 0, startCol - 1, nextRowStyles, 0, null);
            } else {
                // Otherwise only cells startCol..endCol are cut out of the row.
                this.styles[startRow] = spliceStyles(startRowStyles, 0, startCol - 1, startRowStyles, endCol + 1, null);
            }
        } else {
            startRowStyles = this.styles[startRow];
            // An end of -1 takes nothing from the empty array, leaving cells 0..startCol-1 of the
            // start row.
            Highlight[] remainingStartStyles = this.styles[startRow] = spliceStyles(startRowStyles, 0, startCol - 1, new Highlight[0], 0, -1);
            Highlight[] oldEndRowStyles = this.styles[endRow];
            Highlight[] newEndRowStyles = this.styles[endRow] = spliceStyles(new Highlight[0], 0, null, oldEndRowStyles, endCol + 1, null);
            // A start or end row left empty is dropped with the rows between them, but an empty
            // end row is kept when it is the last row. For example, rows of 3, 4 and 2 cells minus
            // (0,1)-(2,1) leave 1 and 1 cells; row 1 is dropped and the two rows join into one row
            // of 2.
            int firstEmpty = remainingStartStyles.length == 0 ? startRow : startRow + 1;
            int lastEmpty = newEndRowStyles.length == 0 && endRow < this.styles.length - 1 ? endRow : endRow - 1;
            if (firstEmpty <= lastEmpty) {
                this.styles = spliceRows(this.styles, 0, firstEmpty - 1, this.styles, lastEmpty + 1, null);
            }

            // join the remainder of the start row with the following row
            boolean joinRows = remainingStartStyles.length > 0 && startRow < this.styles.length - 1;
            // The start row's remainder lost its newline cell, so it must be joined with the row
            // now after it whenever one exists.
            if (joinRows) {
                Highlight[] middleRowStyles = this.styles[startRow];
                Highlight[] nextRowStyles = this.styles[startRow + 1];
                this.styles = spliceRows(this.styles, 0, startRow - 1, this.styles, startRow + 1, null);
                this.styles[startRow] = spliceStyles(middleRowStyles, 0, null, nextRowStyles, 0, null);
            }
        }

    }

    /**
     * New cells take the style of the cell before col, or of the cell at col when col is 0, or
     * PLAIN_TEXT when the row or grid is empty.
     */
    public void insertText(int row, int col, String text) {
        // Carriage returns are removed before splitting on LF, so a "\r\n" break counts as one
        // newline cell.
        text = text.replace("\r", "");
        List lines = TextUtil.split(text, "\n", false);
        Highlight style;
        if (col > 0) {
            style = this.styles[row][col - 1];
        } else if (this.styles.length == 0) {
            style = Highlight.PLAIN_TEXT;
            this.styles = new Highlight[1][0];
        } else {
            Highlight[] existingRowStyles = this.styles[row];
            if (existingRowStyles.length > 0) {
                style = existingRowStyles[col];
            } else {
                // Only the last row may be empty, since every other row holds at least its newline
                // cell.
                Diagnostics.check(row == this.styles.length - 1);
                style = Highlight.PLAIN_TEXT;
            }
        }

        int size = lines.size();
        String line;
        // A single line is spliced into the row at col, for example "xy" inserted at column 2 of a
        // 5-cell row gives 7 cells.
        if (size == 1) {
            line = (String)lines.get(0);
            Highlight[] existingRowStyles = this.styles[row];
            existingRowStyles = spliceStyles(existingRowStyles, 0, col - 1, spliceStyles(repeatStyle(style, line.length()), 0, null, existingRowStyles, col, null), 0, null);
            this.styles[row] = existingRowStyles;
        } else {
            // Opens size-2 new null rows after row and keeps a second copy of the row after them,
            // so the grid gains size-1 rows; for example "a\nb\nc" inserted in row 0 turns it into
            // rows 0 to 2.
            this.styles = spliceRows(this.styles, 0, row, spliceRows(newStyleRows(size - 2), 0, null, this.styles, row, null), 0, null);

            for(int i = 0; i < size; ++i) {
                int curRow = row + i;
                line = (String)lines.get(i);
                // The first row keeps its cells before col plus the new text and its newline cell;
                // the last row gets the new text plus the old cells from col on; the middle rows
                // hold only new text.
                if (i < size - 1) {
                    line = line + "\n";
                }

                Highlight[] lineStyles = repeatStyle(style, line.length());
                if (i == 0) {
                    this.styles[curRow] = spliceStyles(this.styles[curRow], 0, col - 1, lineStyles, 0, null);
                } else if (i == size - 1) {
                    this.styles[curRow] = spliceStyles(lineStyles, 0, null, this.styles[curRow], col, null);
                } else {
                    this.styles[curRow] = lineStyles;
                }
            }
        }

    }

    public void checkShape(LabelSource labels) {
        Diagnostics.check(this.matchesShape(labels));
    }

    /**
     * True when row i has one cell per label character, plus one newline cell on every row but the
     * last; extra rows are not checked, and fewer rows than labels index out of bounds.
     */
    public boolean matchesShape(LabelSource labels) {
        int size = labels.size();

        for(int i = 0; i < size; ++i) {
            String label = labels.getLabel(i);
            int cnt = label.length();
            if (i < size - 1) {
                ++cnt;
            }

            if (this.styles[i].length != cnt) {
                return false;
            }
        }

        return true;
    }

    /**
     * Rebuilds the grid for these labels in the shape matchesShape expects, lexes the joined text,
     * and fills each decoration's cells up to the next decoration's start offset. If the lexer
     * overflows the stack, it logs, and the grid stays correctly sized with every cell null.
     */
    public void decorate(LabelSource source) {
        StringBuilder sb = new StringBuilder();
        int size = source.size();
        this.styles = new Highlight[size][];

        int i;
        for(i = 0; i < size; ++i) {
            String label = source.getLabel(i);
            this.styles[i] = new Highlight[label.length() + (i < size - 1 ? 1 : 0)];
            sb.append(label);
            if(i < size - 1) {
                sb.append("\n");
            }
        }

        String content = sb.toString();
        Job job = new Job(0, content);
        // A language missing from defaultExtensions yields a null extension here.
        String extension = (String)defaultExtensions.get(this.language);
        Prettify.CreateSimpleLexer lexHandler = Diagnostics.checkNotNull(prettifier.langHandlerForExtension(extension, content));

        try {
            lexHandler.decorate(job);
        } catch (StackOverflowError stackOverflowError) {
            log.error("error parsing " + extension + ":");
            if (log.isDebugEnabled()) {
                log.debug(content);
            }

            return;
        }

        // decorations alternate between a start offset and a style name
        List decorations = job.getDecorations();
        // Holds the style of the span being filled; it is null before the first decoration, so
        // text before that offset stays null.
        Highlight prevStyle = null;
        i = 0;
        int line = 0;
        int column = 0;
        Iterator it = decorations.iterator();

        while(it.hasNext()) {
            int decoStart = (Integer)it.next();
            Highlight curStyle = Highlight.forStyle((String)it.next());
            boolean firstPart = true;

            // Walks text offsets i..decoStart-1, one cell each, since every character, newline
            // included, owns a cell.
            for(int i1 = i; i1 < decoStart; ++i1) {
                // Steps past full rows, and past empty ones, to the next free cell.
                while(line < this.styles.length && column == this.styles[line].length) {
                    ++line;
                    column = 0;
                }

                // Only the span's first character is tested, and the changed prevStyle then colors
                // the rest of that span as well.
                if (firstPart) {
                    // a literal that starts with '@' is shown as an annotation
                    if (prevStyle == Highlight.LITERAL && source.getLabel(line).charAt(column) == '@') {
                        prevStyle = Highlight.ANNOTATION;
                    }

                    firstPart = false;
                }

                this.styles[line][column++] = prevStyle;
            }

            i = decoStart;
            prevStyle = curStyle;
        }

        // After the last decoration, its style fills every remaining cell until the rows run out.
        while(true) {
            while(line >= this.styles.length || column != this.styles[line].length) {
                if (line >= this.styles.length) {
                    return;
                }

                this.styles[line][column++] = prevStyle;
            }

            ++line;
            column = 0;
        }
    }

    public int getLineCount() {
        return this.styles.length;
    }

    static final void registerLanguages() {
        // Fills the tables only once; any later call only checks that the extension map is not
        // empty.
        if(!languageTable.isEmpty()) {
            Diagnostics.check(!extensionToLanguage.isEmpty());
        } else {
            registerLanguage("Apollo", "apollo", "agc", "aea");
            registerLanguage("Basic", "basic", "cbm", "vb", "vbs");
            registerLanguage("C#", "cs");
            registerLanguage("C/C++", "c", "cc", "cpp", "cxx", "cyc", "h");
            registerLanguage("Clojure", "clj");
            registerLanguage("CoffeeScript", "coffee");
            registerLanguage("CSS", "css", "css-kw", "css-str");
            // Entries added by registerExtensions map to themselves and stay out of languageTable,
            // so getLanguages does not list them.
            registerExtensions("css-kw", "css-str");
            registerLanguage("Dart", "dart");
            registerLanguage("Erlang", "erl", "erlang");
            registerLanguage("F#", "fs");
            registerLanguage("Go", "go");
            registerLanguage("Haskell", "hs");
            registerLanguage("HTML", "htm", "html", "xhtml");
            registerLanguage("Java", "java");
            registerLanguage("JavaScript", "javascript", "js");
            registerLanguage("JSON", "json");
            registerLanguage("Lisp", "cl", "el", "lisp", "lsp", "rkt", "scm", "ss");
            registerLanguage("LLVM", "llvm", "ll");
            registerLanguage("Lua", "lua");
            registerLanguage("Matlab", "matlab");
            registerExtensions("matlab-identifiers", "matlab-operators");
            registerLanguage("Mumps", "m", "mumps");
            registerLanguage("Nemerle", "n", "nemerle");
            registerLanguage("OCaml", "ml");
            registerLanguage("Pascal", "pascal", "pas");
            registerLanguage("Perl", "perl", "pl", "pm");
            registerLanguage("Protocol Buffer File", "proto");
            registerLanguage("Python", "py", "python", "pyw", "cv");
            registerLanguage("Regular Expression", "regex");
            registerLanguage("R", "r", "R", "s", "S", "Splus");
            registerLanguage("Rd", "Rd", "rd");
            registerLanguage("Ruby", "rb", "ruby");
            registerLanguage("Rust", "rc", "rs", "rust");
            registerLanguage("Scala", "scala");
            registerLanguage("Shell Script", "bash", "bsh", "csh", "sh");
            registerLanguage("SQL", "sql");
            registerLanguage("TeX/LaTeX", "tex", "latex");
            registerLanguage("Tcl", "tcl");
            registerLanguage("VHDL \'93", "vhdl", "vhd");
            registerLanguage("Wiki", "wiki");
            registerExtensions("wiki.meta");
            registerLanguage("XML", "xml", "mxml");
            registerLanguage("XQuery", "xq", "xquery");
            registerLanguage("XSL", "xsl");
            registerLanguage("YAML", "yaml", "yml");
            // These generic extensions are registered under a null language name.
            registerLanguage(null, "default-code", "default-markup", "in.tag", "uq.val");
            // PHP is lexed through default-code, which is not one of PHP's own extensions.
            registerLanguageWithDefault("PHP", "default-code", "php", "phtml", "php4", "php3", "php5", "phps");
        }
    }

    private static void registerLanguage(String language, String... extensions) {
        // Registering a language twice fails this check, while a repeated extension just maps to
        // the language registered later.
        Diagnostics.check(!languageTable.containsKey(language));
        // The first extension listed becomes the one decorate lexes with.
        defaultExtensions.put(language, extensions[0]);

        for(String extension : extensions) {
            languageTable.addValue(language, extension);
            extensionToLanguage.put(extension, language);
        }

    }

    private static void registerExtensions(String... extensions) {
        for(String extension : extensions) {
            // Checks that the extension is not already a registered language name.
            Diagnostics.check(!languageTable.containsKey(extension));
            defaultExtensions.put(extension, extension);
            extensionToLanguage.put(extension, extension);
        }

    }

    private static void registerLanguageWithDefault(String language, String defaultExtension, String... extensions) {
        Diagnostics.check(!languageTable.containsKey(language));
        defaultExtensions.put(language, defaultExtension);

        for(String extension : extensions) {
            languageTable.addValue(language, extension);
            extensionToLanguage.put(extension, language);
        }

    }

    private static Highlight[] repeatStyle(Highlight style, int length) {
        Highlight[] array = new Highlight[length];
        Arrays.fill(array, style);
        return array;
    }

    /**
     * The rows are left null for the caller to fill.
     */
    private static Highlight[][] newStyleRows(int size) {
        return new Highlight[size][];
    }

    // Concatenates array1[start1..end1] and array2[start2..end2]; a null end means the last index.
    private static Highlight[] spliceStyles(Highlight[] array1, int start1, Integer end1, Highlight[] array2, int start2, Integer end2) {
        // An end one below the start yields an empty part, which callers use for nothing at all;
        // for example start 0 with end -1 gives length 0.
        int firstLength = (end1 != null ? end1 : array1.length - 1) - start1 + 1;
        int secondLength = (end2 != null ? end2 : array2.length - 1) - start2 + 1;
        Highlight[] result = new Highlight[firstLength + secondLength];
        System.arraycopy(array1, start1, result, 0, firstLength);
        System.arraycopy(array2, start2, result, firstLength, secondLength);
        return result;
    }

    /**
     * Works like spliceStyles for rows; only the row references are copied, so the input and the
     * result share the row arrays.
     */
    private static Highlight[][] spliceRows(Highlight[][] rows1, int start1, Integer end1, Highlight[][] rows2, int start2, Integer end2) {
        int firstLength = (end1 != null ? end1 : rows1.length - 1) - start1 + 1;
        int secondLength = (end2 != null ? end2 : rows2.length - 1) - start2 + 1;
        Highlight[][] result = new Highlight[firstLength + secondLength][];

        System.arraycopy(rows1, start1, result, 0, firstLength);
        System.arraycopy(rows2, start2, result, firstLength, secondLength);
        return result;
    }
}
