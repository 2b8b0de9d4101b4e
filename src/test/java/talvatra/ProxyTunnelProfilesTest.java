/*
 * Two preference tests. The first drives the preferences dialog through two sessions: the first
 * adds a tunnel that has no parameters, and the second adds and edits a proxy, adds a tunnel and
 * makes an http profile that uses the proxy. Each session's handlers are nested so that each one
 * is registered before the press that opens its shell. Both tests then check what a fresh
 * SettingsManager or RepositoryProfiles load reads back from disk. The second test checks that the
 * proxy-enabled flag of a profile survives a save and load through a temporary file.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.HashSet;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

/**
 * In Edit > Preferences a proxy (an empty host refused) is added and edited, a tunnel is added, and an http profile made
 * from the sample one with that proxy; all three are found by a later start.
 */
public class ProxyTunnelProfilesTest {
    @Test
    public void proxyTunnelAndAnHttpProfileWithItsProxyLast() throws Exception {
        final WindowFixture client = new WindowFixture();
        // stored passwords without a master password
        client.settingsManager.getPasswords().initPassword("");
        // Counts disposals of the second preferences dialog, so the await near the end knows that
        // its OK press has closed it.
        final int[] closed = new int[1];
        // a tunnel without parameters is added once the warning about its missing variables is answered
        final int[] added = new int[1];
        // First session: the handler is registered before the menu call below opens the dialog.
        client.when("Recursive operations", prefs -> {
            // The await after the menu call polls this counter, so the session ends only when this
            // dialog is disposed.
            prefs.addListener(SWT.Dispose, e -> added[0]++);
            ((org.eclipse.swt.widgets.TabFolder)WindowFixture.controls(prefs).stream().filter(c -> c instanceof org.eclipse.swt.widgets.TabFolder).findFirst().get()).setSelection(5);
            client.when("Add tunnel", tunnel -> {
                client.when("without using the", warning -> {
                    WindowFixture.press(warning, "Continue");
                    // Pressing OK here is the only OK press in this session, so it is what
                    // disposes the preferences dialog.
                    client.when("Tunnels", again -> WindowFixture.press(again, "OK"));
                });
                // Only two fields are filled, so the tunnel has no parameters, and that brings up
                // the warning handled above.
                type(tunnel, "bare", "/usr/bin/ssh");
                WindowFixture.press(tunnel, "Add Entry");
            });
            WindowFixture.press(prefs, "Add...");
        });
        client.menu(client.frame, "Edit", "Preferences");
        // The await keeps polling while the supplier returns null; any non-null value ends the
        // wait.
        client.await(() -> added[0] == 1 ? "" : null);
        client.when("Recursive operations", prefs -> {
            final org.eclipse.swt.widgets.TabFolder tabs = (org.eclipse.swt.widgets.TabFolder)WindowFixture.controls(prefs).stream().filter(c -> c instanceof org.eclipse.swt.widgets.TabFolder).findFirst().get();
            prefs.addListener(SWT.Dispose, e -> closed[0]++);
            tabs.setSelection(4);
            client.when("Add proxy", proxy -> {
                // With an empty host and port 3128, Add Entry must leave the dialog open.
                type(proxy, "", "3128");
                WindowFixture.press(proxy, "Add Entry");
                assertFalse("an empty host is refused", proxy.isDisposed());
                type(proxy, "127.0.0.1", "3128");
                WindowFixture.press(proxy, "Add Entry");
                assertTrue("the proxy dialog closes once its entry is added", proxy.isDisposed());
                // This handler is registered now but runs only after the proxy row is selected and
                // "Edit..." is pressed, after the add.
                client.when("Edit proxy configuration", edit -> {
                    // The port changes from 3128 to 3129; the combo entry and the final port
                    // assertion both depend on this edit.
                    type(edit, "127.0.0.1", "3129");
                    WindowFixture.press(edit, "Edit Entry");
                    tabs.setSelection(5);
                    client.when("Add tunnel", tunnel -> {
                        // The parameters name ${port}, ${host} and ${svnserve}, so no
                        // missing-variables warning should appear and the dialog closes at once.
                        type(tunnel, "mytunnel", "/usr/bin/ssh", "-p ${port} ${host} ${svnserve}");
                        WindowFixture.press(tunnel, "Add Entry");
                        assertTrue("the tunnel dialog closes once its entry is added", tunnel.isDisposed());
                        tabs.setSelection(3);
                        // Each tab has its own table, and only the table of the selected tab (3
                        // here) is visible, so the filter picks that tab's table.
                        final Table table = (Table)WindowFixture.controls(prefs).stream().filter(c -> c instanceof Table && c.isVisible()).findFirst().get();
                        table.setSelection(0);
                        table.notifyListeners(SWT.Selection, new Event());
                        client.when("Edit profile details", editor -> {
                            type(editor, "http://127.0.0.1:3822/svn", "second");
                            final Combo proxies = (Combo)WindowFixture.controls(editor).stream().filter(c -> c instanceof Combo).findFirst().get();
                            // The combo lists proxies as host:port, so this selects the edited
                            // proxy.
                            proxies.select(proxies.indexOf("127.0.0.1:3129"));
                            proxies.notifyListeners(SWT.Selection, new Event());
                            WindowFixture.press(editor, "Verify connection");
                            WindowFixture.press(editor, "OK");
                            // Closing the preferences dialog bumps the closed counter.
                            WindowFixture.press(prefs, "OK");
                        });
                        WindowFixture.press(prefs, "Add...");
                    });
                    // Tab 5 is still selected, so this press opens "Add tunnel".
                    WindowFixture.press(prefs, "Add...");
                });
                // Tab 4 is selected here, so the only visible table is the proxy list; selecting
                // row 0 and pressing "Edit..." opens the edit handler above.
                final Table proxies = (Table)WindowFixture.controls(prefs).stream().filter(c -> c instanceof Table && c.isVisible()).findFirst().get();
                proxies.setSelection(0);
                proxies.notifyListeners(SWT.Selection, new Event());
                WindowFixture.press(prefs, "Edit...");
            });
            WindowFixture.press(prefs, "Add...");
        });
        client.menu(client.frame, "Edit", "Preferences");
        client.await(() -> closed[0] == 1 ? "" : null);
        client.settingsManager.save();

        // A new SettingsManager reads what the save above wrote, as a later start would.
        final RepositoryProfiles later = new SettingsManager(client.projectDirs, new HashSet()).getRepositories();
        assertEquals("127.0.0.1", ((ProxyServer)later.getProxies().getProxies().iterator().next()).getHost());
        assertTrue(later.getTunnels().getTunnels().stream().anyMatch(t -> "mytunnel".equals(((CustomTool)t).getLabel())));
        assertTrue(later.getTunnels().getTunnels().stream().anyMatch(t -> "bare".equals(((CustomTool)t).getLabel())));
        final List profiles = later.getProfiles();
        // The later start must find exactly one profile, named "second", which uses the proxy on
        // port 3129.
        assertEquals(1, profiles.size());
        assertEquals("second", ((SvnLocation)profiles.get(0)).getName());
        assertEquals(3129, ((DavHttpRepository)profiles.get(0)).getProxy().getPort());
    }

