/*
 * Robolectric tests that drive TextLedActivity through its lifecycle and its settings dialog, and
 * judge the result by what the MarqueeView paints. The drawn helper paints the marquee onto a new
 * Canvas and reads the shadow's text history. letTimePass advances the main looper's clock, which
 * runs the frames the marquee posts to itself. openSettings and enter act the way a user would, by
 * clicking the settings icon and then the dialog's choices and its enter button.
 */
package ty.time.shizhongpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas.TextHistoryEvent;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import ty.time.shizhongpro.view.MarqueeView;

@RunWith(RobolectricTestRunner.class)
public class TextLedActivityTest {

    private static final String PROMPT = "右上角设置编辑文字";

    /**
     * setup() takes the activity through create, start and resume, and JUnit builds a new test
     * instance for each method, so every test begins with a fresh, scrolling activity.
     */
    private final ActivityController<TextLedActivity> controller =
            Robolectric.buildActivity(TextLedActivity.class).setup();
    private final TextLedActivity activity = controller.get();
    private final MarqueeView marquee = activity.findViewById(R.id.mMarqueeView);

    /** The text that the marquee draws now, or null when it draws none. */
    private TextHistoryEvent drawn() {
        // A new Canvas per call keeps the history limited to this one draw, and a count of 0 means
        // onDraw returned before drawText because the text was empty.
        Canvas canvas = new Canvas();
        marquee.draw(canvas);
        return shadowOf(canvas).getTextHistoryCount() == 0 ? null : shadowOf(canvas).getDrawnTextEvent(0);
    }

    private float x() {
        // This is the x passed to drawText, the left edge of the text in view coordinates.
        return drawn().x;
    }

    private static void letTimePass(int millis) {
        // Idling runs every task due within the span, so 16 ms advances about one FRAME_MS frame
        // of the marquee.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    private Dialog openSettings() {
        activity.findViewById(R.id.iv_setting).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Choices are clicked in the order given and before the text is typed, and passing none leaves
     * the earlier choices in place.
     */
    private static void enter(Dialog dialog, String text, int... choices) {
        for (int id : choices) {
            dialog.findViewById(id).performClick();
        }
        ((EditText) dialog.findViewById(R.id.ET_content)).setText(text);
        dialog.findViewById(R.id.btn_enter).performClick();
    }

    @Test
    public void promptScrollsRightFromTheLeftEdgeAndComesBack() {
        TextHistoryEvent first = drawn();
        assertEquals(PROMPT, first.text);
        assertEquals(Color.WHITE, first.paint.getColor());
        // In direction 0 the text is drawn at mOffset minus its width, so at offset 0 its right
        // edge sits at or left of x = 0.
        assertTrue(first.x + first.paint.measureText(PROMPT) <= 0);

        float before = first.x;
        boolean left = false;
        // The 2000 frames give about 32 s of simulated time, and x only drops when run resets
        // mOffset to 0 after a finished pass.
        for (int frame = 0; frame < 2000; frame++) {
            letTimePass(16);
            float now = x();
            left |= now >= marquee.getWidth();
            if (now < before) {
                assertTrue("came back before leaving the view", left);
                return;
            }
            before = now;
        }
        throw new AssertionError("the prompt never came back");
    }

    @Test
    public void stoppingTheActivityStopsTheScrollAndStartingResumesIt() {
        letTimePass(200);
        controller.pause().stop();
        float stoppedAt = x();
        letTimePass(1000);
        // A delta of 0 requires the exact same x, which shows that no frame ran while the activity
        // was stopped.
        assertEquals(stoppedAt, x(), 0f);

        controller.restart().resume();
        float resumedAt = x();
        letTimePass(200);
        assertTrue(x() > resumedAt);
    }

    @Test
    public void settingsOpenAtEightyPercentAndEnterAppliesEveryChoice() {
        Dialog dialog = openSettings();
        assertTrue(dialog.isShowing());
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams size = dialog.getWindow().getAttributes();
        // The cast truncates in the same way as the activity is expected to, so a 480 px wide
        // display gives 384.
        assertEquals((int) (display.getWidth() * 0.8), size.width);
        assertEquals((int) (display.getHeight() * 0.8), size.height);

        enter(dialog, "HELLO", R.id.RB_from_right, R.id.RB_isntRepeat, R.id.RB_red, R.id.RB_bg_blue);
        assertFalse(dialog.isShowing());
        assertEquals(Color.BLUE, ((ColorDrawable) activity.findViewById(R.id.RL_led).getBackground()).getColor());
        TextHistoryEvent shown = drawn();
        assertEquals("HELLO", shown.text);
        assertEquals(Color.RED, shown.paint.getColor());
        assertEquals("tvtv.ttf", shadowOf(shown.paint.getTypeface()).getFontDescription().getFamilyName());
        // Direction 1 draws at getWidth() minus mOffset, so the first frame puts the text exactly
        // at the right edge.
        assertTrue(shown.x >= marquee.getWidth());

        letTimePass(200);
        assertTrue(x() < shown.x);
        // Without repeat the text leaves on the left after one pass and stays gone.
        letTimePass(20000);
        float gone = x();
        // With repeat off, run returns without posting again once the pass ends, so x stays where
        // the last frame left it.
        assertTrue(gone + shown.paint.measureText("HELLO") < 0);
        letTimePass(1000);
        assertEquals(gone, x(), 0f);
    }

    @Test
    public void speedFollowsTheDragOnlyWhenItEnds() {
        Dialog dialog = openSettings();
        enter(dialog, "FAST");
        float start = x();
        letTimePass(160);
        // This gives the distance covered in 160 ms at the default speed, which is the baseline
        // for the drags below.
        float defaultDistance = x() - start;

        openSettings();
        SeekBar bar = dialog.findViewById(R.id.sb_speed);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        // The label follows the progress while the bar is tracked, yet the marquee's speed must
        // not change until the drag ends.
        bar.setProgress(100);
        assertEquals("100", ((TextView) dialog.findViewById(R.id.tv_speed)).getText().toString());
        enter(dialog, "FAST");
        start = x();
        letTimePass(160);
        assertEquals(defaultDistance, x() - start, 0f);

        openSettings();
        // The test keeps using the first dialog object, which relies on the activity showing the
        // same dialog each time.
        drag.onStopTrackingTouch(bar);
        enter(dialog, "FAST");
        start = x();
        letTimePass(160);
        assertTrue(x() - start > defaultDistance);
    }

    @Test
    public void exitKeepsTheMarqueeAndAnEmptyTextClearsIt() {
        Dialog dialog = openSettings();
        dialog.findViewById(R.id.RB_red).performClick();
        // Exit closes the dialog without applying the red choice that was just clicked.
        dialog.findViewById(R.id.btn_exit).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(PROMPT, drawn().text);
        assertEquals(Color.WHITE, drawn().paint.getColor());

        enter(openSettings(), "");
        assertNull(drawn());
    }
}
