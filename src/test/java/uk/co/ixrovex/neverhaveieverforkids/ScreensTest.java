package uk.co.ixrovex.neverhaveieverforkids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private static DocumentSnapshot read(String path) {
        DocumentSnapshot[] snapshot = new DocumentSnapshot[1];
        FirebaseFirestore.getInstance().document(path).get().addOnSuccessListener(result -> snapshot[0] = result);
        return snapshot[0];
    }

    /**
     * Goes through MainScreen's play button, so the question screen gets the same intent the app
     * builds.
     */
    private static Activity questionScreen() throws Exception {
        Activity main = Robolectric.buildActivity(MainScreen.class).setup().get();
        main.findViewById(R.id.mPlayBtn).performClick();
        return Play.next(main);
    }

    /**
     * Builds the read path from the first message logged under the tag currentQuestionNumber, e.g.
     * "questions/language/en/7" for a message of 7; en matches what MainScreen sends.
     */
    private static String pickedPath() {
        return "questions/language/en/" + ShadowLog.getLogsForTag("currentQuestionNumber").get(0).msg;
    }

    private static Activity statisticsScreen(int questionNumber) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StatisticsScreen.class)
                .putExtra("questionNumber", questionNumber).putExtra("language", "en");
        return Robolectric.buildActivity(StatisticsScreen.class, intent).setup().get();
    }

    private static SharedPreferences storage() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("neverHaveIEverStorage", Context.MODE_PRIVATE);
    }

    @Test
    public void splashOpensMainScreenAfterThreeSeconds() {
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // 2900 ms is just under the delay, so nothing has started yet; the next 100 ms reaches
        // 3000 ms and MainScreen starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainScreen.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void playOpensQuestionScreenInTheLanguage() {
        Activity main = Robolectric.buildActivity(MainScreen.class).setup().get();
        main.findViewById(R.id.mPlayBtn).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(QuestionScreen.class.getName(), started.getComponent().getClassName());
        assertEquals("en", started.getStringExtra("language"));
    }

    @Test
    public void questionShowsThePickedDocumentInCapitals() throws Exception {
        Activity question = questionScreen();
        TextView textView = question.findViewById(R.id.mQuestionsTextView);
        // The expected text puts the document's q field through the q_s_never_have_i_ever_text
        // format; the capitals come only from the view's all-caps setting.
        String q = read(pickedPath()).getString("q");
        assertEquals(question.getString(R.string.q_s_never_have_i_ever_text, q), textView.getText().toString());
        assertTrue(textView.isAllCaps());
    }

    /**
     * Reads the picked document before and after one click: the counted field must rise by exactly
     * one (y 3 becomes 4, say) while the other stays, both buttons must end disabled, and the
     * started StatisticsScreen's extras must rebuild the same path. Both fields must exist, as a
     * null Long fails on unboxing.
     */
    private static void assertVoteCounts(int button, String counted, String other) throws Exception {
        Activity question = questionScreen();
        String path = pickedPath();
        DocumentSnapshot before = read(path);
        question.findViewById(button).performClick();
        DocumentSnapshot after = read(path);
        assertEquals(before.getLong(counted) + 1, (long) after.getLong(counted));
        assertEquals(before.getLong(other), after.getLong(other));
        assertFalse(question.findViewById(R.id.mYesBtn).isEnabled() || question.findViewById(R.id.mNoBtn).isEnabled());
        Intent started = shadowOf(question).getNextStartedActivity();
        assertEquals(StatisticsScreen.class.getName(), started.getComponent().getClassName());
        assertEquals(path, "questions/language/" + started.getStringExtra("language") + "/" + started.getIntExtra("questionNumber", 0));
    }

    @Test
    public void voteYesCountsIntoYAndOpensStatistics() throws Exception {
        assertVoteCounts(R.id.mYesBtn, "y", "n");
    }

    @Test
    public void voteNoCountsIntoNAndOpensStatistics() throws Exception {
        assertVoteCounts(R.id.mNoBtn, "n", "y");
    }

    @Test
    public void statisticsShowsEachAnswersShare() {
        // With y 3 and n 1, yes has 3 of 4 votes, so the screen must show 75 and 25 through the
        // float format resources.
        FirebaseFirestore.getInstance().document("questions/language/en/7").update(Map.<String, Object>of("y", 3, "n", 1));
        Activity statistics = statisticsScreen(7);
        assertEquals(statistics.getString(R.string.s_s_percentage_yes, 75f), Play.text(statistics, R.id.mYesPercentageText));
        assertEquals(statistics.getString(R.string.s_s_percentage_no, 25f), Play.text(statistics, R.id.mNoPercentageText));
    }

    @Test
    public void nextCountsTheReadAndOpensTheNextQuestion() {
        // Opening the statistics screen on fresh preferences stores 1, as the next test asserts,
        // so one press of next brings ReadQuestionNumber to 2, which shows no interstitial.
        Activity statistics = statisticsScreen(1);
        statistics.findViewById(R.id.mNextQuestionBtn).performClick();
        assertEquals(2, storage().getInt("ReadQuestionNumber", 0));
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
        Intent started = shadowOf(statistics).getNextStartedActivity();
        assertEquals(QuestionScreen.class.getName(), started.getComponent().getClassName());
        assertEquals("en", started.getStringExtra("language"));
    }

    @Test
    public void everyFifthReadShowsTheInterstitialAndItsCloseOpensTheNextQuestion() {
        Activity statistics = statisticsScreen(1);
        assertEquals(1, storage().getInt("ReadQuestionNumber", 0));
        storage().edit().putInt("ReadQuestionNumber", 4).apply();
        statistics.findViewById(R.id.mNextQuestionBtn).performClick();
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
        assertEquals(QuestionScreen.class.getName(), shadowOf(statistics).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void languageWithoutQuestionsShowsNothingAndYesOpensNothing() {
        // No document lies under the language xx, so the question stays empty and a yes press
        // disables both buttons yet starts no screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionScreen.class).putExtra("language", "xx");
        Activity question = Robolectric.buildActivity(QuestionScreen.class, intent).setup().get();
        assertEquals("", Play.text(question, R.id.mQuestionsTextView));
        question.findViewById(R.id.mYesBtn).performClick();
        assertFalse(question.findViewById(R.id.mYesBtn).isEnabled() || question.findViewById(R.id.mNoBtn).isEnabled());
        assertNull(shadowOf(question).getNextStartedActivity());
    }
}
