/*
 * Shows the yes and no percentages for the question just answered and counts how many times the
 * user moves on. It takes the language and question number from the launching intent and reads the
 * same Firestore document, filling the two percentage buttons from its "y" and "n" counts. A
 * counter kept in shared preferences under "ReadQuestionNumber" grows by one on each Next click.
 * On every fifth value a loaded interstitial is shown, and closing it opens a new QuestionScreen
 * with the same language, just as the plain path does.
 */
package uk.co.ixrovex.neverhaveieverforkids;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

public class StatisticsScreen extends Activity {
    private SoundPool soundPool;

    private int soundId;
    private String language;
    private Integer questionNumber;
    /**
     * Loaded in onCreate and reloaded after each close; shown only when the read counter reaches a
     * multiple of five.
     */
    private InterstitialAd interstitialAd;
    private DocumentReference questionDocumentReference;
    private Button yesPercentageButton;
    private Button noPercentageButton;
    private Button nextQuestionButton;

    /**
     * Reads the document once and, if it exists, shows each count as a share of the total. The
     * float total makes the division fractional: y=3 and n=1 give total 4.0, so 3/4.0*100 = 75 and
     * 1/4.0*100 = 25.
     */
    private void showPercentages() {
        questionDocumentReference.get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot snapshot) {

                if (snapshot.exists()) {
                    int yes = snapshot.getLong("y").intValue();
                    int no = snapshot.getLong("n").intValue();
                    float total = yes + no;
                    yesPercentageButton.setText(getString(R.string.s_s_percentage_yes, yes / total * 100));
                    noPercentageButton.setText(getString(R.string.s_s_percentage_no, no / total * 100));
                }
            }
        });
    }

    /**
     * On counts 5, 10, 15 and so on, shows the interstitial if one has finished loading, and the
     * next question then opens from onAdClosed. Otherwise, or on any other count, it goes straight
     * to the next question.
     */
    private void showInterstitialOrNext(Integer questionReadNumber) {
        if ((questionReadNumber % 5 == 0) && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            openQuestionScreen();
        }
    }

    /**
     * Finishes this screen before starting a new QuestionScreen with the same language, which then
     * picks its own random question.
     */
    private void openQuestionScreen() {
        Intent i = new Intent(getApplicationContext(), QuestionScreen.class);
        i.putExtra("language", language);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        startActivity(i);
        overridePendingTransition(0, 0);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics_screen);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            language = extras.getString("language");
            questionNumber = extras.getInt("questionNumber");
        }

        yesPercentageButton = findViewById(R.id.mYesPercentageText);
        noPercentageButton = findViewById(R.id.mNoPercentageText);
        nextQuestionButton = findViewById(R.id.mNextQuestionBtn);

        try {
            Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), getResources().getString(R.string.font_path));
            yesPercentageButton.setTypeface(typeface);
            noPercentageButton.setTypeface(typeface);
            nextQuestionButton.setTypeface(typeface);
        } catch (Exception ignored) {

        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // API 21
            AudioAttributes audioAttrib = new AudioAttributes.Builder()
                    .build();
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(1).setAudioAttributes(audioAttrib);
            soundPool = builder.build();
        } else { // < API 21
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }

        soundId = soundPool.load(this, R.raw.bop_effect, 1);

        MobileAds.initialize(this, getResources().getString(R.string.ad_mob_sdk));

        AdView mAdView = findViewById(R.id.statisticsBannerAdmob);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_question_screen));

        AdRequest interstitialAdRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(interstitialAdRequest);

        // After the ad closes, the next question opens and a fresh ad is requested, since a shown
        // interstitial cannot be shown again.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                openQuestionScreen();
                AdRequest nextAdRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(nextAdRequest);

            }
        });

        // Seeds the counter at 1 on first run, so the first Next click stores 2; an existing value
        // is left alone.
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("neverHaveIEverStorage", Context.MODE_PRIVATE);

        int questionReadNumber = sharedPreferences.getInt("ReadQuestionNumber", 0);
        if (questionReadNumber == 0) {
            sharedPreferences.edit().putInt("ReadQuestionNumber", 1).apply();
        }

        // Built from the same language and number as in QuestionScreen, so it reads the document
        // that was just voted on.
        questionDocumentReference = FirebaseFirestore.getInstance().document("questions/language/" + language + "/" + questionNumber);

    }

    @Override
    protected void onStart() {
        // Runs on every return to the foreground, so the percentages are fetched again each time.
        super.onStart();
        // [START] Question Statistics Percentages
        showPercentages();

        nextQuestionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                soundPool.play(soundId, 1, 1, 0, 0, 1);

                // apply updates the in-memory preferences at once, so the read after it returns
                // the new value: a stored 4 becomes 5, and 5 % 5 == 0 triggers the ad check.
                SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("neverHaveIEverStorage", Context.MODE_PRIVATE);
                int questionReadNumber = sharedPreferences.getInt("ReadQuestionNumber", 0);
                sharedPreferences.edit().putInt("ReadQuestionNumber", questionReadNumber + 1).apply();
                questionReadNumber = sharedPreferences.getInt("ReadQuestionNumber", 0);
                showInterstitialOrNext(questionReadNumber);
            }
        });
        // [END] Question Statistics Percentages

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees this screen's own sound pool on destruction.
        soundPool.release();
    }
}
