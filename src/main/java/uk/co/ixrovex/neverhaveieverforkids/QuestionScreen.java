/*
 * Shows one randomly picked question and records a yes or no vote for it in Firestore. onCreate
 * reads the language extra and sets up the sound, the banner ad and the document reference for a
 * number from 1 to 200. onStart loads the question text from that document and wires both buttons.
 * A click disables both buttons and reads the document again. If it exists, its "y" or "n" field
 * is incremented and the question number and language are handed to StatisticsScreen, closing this
 * screen; a failed read re-enables the buttons.
 */
package uk.co.ixrovex.neverhaveieverforkids;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class QuestionScreen extends Activity {

    private String language;
    private TextView questionTextView;
    private Button yesButton;
    private Button noButton;
    /**
     * Number of the question document, from 1 to 200; it is passed on to StatisticsScreen so that
     * screen reads the same document.
     */
    private Integer questionNumber;
    /**
     * Points at questions/language/<language>/<number>; built once in onCreate and read again on
     * every vote, so a count is only added when the document exists.
     */
    private DocumentReference questionDocumentReference;
    private SoundPool soundPool;
    private int soundId;
    /**
     * Shared failure handler for both vote reads: the buttons are disabled before each read, so a
     * failed read turns them back on and lets the user vote again.
     */
    private final OnFailureListener enableButtons = new OnFailureListener() {
        @Override
        public void onFailure(Exception e) {
            yesButton.setEnabled(true);
            noButton.setEnabled(true);
        }
    };

    /**
     * Returns a value from 1 to max: nextInt(max) yields 0 to max-1 and one is added, so
     * randomNumber(200) gives 1 to 200.
     */
    private int randomNumber(int max) {
        Random rand = new Random();
        int r = 1;
        for (int i = 0; i < 3; i++) {
            r = rand.nextInt(max);
        }
        return (r + 1);
    }

    /**
     * Finishes this screen before starting the statistics screen, so Back does not return to the
     * answered question; the flag and the zero transition make the switch without animation.
     */
    private void openStatisticsScreen(Integer questionNumber) {
        Intent i = new Intent(getApplicationContext(), StatisticsScreen.class);
        i.putExtra("questionNumber", questionNumber);
        i.putExtra("language", language);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        startActivity(i);
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_screen);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            language = extras.getString("language");
            Log.v("currentLanguage: ", String.valueOf(language));
        }

        questionTextView = findViewById(R.id.mQuestionsTextView);
        yesButton = findViewById(R.id.mYesBtn);
        noButton = findViewById(R.id.mNoBtn);

        // If the font asset cannot be loaded, the exception is swallowed and the three views keep
        // their default typeface.
        try {
            Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), getResources().getString(R.string.font_path));
            questionTextView.setTypeface(typeface);
            yesButton.setTypeface(typeface);
            noButton.setTypeface(typeface);
        } catch (Exception ignored) {

        }

        // SoundPool.Builder exists only from API 21, so older devices use the constructor; either
        // way at most one stream plays at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // API 21
            AudioAttributes audioAttrib = new AudioAttributes.Builder()
                    .build();
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(1).setAudioAttributes(audioAttrib);
            soundPool = builder.build();
        } else { // < API 21
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }

        // The returned id is kept so both click handlers can play the same sound.
        soundId = soundPool.load(this, R.raw.bop_effect, 1);

        MobileAds.initialize(this, getResources().getString(R.string.ad_mob_sdk));

        AdView mAdView = findViewById(R.id.questionBannerAdmob);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Picks the question afresh on every onCreate; for example 57 gives the path
        // questions/language/<language>/57.
        questionNumber = randomNumber(200);
        Log.v("currentQuestionNumber", String.valueOf(questionNumber));
        questionDocumentReference = FirebaseFirestore.getInstance().document("questions/language/" + language + "/" + questionNumber);

    }

    @Override
    protected void onStart() {
        // onStart runs each time the screen becomes visible, so the question is fetched again and
        // the click listeners are replaced rather than added.
        super.onStart();
        // [START] Question TextView
        questionDocumentReference.get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot snapshot) {
                Log.v("#2: ", "questionDocumentReference reached (Success!)");
                // A missing document leaves the question text unchanged.
                if (snapshot.exists()) {
                    String qSetText = snapshot.getString("q");
                    Log.v("qSetText: ", String.valueOf(qSetText));
                    // The fetched text is inserted into a format string resource and shown in
                    // capitals.
                    questionTextView.setAllCaps(true);
                    questionTextView.setText(
                            getString(R.string.q_s_never_have_i_ever_text, qSetText)
                    );
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.v("#3: ", "questionDocumentReference reached (Fail!)");
                        Log.v("Error, listener: ", e.toString());
                    }
                }
        );
        // [END] Question TextView

        // [START] YesButton
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Full volume on both channels, priority 0, no loop, normal rate.
                soundPool.play(soundId, 1, 1, 0, 0, 1);

                // Both buttons are disabled before the read, so another tap on either cannot send
                // a second vote while this one is pending.
                yesButton.setEnabled(false);
                noButton.setEnabled(false);
                questionDocumentReference.get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                    @Override
                    public void onSuccess(DocumentSnapshot snapshot) {

                        if (snapshot.exists()) {
                            // Adds one to the stored "y" count. The screen switches without
                            // waiting for the update. If the document is missing, the buttons
                            // stay disabled.
                            Map<String, Object> updateY = new HashMap<>();
                            updateY.put("y", FieldValue.increment(1));
                            questionDocumentReference.update(updateY);
                            openStatisticsScreen(questionNumber);
                        }
                    }
                }).addOnFailureListener(enableButtons);
            }
        });
        // [END] YesButton

        // [START] NoButton
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                soundPool.play(soundId, 1, 1, 0, 0, 1);

                yesButton.setEnabled(false);
                noButton.setEnabled(false);
                questionDocumentReference.get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                    @Override
                    public void onSuccess(DocumentSnapshot snapshot) {

                        // Same flow as the yes handler, but the vote is counted in the "n" field.
                        if (snapshot.exists()) {
                            Map<String, Object> updateN = new HashMap<>();
                            updateN.put("n", FieldValue.increment(1));
                            questionDocumentReference.update(updateN);
                            openStatisticsScreen(questionNumber);
                        }
                    }
                }).addOnFailureListener(enableButtons);
            }
        });
        // [END] NoButton
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees this screen's own sound pool when the screen is destroyed.
        soundPool.release();
    }
}
