package tv.milevex.youiengine.accessibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.milevex.host.HostDriver;
import tv.milevex.host.NativeEngine;

/** J12: the engine's directional accessibility delegate, through the host driver's accessibility job. */
@RunWith(RobolectricTestRunner.class)
public class DirectionalAccessibilityTest {
    @Test
    public void virtualViewActionsReachEngineAsKeyPresses() throws Exception {
        // Focus on the centre view (0) only moves accessibility focus: no key press reaches the engine.
        String out = HostDriver.perform("accessibility", "focus:0", "focus:1", "focus:3", "click:2", "longclick:4");

        assertTrue(out.startsWith("virtual views: 5"));
        List<String> keys = NativeEngine.calls().stream()
                .filter(call -> call.startsWith("nativeSimulateKeyPress") || call.startsWith("nativeOnAccessibilityLongKeyPress"))
                .collect(Collectors.toList());
        assertEquals(List.of("nativeSimulateKeyPress(" + KeyEvent.KEYCODE_DPAD_UP + ")",
                "nativeSimulateKeyPress(" + KeyEvent.KEYCODE_DPAD_RIGHT + ")",
                "nativeSimulateKeyPress(" + KeyEvent.KEYCODE_DPAD_CENTER + ")",
                "nativeOnAccessibilityLongKeyPress(" + KeyEvent.KEYCODE_DPAD_DOWN + ")"), keys);
    }
}
