/*
 * Presents a CommitContext as a CommitPacket, converting its items, move suggestions and paths
 * between internal and API types through CommitConverters. Reads convert on each call, while
 * removeItem, removeSuggestion, setMessage and setFilesToUnlock write back into the wrapped
 * context. The static wrapAll and unwrapAll helpers convert whole collections, and unwrapping
 * requires every element to be a CommitPacketAdapter.
 */
package talvatra;

import com.miratra.openapi.talvatra.command.commit.CommitBugtraqProperties;
import com.miratra.openapi.talvatra.command.commit.CommitItem;
import com.miratra.openapi.talvatra.command.commit.CommitMoveSuggestion;
import com.miratra.openapi.talvatra.command.commit.CommitPacket;
import com.miratra.openapi.talvatra.file.Path;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

final class CommitPacketAdapter implements CommitPacket {
    private final CommitContext packet;
    private final CommitConverters converters;

    /**
     * Null in gives null out, and an empty collection gives an empty list. Each element must be a
     * CommitPacketAdapter, or DepthConverter.checkedCast fails.
     */
    public static List unwrapAll(Collection collection) {
        if (collection == null) {
            return null;
        }

        final List packets = new ArrayList();
        final Iterator iterator = collection.iterator();

        while(iterator.hasNext()) {
            final CommitPacket packet = (CommitPacket)iterator.next();
            packets.add(((CommitPacketAdapter) DepthConverter.checkedCast(packet, CommitPacketAdapter.class)).packet);
        }

        return packets;
    }

    /**
     * Builds a new adapter per element, so wrapping the same context twice gives two distinct
     * adapters.
     */
    public static List wrapAll(Collection collection, CommitConverters converters) {
        if (collection == null) {
            return null;
        }

        final List packets = new ArrayList();
        final Iterator iterator = collection.iterator();

        while(iterator.hasNext()) {
            final CommitContext packet = (CommitContext)iterator.next();
            packets.add(new CommitPacketAdapter(packet, converters));
        }

        return packets;
    }

    private CommitPacketAdapter(CommitContext packet, CommitConverters converters) {
        this.packet = packet;
        this.converters = converters;
    }

    public String getMessage() {
        return this.packet.getMessage();
    }

    public void setMessage(String message) {
        this.packet.setMessage(message);
    }

    /**
     * Read-only view, so removing an item has to go through removeItem.
     */
    public Set getItems() {
        final Set set = Collections.unmodifiableSet(this.converters.getItems().mapAll(this.packet.getIssues()));
        if (set == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return set;
        }
    }

    public boolean removeItem(CommitItem item) {
        if (item == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            // Unmaps the API item back to its ChangeItem and removes it from the context's own
            // issue collection. Returns false when the item was not there.
            return this.packet.getIssues().remove(((ChangeItem)this.converters.getItems().unmap(item)));
        }
    }

    public boolean removeSuggestion(CommitMoveSuggestion suggestion) {
        if (suggestion == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // Works on a copy and stores it back, so the context receives a new set even when nothing
        // was removed.
        final Set set = new HashSet(this.packet.getPaths());
        final boolean remove = set.remove(((MoveAlternatives)this.converters.getMoves().unmap(suggestion)));
        this.packet.setPaths(set);
        return remove;
    }

    public Path getCommitRoot() {
        final Path path = (Path) this.converters.getPaths().map(this.packet.getKey().getPath());
        if(path == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return path;
    }

    public String getCommitRootURL() {
        // The commit root URL comes from the key's left location, and the repository root URL from
        // its right one.
        final String url = this.packet.getKey().getLeft().getEncodedUrl();
        if(url == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return url;
    }

    public String getRepositoryRootURL() {
        final String url = this.packet.getKey().getRight().getEncodedUrl();
        if(url == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return url;
    }

    public Set getMoveSuggestions() {
        final Set set = Collections.unmodifiableSet(this.converters.getMoves().mapAll(this.packet.getPaths()));
        if(set == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return set;
    }

    public Set getFilesToUnlock() {
        // Unlike getItems and getMoveSuggestions, the mapped set is returned without a read-only
        // wrapper.
        final Set set = this.converters.getPaths().mapAll(this.packet.getLockedPaths());
        if(set == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return set;
    }

    public void setFilesToUnlock(Set set) {
        if(set == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // Replaces the context's locked paths as a whole with the unmapped set.
        this.packet.setLockedPaths(this.converters.getPaths().unmapAll(set));
    }

    public CommitBugtraqProperties getBugtraqProperties() {
        // With no working-copy location there are no bugtraq properties, and the result is null.
        final WorkingCopyLocation kind = this.packet.getKind();
        return kind != null ? new BugtraqPropertiesImpl(kind) : null;
    }

    public String toString() {
        // Shows the root's absolute file path, the item count and the message.
        return "Root: " + this.packet.getKey().getPath().toFile().getAbsolutePath() + ", " + this.packet.getIssues().size() + " items, message: " + this.packet.getMessage();
    }
}
