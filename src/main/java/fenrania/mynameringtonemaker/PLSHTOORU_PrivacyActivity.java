/*
 * Shows the neev_act_privacy layout and closes itself when its back control is tapped; it keeps no
 * state.
 */
package fenrania.mynameringtonemaker;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Shows the app's privacy policy, with a back control.
 */
public class PLSHTOORU_PrivacyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.neev_act_privacy);
        // Back only finishes this screen and returns to the one that opened it.
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
