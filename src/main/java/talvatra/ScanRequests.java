package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The scan requests collected during a scan, in the order they were made; a request made twice is
 * kept once.
 */
public final class ScanRequests {
  private final List requests = new ArrayList();

  public void add(@NotNull ScanRequest request) {
    // contains compares with equals, so a repeat of path and kind is dropped; each add walks the
    // whole list.
    if (!requests.contains(request)) {
      requests.add(request);
    }
  }

  public void request(@NotNull RepoPath path, @NotNull RootKind rootKind) {
    add(new ScanRequest(path, rootKind));
  }

  @NotNull
  public List getRequests() {
    // A read-only view that also shows requests added later.
    return Collections.unmodifiableList(requests);
  }
}
