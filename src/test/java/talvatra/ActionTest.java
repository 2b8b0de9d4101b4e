package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ActionTest {

    @Test
    public void theOverriddenHookRunsWhicheverEntryIsUsed() {
        // runs[0] counts run() calls and runs[1] counts execute() calls.
        final int[] runs = new int[2];
        final Action byRun = new Action() {
            @Override
            protected void run() {
                runs[0]++;
            }
        };
        final Action byExecute = new Action() {
            @Override
            protected void execute() {
                runs[1]++;
            }
        };
        // execute(null) must reach an overridden run().
        byRun.execute(null);
        byExecute.run();
        // run() and perform() must both reach an overridden execute(), giving a count of 2.
        byExecute.perform();
        assertEquals(1, runs[0]);
        assertEquals(2, runs[1]);
        try {
            // Overrides neither hook, so executing it must throw.
            new Action("none") {
            }.execute(null);
            fail("an action without a command must not pass silently");
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test
    public void disabledActionDoesNotRunAndCheckableTogglesOnShortcut() {
        final int[] runs = new int[1];
        final boolean[] allowed = {false};
        final Action toggle = new Action() {
            @Override
            protected boolean computeEnabled() {
                // Keeps the base rule and adds the test's switch.
                return super.computeEnabled() && allowed[0];
            }

            @Override
            protected void onToggled() {
                runs[0]++;
            }
        };
        toggle.setCheckable(true);
        // While disabled, execute neither toggles the state nor calls onToggled.
        toggle.execute(null);
        assertEquals(0, runs[0]);
        assertFalse(toggle.isChecked());

        allowed[0] = true;
        toggle.execute(null);
        assertTrue(toggle.isChecked());
        // A checkable action flips on every execute: true, then false, with onToggled called once
        // each time.
        toggle.execute(null);
        assertFalse(toggle.isChecked());
        assertEquals(2, runs[0]);

        // A radio action only ever sets itself checked, so two more executes leave it checked.
        toggle.setRadio(true);
        toggle.execute(null);
        toggle.execute(null);
        assertTrue(toggle.isChecked());
    }

    @Test
    public void registryFindsActionsByKeyAndRejectsASecondOne() {
        final KeyedActionRegistry registry = new KeyedActionRegistry();
        final Action action = new Action() {
            @Override
            protected void run() {
            }
        };
        // The key is made with create here and looked up with of, so both must give the same key.
        action.attachListener(ActionKey.create("action-test-open"));
        registry.register(action);
        assertSame(action, registry.findAction(ActionKey.of("action-test-open")));
        final Action other = new Action() {
            @Override
            protected void run() {
            }
        };
        other.attachListener(ActionKey.of("action-test-open"));
        try {
            registry.register(other);
            // A second action under an existing key fails with AssertionFailure.
            fail("a key may be registered once only");
        } catch (AssertionFailure expected) {
        }
    }
}
