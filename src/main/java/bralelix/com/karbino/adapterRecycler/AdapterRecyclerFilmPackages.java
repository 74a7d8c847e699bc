/*
 * Lists packages as coloured cards with a title, a description and a thumbnail, and opens
 * FilmLessonsActivity when one is tapped. onBindViewHolder picks one of four background and
 * text-colour pairs from the row position. It starts a DownLoadImageTask for a non-empty
 * thumbnail_url or clears the image, then sets a click that fades the row and stores the position
 * in Globals.packagesFilmIndex. The intent carries no extras, so the position is passed on only
 * through that static field.
 */
package bralelix.com.karbino.adapterRecycler;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import bralelix.com.karbino.DownLoadImageTask;
import bralelix.com.karbino.FilmLessonsActivity;
import bralelix.com.karbino.Globals;
import bralelix.com.karbino.R;
import bralelix.com.karbino.model.Packages;

public class AdapterRecyclerFilmPackages extends RecyclerView.Adapter<AdapterRecyclerFilmPackages.ViewHolder>{

    public List<Packages> items;
    Context context;
    /**
     * The two-argument constructor sets this to the adapter itself.
     */
    AdapterRecyclerFilmPackages adapter;

    /**
     * Leaves items and context unset. Only the two-argument constructor fills them, and
     * onBindViewHolder and getItemCount both read them.
     */
    public AdapterRecyclerFilmPackages(){}

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout relativeLayout;
        LinearLayout linearLayout;
        TextView title, description;
        ImageView imageView;
        public ViewHolder(View v) {
            super(v);
            relativeLayout = (RelativeLayout) v.findViewById(R.id.relativeLayout);
            linearLayout = (LinearLayout) v.findViewById(R.id.linearLayout);
            title = (TextView) v.findViewById(R.id.title);
            description = (TextView) v.findViewById(R.id.description);
            imageView = (ImageView) v.findViewById(R.id.imageView);
        }
    }

    public AdapterRecyclerFilmPackages(List<Packages> items, Context context)
    {
        this.items = items;
        this.context = context;
        adapter = this;
    }

    public AdapterRecyclerFilmPackages.ViewHolder onCreateViewHolder(ViewGroup parent, int i)
    {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_film_packages, parent, false);
        return new ViewHolder(v);
    }

    public void onBindViewHolder(ViewHolder holder, final int i)
    {
        final Packages itemsModel = items.get(i);
        holder.title.setText(itemsModel.title);

        // cycle through four colour schemes by position
        int curser = i + 1;
        // Dividing i + 1 by 4 leaves a fractional part of 0.25, 0.5, 0.75 or 0. Quarters are exact
        // in a double, so the == tests match. For example, i = 0 gives 0.25 (scheme 1), i = 3
        // gives 1.0 - 1 = 0 (scheme 4), and i = 4 gives 1.25 - 1 = 0.25 (scheme 1 again).
        double mod = Double.valueOf(curser) / Double.valueOf(4);
        mod = mod - (int) mod;
        // Each position matches exactly one branch, so a recycled holder always gets a new
        // background and description colour.
        if(mod == 0.25)
        {
            holder.linearLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_rounded_package_color_1_film));
            holder.description.setTextColor(context.getResources().getColor(R.color.text1_package_film));
        }
        else if(mod == 0.5)
        {
            holder.linearLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_rounded_package_color_2_film));
            holder.description.setTextColor(context.getResources().getColor(R.color.text2_package_film));
        }
        else if(mod == 0.75)
        {
            holder.linearLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_rounded_package_color_3_film));
            holder.description.setTextColor(context.getResources().getColor(R.color.text3_package_film));
        }
        else if(mod == 0)
        {
            holder.linearLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_rounded_package_color_4_film));
            holder.description.setTextColor(context.getResources().getColor(R.color.text4_package_film));
        }

        // thumbnail_url must not be null, because equals is called on it. An empty string skips
        // the download and clears the ImageView, which no older task then fills.
        if(!itemsModel.thumbnail_url.equals(""))
        {
            new DownLoadImageTask(holder.imageView).execute(itemsModel.thumbnail_url);
        }
        else
        {
            holder.imageView.setTag(null);
            holder.imageView.setImageDrawable(null);
        }

        // A null description becomes an empty string so that a recycled row does not keep the
        // previous package's text.
        if(itemsModel.description != null)
            holder.description.setText(itemsModel.description);
        else
            holder.description.setText("");

        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped view fades from full to half opacity before the next activity starts.
                buttonAnimation(view);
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
        Globals.packagesFilmIndex = i;
        Intent go = new Intent(context, FilmLessonsActivity.class);
        context.startActivity(go);
    }

    private void buttonAnimation(View v)
    {
        AlphaAnimation buttonClick = new AlphaAnimation(1F, 0.5F);
        v.startAnimation(buttonClick);
    }
}
