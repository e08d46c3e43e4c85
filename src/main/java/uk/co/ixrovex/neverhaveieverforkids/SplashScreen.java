/*
 * Shows the splash layout full screen in portrait for three seconds, then replaces itself with
 * MainScreen without a transition animation. The pending switch is cancelled if the activity is
 * destroyed first.
 */
package uk.co.ixrovex.neverhaveieverforkids;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

@SuppressWarnings("deprecation")
public class SplashScreen extends Activity {
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        // hide status bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // only portrait screen orientation, ignore others
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The switch runs on this activity's thread after 3000 ms; finishing first keeps the
        // splash off the back stack.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent i = new Intent(getApplicationContext(), MainScreen.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    finish();
                    startActivity(i);
                    overridePendingTransition(0, 0);

                } catch (Exception ignored) {
                }
            }
        }, 3000L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending runnable so a destroyed splash never starts MainScreen.
        handler.removeCallbacksAndMessages(null);
    }
}
