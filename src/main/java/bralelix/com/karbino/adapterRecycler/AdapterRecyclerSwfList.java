/*
 * Lists films with their teacher, description and an icon in the swf row layout, and opens
 * SwfPlayerActivity when a row is tapped. onBindViewHolder fills each recycled row and picks the
 * icon from stream_url and statusDownload. A click fades the row and calls goItemList, which
 * stores the position in Globals.swfIndex and clears Globals.barcodeMode before starting the
 * activity with no extras.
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

import bralelix.com.karbino.Globals;
import bralelix.com.karbino.R;
import bralelix.com.karbino.SwfPlayerActivity;
import bralelix.com.karbino.model.Films;

public class AdapterRecyclerSwfList extends RecyclerView.Adapter<AdapterRecyclerSwfList.ViewHolder>{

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

    public AdapterRecyclerSwfList(List<Films> items, Context context)
    {
        this.items = items;
        this.context = context;
    }

    public AdapterRecyclerSwfList.ViewHolder onCreateViewHolder(ViewGroup parent, int i)
    {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_swf_list, parent, false);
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
        if(itemsModel.stream_url == null) {
            if (itemsModel.statusDownload)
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
                // Both the position and the model are captured when the row is bound.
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
        Globals.swfIndex = i;
        Globals.barcodeMode = false;
        // Unlike the film list, this destination does not depend on stream_url: every tap opens
        // SwfPlayerActivity.
        Intent go = new Intent(context, SwfPlayerActivity.class);
        context.startActivity(go);
    }
}
