/*
 * Shows the audio entries in the system media store whose file path contains the app name, newest
 * first, and lets the user play, delete, rename, share, assign to a contact or set as default
 * ringtone any of them. onCreate runs one query and wraps the result in a SimpleCursorAdapter; a
 * view binder gives each row's options button a click handler that opens an action dialog. The
 * adapter has a single cursor shared by every action. Each action reads whichever row that cursor
 * points at, so handlers move it to a saved position before acting. Renaming moves the file into
 * the app's folder under the public Music directory, inserts a new media row and then removes the
 * old one.
 */
package fenrania.mynameringtonemaker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;

import fenrania.mynameringtonemaker.Utils.Neev_ContentUtill;

public class Neev_MyRingtoneList extends Activity {

    ListView listview;
    SimpleCursorAdapter mAdapter;
    private FrameLayout adContainerView;
    ImageView btn_back;

    /**
     * Same cursor object the adapter wraps; onDelete requeries it so the list drops removed rows.
     */
    Cursor cursor;
    Typeface font;
    TextView header;

    /**
     * Shared by the back button and open(): a click less than Help.Const milliseconds after the
     * last accepted one is ignored, so a double tap cannot finish the activity twice or start two
     * players.
     */
    private long mLastClickTime = 0;

    /**
     * Written only by findShareUri and read by confirmShare.
     */
    Uri shareuri;
    /**
     * title is overwritten by the options button handler and by onCreateContextMenu, always from
     * the shared cursor's current row.
     */
    String appName, title;
    String vp = "";

    AdView adView;

    public void onStart() {

        super.onStart();
    }

    public void onStop() {

        super.onStop();
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.neev_act_ringtonelist);
        Neev_SplashActivity.checkAds = 0;

        loadBanner();

        // Must be set before getMyMP3List runs below, because the query matches file paths against
        // it.
        appName = getResources().getString(R.string.app_name);

