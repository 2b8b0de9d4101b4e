/*
 * When run, replaces the owner's lockPolicy properties with a new empty map.
 */
package talvatra;

import java.util.HashMap;

class CacheClearTask implements Runnable
{
  final CommitExecutor owner;

  CacheClearTask(CommitExecutor owner)
  {
    this.owner = owner;
  }

  public void run()
  {
    owner.lockPolicy.setProperties(new HashMap());
  }
}
