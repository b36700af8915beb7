/*
 * Lets the user type a name, optionally add a prefix and a trailing phrase, hear it through
 * Android text-to-speech, and render it to an .mp3 file in an app-named folder under the public
 * Music directory. onCreate creates the TextToSpeech engine and starts a voice-data check;
 * onActivityResult may replace the engine, and onInit sets its language. The save and share
 * buttons clear the shared final_speak builder and run an AsyncTask that builds the phrase,
 * requests synthesis, then registers the file through Set_Ringtone and scanMedia, which both write
 * shareuri. After a fixed delay, saving opens Neev_Player2, while sharing opens a chooser with a
 * FileProvider URI.
 */
package fenrania.mynameringtonemaker;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

import fenrania.mynameringtonemaker.Utils.Neev_ContentUtill;

public class Neev_CreateRingtone extends Activity implements TextToSpeech.OnInitListener {
    RelativeLayout rel;
    TextView title, nameTitle, preTitle, postTitle, progressTitle;
    ImageView btn_back;
    ImageButton btn_save, btn_share, btn_play;
    EditText edit_txt, btn_prefix, btn_set;
    /**
     * Loaded from an asset in onCreate and applied to the title, volume label and the three
     * caption views.
     */
    Typeface font;
    Point screenSize;
    /**
     * Display width in pixels, read once in onCreate; showVolumePercent uses it to slide the
     * volume label along the bar.
     */
    int screenWidth;

    /**
     * The phrase that is spoken or synthesized. The play button and both save tasks append to this
     * one builder, so each use must start with setLength(0). The play handler does this itself;
     * for the save tasks the button handlers do it before execute().
     */
    StringBuilder final_speak;

    /**
     * One engine for the screen. onCreate creates it, onActivityResult may shut it down and assign
     * a new one, and onDestroy stops and shuts down whichever one is current.
     */
    public static TextToSpeech txtspeech;
    int Enable_Text = 1;

    TextView textViewVolume;
    SeekBar seekBarVolume;


    /**
     * Reassigned by each save task to Music/<app name> before the destination path is built from
     * it.
     */
    File ringtoneFolder;
    String appName;

    /**
     * The last URI recorded for a ringtone file. Set_Ringtone, scanMedia, findShareUri and
     * find_uri overwrite it; the share task builds its own FileProvider URI and only logs this
     * one.
     */
    Uri shareuri;

    /**
     * Kept equal to the suffix text in btn_set wherever that text is set in this class.
     */
    String custom_aftertext;

    /**
     * One timestamp shared by the back, suffix, save and share buttons. A tap on any of them
     * within Help.Const milliseconds of the last accepted tap on any of them is ignored. Play and
     * prefix taps are not throttled.
     */
    private long mLastClickTime = 0;

