package talvatra;

/**
 * Lock visitor that doesn't fetch or attach any lock states: the scanned entries are stored as
 * they are.
 */
class NoLockVisitor
  extends NoOpRemoteState
  implements LockVisitor
{
}
