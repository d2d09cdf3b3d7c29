/*
 * Drives HostDriver's accessibility job with scripted string commands and checks both its text
 * report and the NativeEngine call log. Commands such as focus:N, click:N, longclick:N and
 * node:id:parent:bounds:text go to perform, which returns the job's report with one line per
 * result. The third test instead builds a CYIEditText directly, under ShadowEditText, so its two
 * native key methods only record calls.
 */
package tv.milevex.youiengine.accessibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTextView;

import tv.milevex.host.HostDriver;
import tv.milevex.host.NativeEngine;
import tv.milevex.youiengine.CYIEditText;

/** The engine's directional accessibility delegate and its virtual tree, through the host driver's accessibility job. */
@RunWith(RobolectricTestRunner.class)
public class DirectionalAccessibilityTest {
    @Test
    public void virtualViewActionsReachEngineAsKeyPresses() throws Exception {
        // Focus on the centre view (0) only moves accessibility focus: no key press reaches the engine.
        String out = HostDriver.perform("accessibility", "focus:0", "focus:1", "focus:3", "click:2", "longclick:4");

        // The job reports five virtual views, ids 0 to 4, which the focus and click commands
        // address.
        assertTrue(out.startsWith("virtual views: 5"));
        // Only key-press calls are kept, so their order can be compared with the order of the
        // commands.
        List<String> keys = NativeEngine.calls().stream()
                .filter(call -> call.startsWith("nativeSimulateKeyPress") || call.startsWith("nativeOnAccessibilityLongKeyPress"))
                .collect(Collectors.toList());
        // In command order: focus:1 gives DPAD_UP, focus:3 gives DPAD_RIGHT, click:2 gives
        // DPAD_CENTER, and longclick:4 gives a long press of DPAD_DOWN.
        assertEquals(List.of("nativeSimulateKeyPress(" + KeyEvent.KEYCODE_DPAD_UP + ")",
                "nativeSimulateKeyPress(" + KeyEvent.KEYCODE_DPAD_RIGHT + ")",
                "nativeSimulateKeyPress(" + KeyEvent.KEYCODE_DPAD_CENTER + ")",
                "nativeOnAccessibilityLongKeyPress(" + KeyEvent.KEYCODE_DPAD_DOWN + ")"), keys);
    }

    @Test
    public void treeShowsVirtualViewsAndMovesThroughTextByCharacterAndWord() throws Exception {
        // A node command is id, parent (root or an id), left,top,right,bottom, and text. The next
        // and previous commands name a node and a granularity. Worked offset: node 2's top of 200
        // is reported as 256, so the engine view is 56 px down and 0 px across.
        String out = HostDriver.perform("accessibility", "node:1:root:0,0,1920,1080:Home",
                "node:2:1:100,200,700,260:Hello big world", "node:3:1:100,300,700,360:Sign in",
                "next:2:character", "next:2:character", "next:2:word", "next:2:word", "previous:2:word",
                "previous:2:character", "next:3:word", "next:3:word", "next:3:word");

        // Child bounds are moved by the engine view's place on the screen (below the status bar).
        assertEquals(String.join("\n",
                "virtual views: 1 under the engine view",
                "#1 \"Home\" [0,0][1920,1080] children 2",
                "#2 \"Hello big world\" [100,256][700,316] children 0",
                "#3 \"Sign in\" [100,356][700,416] children 0",
                "next:2:character: [0,1) \"H\"",
                "next:2:character: [1,2) \"e\"",
                "next:2:word: [2,5) \"llo\"",
                "next:2:word: [6,9) \"big\"",
                "previous:2:word: [0,5) \"Hello\"",
                "previous:2:character: no move",
                "next:3:word: [0,4) \"Sign\"",
                "next:3:word: [5,7) \"in\"",
                "next:3:word: no move"), out);
    }

    @Test
    @Config(shadows = DirectionalAccessibilityTest.ShadowEditText.class)
    public void arrowKeyInTextFieldReachesEngineWithoutBack() {
        // On a phone (no leanback), Down in the engine's text field moves focus out of it.
        CYIEditText editText = new CYIEditText(HostDriver.start(HostDriver.launchIntent()).get(), null);
        // The true result shows that onKeyPreIme consumed the Down key.
        assertTrue(editText.onKeyPreIme(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)));
        // Down reaches the engine as one nativeOnKeyEvent, and nativeBackKeyPressedPreIME is never
        // called.
        assertEquals(List.of("nativeOnKeyEvent(" + KeyEvent.KEYCODE_DPAD_DOWN + ")"), NativeEngine.calls().stream()
                .filter(call -> call.startsWith("nativeOnKeyEvent") || call.startsWith("nativeBackKeyPressedPreIME"))
                .collect(Collectors.toList()));
    }

    /**
     * Replaces CYIEditText's two native key methods with recorders. It extends ShadowTextView so
     * that the rest of the view keeps Robolectric's TextView shadow.
     */
    @Implements(CYIEditText.class)
    public static class ShadowEditText extends ShadowTextView {
        @Implementation
        public boolean nativeBackKeyPressedPreIME() {
            NativeEngine.record("nativeBackKeyPressedPreIME");
            return false;
        }

        @Implementation
        public void nativeOnKeyEvent(int keyCode, int metaState, int action, boolean shift, boolean alt, boolean ctrl, boolean meta) {
            // Only keyCode is recorded, so the test's assertion compares the key code alone.
            NativeEngine.record("nativeOnKeyEvent", keyCode);
        }
    }
}
