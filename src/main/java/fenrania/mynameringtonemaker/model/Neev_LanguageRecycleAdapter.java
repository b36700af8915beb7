/*
 * Shows the language choices as checkbox rows and saves the user's pick. Each bind compares the
 * row position with the integer stored under "Key" in the shared preferences owned by the home
 * activity. A click stores that position and the row's code under "lng", commits, and redraws
 * every row so only the new row is checked. It then calls back into the owning activity, so the
 * context must be that language activity.
 */
package fenrania.mynameringtonemaker.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import fenrania.mynameringtonemaker.Neev_HomeActivity;
import fenrania.mynameringtonemaker.Neev_LanguageActivity;
import fenrania.mynameringtonemaker.R;

public class Neev_LanguageRecycleAdapter extends RecyclerView.Adapter<Neev_MainViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Own list, filled by copying the caller's entries, so later adds or removals on the caller's
     * list do not change the rows shown.
     */
    ArrayList<Neev_LanguageData> lngList = new ArrayList<>();
    Typeface font;
    public Neev_LanguageRecycleAdapter(Context context, ArrayList<Neev_LanguageData> lngList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.lngList.addAll(lngList);
        font = Typeface.createFromAsset(context.getAssets(), "HelveticaRoundedLTStd-BdCn_0.otf");
    }
    @Override
    public Neev_MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.neev_row_lng, parent, false);
        Neev_MainViewHolder holder = new Neev_MainViewHolder(view, viewType);
        return holder;
    }

    @Override
    public int getItemCount()
    {
        return lngList.size();
    }

    @Override
    public void onBindViewHolder(final Neev_MainViewHolder holder, final int position)
    {
        // With nothing saved yet, getInt falls back to 0, so the first row appears selected.
        Log.e("","Key Change"+Neev_HomeActivity.shareprefkey.getInt("Key", 0));
        // Highlight the row whose index is stored as the selected language
        if(position == Neev_HomeActivity.shareprefkey.getInt("Key", 0)){
            holder.img_set.setBackgroundResource(R.drawable.btn_checkbox_checked);
        }else {
            holder.img_set.setBackgroundResource(R.drawable.btn_checkbox_check);
        }
        // Row text comes from the entry at this position; the click handler below captures the
        // same bind-time position.
        holder.txt_language.setText(lngList.get(position).getLanguageName());
        holder.img_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("","lag code"+lngList.get(position).getLanguageCode());
                SharedPreferences.Editor editor = Neev_HomeActivity.shareprefkey.edit();
                // Selection is saved as a list index, so it stays valid only while the list order
                // is unchanged; for example, picking the third row stores 2.
                editor.putInt("Key", position);
                editor.putString("lng",lngList.get(position).getLanguageCode());
                // commit writes synchronously, so the rebind below already reads the new "Key".
                editor.commit();
                // Rebinding all rows clears the previous checkmark and sets it on the clicked row.
                notifyDataSetChanged();
                ((Neev_LanguageActivity)context).callback();
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
}
