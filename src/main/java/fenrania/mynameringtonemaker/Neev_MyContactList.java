/*
 * Contact picker that assigns a ringtone, passed as a URI string in the "mp3Uri" extra, to
 * whichever contact row is tapped. Phone rows are queried sorted by upper-cased display name and
 * shown through CustomAdapter. The adapter title-cases each name, draws a letter header where the
 * first letter changes, and records the first row of each letter in the static mapIndex. loadList
 * shows a progress dialog and walks the list. After a count×20 ms delay it snapshots mapIndex into
 * mapIndex2, builds the side letter list from it and starts the cursor loader. Typing in the
 * search field restarts the loader with a LIKE filter, and each loaded cursor gets a fresh
 * adapter. The letter list stays hidden while the filter is non-empty.
 */
package fenrania.mynameringtonemaker;

import android.app.Activity;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Neev_MyContactList extends Activity implements LoaderManager.LoaderCallbacks<Cursor> {

    public static boolean flag = true;
    /**
     * Header letter → first row position, filled as rows are drawn. Each new CustomAdapter
     * replaces it with an empty map.
     */
    public static Map<String, Integer> mapIndex;
    /**
     * Used by the letter list to turn a tapped letter into a row to scroll to.
     */
    public static Map<String, Integer> mapIndex2;
    CustomAdapter adapter;
    ImageView btn_close, btn_back;
    private EditText mFilter;
    RelativeLayout rev_search;
    ListView lstContacts;
    ListView lst;
    Cursor cursor;
    String[] mOrder;
    String[] mProjection;
    Typeface font;
    TextView title;
    private Uri mRingtoneUri;

    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.neev_contact_list);
        // The ringtone URI is read once here and written as-is to each contact chosen later.
        mRingtoneUri = Uri.parse(getIntent().getStringExtra("mp3Uri"));

        font = Typeface.createFromAsset(getApplicationContext().getAssets(), "HelveticaRoundedLTStd-BdCn_0.otf");
        title = findViewById(R.id.title);
        title.setTypeface(font);

        lstContacts = findViewById(R.id.listview);
        lst = findViewById(R.id.list);
        rev_search = findViewById(R.id.rev_search);
        btn_close = findViewById(R.id.btn_close);
        mFilter = findViewById(R.id.search_filter);
        mFilter.setImeOptions(EditorInfo.IME_ACTION_DONE);
        btn_back = findViewById(R.id.btn_back);

        Log.e("", "uri" + mRingtoneUri);
        // Column order matters: CustomAdapter reads mProjection[0] as contact id, [1] as display
        // name and [2] as number.
        mProjection = new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        Cursor cur = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, mProjection, null, null,
                "UPPER("+ ContactsContract.Contacts.DISPLAY_NAME + ") ASC");
        // Closed with the screen, since the loader's cursors replace it in the list.
        startManagingCursor(cur);
        adapter = new CustomAdapter(this, cur);
        lstContacts.setAdapter(adapter);
        // Both lists stay hidden until loadList's delayed step shows them.
        lstContacts.setVisibility(View.INVISIBLE);
        lst.setVisibility(View.INVISIBLE);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back taps closer than Help.Const ms to the previous accepted one are dropped.
                if (SystemClock.elapsedRealtime() - mLastClickTime < Help.Const) {
                    return;
                } mLastClickTime = SystemClock.elapsedRealtime();

                onBackPressed();
            }
        });

        mFilter.addTextChangedListener(new TextWatcher() {
            // Every edit restarts loader 0 with the current text, so onLoadFinished swaps in a new
            // adapter for the filtered rows. The letter list and search icon come back only when
            // the text is empty.
            public void afterTextChanged(Editable s) {
                Bundle bundle = new Bundle();
                bundle.putString("filter", mFilter.getText().toString());
                btn_close.setBackground(getResources().getDrawable(R.drawable.ic_close));

                lst.setVisibility(View.INVISIBLE);
                getLoaderManager().restartLoader(0, bundle, Neev_MyContactList.this);
                if (mFilter.getText().toString().length() == 0) {
                    btn_close.setBackground(getResources().getDrawable(R.drawable.ic_search));
                    lst.setVisibility(View.VISIBLE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });


        btn_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Clearing the text fires afterTextChanged, which reloads the unfiltered list.
                mFilter.setText("");
                InputMethodManager imm = (InputMethodManager) Neev_MyContactList.this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mFilter.getWindowToken(), 0);


                lst.setVisibility(View.VISIBLE);
                btn_close.setBackground(view.getResources().getDrawable(R.drawable.ic_search));

            }
        });

        lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A "#" entry, in any case, jumps to the top instead of looking up mapIndex2.
                if (lst.getItemAtPosition(position).toString().equalsIgnoreCase("#")) {
                    lstContacts.setSelection(0);
                    return;}

                // A letter with no recorded row shows a toast instead of scrolling.
                if (mapIndex2.get(lst.getItemAtPosition(position).toString()) == null) {
                    Toast.makeText(getApplicationContext(), "Contact Not available", Toast.LENGTH_SHORT).show();
                } else {
                    lstContacts.setSelection(mapIndex2.get(lst.getItemAtPosition(position).toString()));

                    Log.d("TAG", "onItemClick: " + mapIndex2.get(lst.getItemAtPosition(position).toString()));
                }
            }
        });
        new loadList().execute();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private void showMessage(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        // initLoader passes null args, so the first load has no filter and returns every phone
        // row.
        String filter = args != null ? args.getString("filter") : null;
        String selection = null;
        String[] selectionArgs = null;

        if (filter != null && filter.length() > 0) {
            selection = "(" + ContactsContract.Contacts.DISPLAY_NAME + " LIKE ?)";
            // For example, filter "an" becomes "%an%" and matches names such as "Anna" and "Dan".
            // The text is bound as an argument rather than built into the selection string.
            selectionArgs = new String[]{"%" + filter + "%"};
        }
        return new CursorLoader(this, ContactsContract.CommonDataKinds.Phone.CONTENT_URI, mProjection, selection, selectionArgs,
                "UPPER(" + ContactsContract.Contacts.DISPLAY_NAME + ") ASC");

    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        Log.v("RingtoneMaker", data.getCount() + " contacts");
        // The new adapter's constructor resets mapIndex and the cached row states for the new
        // cursor.
        adapter = new CustomAdapter(this, data);
        lstContacts.setAdapter(adapter);

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        lst.setVisibility(View.VISIBLE);
    }

    public class CustomAdapter extends BaseAdapter  {
        /**
         * Values 1 and 2 leave 0, the int array default, to mean "not computed yet" in mRowStates.
         */
        private static final int REGULAR_STATE = 2;
        private static final int SECTIONED_STATE = 1;
        private Context mContext;
        private Cursor mCursor;
        // The structure holding row type for each row position
        private int mRowStates[];

        public CustomAdapter(Context context, Cursor cursor) {
            mContext = context;
            mCursor = cursor;

            // Sized once from the cursor's count. All entries start at 0, so each row's header
            // state is worked out on its first draw.
            mRowStates = new int[getCount()];
            mapIndex = new LinkedHashMap<>();


        }

        @Override
        public int getCount() {
            return mCursor.getCount();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the row data. Row contents are read from the cursor in
            // getView.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // The cursor is moved to this row before any column is read. The header check below
            // moves it away and back.
            mCursor.moveToPosition(position);
            View v = convertView;
            final int pos = position;
            if (v == null) {
                LayoutInflater inflater = (LayoutInflater) mContext
                        .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                v = inflater.inflate(R.layout.neev_my_contact_row, null);
            }
            TextView tv_name = v.findViewById(R.id.tv_name);
            TextView tv_details = v.findViewById(R.id.tv_details);
            LinearLayout data = v.findViewById(R.id.data);
            // Upper-cased so the header letter and the first-letter comparison ignore case.
            String name = mCursor
                    .getString(mCursor
                            .getColumnIndex(mProjection[1]))
                    .toUpperCase();
            String number = mCursor.getString(mCursor
                    .getColumnIndex(mProjection[2]));

            tv_name.setText(name);
            tv_details.setText(number);

            try {
                // Turns "JOHN SMITH" into "John Smith". A doubled space yields an empty word,
                // whose charAt(0) throws. The catch then leaves the upper-case text already set.
                String[] words = tv_name.getText().toString().split(" ");
                StringBuilder stringBuilder = new StringBuilder();
                if (words[0].length() > 0) {
                    stringBuilder.append(Character.toUpperCase(words[0].charAt(0)));
                    stringBuilder.append(words[0].subSequence(1, words[0].length()).toString().toLowerCase());
                    for (int i = 1; i < words.length; i++) {
                        stringBuilder.append(" ");
                        stringBuilder.append(Character.toUpperCase(words[i].charAt(0)));
                        stringBuilder.append(words[i].subSequence(1, words[i].length()).toString().toLowerCase());
                    }
                }
                tv_name.setText(stringBuilder.toString());
            } catch (Exception e) {
                e.toString();
            }

            int sectionPosition;
            final int mainPosition = 0;
            // Uses the cached state when there is one. Otherwise the default branch computes it
            // and stores it in mRowStates.
            switch (mRowStates[position]) {
                case SECTIONED_STATE:
                    sectionPosition = 1;
                    break;

                case REGULAR_STATE:
                    sectionPosition = 0;
                    break;

                default:
                    // The first row is always "sectioned".
                    if (position == 0) {
                        sectionPosition = 1;
                    } else {
                        sectionPosition = 0;
                        //
                        // For the following rows, we need to check if the
                        // current row is "sectioned" or
                        // not by getting the title for the current and
                        // previous row, and see if their initial letters
                        // are the same.
                        mCursor.moveToPosition(position - 1);
                        String previousName = mCursor.getString(mCursor
                                .getColumnIndex(mProjection[1])).toUpperCase();

                        mCursor.moveToPosition(position);
                        String currentName = mCursor.getString(mCursor
                                .getColumnIndex(mProjection[1])).toUpperCase();

                        // Compare the heads of previous and current to determine
                        // whether
                        // the current row should be sectioned.
                        if (currentName.toCharArray()[mainPosition] != previousName.toCharArray()[mainPosition]) {
                            sectionPosition = 1;
                        }

                        // Restore the pointer to the current row.
                        mCursor.moveToPosition(position);
                    }
                    // For example, names "ANNA", "ALEX", "BOB": row 0 is sectioned, row 1 is
                    // regular (A equals A), and row 2 is sectioned (B differs from A).
                    mRowStates[position] = sectionPosition != 0 ? SECTIONED_STATE
                            : REGULAR_STATE;
                    break;
            }


            // pos is captured per draw, so the tap moves the shared cursor back to that row before
            // reading it.
            data.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Get the selected contact
                    Cursor c = mCursor;
                    c.moveToPosition(pos);
                    String id = c.getString(c
                            .getColumnIndex(mProjection[0]));
                    String name = c.getString(c
                            .getColumnIndex(mProjection[1]));
                    // Built from Phone.CONTACT_ID, so the update writes CUSTOM_RINGTONE on the
                    // contact itself. Every number of that contact gets the same ringtone.
                    Uri lookupUri = Uri.withAppendedPath(
                            ContactsContract.Contacts.CONTENT_URI, id);

                    // Assign ringtone to this contact.
                    ContentValues values = new ContentValues();
                    values.put(ContactsContract.Contacts.CUSTOM_RINGTONE,
                            mRingtoneUri.toString());
                    getContentResolver().update(lookupUri, values, null, null);

                    // Display message to user.
                    showMessage("Successfully assigned ringtone to: " + name);
                }
            });
            TextView separator = v.findViewById(R.id.separator);
            if (sectionPosition != 0) {


                // Shows only the first character of the upper-cased name.
                separator.setText(name.toCharArray(), 0, mainPosition + 1);
                separator.setVisibility(View.VISIBLE);

                String strHeader = separator.getText().toString();

                // Only the first row drawn for a letter is kept. With "ANNA", "ALEX", "BOB",
                // mapIndex becomes {A=0, B=2}. Letters whose header rows are never drawn get no
                // entry.
                if (mapIndex.get(strHeader) == null) {
                    mapIndex.put(strHeader, position);
                }
            } else {
                separator.setVisibility(View.GONE);
            }

            return v;

        }
    }

    /**
     * doInBackground does no work, so the task only runs its UI-thread steps in order: show the
     * dialog, walk the list, then finish after a delay.
     */
    class loadList extends AsyncTask<Void, Void, Boolean> {
        Cursor ecursor = null;
        ProgressDialog pd = null;
        boolean flag = true;
        long time = 0;

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(Neev_MyContactList.this);
            pd.setMessage("Please Wait , Creating Ringtone ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {


            return true;

        }

        @Override
        protected void onPostExecute(Boolean result) {


            // Delay of 20 ms per row. For example, 50 contacts gives 1000 ms.
            time = lstContacts.getCount() * 20;
            if (pd != null && pd.isShowing()) {


                // Requests a scroll to each row and a redraw. Rows drawn while the scroll runs
                // during the delay add their header letters to mapIndex before the snapshot below.
                for (int i = 0; i < lstContacts.getCount(); i++) {
                    lstContacts.smoothScrollToPosition(i);
                    adapter.getItemViewType(i);
                    adapter.notifyDataSetChanged();
                }
            }


            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // Runs after the delay, on the thread that created the Handler.
                    pd.dismiss();
                    lstContacts.setVisibility(View.VISIBLE);
                    lst.setVisibility(View.VISIBLE);

                    // Both fields now refer to the same map. A later adapter replaces mapIndex but
                    // leaves mapIndex2 on this map.
                    mapIndex2 = mapIndex;


                    List<String> indexList = new ArrayList<>(mapIndex2.keySet());
                    // Keys come out in insertion order, i.e. the order in which letters were first
                    // drawn.
                    mOrder = new String[indexList.size()];
                    int i = 0;
                    for (String str : indexList) {
                        mOrder[i] = str;
                        i++;
                    }

                    ArrayAdapter<String> letterAdapter = new ArrayAdapter<>(getApplicationContext(),
                            R.layout.neev_text_row, mOrder);

                    lst.setAdapter(letterAdapter);
                    // Puts the contact list back at the top after the walk.
                    lstContacts.setSelection(0);
                    // The loader starts only now: its new adapter resets mapIndex and the scroll,
                    // which would cut short the pass that records the letters.
                    getLoaderManager().initLoader(0, null, Neev_MyContactList.this);
                }
            }, time);
        }

    }


}
