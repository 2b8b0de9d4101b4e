package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Applies a chunk copied between the sides of a compare view; forward tells the direction of the
 * copy.
 */
public interface ChunkCopyHandler {
    /**
     * Writes the chunk at once.
     */
    ChunkCopyHandler DEFAULT = new ChunkCopyHandler() {
        public void handle(boolean forward, @NotNull Runnable writer) {
            writer.run();
        }
    };

    /**
     * forward only informs the handler; DEFAULT ignores it and runs the writer on the calling
     * thread.
     */
    void handle(boolean forward, @NotNull Runnable writer);
}
