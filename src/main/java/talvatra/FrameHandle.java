/*
 * A DialogHost that forwards each call to the frame from FrameDisplayer.getOrCreateFrame, so even
 * asking it for its shell may create and open the repository window.
 */
package talvatra;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

class FrameHandle implements DialogHost {

final FrameDisplayer displayer;

   FrameHandle(FrameDisplayer displayer)
   {
      this.displayer = displayer;
   }

   public Shell getShell()
   {
      return this.displayer.getOrCreateFrame().getShell();
   }

   public boolean canClose(@NotNull ShellDialog dialog)
   {

      return this.displayer.getOrCreateFrame().canClose(dialog);
   }

   public void onDialogOpened(@NotNull ShellDialog dialog)
   {
      this.displayer.getOrCreateFrame().onDialogOpened(dialog);
   }
}
