/*
 * Check-out step that starts loading history for the given URL as soon as it is constructed,
 * through a session whose context adds this repository source and a log writer for the working
 * copy. Running the step only attaches the sink to that session; it is always available and its
 * cancel does nothing.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class RepositoryHistoryLoader implements CheckOutStep {
  private final ProviderSession loader;

  public RepositoryHistoryLoader(@NotNull RepositoryUrl url, ServiceContext3 context, WorkingCopyLocation location, DialogHost dialogHost) {
    final ServiceContext3 repositoryContext = ServiceContext3.withRepository(new RepositoryContextProvider(this, context, url), context);
    final ServiceContext3 sessionContext = ServiceContext3.withSession(new LogInfoProvider(this, location), repositoryContext);

    final SessionRequest request = new SessionRequest(sessionContext);
    request.setRevision(UrlRevision.ofNullable(url, null));

    loader = ProviderSession.open(request, sessionContext, dialogHost, null);
    loader.start();
  }

  public String getMessage() {
    return Messages.loadingHistory();
  }

  public void execute(ObjectSink submit) {
    loader.addSink(submit);
  }

  public boolean isAvailable() {
    return true;
  }

  public void cancel() {
  }
}
