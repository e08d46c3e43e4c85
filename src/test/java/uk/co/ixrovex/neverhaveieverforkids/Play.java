/*
 * Drives one whole session from the splash screen and follows each screen that the one before it
 * started. After three simulated seconds it presses play, then answers five questions, yes on odd
 * rounds and no on even ones. It prints each question in capitals and the two percentages that
 * follow it. Each step needs the screen before it to have started an activity.
 */
package uk.co.ixrovex.neverhaveieverforkids;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The start (mvn test -Dtest=Play): plays five rounds from the splash screen under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class Play {

    /** Starts the screen that the given one started last. */
    static Activity next(Activity activity) throws ClassNotFoundException {
        // Robolectric's getNextStartedActivity takes the most recent started intent and removes
        // it, and gives null when nothing was started, in which case getComponent throws; building
        // with that intent hands its extras to the new screen.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void play() throws ClassNotFoundException {
        Activity screen = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        screen = next(screen);
        screen.findViewById(R.id.mPlayBtn).performClick();
        screen = next(screen);
        for (int round = 1; round <= 5; round++) {
            System.out.println(text(screen, R.id.mQuestionsTextView).toUpperCase());
            screen.findViewById(round % 2 == 1 ? R.id.mYesBtn : R.id.mNoBtn).performClick();
            screen = next(screen);
            System.out.println(text(screen, R.id.mYesPercentageText) + "  " + text(screen, R.id.mNoPercentageText));
            screen.findViewById(R.id.mNextQuestionBtn).performClick();
            screen = next(screen);
        }
    }
}
