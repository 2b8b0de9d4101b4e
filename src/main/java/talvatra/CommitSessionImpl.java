/*
 * Assembles a commit workflow: it picks a settings page from the defaultUi flag and whether commit
 * options are available, and builds the ordered list of wizard steps. The externals and
 * move-detection steps exist only when the license hasAnyDate; otherwise a simpler lock page is
 * used. Filtering returns entries unchanged and processing does nothing. validate rejects
 * selections spanning several entries when there is no externals step.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public class CommitSessionImpl implements CommitWorkflow {
    private final List steps;
    private final SettingsHolder page;
    private final ExternalsPage externals;
    private final DialogHost shell;

    public CommitSessionImpl(ItemTreeDialog contentPanel, RequestHandler alternateHandler, ChangeDetector launcher,
                             ServiceContext3 context, DialogBuilderFactory executor, boolean defaultUi, CommitWorkflowContext request,
                             DialogHost parentContainer, DialogBuilderFactory defaultItemsProvider, TaskExecutor backgroundExecutor,
                             DatedLicense licenseProvider) {
        shell = parentContainer;
        // Three cases: no default UI gives NoopCommitPage; default UI with available options gives
        // the configurable page; default UI without them gives DefaultCommitPage.
        if (defaultUi) {
            if (request.getCommitOptions().isAvailable()) {
                page = new ConfigWizardPage(request, parentContainer, licenseProvider.hasAnyDate());
            } else {
                page = new DefaultCommitPage();
            }
        } else {
            page = new NoopCommitPage();
        }
        CommitFilesPresenter localChanges = new CommitFilesPresenter(contentPanel, alternateHandler, request, request,
                launcher, context, defaultItemsProvider, backgroundExecutor, parentContainer);
        MoveDetectPage detectMoves;
        HistoryPresenter unlockPage;
        if (!licenseProvider.hasAnyDate()) {
            externals = null;
            detectMoves = null;
            unlockPage = new TreeControlPanel(request);
        } else {
            detectMoves = new MoveDetectPage(contentPanel, request, alternateHandler, launcher, context.getClient(), executor, backgroundExecutor, context.getExecutor(), parentContainer);
            externals = new ExternalsPage(contentPanel, request, parentContainer);
            unlockPage = new UnlockFilesPanel(request);
        }
        // Steps are added in display order externals, moves, files, locks, and removeNulls then
        // drops absent ones; when hasAnyDate is false only the files and lock steps remain.
        steps = new ArrayList();
        steps.add(externals);
        steps.add(detectMoves);
        steps.add(localChanges);
        steps.add(unlockPage);
        CollectionUtils.removeNulls((Collection)steps);
    }

    public SettingsHolder getPage() {
        return page;
    }

    public List getPages() {
        return steps;
    }

    public EntryFilter getFilter() {
        return new PassThroughFilter(this);
    }

    public ChangeProcessor getProcessor() {
        return new NoopChangeProcessor(this);
    }

    /**
     * With two or more entries and no externals step, a blocking warning is shown and null is
     * returned instead of the set; e.g. one entry always passes through unchanged.
     */
    public Set validate(Set messages) {
        if (messages.size() >= 2 && externals == null) {
            DialogHelper.showWarningAndWait(CommitTexts.getCommitActionName(), "TalvaTra Foundation can't commit to different repositories at the same time.", "Please perform a separate commit for each repository.", false, shell);
            return null;
        }
        return messages;
    }
}
