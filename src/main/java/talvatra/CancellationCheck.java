package talvatra;

/**
 * The cancel state of a download: cancelled once the downloader is.
 */
final class CancellationCheck implements ApplyOptions {
  private final FileDownloader downloader;

  CancellationCheck(FileDownloader downloader) {
    this.downloader = downloader;
  }

  public boolean isCancelled() {
    // Reads the flag under the downloader's own lock.
    synchronized (downloader) {
      return downloader.cancelled;
    }
  }

  public void setCancelled(boolean cancelled) {
    // Passing false does nothing; a cancel once sent is not undone here.
    if (cancelled) {
      downloader.cancel();
    }
  }
}