        listview = findViewById(R.id.listview);

        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (SystemClock.elapsedRealtime() - mLastClickTime < Help.Const) {

                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                finish();
            }
        });

        // Loaded once and reused for the header and for every text in the action dialog.
        font = Typeface.createFromAsset(getApplicationContext().getAssets(),
                "HelveticaRoundedLTStd-BdCn_0.otf");

        header = findViewById(R.id.title);
        header.setTypeface(font);

        cursor = getMyMP3List();
        Log.e("", "count " + cursor.getCount());

        // Lets the activity deactivate, requery and close the cursor along with its own lifecycle.
        startManagingCursor(cursor);

        // SimpleCursorAdapter binds pairs in array order, so the artist, album and title all go to
        // row_title and the title, bound last, is the text that stays. Both _ID entries are caught
        // by the view binder below, which returns true for those views so no id is written into
        // them.
        mAdapter = new SimpleCursorAdapter(getApplicationContext(),
                R.layout.neev_row_select_audio, cursor, new String[]{
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM, MediaStore.MediaColumns.TITLE,
                BaseColumns._ID, BaseColumns._ID}, new int[]{
                R.id.row_title, R.id.row_title, R.id.row_title,
                R.id.row_icon, R.id.row_options_button}) {
            @Override
            public View getView(int position, View convertView,
                                ViewGroup parent) {
                // super.getView runs the view binder before the tag is set, which is fine because
                // the click handler reads the tag only when clicked; recycled views are re-tagged
                // with their new position on every call.
                View view = super.getView(position, convertView, parent);

                View buttonView = view
                        .findViewById(R.id.row_options_button);
                buttonView.setTag(position);

                return view;
            }
        };

        listview.setDivider(null);
        listview.setAdapter(mAdapter);
        listview.setItemsCanFocus(true);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                Log.e("", "position " + position);
                open(position);

            }
        });

        mAdapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {

            @Override
            public boolean setViewValue(View view, Cursor cursor,
                                        int columnIndex) {

                // Button is a TextView, so without returning true the default binding would write
                // the row's _ID as the button's text.
                if (view.getId() == R.id.row_options_button) {

                    view.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // getItem moves the shared cursor to pos and returns it, so c and the
                            // binder's cursor are the same object now on the clicked row.
                            // openDialog then records that position as the row to act on.
                            int pos = Integer.parseInt(v.getTag().toString());
                            Cursor c = (Cursor) mAdapter.getItem(pos);

                            title = cursor.getString(c
                                    .getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
                            openDialog(title);
                        }
                    });

                    return true;
                }

                // Set sound image
                if (view.getId() == R.id.row_icon) {
                    // Only rows whose IS_RINGTONE flag is nonzero get the ringtone icon.
                    setSoundIconFromCursor((ImageView) view, cursor);
                    return true;
                }

                return false;
            }
        });
        // A long press reaches onCreateContextMenu, which records a title but adds no menu items.
        registerForContextMenu(listview);
    }

    /**
     * The LIKE pattern is the app name wrapped in % on both sides, so any path containing it
     * anywhere matches, in a folder name or a file name alike. For example, with app name N both
     * ".../Music/N/a.mp3" and ".../Downloads/xNy.mp3" match. Rows come newest first by DATE_ADDED,
     * and the ringtone flag is in the projection for the row icon.
     */
    private Cursor getMyMP3List() {

        Uri u = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{MediaStore.MediaColumns._ID,
                MediaStore.MediaColumns.DATA,
                MediaStore.Audio.AudioColumns.TITLE,
                MediaStore.Audio.AudioColumns.ARTIST,
                MediaStore.Audio.AudioColumns.ALBUM,
                MediaStore.Audio.AudioColumns.DATE_ADDED,
                MediaStore.Audio.AudioColumns.IS_RINGTONE,
                MediaStore.Audio.AudioColumns.IS_ALARM,
                MediaStore.Audio.AudioColumns.IS_NOTIFICATION,
                MediaStore.Audio.AudioColumns.IS_MUSIC};

        return getContentResolver().query(u, projection,
                "_data like ? ", new String[]{"%" + appName + "%"},
                MediaStore.MediaColumns.DATE_ADDED + " DESC");
    }

    private void setSoundIconFromCursor(ImageView imageView, Cursor c) {

        if (c.getInt(c
                .getColumnIndexOrThrow(MediaStore.Audio.Media.IS_RINGTONE)) != 0)
            imageView.setImageResource(R.drawable.ic_ringtone);
        else if (c.getInt(c
                .getColumnIndexOrThrow(MediaStore.Audio.Media.IS_MUSIC)) != 0)
            ;

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {

        super.onCreateContextMenu(menu, v, menuInfo);
        // menuInfo is not used to pick a row; the title comes from wherever the shared cursor
        // points at this moment.
        Cursor c = mAdapter.getCursor();
        title = c
                .getString(c.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));

    }

    /**
     * Passes the current row's content URI as a string under "mp3Uri"; any failure to start the
     * contact list is logged and swallowed, and the method returns true in every case.
     */
    private boolean chooseContactForRingtone() {

        try {

            Intent intent = new Intent(this.getApplicationContext(),
                    Neev_MyContactList.class);
            intent.putExtra("mp3Uri", this.getSongURI()
                    .toString());
            startActivity(intent);
        } catch (Exception e) {

            Log.e("RingtoneMaker", "Couldn't open Choose Contact window");
        }

        return true;
    }

    /**
     * Reads the path and title of the current row, so the caller must have moved the cursor there
     * first; the dialog opens with the title as the editable name.
     */
    private void confirmRename() {

        Cursor c = mAdapter.getCursor();
        String path = c
                .getString(c.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
        String c_file_name = c
                .getString(c.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));

        Log.e("", "File Path :" + path);
        Log.e("", "File name :" + c_file_name);

        FileRenameDialog file_rename = new FileRenameDialog(Neev_MyRingtoneList.this, getResources(), c_file_name, path);
        file_rename.show();
    }

    /**
     * findShareUri must run first because it sets shareuri. If no row matches the path, shareuri
     * keeps its previous value, or stays null if nothing was shared before.
     */
    public void confirmShare() {

        // The full file path becomes the substring pattern in findShareUri, so any other file
        // whose path contains this one also matches.
        Cursor c = mAdapter.getCursor();
        String path = c
                .getString(c.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));

        Log.e("", "File Path :" + path);

        try {

            findShareUri(Neev_MyRingtoneList.this, path);
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("audio/*");
            share.putExtra(Intent.EXTRA_STREAM, shareuri);
            // The catch block is empty, so a failed query or a missing share target ends the
            // action without any message.
            startActivity(Intent.createChooser(share, "Share File"));
        } catch (Exception e) {
        }
    }

    /**
     * Points the system default ringtone at the current row's content URI. The call is not wrapped
     * in a try, so the toast appears only if the settings write returns without throwing.
     */
    private void setAsDefaultRingtone() {

        RingtoneManager.setActualDefaultRingtoneUri(
                this.getApplicationContext(),
                RingtoneManager.TYPE_RINGTONE, getSongURI());

        Toast.makeText(this.getApplicationContext(),
                "Changed default ringtone", Toast.LENGTH_SHORT).show();
    }

    private void confirmDelete() {

        // The confirmation is asynchronous and list redraws move the shared cursor meanwhile, so
        // the row is saved here and restored when Delete is pressed. Cancel leaves everything
        // unchanged.
        final int position = mAdapter.getCursor().getPosition();

        new AlertDialog.Builder(Neev_MyRingtoneList.this)
                .setTitle("Delete Ringtone")
                .setMessage("Are you sure?")
                .setPositiveButton("Delete",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                mAdapter.getCursor().moveToPosition(position);
                                onDelete();
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                            }
                        }).setCancelable(true).show();
    }

    /**
     * Removes the media store row for the current row's id, then requeries the shared cursor so
     * the adapter redraws without it.
     */
    private void onDelete() {

        getContentResolver().delete(getSongURI(), null, null);

        cursor.requery();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the content URI from the current row's _ID. For example, an id of 42 gives
     * EXTERNAL_CONTENT_URI with "/42" appended.
     */
    private Uri getSongURI() {

        Cursor c = mAdapter.getCursor();
        long _id = c.getLong(c.getColumnIndex(BaseColumns._ID));
        Uri songUri = ContentUris.withAppendedId(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, _id);

        return songUri;
    }

    /**
     * Uses the same debounce as the back button. getItem moves the shared cursor to pos before the
     * file path is read, and the path goes to the player under "audiourl". Errors are swallowed.
     */
    public void open(int pos) {

        if (SystemClock.elapsedRealtime() - mLastClickTime < Help.Const) {

            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        try {

            Cursor c = (Cursor) mAdapter.getItem(pos);
            String path = c.getString(c
                    .getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));

            Log.e("", "Position" + pos);
            Log.e("", "Path" + path);

            Intent i = new Intent(Neev_MyRingtoneList.this,
                    Neev_Player.class);
            i.putExtra("audiourl", path);
            startActivity(i);

        } catch (Exception e) {
        }
    }

    /**
     * The title is the file name without its extension. For example, ".../Music/N/Hello.mp3" gives
     * temp "Hello.mp3", index 5 and name "Hello". The rename caller always appends "." plus an
     * extension, so index is never -1 there.
     */
    public void scanMedia_F(final String file_path) {

        String temp = file_path.substring(file_path.lastIndexOf("/") + 1);
        int index = temp.lastIndexOf(".");
        String nameOfFile = temp.substring(0, index);

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file_path);
        values.put(MediaStore.MediaColumns.TITLE, nameOfFile);
        values.put(MediaStore.MediaColumns.SIZE, new File(file_path).length());
        // The MIME type is always "audio/mp3" and the row is flagged only as a ringtone, whatever
        // the file's real format.
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.Audio.AudioColumns.ARTIST, getResources()
                .getString(R.string.app_name));
        values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
        values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.AudioColumns.IS_ALARM, false);
        values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);

        // getContentUriForPath picks the external or internal audio table, depending on whether
        // the path lies under external storage.
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(file_path);
        Log.e("", "=====Enter ====" + uri);

        // Clears any row already holding this exact path, so the insert below leaves a single row
        // for the file.
        getContentResolver().delete(
                uri,
                MediaStore.MediaColumns.DATA + "=?",
                new String[]{file_path});
        this.getApplicationContext().getContentResolver()
                .insert(uri, values);
    }

    /**
     * Runs the same kind of substring LIKE match as the list query, ordered by _id descending. The
     * loop overwrites shareuri on every row, so the last row, the one with the smallest _id, wins.
     * For example, matches with ids 9 and 4 leave shareuri ending in the value for row 4. If
     * nothing matches, shareuri is not touched.
     */
    public void findShareUri(Context context, String criteria) {

        Uri u = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

        String[] projection = new String[]{MediaStore.Audio.Media.DATA,
                "_id"};

        String where = MediaStore.Audio.Media.DATA + "  like ?";

        // managedQuery ties this cursor to the activity's lifecycle, so it is not closed here.
        Cursor c = managedQuery(u, projection, where, new String[]{"%"
                + criteria + "%"}, " _id DESC");

        int count = c.getCount();
        if (count > 0) {
            c.moveToFirst();

            for (int i = 0; i < count; i++) {

                shareuri = Uri
                        .withAppendedPath(
                                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                Neev_ContentUtill.getLong(c));

                c.moveToNext();
            }
        }
    }

    /**
     * Each option acts on the row the shared cursor points at when the dialog opens, not on the
     * title text shown here. Rows drawn meanwhile move the cursor, so each action moves it back
     * first. The dialog is cancelled right after each action starts.
     */
    public void openDialog(String title) {

        // The options button handler called getItem just before this, so this is the clicked row.
        final int position = mAdapter.getCursor().getPosition();
        final Dialog dialog = new Dialog(Neev_MyRingtoneList.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.neev_popup_dialog_list);

        TextView t = dialog.findViewById(R.id.textView1);
        t.setText(title);

        TextView textdel = dialog.findViewById(R.id.textdelete);
        TextView textrename = dialog.findViewById(R.id.textrename);
        TextView textshare = dialog.findViewById(R.id.textshare);
        TextView textContact = dialog
                .findViewById(R.id.textContact);
        TextView textRingtone = dialog
                .findViewById(R.id.textRingtone);

        t.setTypeface(font);
        textdel.setTypeface(font);
        textrename.setTypeface(font);
        textshare.setTypeface(font);
        textContact.setTypeface(font);
        textRingtone.setTypeface(font);

        LinearLayout layDel = dialog
                .findViewById(R.id.layDelete);
        LinearLayout layShare = dialog
                .findViewById(R.id.layShare);
        LinearLayout layRename = dialog
                .findViewById(R.id.layRename);
        LinearLayout layContact = dialog
                .findViewById(R.id.layContact);
        LinearLayout layRingtone = dialog
                .findViewById(R.id.layRingtone);

        // confirmDelete records the cursor position again, which is this same restored row, for
        // its own confirmation dialog.
        layDel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                mAdapter.getCursor().moveToPosition(position);
                confirmDelete();
                dialog.cancel();
            }
        });

        layShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                mAdapter.getCursor().moveToPosition(position);
                confirmShare();
                dialog.cancel();
            }
        });

        layRename.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                mAdapter.getCursor().moveToPosition(position);
                confirmRename();
                dialog.cancel();
            }
        });

        layContact.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                mAdapter.getCursor().moveToPosition(position);
                chooseContactForRingtone();
                dialog.cancel();
            }
        });

        layRingtone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                mAdapter.getCursor().moveToPosition(position);
                setAsDefaultRingtone();
                dialog.cancel();
            }
        });

        dialog.show();
    }

    /**
     * An inner class, so it reads the activity's appName and calls scanMedia_F and the activity's
     * content resolver directly.
     */
    public class FileRenameDialog extends Dialog {

        String original_path;
        EditText edit_filename;

        public FileRenameDialog(Context context, Resources res,
                                String original_filename, String original_path) {

            super(context);

            this.original_path = original_path;

            requestWindowFeature(Window.FEATURE_NO_TITLE);

            setContentView(R.layout.neev_file_rename);

            ((TextView) findViewById(R.id.txt_display_title))
                    .setText("Rename :");

            edit_filename = findViewById(R.id.filename);
            edit_filename.setText(original_filename);

            // selectAll runs on every focus change, gained or lost; enabling select-on-focus also
            // makes later focus gains select the whole name, so typing replaces it.
            edit_filename
                    .setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                ((EditText) v).setSelectAllOnFocus(true);
                            }
                            ((EditText) v).selectAll();
                        }
                    });

            Button save = findViewById(R.id.save);
            save.setOnClickListener(saveListener);

            Button cancel = findViewById(R.id.cancel);
            cancel.setOnClickListener(cancelListener);
        }

        /**
         * The check trims the name, but the untrimmed text is used to build the path. The target
         * is always Music/<appName>/<typed name>.<ext>, whatever folder the original was in. For
         * example, "/x/old.mp3" with "new" typed becomes ".../Music/<appName>/new.mp3", with ext
         * taken from the last dot-separated piece.
         */
        private View.OnClickListener saveListener = new View.OnClickListener() {
            public void onClick(View v) {

                Log.e("",
                        "Top file name "
                                + edit_filename.getText().toString());

                if (edit_filename.getText().toString().trim().isEmpty()) {
                    Log.e("", "==Select 1");
                    AlertDialog.Builder b = new AlertDialog.Builder(
                            Neev_MyRingtoneList.this);

                    b.setMessage("Enter File name !")
                            .setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface di,
                                                int i) {

                                            di.dismiss();
                                        }
                                    }).setCancelable(false).show();
                } else {

                    Log.e("", "==Select 2");

                    Log.e("", "File name :" + original_path);

                    String file_ext_name[] = original_path.split("\\.");

                    String ext = file_ext_name[file_ext_name.length - 1];

                    String filepath = new File(
                            Environment
                                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)
                                    + "/" + appName) + "/"
                            + edit_filename.getText().toString() + "."
                            + ext;

                    File originalFile = new File(original_path);

                    File renamedFile = new File(filepath);

                    // An existing file with the target name is never overwritten; the user gets an
                    // alert instead.
                    if (!renamedFile.exists()) {

                        // A move that fails (e.g. a "/" in the name points into a missing folder)
                        // leaves the file and its row as they were.
                        if (!originalFile.renameTo(renamedFile)) {
                            Toast.makeText(getApplicationContext(), "File could not be renamed !", Toast.LENGTH_SHORT).show();
                            dismiss();
                            return;
                        }

                        // The new row is inserted before the old one is removed, and the scan
                        // broadcast asks the media scanner to index the moved file as well.
                        scanMedia_F(filepath);

                        Intent intent = new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(Uri.fromFile(new File(filepath)));
                        sendBroadcast(intent);

                        // The old row is found by its exact original path, which no longer exists
                        // on disk after the move.
                        Uri uri = MediaStore.Audio.Media
                                .getContentUriForPath(original_path);

                        getContentResolver().delete(
                                uri,
                                MediaStore.MediaColumns.DATA + "=?",
                                new String[]{original_path});

                    } else {

                        AlertDialog.Builder b = new AlertDialog.Builder(
                                Neev_MyRingtoneList.this);

                        b.setMessage(" File name Already Exists !")
                                .setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface di,
                                                    int i) {

                                                di.dismiss();
                                            }
                                        }).setCancelable(false).show();
                    }
                }

                // Runs after either alert is shown as well, so the rename dialog closes while the
                // alert stays on screen.
                dismiss();
            }
        };

        private View.OnClickListener cancelListener = new View.OnClickListener() {
            public void onClick(View v) {

                dismiss();
            }
        };
    }

    /**
     * Finishes directly, without the click debounce the back button uses.
     */
    @Override
    public void onBackPressed() {

        finish();
    }

    /**
     * Size and unit id are set before loadAd, which an AdView needs before it can load. The
     * request comes from ConsentSDK, and the unit id is a static held by the splash activity.
     */
    private void loadBanner() {

        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(Neev_SplashActivity.admob_banner_MyRingtoneList_id);
        adContainerView.addView(adView);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest= ConsentSDK.getAdRequest(this);
        adView.loadAd(adRequest);
    }

    /**
     * Converts the screen width from pixels to dp for the adaptive banner. For example, 1080 px at
     * density 2.625 gives 411.43, which the cast truncates to 411.
     */
    private AdSize getAdSize() {

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics  = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Consumes every selection without acting on it.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {

        return true;
    }
}
