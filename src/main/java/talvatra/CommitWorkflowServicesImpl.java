/*
 * Gives commit workflow extensions SVN clients, a packet-phase job runner, and dialog displayers
 * for the packet phase and for the pre/post-command phases, all built from the values passed to
 * the constructor.
 */
package talvatra;

import com.miratra.openapi.gui.dialog.DialogDisplayer;
import com.miratra.openapi.talvatra.command.SvnClients;
import com.miratra.openapi.talvatra.command.commit.CommitWorkflowServices;
import com.miratra.openapi.talvatra.thread.JobExecutor;

final class CommitWorkflowServicesImpl implements CommitWorkflowServices {
    private final Logger4 threads;
    private final ProviderHolder svnContext;
    private final DialogHost packetDialogOwner;
    private final DialogHost postDialogOwner;
    private final TaskSource notifier;
    /**
     * Created on the first getClients call and reused afterwards.
     */
    private SvnClientsImpl clients;

    public CommitWorkflowServicesImpl(Logger4 threads, ProviderHolder svnContext, DialogHost packetDialogOwner, DialogHost postDialogOwner, TaskSource notifier) {
        this.threads = threads;
        this.svnContext = svnContext;
        this.packetDialogOwner = packetDialogOwner;
        this.postDialogOwner = postDialogOwner;
        this.notifier = notifier;
    }

    @Override
    public SvnClients getClients() {
        if (clients == null) {
            // The repository is read at the first call only; the same clients object is returned
            // afterwards.
            Repository repository = svnContext.getProvider().getRepository();
            clients = new SvnClientsImpl(repository, null);
        }
        return clients;
    }

    @Override
    public JobExecutor getPacketPhaseJobRunner() {
        // Each call returns a new runner built from the shared notifier and the packet dialog
        // owner.
        return new PacketPhaseJobRunner(threads, notifier, packetDialogOwner);
    }

    @Override
    public DialogDisplayer getPacketPhaseDialogDisplayer() {
        // Packet-phase dialogs are owned by packetDialogOwner, while pre/post-command dialogs are
        // owned by postDialogOwner.
        return new DialogDisplayerImpl(packetDialogOwner);
    }

    @Override
    public DialogDisplayer getPrePostCommandPhaseDialogDisplayer() {
        return new DialogDisplayerImpl(postDialogOwner);
    }
}
