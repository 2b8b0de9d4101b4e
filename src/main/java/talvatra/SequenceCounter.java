/*
 * Persistent counter that hands out increasing Revisions and stores its current value in two
 * files, sequence.1 and sequence.2, in the given directory. On open the larger stored value wins,
 * so a save that reached only one file loses no progress. next() advances only the value in
 * memory; save() must be called to persist it, and it writes and forces each file in turn.
 */
package talvatra;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class SequenceCounter {

    private final RandomAccessFile primary;
    private final RandomAccessFile secondary;

    private long sequence;

    public static SequenceCounter open(File dataDir) throws IOException {
        return new SequenceCounter(dataDir);
    }

    private SequenceCounter(File stateDir) throws IOException {
        primary = new RandomAccessFile(new File(stateDir, "sequence.1"), "rw");
        secondary = new RandomAccessFile(new File(stateDir, "sequence.2"), "rw");

        // If the files hold 41 and 42, counting resumes from 42; if both are new, it starts at 0,
        // so the first next() returns revision 1.
        sequence = Math.max(readSequence(primary), readSequence(secondary));
    }

    @Override
    public String toString() {
        return String.valueOf(sequence);
    }

    public synchronized Revision next() {
        sequence++;
        return Revision.of(sequence);
    }

    public synchronized void save() {
        writeSequence(primary, sequence);
        writeSequence(secondary, sequence);
    }

    /**
     * True when the counter is at or past the requested revision; for example, with the counter at
     * 5, revision 5 gives true and revision 6 gives false.
     */
    public synchronized boolean hasReached(Revision requester) {
        return !Revision.isBefore(Revision.of(sequence), requester);
    }

    private static long readSequence(RandomAccessFile input) throws IOException {
        // a new or truncated sequence file counts as zero

        long length = input.length();
        if (length < 8) return 0;
        // The file was just opened, so this reads the eight bytes at offset 0, where writeSequence
        // puts them.
        return input.readLong();
    }

    private static void writeSequence(RandomAccessFile output, long sequence) {
        try {
            // Seeking back to 0 means each save overwrites the same eight bytes; force(false) then
            // pushes the content to disk without the file metadata.
            output.seek(0);
            output.writeLong(sequence);
            output.getChannel().force(false);
        }
        catch (Throwable e) {
            // save() declares no exceptions, so any failure, including an IOException, is rethrown
            // unchecked.
            throw rethrow(e);
        }
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
