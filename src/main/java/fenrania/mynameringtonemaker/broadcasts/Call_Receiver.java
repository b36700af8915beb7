/*
 * Reacts to phone-state broadcasts according to two switches, which it reads from the
 * "Call_Name_Announce" preferences on each broadcast. With b_call set, a ringing call looks up the
 * caller's contact name, stores it in Utils.caller_name and starts Caller_Speak_Service; off-hook
 * and idle stop that service and set the ring volume to 15. With b_f_call set, ringing starts a
 * 500 ms handler loop that toggles the camera flash, and off-hook or idle ends the loop and turns
 * the flash off. The camera, handler, loop and light state are static, so each broadcast sees what
 * the previous one left.
 */
package fenrania.mynameringtonemaker.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.List;

public class Call_Receiver extends BroadcastReceiver {
    SharedPreferences sharedpreferences;


    boolean b_f_call;

    public static Handler handler = new Handler();
    /**
     * blinking gates the toggling inside the loop; isLightOn records whether the last tick lit the
     * flash, so the next tick does the opposite.
     */
    public static boolean blinking = false;
    public static boolean isLightOn = false;

    /**
     * The one open camera handle, shared by the blink loop and later broadcasts; turnOff releases
     * it and sets it back to null.
     */
    public static Camera camera;
    public static Camera.Parameters parameters;
    public static Runnable runnable;

    @Override
    public void onReceive(final Context context, final Intent intent) {

        // A handle left from the previous broadcast is released first, because Camera.open below
        // throws while the camera is still held.
        if (camera != null) {
            camera.release();
            camera = null;
        }

        sharedpreferences = context.getSharedPreferences("Call_Name_Announce", Context.MODE_PRIVATE);
        b_call = sharedpreferences.getBoolean("b_call", false);
        b_f_call = sharedpreferences.getBoolean("b_f_call", false);

        // Only the flash needs the camera; with its switch off no handle is taken.
        try {
            if (b_f_call) {
                camera = Camera.open();
                parameters = camera.getParameters();
            }
        } catch (Exception e) {
            e.toString();
        }


        if (b_call) {
            Log.d("Dd", "getContactName: " + "b_call");

            String initial_state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            if (initial_state != null) {
                if (initial_state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                    // Incoming call: announce the caller's name
                    calling_number = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
                    Log.d("Dd", "getContactName: " + calling_number);
                    // With no matching contact the text becomes "Unknown is Calling you"; the
                    // service reads it from this static field once it starts.
                    Utils.caller_name = getContactName(calling_number, context) + " is Calling you";
                    context.startService(new Intent(context, Caller_Speak_Service.class));

                }

                // Off-hook and idle run the same steps, so the ringing setup is undone whether or
                // not the call was answered.
                if (initial_state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                    context.stopService(new Intent(context, Caller_Speak_Service.class));

                    //Call is started
                    try {
                        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                        audioManager.setStreamVolume(AudioManager.STREAM_RING, 15, 0);
                    } catch (Exception e) {
                        e.toString();
                    }
                    if (handler != null) {
                        handler.removeCallbacks(runnable);
                    }
                    if (camera != null) {
                        turnOff();
                    }
                }

                if (initial_state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                    context.stopService(new Intent(context, Caller_Speak_Service.class));

                    //Call ended
                    try {
                        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                        audioManager.setStreamVolume(AudioManager.STREAM_RING, 15, 0);
                    } catch (Exception e) {
                        e.toString();
                    }
                    if (handler != null) {
                        handler.removeCallbacks(runnable);
                    }
                    if (camera != null) {
                        turnOff();
                    }
                }
            }
        }
        // This block runs after the announce block for the same broadcast, so with both switches
        // on, a ringing call gets both speech and flash.
        if (b_f_call) {
            String initial_state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            if (initial_state != null) {
                if (initial_state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                    // Incoming call: start blinking the flash
                    blinking = true;
                    if (handler != null) {
                        // The old loop is removed before the handler is replaced; once the
                        // reference is overwritten, its posts could no longer be cancelled.
                        handler.removeCallbacks(runnable);
                    }
                    handler = new Handler();
                    Blink_Flash();
                    Log.d("Dd", "onReceive: " + "RINGING");
                }

                if (initial_state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                    context.stopService(new Intent(context, Caller_Speak_Service.class));

                    //Call is started
                    blinking = false;
                    // turnOff releases the camera and nulls it, so the next ringing broadcast
                    // opens a fresh handle.
                    if (camera != null) {
                        turnOff();
                    }
                    if (handler != null) {
                        handler.removeCallbacks(runnable);
                    }
                    Log.d("Dd", "onReceive: " + "offhook");
                }

                if (initial_state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                    //Call ended
                    blinking = false;
                    if (handler != null) {
                        handler.removeCallbacks(runnable);
                    }
                    if (camera != null) {
                        turnOff();
                    }
                    context.stopService(new Intent(context, Caller_Speak_Service.class));
                    Log.d("Dd", "onReceive: " + "EXTRA_STATE_IDLE");
                }
            }
        }


    }

