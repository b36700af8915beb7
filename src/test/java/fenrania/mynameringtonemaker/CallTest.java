/*
 * Robolectric tests of the call features that are switched on from Home: saying the caller's name
 * and blinking the flash while a call rings. setUp resets the fake phone with one contact, clears
 * the always-on service's static receiver state, starts Home, and then builds the foreground
 * service that Home asked for and checks its notification. call() simulates a call by broadcasting
 * a phone-state change, and switchedOn reads a switch back from the "Call_Name_Announce"
 * preferences. Both switches start off, so each test first taps the one it needs.
 */
package fenrania.mynameringtonemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Collections;

import fenrania.mynameringtonemaker.broadcasts.Always_On;
import fenrania.mynameringtonemaker.broadcasts.Call_Receiver;
import fenrania.mynameringtonemaker.broadcasts.Caller_Speak_Service;
import phone.AppStart;
import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class CallTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication phone = shadowOf(app);
    private Neev_HomeActivity home;

    /** Home starts, and the phone creates and starts the service that Home asked for. */
    @Before
    public void setUp() throws Exception {
        Phone.setUp();
        Phone.addContact("1", "Anna Bell", "+1 555 0101");
        // The service keeps these as statics, so they are cleared here; otherwise a receiver from
        // an earlier test would still count as attached.
        Always_On.attached = false;
        Always_On.call_receiver = null;
        home = Robolectric.buildActivity(Neev_HomeActivity.class).setup().get();
        // Home only asks for the service to start, so the test creates and starts it itself from
        // that intent.
        Intent service = phone.getNextStartedService();
        Always_On always = Robolectric.buildService(Always_On.class, service).create().startCommand(0, 1).get();
        assertEquals(121, shadowOf(always).getLastForegroundNotificationId());
        assertEquals("App running", shadowOf(shadowOf(always).getLastForegroundNotification()).getContentText());
    }

    /**
     * The number goes in the "incoming_number" extra, and idle(0) runs before returning so the
     * receiver has handled the broadcast when the test checks.
     */
    private void call(String state, String number) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state).putExtra("incoming_number", number));
        Taps.idle(0);
    }

    private boolean switchedOn(String key) {
        return home.getSharedPreferences("Call_Name_Announce", Context.MODE_PRIVATE).getBoolean(key, false);
    }

    /**
     * Tapping the name switch stores true under b_call and leaves b_f_call alone, and two taps on
     * the flash switch bring it back to false. A second Home then shows the name switch checked
     * and the flash switch unchecked, so both are read from preferences when Home starts.
     */
    @Test
    public void homeSwitchesFlipAndKeepTheirValues() {
        assertEquals(R.drawable.btn_checkbox_check, shadowOf(((ImageView) home.findViewById(R.id.btn_call_by_name)).getDrawable()).getCreatedFromResId());
        Taps.tap(home.findViewById(R.id.btn_call_by_name));
        assertTrue(switchedOn("b_call"));
        assertFalse(switchedOn("b_f_call"));
        Taps.tap(home.findViewById(R.id.btn_flash_not));
        Taps.tap(home.findViewById(R.id.btn_flash_not));
        assertFalse(switchedOn("b_f_call"));

        Neev_HomeActivity again = Robolectric.buildActivity(Neev_HomeActivity.class).setup().get();
        assertEquals(R.drawable.btn_checkbox_checked, shadowOf(((ImageView) again.findViewById(R.id.btn_call_by_name)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.btn_checkbox_check, shadowOf(((ImageView) again.findViewById(R.id.btn_flash_not)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aRingingCallIsAnnouncedByNameUntilTheCallIsAnswered() throws Exception {
        AudioManager audio = app.getSystemService(AudioManager.class);
        // Ring at 4 and music at 5 are the values the speaker must restore once it stops.
        audio.setStreamVolume(AudioManager.STREAM_RING, 4, 0);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // With the name switch off, a ringing call starts no speaker service.
        call(TelephonyManager.EXTRA_STATE_RINGING, "+15550101");
        assertNull(phone.getNextStartedService());
        // with both switches off the camera is left free
        assertNull(Call_Receiver.camera);

        Taps.tap(home.findViewById(R.id.btn_call_by_name));
        // A delay of zero and two repeats make the speech start at once and end after three
        // utterances.
        app.getSharedPreferences("SpeakCallerName", Context.MODE_PRIVATE).edit()
                .putInt("DelayInMilliSeconds", 0).putInt("RepeatSpeakCount", 2).commit();
        call(TelephonyManager.EXTRA_STATE_RINGING, "+15550101");
        Intent start = phone.getNextStartedService();
        assertEquals(Caller_Speak_Service.class.getName(), start.getComponent().getClassName());

        ServiceController<Caller_Speak_Service> speaker = Robolectric.buildService(Caller_Speak_Service.class, start).create().startCommand(0, 1);
        // While the name is spoken, the ring drops to 1 and music goes to 15.
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_RING));
        assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        Taps.speechReady(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // the first time and two repeats, then the service stops itself and sets both volumes back
        assertTrue(AppStart.runUntil(() -> phone.getNextStoppedService() != null));
        assertEquals(Collections.nCopies(3, "Anna Bell is Calling you"),
                shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList());
        speaker.destroy();
        assertTrue(AppStart.runUntil(() -> audio.getStreamVolume(AudioManager.STREAM_RING) == 4
                && audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 5));

        // An unknown number rings and is then answered, and going off-hook stops the speaker
        // service.
        call(TelephonyManager.EXTRA_STATE_RINGING, "+15550199");
        phone.getNextStartedService();
        call(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        assertEquals(Caller_Speak_Service.class.getName(), phone.getNextStoppedService().getComponent().getClassName());
        // 15 asked for, the loudest this phone's ring goes
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_RING), audio.getStreamVolume(AudioManager.STREAM_RING));
        // Created with no start command, the speaker announces the caller as Unknown.
        Robolectric.buildService(Caller_Speak_Service.class).create();
        Taps.speechReady(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals("Unknown is Calling you", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    /**
     * Each 500 ms tick switches the flash. Odd ticks light the torch with the preview running, and
     * even ticks leave no camera held. After the call goes idle the camera stays null and the
     * light stays off even 2 s later, so no blink is still scheduled.
     */
    @Test
    public void aRingingCallBlinksTheFlashUntilTheCallEnds() {
        Taps.tap(home.findViewById(R.id.btn_flash_not));
        call(TelephonyManager.EXTRA_STATE_RINGING, "+15550101");
        assertNull(phone.getNextStartedService());
        Camera held = Call_Receiver.camera;
        for (int tick = 1; tick <= 4; tick++) {
            Taps.idle(500);
            // a phone's camera has one handle at a time: the flash lights on the one already held
            assertTrue(held == Call_Receiver.camera || shadowOf(held).isReleased());
            boolean on = tick % 2 == 1;
            assertEquals(on, Call_Receiver.isLightOn);
            if (on) {
                assertEquals(Camera.Parameters.FLASH_MODE_TORCH, Call_Receiver.camera.getParameters().getFlashMode());
                assertTrue(shadowOf(Call_Receiver.camera).isPreviewing());
            } else {
                assertNull(Call_Receiver.camera);
            }
        }
        call(TelephonyManager.EXTRA_STATE_IDLE, null);
        assertNull(Call_Receiver.camera);
        Taps.idle(2000);
        assertNull(Call_Receiver.camera);
        assertFalse(Call_Receiver.isLightOn);
    }
}