    public Neev_CreateRingtone() {
        // Created here so the builder exists before onCreate and before any task appends to it.
        final_speak = new StringBuilder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Hides the status bar. The flags are set before setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        screenWidth = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        setContentView(R.layout.neev_act_createringtone);


        appName = getResources().getString(R.string.app_name);

        // The engine starts asynchronously and reports through onInit on this activity. Until then
        // it cannot speak or synthesize.
        txtspeech = new TextToSpeech(this, this);
        try {
            // Request code 1 is matched in onActivityResult. If no activity handles the check,
            // only a toast is shown and the engine from the previous step stays in use.
            Intent ttsIntent = new Intent();
            ttsIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
            startActivityForResult(ttsIntent, 1);
        } catch (ActivityNotFoundException e) {
            Log.e("", "Oops! The function is not available in your device." + e.fillInStackTrace());
            Toast.makeText(getApplicationContext(), "Oops!Your device not recognize Text to speech Functanality.", Toast.LENGTH_SHORT).show();
        }
        Enable_Text = 1;

        title = findViewById(R.id.title);
        font = Typeface.createFromAsset(getApplicationContext().getAssets(), "HelveticaRoundedLTStd-BdCn_0.otf");
        btn_back = findViewById(R.id.btn_back);
        btn_save = findViewById(R.id.btn_save);
        btn_share = findViewById(R.id.btn_share);
        btn_play = findViewById(R.id.btn_play);
        edit_txt = findViewById(R.id.edit_txt);
        preTitle = findViewById(R.id.preTitle);
        postTitle = findViewById(R.id.postTitle);
        nameTitle = findViewById(R.id.nameTitle);
        progressTitle = findViewById(R.id.progressTitle);
        // Shows a Done key on the keyboard for the name field.
        edit_txt.setImeOptions(EditorInfo.IME_ACTION_DONE);
        btn_prefix = findViewById(R.id.btn_prefix);
        btn_set = findViewById(R.id.btn_set);
        seekBarVolume = findViewById(R.id.seekBarVolume);
        textViewVolume = findViewById(R.id.textViewVolume);


        title.setTypeface(font);
        textViewVolume.setTypeface(font);
        progressTitle.setTypeface(font);
        preTitle.setTypeface(font);
        postTitle.setTypeface(font);
        nameTitle.setTypeface(font);


        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounce: elapsedRealtime is monotonic, so changes to the wall clock do not
                // affect the check.
                if (SystemClock.elapsedRealtime() - mLastClickTime < Help.Const){
                    return;
                }

                mLastClickTime = SystemClock.elapsedRealtime();
                onBackPressed();
            }
        });

        // The default suffix. It is the same text that row lnr_1 of the suffix dialog sets.
        btn_set.setText("Your Phone is ringing , please answer the phone ");
        custom_aftertext = "Your Phone is ringing , please answer the phone ";

        btn_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < Help.Const){
                    return;
                }

                mLastClickTime = SystemClock.elapsedRealtime();
                // Stops any preview that is playing before the suffix dialog opens.
                if (txtspeech != null) {
                    txtspeech.stop();
                }
                FileNameRingtone dialog = new FileNameRingtone(Neev_CreateRingtone.this);
                dialog.show();
                dialog.setCancelable(true);

            }
        });

        final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Music volume (0 to the stream's maximum, 15 on most phones) as a percentage
        final int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float percent = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / (float) maxVolume;
        // Example: with a maximum of 15, a stream index of 7 gives 7 * 100 / 15 ≈ 46.7, shown as
        // 46. Moving the bar to 46 would set 46 * 15 / 100 = 6.9, truncated to 6.
        seekBarVolume.setProgress((int) percent);
        // Places the label for the starting volume before the user moves the bar.
        showVolumePercent((int) percent);

        seekBarVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBarVolume, int progress, boolean fromUser) {
                // Maps progress 0..100 to a music stream index 0..maxVolume, truncating. Example
                // with 15: progress 50 gives 750, then 7.5, which is set as 7; progress 100 gives 15.
                float vol = progress * maxVolume;
                Log.d("Volume", vol + "'1");
                vol = vol / 100;
                Log.d("Volume", vol + "'2");
                // While this activity is shown, the hardware volume keys also adjust the music
                // stream.
                setVolumeControlStream(AudioManager.STREAM_MUSIC);
                // Flag 0 changes the volume without showing the system volume panel or playing a
                // sound.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) vol, 0);
                showVolumePercent(progress);
            }

            public void onStartTrackingTouch(SeekBar seekBarVolume) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBarVolume) {
            }
        });


        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < Help.Const){
                    return;
                }

                mLastClickTime = SystemClock.elapsedRealtime();

                if (txtspeech != null) {
                    txtspeech.stop();
                }
                // The check is on the trimmed text, so a name of only spaces is rejected. The
                // untrimmed text is still what goes into the phrase and the file name.
                if (edit_txt.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please Enter the name !", Toast.LENGTH_LONG).show();
                } else {
                    // Cleared here because the task only appends.
                    final_speak.setLength(0);
                    new Save_RingTone().execute();
                }
            }
        });

        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < Help.Const){
                    return;
                }

                mLastClickTime = SystemClock.elapsedRealtime();

                if (txtspeech != null) {
                    txtspeech.stop();
                }
                if (edit_txt.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please Enter the name !", Toast.LENGTH_LONG).show();
                } else {
                    final_speak.setLength(0);
                    new Save_RingTone_Share().execute();
                }

            }
        });

        btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cleared before the empty-name check, so even a rejected tap leaves the builder
                // empty.
                final_speak.setLength(0);
                String msg1 = null;

                if (edit_txt.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please Enter the name !", Toast.LENGTH_LONG).show();
                } else {
                    // Same build order as the save tasks: prefix, name, suffix, each part after a
                    // space.
                    if (!btn_prefix.getText().toString().equalsIgnoreCase("None")) {
                        msg1 = btn_prefix.getText().toString();
                        final_speak.append(msg1).append(" ");
                    }

                    String msg2 = edit_txt.getText().toString();
                    final_speak.append(msg2);
                    if (!btn_set.getText().toString().equalsIgnoreCase("None")) {
                        String msg3 = btn_set.getText().toString();
                        final_speak.append(" ").append(msg3);
                    }


                    if (txtspeech != null) {
                        // QUEUE_FLUSH drops anything still queued, so repeated taps restart the
                        // preview instead of stacking it.
                        txtspeech.speak(final_speak.toString(), TextToSpeech.QUEUE_FLUSH, null);
                        Log.e("", "=== Present Speech");
                    } else {
                        Log.e("", "===Not Present Speech");
                    }

                }
            }
        });


        // Prefix choices. The index passed to the item click selects from this same array. "None"
        // is first and is skipped by every phrase builder.
        final CharSequence[] items = {"None", "Hey", "Hi", "Mister",
                "Miss", "Doctor", "Dear", "Excuse me", "Officer", "Detective",
                "Cornel", "Chief", "What\ufffds up"};

        btn_prefix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception while building or showing the dialog is swallowed, and the tap
                // then does nothing.
                try {


                    if (txtspeech != null) {
                        txtspeech.stop();
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(Neev_CreateRingtone.this);
                    builder.setTitle("Add Prefix");
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The chosen prefix is stored as listed, so "None" drops it.
                            btn_prefix.setText(String.valueOf(items[i]));
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();

                } catch (Exception e) {
                    e.toString();
                }
            }
        });
    }


    /**
     * Runs once for each engine created, so it can run twice when onActivityResult replaces the
     * engine. The language lookup happens at that time, not when the activity starts.
     */
    public void onInit(int status) {

        Log.e("Status", "Status id " + status);
        Log.e("Status", "TextToSpeech.SUCCESS id " + TextToSpeech.SUCCESS);
        try {
            if (status == TextToSpeech.SUCCESS) {
                // The language comes from the "lng" key in Neev_HomeActivity.shareprefkey, with
                // "en_US" if it is absent. Missing or unsupported language data sends the user to
                // the installer. A code such as "fr_CA" is language fr of country CA.
                int result = txtspeech.setLanguage(Locale.forLanguageTag(Neev_HomeActivity.shareprefkey.getString("lng", "en_US").replace('_', '-')));
                Log.e("", "" + Neev_HomeActivity.shareprefkey.getString("lng", "en_US"));


                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Log.e("TTS", "Language is not supported");
                    Intent installIntent = new Intent();
                    installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                    startActivity(installIntent);
                } else {
                    Log.e("TTS", "Language is  supported");
                }
            } else {
                Log.e("TTS", "Initilization Failed");
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    @Override
    public void onDestroy() {
        // Stop ends any current speech or synthesis. Shutdown then releases the engine before the
        // activity is torn down.
        if (txtspeech != null) {
            txtspeech.stop();
            txtspeech.shutdown();
        }
        super.onDestroy();
    }

    private void scanMedia(String path) {

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            Log.e("", "android Kitkat Version File " + Build.VERSION.SDK_INT);

            // Strips the directory and then the extension. For example,
            // ".../Music/App/john123_namering.mp3" becomes the title "john123_namering". The paths
            // built here always contain a dot because they end in ".mp3".
            String filename = path.substring(path.lastIndexOf("/") + 1);


            filename = filename.substring(0, filename.lastIndexOf("."));
            ContentValues values = new ContentValues();


            values.put(MediaStore.MediaColumns.DATA, path);
            values.put(MediaStore.MediaColumns.TITLE, filename);
            values.put(MediaStore.MediaColumns.SIZE, new File(path).length());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            values.put(MediaStore.Audio.Media.ARTIST, getResources().getString(R.string.app_name));
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            values.put(MediaStore.Audio.Media.IS_ALARM, false);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);


            Uri uri = MediaStore.Audio.Media.getContentUriForPath(path);
            Log.e("", "=====Enter ====" + uri);
            // Deleting any row with the same DATA path before inserting keeps a single row per
            // file when the same path is registered again.
            this.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{path});
            Uri newUri = getApplicationContext().getContentResolver().insert(uri, values);

            shareuri = newUri;
            Log.e("", "====file Scan path type%%%% path" + shareuri);

        } else {
            Log.e("", "android Version File" + Build.VERSION.SDK_INT);

            Uri uri = Uri.fromFile(new File(path));
            Log.e("", "android uri :::" + uri);
            shareuri = uri;
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            this.sendBroadcast(mediaScanIntent);
        }


    }


    private void showVolumePercent(int volume) {


       String volumeText = String.valueOf(volume);

        textViewVolume.setText(volumeText+"%");

            // The label's x position is a fraction of the screen width. The divisor is 109, not
            // 100. Example: on a 1080-pixel screen, 50 gives 1080 × 50 / 109 ≈ 495, and 100 gives
            // about 990, so the label stops short of the right edge.
            int labelX = (int) (screenWidth * (volume / 109f));
            // Below 10, two leading spaces are added to the text. At exactly 100 the "%" is
            // dropped. Both cases overwrite the text set just above.
            if (volume<10){
                textViewVolume.setText("  " + volumeText+"%");
            }else {
                if (volume == 100) {
                    textViewVolume.setText(volumeText);
                } else {
                    textViewVolume.setText(volumeText + "%");
                }
            }
            textViewVolume.setX(labelX);
        }



    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the voice-data check started in onCreate.
        if (requestCode == 1) {
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                // When voice data passes the check, the engine made in onCreate is shut down and
                // the static field is given a new one. onInit then runs for it and sets the language.
                txtspeech.shutdown();
                txtspeech = new TextToSpeech(this, this);
                Log.e("Success", "install all redy");
            } else {
                Log.e("Success", "install tts");
                PackageManager pm = getPackageManager();
                Intent installIntent = new Intent();
                installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                // resolveActivity is checked first, so startActivity is only called when some
                // activity can install voice data. Otherwise the user gets a toast.
                ResolveInfo resolveInfo = pm.resolveActivity(installIntent, PackageManager.MATCH_DEFAULT_ONLY);
                if (resolveInfo == null) {
                    Toast.makeText(getApplicationContext(), "Not able to find the activity which should be started for this intent", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(installIntent);
                }
            }
        }
    }

    /**
     * Registers path_destin in MediaStore as a ringtone, not as a notification, alarm or music.
     * The title is the file name without its extension, the artist is the app name, and the size
     * is read from the file at call time. Rows with the same DATA path are deleted first, then one
     * is inserted, and shareuri takes the returned URI. If anything throws, the error is logged
     * and shareuri keeps its earlier value.
     */
    public void Set_Ringtone(String path_destin) {

        String filename = path_destin.substring(path_destin.lastIndexOf("/") + 1);
        filename = filename.substring(0, filename.lastIndexOf("."));
        ContentValues values = new ContentValues();

        values.put(MediaStore.MediaColumns.DATA, path_destin);
        values.put(MediaStore.MediaColumns.TITLE, filename);
        values.put(MediaStore.MediaColumns.SIZE, new File(path_destin).length());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.Audio.Media.ARTIST, getResources().getString(R.string.app_name));
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.Media.IS_ALARM, false);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

        try {
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(path_destin);
            Log.e("", "=====Enter ====" + uri);
            this.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{path_destin});
            Uri newUri = getApplicationContext().getContentResolver().insert(uri, values);
            Log.e("", "File &&&&& uri " + newUri);

            shareuri = newUri;
        } catch (Exception e) {
            Log.e("", "Error in set Ringtone" + e.getMessage());
        }

    }


    public void findShareUri(Context context, String name) {

        // Matches external audio whose DATA path contains name, ordered newest _ID first. Any % or
        // _ in name acts as a LIKE wildcard.
        Uri target = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        final String[] columns = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media._ID};
        @SuppressWarnings("deprecation")
        Cursor cursor = managedQuery(target, columns, MediaStore.Audio.Media.DATA + "  like ?", new String[]{"%" + name + "%"}, MediaStore.Audio.Media._ID + " DESC");

        int count = cursor.getCount();
        Log.e("", "count" + count);


        if (count > 0) {

            cursor.moveToFirst();
            // shareuri is overwritten on every row, so it ends up holding the last row, which is
            // the lowest _ID. Example: matches with ids 42, 17 and 5 leave the URI for id 5. With
            // no match, shareuri is left unchanged.
            for (int k = 0; k < count; k++) {
                // The value read from the cursor by Neev_ContentUtill.getLong is appended as the
                // item's path segment.
                Uri uri = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, Neev_ContentUtill.getLong(cursor));
                Log.e("", "=== uri ===" + uri);
                shareuri = uri;

                cursor.moveToNext();
            }
        }
    }


    public void find_uri(String name) {

        final String[] columns = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media._ID};
        @SuppressWarnings("deprecation")
        Cursor cursor = managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, MediaStore.Audio.Media.DATA + "  like ?", new String[]{"%" + name + "%"}, MediaStore.Audio.Media._ID + " DESC");


        // Unlike findShareUri, only the first row is used. Given the DESC order, that is the
        // highest _ID among the matches.
        if (cursor.moveToFirst()) {

            Uri uri = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, Neev_ContentUtill.getLong(cursor));
            Log.e("", "=== Find Uri ===" + uri);

            shareuri = uri;

        }
    }


    @Override
    public void onBackPressed() {
        // Closes the screen directly.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * The save flow. It shows a progress dialog that cannot be cancelled, builds the phrase and
     * requests synthesis in the background, then registers the file and opens the player after a
     * delay. It relies on final_speak having been cleared by the save button.
     */
    class Save_RingTone extends AsyncTask<Void, Void, Boolean> {
        Cursor ecursor = null;
        ProgressDialog pd = null;

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(Neev_CreateRingtone.this);
            pd.setMessage("Please Wait , Creating Ringtone ...");
            pd.setCancelable(false);
            pd.show();
        }

        /**
         * Set in doInBackground, then read in onPostExecute and in the delayed runnable.
         */
        String destinationFileName;

        @Override
        protected Boolean doInBackground(Void... params) {

            // Builds the spoken text as prefix, then name, then suffix, with a space between parts.
            // A part is skipped when its field reads "None" in any case. final_speak must be
            // cleared by the caller first, or text from an earlier run is repeated.
            String msg1;
            if (!btn_prefix.getText().toString().equalsIgnoreCase("None")) {
                msg1 = btn_prefix.getText().toString();
                final_speak.append(msg1).append(" ");
            }

            String msg2 = edit_txt.getText().toString();
            final_speak.append(msg2);
            if (!btn_set.getText().toString().equalsIgnoreCase("None")) {

                String msg3 = btn_set.getText().toString();
                final_speak.append(" ").append(msg3);
            }


            ringtoneFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) + "/" + appName);
            // Home makes the folder, but it may have had no storage permission yet at that time.
            ringtoneFolder.mkdirs();


            HashMap<String, String> ttsParams = new HashMap<String, String>();
            // File name is the lowercased name, the current milliseconds and "_namering.mp3". For
            // example, "John" at 123456 ms gives ".../john123456_namering.mp3". The timestamp
            // keeps repeated saves of the same name from sharing a path.
            destinationFileName = ringtoneFolder + "/" + edit_txt.getText().toString().toLowerCase() + System.currentTimeMillis() + "_namering.mp3";
            // The utterance id is the full spoken text. The result tells whether the request was
            // taken, e.g. ERROR before the engine is ready or when the file can't be opened.
            ttsParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, final_speak.toString());
            return txtspeech.synthesizeToFile(final_speak.toString(), ttsParams, destinationFileName) == TextToSpeech.SUCCESS;
        }

        @Override
        protected void onPostExecute(Boolean isRequestTaken) {
            // A request the engine refused makes no file, so nothing is registered or opened.
            if (!isRequestTaken) {
                pd.dismiss();
                Toast.makeText(getApplicationContext(), "Ringtone could not be created !", Toast.LENGTH_LONG).show();
                return;
            }
            // The file is only registered and opened while the progress dialog is still showing.
            if (pd != null && pd.isShowing()) {
                Set_Ringtone(destinationFileName);
                scanMedia(destinationFileName);

                // synthesizeToFile only queues the work, and the engine writes the file on its own
                // thread. This Handler runs on the main thread and waits a fixed 4 s before
                // handing the path to the player.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pd.dismiss();

                        // The player receives the file path in the "audiourl" extra. finish() then
                        // removes this screen.
                        Intent in = new Intent(Neev_CreateRingtone.this, Neev_Player2.class);
                        in.putExtra("audiourl", destinationFileName);
                        startActivity(in);
                        finish();
                    }
                }, 4000L);


            }


        }
    }

    /**
     * A variant that synthesizes only the typed name, with no prefix or suffix, and uses the name
     * as the utterance id. It does not create the folder and ignores the synthesis result, always
     * returning true. It registers and scans the file inside doInBackground, then after 3 s opens
     * Neev_Player without finishing this screen.
     */
    class Save_RingTone_2 extends AsyncTask<Void, Void, Boolean> {
        Cursor ecursor = null;
        ProgressDialog pd = null;

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(Neev_CreateRingtone.this);
            pd.setMessage("Please Wait , Creating Ringtone ...");
            pd.setCancelable(false);
            pd.show();
        }

        String destinationFileName;

        @Override
        protected Boolean doInBackground(Void... params) {


            ringtoneFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) + "/" + appName);


            HashMap<String, String> ttsParams = new HashMap<String, String>();
            destinationFileName = ringtoneFolder + "/" + edit_txt.getText().toString().toLowerCase() + System.currentTimeMillis() + "_namering.mp3";
            ttsParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, edit_txt.getText().toString());

            String data = edit_txt.getText().toString();
            txtspeech.synthesizeToFile(data, ttsParams, destinationFileName);
            Set_Ringtone(destinationFileName);


            scanMedia(destinationFileName);

            return true;
        }

        @Override
        protected void onPostExecute(Boolean isRequestTaken) {
            if (pd != null && pd.isShowing()) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pd.dismiss();
                        Intent in = new Intent(Neev_CreateRingtone.this, Neev_Player.class);
                        in.putExtra("audiourl", destinationFileName);
                        startActivity(in);
                    }
                }, 3000L);


            }


        }
    }

    /**
     * The share flow. The phrase building, folder creation and synthesis request match
     * Save_RingTone; only the step after the delay differs.
     */
    class Save_RingTone_Share extends AsyncTask<Void, Void, Boolean> {
        Cursor ecursor = null;
        ProgressDialog pd = null;

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(Neev_CreateRingtone.this);
            pd.setMessage("Please Wait , Creating Ringtone ...");
            pd.setCancelable(false);
            pd.show();
        }

        String destinationFileName;

        @Override
        protected Boolean doInBackground(Void... params) {

            String msg1;
            if (!btn_prefix.getText().toString().equalsIgnoreCase("None")) {
                msg1 = btn_prefix.getText().toString();
                final_speak.append(msg1).append(" ");
            }

            String msg2 = edit_txt.getText().toString();
            final_speak.append(msg2);
            if (!btn_set.getText().toString().equalsIgnoreCase("None")) {

                String msg3 = btn_set.getText().toString();
                final_speak.append(" ").append(msg3);
            }


            ringtoneFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) + "/" + appName);
            ringtoneFolder.mkdirs();


            HashMap<String, String> ttsParams = new HashMap<String, String>();
            destinationFileName = ringtoneFolder + "/" + edit_txt.getText().toString().toLowerCase() + System.currentTimeMillis() + "_namering.mp3";
            ttsParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, final_speak.toString());
            return txtspeech.synthesizeToFile(final_speak.toString(), ttsParams, destinationFileName) == TextToSpeech.SUCCESS;
        }

        @Override
        protected void onPostExecute(Boolean isRequestTaken) {
            if (!isRequestTaken) {
                pd.dismiss();
                Toast.makeText(getApplicationContext(), "Ringtone could not be created !", Toast.LENGTH_LONG).show();
                return;
            }
            // Registration happens here as in the save flow, but the share intent below uses a
            // FileProvider URI, not shareuri.
            if (pd != null && pd.isShowing()) {
                Set_Ringtone(destinationFileName);
                scanMedia(destinationFileName);
                Log.e("", "Share file path" + shareuri);


                // Waits a fixed 3 s after the synthesis request before offering the file.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pd.dismiss();


                        try {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("audio/*");
                            // The authority is the package name plus ".fileprovider", which must
                            // match a provider whose paths cover the Music folder. Otherwise
                            // getUriForFile throws, and the catch below only logs it, so no
                            // chooser appears.
                            Uri fileUri = FileProvider.getUriForFile(Neev_CreateRingtone.this,
                                    Neev_CreateRingtone.this.getPackageName() + ".fileprovider", new File(destinationFileName));
                            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                            startActivity(Intent.createChooser(shareIntent, "Share Image using"));
                        } catch (Exception e) {
                            Log.e("", "Error :: " + e.getMessage());
                        }

                    }
                }, 3000L);


            }


        }
    }

    /**
     * Suffix picker with nine rows, lnr_0 to lnr_8. Each row writes the same phrase to btn_set and
     * custom_aftertext, then closes the dialog. Row lnr_0 writes "None", which makes the phrase
     * builders leave out the suffix.
     */
    public class FileNameRingtone extends Dialog {

        LinearLayout lnr_0, lnr_1, lnr_2, lnr_3, lnr_4, lnr_5, lnr_6, lnr_7, lnr_8;

        public FileNameRingtone(Context context) {
            super(context);
            // The title bar is removed before setContentView, because window features must be
            // requested before content is added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            setContentView(R.layout.neev_file_text);
            lnr_0 = findViewById(R.id.lnr_0);
            lnr_1 = findViewById(R.id.lnr_1);
            lnr_2 = findViewById(R.id.lnr_2);
            lnr_3 = findViewById(R.id.lnr_3);
            lnr_4 = findViewById(R.id.lnr_4);
            lnr_5 = findViewById(R.id.lnr_5);
            lnr_6 = findViewById(R.id.lnr_6);
            lnr_7 = findViewById(R.id.lnr_7);
            lnr_8 = findViewById(R.id.lnr_8);

            lnr_0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Choosing "None" means play and save build the phrase from the prefix and
                    // name only.
                    btn_set.setText("None");
                    custom_aftertext = "None";
                    dismiss();
                }
            });

            lnr_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btn_set.setText("Your Phone is ringing , please answer the phone ");
                    custom_aftertext = "Your Phone is ringing , please answer the phone ";
                    dismiss();
                }
            });
            lnr_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btn_set.setText("please answer the phone ");

                    custom_aftertext = "please answer the phone ";
                    dismiss();
                }
            });
            lnr_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btn_set.setText("your phone is ringing");

                    custom_aftertext = "your phone is ringing";
                    dismiss();
                }
            });
            lnr_4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btn_set.setText("Please pick up call");

                    custom_aftertext = "Please pick up call";
                    dismiss();
                }
            });

            lnr_5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btn_set.setText("Someone is calling you, take your phone");

                    custom_aftertext = "Someone is calling you, take your phone";
                    dismiss();
                }
            });
            lnr_6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btn_set.setText("Please receive your call");

                    custom_aftertext = "Please receive your call";
                    dismiss();
                }
            });
            lnr_7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btn_set.setText("Please check your phone, Call is receiving");

                    custom_aftertext = "Please check your phone, Call is receiving";
                    dismiss();
                }
            });
            lnr_8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btn_set.setText("Your phone is ringing please take a look");
                    custom_aftertext = "Your phone is ringing please take a look";
                    dismiss();
                }
            });


        }
    }
}
