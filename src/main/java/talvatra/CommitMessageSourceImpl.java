/*
 * Supplies a commit-message source with the commit root, bug-tracking properties, dialogs, a job
 * executor and SVN clients. getCommitRootPath and getBugtraqProperties throw IllegalStateException
 * when their field is null, so those two constructor arguments must be set. Dialog displayers and
 * job executors are made fresh on each call. The SVN clients are created once on demand and kept
 * until disposeClients closes them.
 */
package talvatra;

import com.miratra.openapi.gui.dialog.DialogDisplayer;
import com.miratra.openapi.talvatra.command.SvnClients;
import com.miratra.openapi.talvatra.command.commit.CommitBugtraqProperties;
import com.miratra.openapi.talvatra.command.commit.CommitMessageSourceServices;
import com.miratra.openapi.talvatra.file.Path;
import com.miratra.openapi.talvatra.thread.JobExecutor;

public final class CommitMessageSourceImpl
        implements CommitMessageSourceServices
{
    private final Path commitRoot;
    private final DialogHost parentWindow;
    private final ProviderHolder repositoryContext;
    private final Logger4 jobContext;
    private final TaskSource executorFactory;
    private final CommitBugtraqProperties bugtraqProperties;
    /**
     * Created lazily by getClients and reset to null by disposeClients; null means no clients are
     * currently open.
     */
    private SvnClientsImpl clients;

    public CommitMessageSourceImpl(Path commitRoot, DialogHost parentWindow, ProviderHolder repositoryContext, Logger4 jobContext, TaskSource executorFactory, CommitBugtraqProperties bugtraqProperties)
    {
        this.commitRoot = commitRoot;
        this.parentWindow = parentWindow;
        this.repositoryContext = repositoryContext;
        this.jobContext = jobContext;
        this.executorFactory = executorFactory;
        this.bugtraqProperties = bugtraqProperties;
    }

    public Path getCommitRootPath()
    {
        Object root = commitRoot;
        if (root == null)
        {
            throw new IllegalStateException("@NotNull method must not return null");
        } else
        {
            return commitRoot;
        }
    }

    public DialogDisplayer getDialogDisplayer()
    {
        DialogDisplayerImpl displayer = new DialogDisplayerImpl(parentWindow);
        if (displayer == null)
        {
            throw new IllegalStateException("@NotNull method must not return null");
        } else
        {
            return displayer;
        }
    }

    public JobExecutor getJobExecutor()
    {
        // Combines the logger, task source and parent window into a new executor on every call;
        // nothing is cached.
        PacketPhaseJobRunner executor = new PacketPhaseJobRunner(jobContext, executorFactory, parentWindow);
        if (executor == null)
        {
            throw new IllegalStateException("@NotNull method must not return null");
        } else
        {
            return executor;
        }
    }

    public SvnClients getClients()
    {
        if (clients == null)
        {
            // Built with a null result handler and the repository current at the first call; later
            // calls reuse this instance, even if the provider's repository changes, until
            // disposeClients runs.
            clients = new SvnClientsImpl(repositoryContext.getProvider().getRepository(), null);
        }
        Object result = clients;
        if (result == null)
        {
            throw new IllegalStateException("@NotNull method must not return null");
        } else
        {
            return clients;
        }
    }

    public CommitBugtraqProperties getBugtraqProperties()
    {
        Object properties = bugtraqProperties;
        if (properties == null)
        {
            throw new IllegalStateException("@NotNull method must not return null");
        } else
        {
            return bugtraqProperties;
        }
    }

    public void disposeClients()
    {
        if (clients != null)
        {
            // Closing and then clearing the field means the next getClients opens a fresh
            // instance; a second disposeClients without getClients in between does nothing.
            clients.close();
            clients = null;
        }
    }
}
