/*
 * Lists films with their teacher, description and an icon, and opens a player when a row is
 * tapped. onBindViewHolder fills each recycled row and picks the icon from stream_url and
 * statusDownload. A click goes through goItemList, which writes the position, a cleared
 * barcodeMode flag and, for streamed films, the URL into Globals before it starts the activity.
 * Films with a stream_url go to FilmPlayerStreamActivity and the rest go to FilmPlayerActivity.
 */
package bralelix.com.karbino.adapterRecycler;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import bralelix.com.karbino.FilmPlayerActivity;
import bralelix.com.karbino.FilmPlayerStreamActivity;
import bralelix.com.karbino.Globals;
import bralelix.com.karbino.R;
import bralelix.com.karbino.model.Films;

public class AdapterRecyclerFilmList extends RecyclerView.Adapter<AdapterRecyclerFilmList.ViewHolder>{

    public List<Films> items;
    Context context;

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout relativeLayout;
        TextView title, teacher, description;
        ImageView filmIcon;
        public ViewHolder(View v) {
            super(v);
            relativeLayout = (RelativeLayout) v.findViewById(R.id.relativeLayout);
            title = (TextView) v.findViewById(R.id.title);
            teacher = (TextView) v.findViewById(R.id.teacher);
            description = (TextView) v.findViewById(R.id.description);
            filmIcon = (ImageView) v.findViewById(R.id.filmIcon);
        }
    }

    public AdapterRecyclerFilmList(List<Films> items, Context context)
    {
        this.items = items;
        this.context = context;
    }

    public AdapterRecyclerFilmList.ViewHolder onCreateViewHolder(ViewGroup parent, int i)
    {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_film_list, parent, false);
        return new ViewHolder(v);
    }

    public void onBindViewHolder(ViewHolder holder, final int i)
    {
        final Films itemsModel = items.get(i);
        holder.title.setText(itemsModel.title);
        // A null field is set to an empty string rather than skipped, because a recycled holder
        // would otherwise keep the text of the row it showed before.
        if(itemsModel.teacher != null)
            holder.teacher.setText(itemsModel.teacher);
        else
            holder.teacher.setText("");

        if(itemsModel.description != null)
            holder.description.setText(itemsModel.description);
        else
            holder.description.setText("");

        // A streamed film always gets select_film2_icon. A film without a stream_url gets
        // select_film2_icon when statusDownload is true and select_film_icon when it is false.
        if(itemsModel.stream_url == null)
        {
            if(itemsModel.statusDownload)
                holder.filmIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.select_film2_icon, context.getTheme()));
            else
                holder.filmIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.select_film_icon, context.getTheme()));
        }
        else
        {
            holder.filmIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.select_film2_icon, context.getTheme()));
        }

        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(new AlphaAnimation(1F, 0.5F));
                goItemList(i, itemsModel);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void goItemList(int i, Films films)
    {
        // The Globals fields are set before startActivity because the intent carries no extras.
        Globals.filmIndex = i;
        Globals.barcodeMode = false;
        Intent go;
        // For a film without a stream_url, Globals.stream_url keeps whatever value it had; only
        // the streaming branch writes it.
        if(films.stream_url == null)
            go = new Intent(context, FilmPlayerActivity.class);
        else
        {
            Globals.stream_url = films.stream_url;
            go = new Intent(context, FilmPlayerStreamActivity.class);
        }
        context.startActivity(go);
    }
}