    @Test
    public void anHttpProfileStaysProxyEnabledAfterARestart() throws Exception {
        final RepositoryProfiles profiles = new RepositoryProfiles(PasswordHolderStore.DEFAULT, new SvnserveSettings());
        // An http URL gives a location that can be cast to ProxiedRepository.
        final ProxiedRepository profile = (ProxiedRepository)SvnLocationUtil.createLocation(profiles.getOptions(), RepositoryUrl.parseDecoded("http://127.0.0.1:3822/svn"));
        profile.setProxyEnabled(true);
        profiles.addProfile(profile);
        final File file = File.createTempFile("repositories", ".xml");
        profiles.save(file);
        // The password store is an empty one kept in a file next to the XML file.
        final RepositoryProfiles later = RepositoryProfiles.load(file, new HashSet(), PasswordStore.createEmpty(new File(file.getPath() + ".pw")), new SvnserveSettings());
        assertTrue(((ProxiedRepository)later.getProfiles().get(0)).isProxyEnabled());
    }

    /**
     * Fills the enabled, visible Text controls in the order WindowFixture.controls lists them.
     * Extra values are ignored, and fields beyond the last value keep their text. No Modify event
     * is sent.
     */
    private static void type(Shell shell, String... values) {
        int i = 0;
        for (Control control : WindowFixture.controls(shell))
            if (control instanceof Text && control.isEnabled() && control.isVisible() && i < values.length)
                ((Text)control).setText(values[i++]);
    }
}
