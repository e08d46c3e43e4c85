/*
 * Shows the start screen full-screen and in portrait, and its play button opens the question
 * screen. The language string from resources goes along as the "language" extra, and the screen
 * closes itself with no transition animation.
 */
package uk.co.ixrovex.neverhaveieverforkids;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

public class MainScreen extends Activity {

    /** Starts the game in the language that R.string.language names. */
    private void openQuestionScreen() {
        Intent i = new Intent(getApplicationContext(), QuestionScreen.class);
        i.putExtra("language", getResources().getString(R.string.language));
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // Finishing first takes this screen off the back stack, so leaving the question screen
        // does not come back here; ScreensTest expects the extra sent with it to be "en".
        finish();
        startActivity(i);
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_screen);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        findViewById(R.id.mPlayBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openQuestionScreen();
            }
        });
    }
}
