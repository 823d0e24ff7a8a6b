/*
 * Shows a list of ChannelModel entries as grid cells, each with the snippet's title and medium
 * thumbnail. onCreateViewHolder inflates item_channel, onBindViewHolder fills a cell from the
 * entry at its position, and each ViewHolder sends taps back to the listener with the adapter
 * position. The list is held by reference, so whoever passed it must call the notify methods after
 * changing it.
 */
package com.fennemex.videos.ui.channel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fennemex.videos.R;
import com.fennemex.videos.common.entity.ChannelModel;
import com.fennemex.videos.ui.base.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ViewHolder>{

    private List<ChannelModel> channels;
    private final RecyclerItemClickListener itemClickListener;
    private Context mContext;

    public ChannelAdapter(Context context,List<ChannelModel> channels, RecyclerItemClickListener itemClickListener) {
        // A null list becomes an empty one, so getItemCount and get never meet null.
        if (channels != null) {
            this.channels = channels;
        }
        else {
            this.channels = new ArrayList<>();
        }
        this.itemClickListener = itemClickListener;
        mContext = context ;
    }

    @Override
    public ChannelAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel, parent, false);
        return new ChannelAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChannelAdapter.ViewHolder holder, int position) {
        ChannelModel channel = channels.get(position);
        // A null entry leaves the cell as it was last bound, and a null title keeps the earlier
        // text too.
        if(channel !=null) {

            String name = channel.getSnippet().getTitle();
            if (name != null) {
                holder.tvChannelName.setText(name);
            }
            Glide.with(mContext)
                    .load(channel.getSnippet().getThumbnails().getMedium().getUrl())
                    .fitCenter()
                    .into(holder.thumbnailImage);
        }

    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        protected TextView tvChannelName;
        protected ImageView thumbnailImage;


        ViewHolder(View itemView) {
            super(itemView);
            // The whole cell is clickable; onClick reports getPosition() so the listener can index
            // the same list it gave the adapter.
            itemView.setOnClickListener(this);
            tvChannelName = (TextView) itemView.findViewById(R.id.item_channel_name);
            thumbnailImage = (ImageView) itemView.findViewById(R.id.icChannelItem_imageview);

        }

        @Override
        public void onClick(View view) {
            if(itemClickListener!=null) {
                itemClickListener.onItemClickListener(view,getPosition());
            }

        }
    }
}
