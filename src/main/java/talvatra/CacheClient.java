/*
 * Client side of the status cache's socket protocol. Each command is a true boolean, then the
 * command name as a DataOutputStream UTF string, then its arguments. Most calls flush and then
 * block until the server replies with the string "ok", and otherwise throw IOException;
 * getCacheRoots reads a count and paths instead. disconnect writes false where a command marker
 * would go. All calls share one stream pair, so one request must finish before the next starts.
 */
package talvatra;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class CacheClient {
    public CacheClient(final Socket socket) throws IOException {
        out = new DataOutputStream(socket.getOutputStream());
        in = new DataInputStream(socket.getInputStream());
    }

    public void beginUpdate() throws IOException {
        beginCommand("begin-update");
        flush();
        expectOk();
    }

    public void openUpdate(final File root, final boolean force) throws IOException {
        beginCommand("update-open");
        out.writeUTF(root.getPath());
        out.writeBoolean(force);
        flush();
        expectOk();
    }

    /**
     * An empty list sends nothing at all, so the server sees no update command for it.
     */
    public void sendUpdate(final List statuses) throws IOException {
        if (statuses.isEmpty()) {
            return;
        }

        beginCommand("update");

        // paths are sent relative to the common ancestor of all statuses
        WorkingFile common = ((WorkingCopyStatus) statuses.get(0)).getFile();
        // Folds commonAncestor over every status, starting from the first file, so the result
        // contains all of their files.
        for (Iterator i = statuses.iterator(); i.hasNext();) {
            final WorkingCopyStatus status = (WorkingCopyStatus) i.next();
            common = WorkingFile.commonAncestor(common, status.getFile());
        }

        // Wire layout: the ancestor path, the entry count, then for each entry its relative path
        // followed by the status fields in the order WorkingCopyStatus.write emits them.
        out.writeUTF(common.getPathString());
        out.writeInt(statuses.size());
        for (Iterator i = statuses.iterator(); i.hasNext();) {
            final WorkingCopyStatus status = (WorkingCopyStatus) i.next();
            final String relpath = status.getFile().relativeTo(common);
            // relativeTo must yield a path for every file, since the ancestor was computed over
            // all of them.
            Diagnostics.checkNotNull(relpath);
            out.writeUTF(relpath);
            WorkingCopyStatus.write(out, status.getKind(), status.getNodeStatus(), status.getPropertyStatus(), status.isLocked(), status.isTreeConflicted(), status.getExternalStatus());
        }

        flush();
        expectOk();
    }

    public void closeUpdate(final File root, final boolean success) throws IOException {
        beginCommand("update-close");
        out.writeUTF(root.getPath());
        out.writeBoolean(success);
        flush();
        expectOk();
    }

    public void endUpdate() throws IOException {
        beginCommand("end-update");
        flush();
        expectOk();
    }

    public void refresh(final File folder, final boolean recursive, final boolean clean, final boolean async) throws IOException {
        beginCommand("refresh");
        out.writeUTF(folder.getPath());
        out.writeBoolean(recursive);
        out.writeBoolean(clean);
        out.writeBoolean(async);
        flush();
        expectOk();
    }

    /**
     * Reads exactly one UTF string; any other reply, including an error text, becomes an
     * IOException that carries no server detail.
     */
    private void expectOk() throws IOException {
        final String command = in.readUTF();
        if (!"ok".equals(command)) {
            throw new IOException("Expected OK");
        }
    }

    public List getCacheRoots() throws IOException {
        beginCommand("get-cache-roots");
        final List roots = new ArrayList();
        // The reply is a count followed by that many UTF paths, which become File objects in the
        // order received.
        final int count = in.readInt();
        for (int i = 0; i < count; ++i) {
            final String path = in.readUTF();
            roots.add(new File(path));
        }
        return roots;
    }

    public void setCacheRoots(final Collection overrideRoots, final boolean ensureNotEmpty) throws IOException {
       beginCommand("set-cache-roots");
       out.writeInt(overrideRoots.size());

       for (Iterator i = overrideRoots.iterator(); i.hasNext();) {
           final File path = (File) i.next();
           // Roots go out as absolute paths, while the other commands send File.getPath as given.
           out.writeUTF(path.getAbsolutePath());
       }

       out.writeBoolean(ensureNotEmpty);
       expectOk();
   }

    public void disconnect() throws IOException {
        out.writeBoolean(false);
    }

    private void beginCommand(final String command) throws IOException {
        out.writeBoolean(true);
        out.writeUTF(command);
    }

    private void flush() throws IOException {
        out.flush();
    }

    private final DataOutputStream out;
    private final DataInputStream in;
}
