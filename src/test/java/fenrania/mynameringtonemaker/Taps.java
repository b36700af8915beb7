package fenrania.mynameringtonemaker;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Process;
import android.speech.tts.TextToSpeech;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** What a person does on the phone: taps, and the grants that Home's buttons ask for. */
class Taps {

    /** Taps a view after the screens' tap debounce (Help.Const) has passed, then lets it run. */
    static void tap(View view) {
        idle(Help.Const + 100);
        view.performClick();
        idle(0);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The phone's speech engine has bound and tells its owner so, as it does on a phone. */
    static void speechReady(TextToSpeech speech) {
        shadowOf(speech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    static void allowWriteSettings(boolean allowed) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(),
                app.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    static void exemptFromBatteryOptimization(boolean exempt) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), exempt);
    }

    /** Passes all of Home's gates: write settings, battery exemption and the six permissions. */
    static void openGates() {
        allowWriteSettings(true);
        exemptFromBatteryOptimization(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.RECEIVE_BOOT_COMPLETED);
    }
}
