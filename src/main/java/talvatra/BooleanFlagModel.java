package talvatra;

/**
 * Reports cancellation by reading the downloader's cancelled flag while holding the downloader's
 * own lock.
 */
class BooleanFlagModel implements OperationHandle
{
  final FileDownloader downloader;

  BooleanFlagModel(FileDownloader downloader)
  {
    this.downloader = downloader;
  }


  public boolean isCancelled ()
  {
    synchronized (downloader)
    {
      return downloader.cancelled;
    }
  }

  public void setCancelled (boolean b)
  {
  }
}