    String calling_number;
    boolean b_call;

    /**
     * Matches the number through ContactsContract.PhoneLookup and returns the first row's display
     * name, or "Unknown" when the query yields no cursor or no rows.
     */
    public String getContactName(final String phoneNumber, Context context) {
        Log.d("Dd", "getContactName: " + phoneNumber);
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));

        String[] projection = new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME};

        String contactName = "Unknown";
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                contactName = cursor.getString(0);
            }
            cursor.close();
        }

        return contactName;
    }

    /**
     * Ticks every 500 ms on handler. With blinking set, the first tick lights the flash through
     * the handle onReceive opened, the second releases it, and the third opens a new one, giving
     * one flash per second. The runnable posts itself again whether or not blinking is set, so
     * only removeCallbacks(runnable) ends the loop.
     */
    void Blink_Flash() {

        runnable = new Runnable() {
            @Override
            public void run() {
                if (blinking) {
                    Log.d("Dd", "onReceive: " + "blink tru");
                    try {
                        if (isLightOn) {
                            turnOff();
                            isLightOn = false;
                        } else {

                            turnOn();
                            isLightOn = true;
                        }

                    } catch (Exception e) {
                        e.toString();
                    }
                }

                handler.postDelayed(runnable, 500);

            }
        };

        handler.postDelayed(runnable, 500);

    }

    public void turnOn() {

        // A handle still held (the one onReceive opened) lights the flash; otherwise turnOn
        // opens one, and each turnOff releases it.
        if (camera == null) {
            camera = Camera.open();
        }

        // Any failure here, including a camera without a usable flash mode, is swallowed, so a
        // tick can pass with no light.
        try {

            parameters = camera.getParameters();
            parameters.setFlashMode(getFlashOnParameter());

            camera.setParameters(parameters);

            // The flash mode takes effect while a preview runs, and a preview needs a target, so
            // it gets an off-screen SurfaceTexture.
            camera.setPreviewTexture(new SurfaceTexture(0));
            camera.startPreview();
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera cam) {
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Prefers torch, which stays lit, then on, then auto, and throws when none is supported.
     * getSupportedFlashModes returns null on a camera without flash, which makes contains throw;
     * turnOn's catch absorbs both cases.
     */
    private String getFlashOnParameter() {
        List<String> flashModes = camera.getParameters().getSupportedFlashModes();
        if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
            return Camera.Parameters.FLASH_MODE_TORCH;
        } else if (flashModes.contains(Camera.Parameters.FLASH_MODE_ON)) {
            return Camera.Parameters.FLASH_MODE_ON;
        } else if (flashModes.contains(Camera.Parameters.FLASH_MODE_AUTO)) {
            return Camera.Parameters.FLASH_MODE_AUTO;
        } else {
            throw new RuntimeException();
        }
    }

    /**
     * Releasing the handle lets the next turnOn, or another app, open the camera; on a null camera
     * the NullPointerException is swallowed and nothing changes.
     */
    public void turnOff() {
        try {
            camera.stopPreview();
            camera.release();
            camera = null;
        } catch (Exception ignored) {
        }
    }

}
