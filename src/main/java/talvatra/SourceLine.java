package talvatra;

import de.regnis.q.sequence.line.QSequenceLine;

/**
 * One line of a text read for blame, with its line end.
 */
final class SourceLine {
    private final QSequenceLine line;

    SourceLine(QSequenceLine line) {
        this.line = line;
    }

    public byte[] getContent() {
        return line.getContentBytes();
    }
}
