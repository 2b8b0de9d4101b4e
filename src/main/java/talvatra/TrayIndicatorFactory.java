/*
 * Chooses once per run how the application signals new data: a tray icon, a task bar item, or a
 * do-nothing fallback. create records in a static flag whether a system tray is available, and
 * isSystemTraySupported reads that flag, so it must be called after create. On Linux the tray is
 * used only when a prefixed system property enables it.
 */
package talvatra;

import java.util.Set;

import org.eclipse.swt.widgets.TaskBar;
import org.eclipse.swt.widgets.TaskItem;
import org.eclipse.swt.widgets.Tray;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.MenuFactory;

public final class TrayIndicatorFactory
{

  public static boolean isSystemTraySupported()
  {
    return (Boolean) Checks.checkNotNull(systemTraySupported);
  }

  @NotNull
  public static TrayIndicator create(boolean minimizeToTray, TaskExecutor appContext, Set icons,@org.jetbrains.annotations.Nullable Set newDataIcons, @NotNull MenuFactory menuFactory)
  {
    // A second call fails this check because the flag is already set.
    Checks.check(systemTraySupported == null);

    TrayIndicator result;

    if ((Platform2.isLinux()) && (!SystemProperties.getPrefixedBoolean("ui.systemtray.linux.enabled", false)))
    {
      systemTraySupported = Boolean.FALSE;
      result = createFallback();
    }
    else
    {
      Tray systemTray = appContext.getDisplay().getSystemTray();
      if (systemTray == null)
      {
        systemTraySupported = Boolean.FALSE;
        result = createFallback();
      }
      else
      {
        systemTraySupported = Boolean.TRUE;

        // Without minimize-to-tray the tray is still reported as supported, but the fallback is
        // returned.
        if (minimizeToTray)
        {
          // On Windows 7 or later the task bar item replaces the tray icon, and the application
          // keeps running when its last window closes; if no task bar item is available, the
          // fallback is used.
          if (Platform2.isWindows7OrLater())
          {
            appContext.setExitOnLastWindowClosed(false);

            TaskBar applicationTaskBar = appContext.getDisplay().getSystemTaskBar();
            TaskItem applicationTaskItem;
            if ((applicationTaskBar != null) && (( applicationTaskItem = applicationTaskBar.getItem(null)) != null))
            {
              result = new TaskBarIndicator(applicationTaskItem);
            }
            else
            {
              result = createFallback();
            }
          }
          else
          {
            result = SystemTrayIcon.create(icons, newDataIcons, menuFactory, systemTray);

            // On other platforms, whether the application exits when the last window closes
            // follows a prefixed system property, which defaults to false.
            appContext.setExitOnLastWindowClosed(SystemProperties.getPrefixedBoolean("exitWhenLastWindowsClosed", false));
          }
        }
        else
        {
          result = createFallback();
        }
      }
    }

    return result;
  }

  @NotNull
  public static TrayIndicator createFallback()
  {
    return new NoOpIndicator();
  }

  private static Boolean systemTraySupported;
}
