/*
 * Holds the views of one language row, found once when the holder is created so each bind can
 * reuse them. The adapter sets the text and checkbox background and attaches the click listener
 * through these public fields.
 */
package fenrania.mynameringtonemaker.model;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fenrania.mynameringtonemaker.R;

public class Neev_MainViewHolder extends RecyclerView.ViewHolder {
    public ImageView checkb;
    public TextView txt_language;
    public ImageButton img_set;
    public LinearLayout ll_background;
    /**
     * The view type argument is accepted but not stored.
     */
    public Neev_MainViewHolder(View itemView, int ViewType) {
        super(itemView);
        txt_language = itemView.findViewById(R.id.txt_language);
        img_set = itemView.findViewById(R.id.img_set);
        ll_background = itemView.findViewById(R.id.ll_background);
        checkb = itemView.findViewById(R.id.checkb);
    }
}
