/*
 * Shows lesson titles in a RecyclerView and opens FilmListActivity when a row is tapped.
 * onCreateViewHolder inflates a row, the holder gives its title a bold custom font, and
 * onBindViewHolder fills in the title and sets a click listener. A tap fades the row and stores
 * the row's position in Globals.lessonsFilmIndex before starting the activity, because the intent
 * carries no extras.
 */
package bralelix.com.karbino.adapterRecycler;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import bralelix.com.karbino.FilmListActivity;
import bralelix.com.karbino.Globals;
import bralelix.com.karbino.R;
import bralelix.com.karbino.model.Lessons;

public class AdapterRecyclerFilmLessons extends RecyclerView.Adapter<AdapterRecyclerFilmLessons.ViewHolder>{

    public List<Lessons> items;
    Context context;

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Field initialisers run after super(v) and before the rest of the constructor body, so
         * the font is loaded before setTypeface uses it. It reads the outer adapter's context, so
         * the context must be set before any holder is built.
         */
        Typeface typeface = ResourcesCompat.getFont(context, R.font.b_nazanin);
        RelativeLayout relativeLayout;
        TextView title;
        public ViewHolder(View v) {
            super(v);
            relativeLayout = (RelativeLayout) v.findViewById(R.id.relativeLayout);
            title = (TextView) v.findViewById(R.id.title);
            title.setTypeface(typeface, Typeface.BOLD);
        }
    }

    public AdapterRecyclerFilmLessons(List<Lessons> items, Context context)
    {
        this.items = items;
        this.context = context;
    }

    public AdapterRecyclerFilmLessons.ViewHolder onCreateViewHolder(ViewGroup parent, int i)
    {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_film_lessons, parent, false);
        return new ViewHolder(v);
    }

    public void onBindViewHolder(ViewHolder holder, final int i)
    {
        final Lessons itemsModel = items.get(i);
        holder.title.setText(" " + itemsModel.title);
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(new AlphaAnimation(1F, 0.5F));
                // i is the position at bind time, captured as final so the listener can pass it
                // on.
                goItemList(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void goItemList(int i)
    {
        Globals.lessonsFilmIndex = i;
        Intent go = new Intent(context, FilmListActivity.class);
        context.startActivity(go);
    }
}
