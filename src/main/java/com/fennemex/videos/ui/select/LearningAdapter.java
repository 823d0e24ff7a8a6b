/*
 * Binds a list of VideoModel entries to item_learning rows in a RecyclerView, filling title,
 * channel name, a Glide-loaded thumbnail and a views-and-time line. onBindViewHolder reads each
 * entry's snippet and statistics and hands the numbers to setViewsTime, which formats them through
 * Formatter. Each ViewHolder listens for taps on its whole row and reports the tapped position to
 * the shared RecyclerItemClickListener.
 */
package com.fennemex.videos.ui.select;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fennemex.videos.R;
import com.fennemex.videos.common.entity.SnippetVideo;
import com.fennemex.videos.common.entity.VideoModel;
import com.fennemex.videos.common.utils.Formatter;
import com.fennemex.videos.ui.base.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class LearningAdapter extends RecyclerView.Adapter<LearningAdapter.ViewHolder> {
    private List<VideoModel> videos;
    private final RecyclerItemClickListener itemClickListener;
    /**
     * Used for Glide loads and Formatter calls.
     */
    private Context mContext;

    public LearningAdapter(Context context, List<VideoModel> videos, RecyclerItemClickListener itemClickListener) {
        // The given list is kept as is, not copied; a null list becomes an empty one so
        // getItemCount returns 0 instead of throwing.
        if (videos != null) {
            this.videos = videos;
        } else {
            this.videos = new ArrayList<>();
        }
        this.itemClickListener = itemClickListener;
        mContext = context;
    }


    @Override
    public LearningAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself; the parent
        // is still passed so the row's layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_learning, parent, false);
        return new LearningAdapter.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VideoModel video = videos.get(position);
        // A null entry binds nothing, so that row keeps what its recycled view last showed.
        if (video != null) {
            SnippetVideo snippetVideo = video.getSnippet();
            String title = snippetVideo.getTitle();
            // A null or empty title clears the text that the recycled view held. The channel name
            // below works the same way.
            if (title != null && !title.isEmpty()) {
                holder.tvTitle.setText(title);
            } else {
                holder.tvTitle.setText("");
            }
            String channel = snippetVideo.getChannelTitle();
            if (channel != null && !channel.isEmpty()) {
                holder.tvChannelName.setText(channel);
            } else {
                holder.tvChannelName.setText("");
            }
            String urlThumnail = null;
            // Prefer the medium thumbnail, then the default one. With neither, the recycled view's
            // load is cleared and no_thumbnail shown.
            if (snippetVideo.getThumbnails().getMedium() != null) {
                urlThumnail = snippetVideo.getThumbnails().getMedium().getUrl();
            } else if (snippetVideo.getThumbnails().getmDefault() != null) {
                urlThumnail = snippetVideo.getThumbnails().getmDefault().getUrl();
            }
            if (urlThumnail != null && !urlThumnail.isEmpty()) {
                Glide.with(mContext).load(urlThumnail)
                        .placeholder(R.drawable.loading_thumbnail)
                        .error(R.drawable.no_thumbnail)
                        .fitCenter()
                        .into(holder.thumbnailImage);
            } else {
                Glide.clear(holder.thumbnailImage);
                holder.thumbnailImage.setImageResource(R.drawable.no_thumbnail);
            }
            // Videos built from search results carry no statistics: their row shows the time alone.
            Long views = video.getStatistics() != null ? video.getStatistics().getViewCount() : null;
            String time = snippetVideo.getPublishedAt();
            setViewsTime(holder,views,time);
        }
    }

    private void setViewsTime(ViewHolder holder, Long views, String time) {
        // A null time becomes empty before formatting, so Formatter.formatPublishAt always gets a
        // string.
        if (time == null){
            time = "";
        }
        // With views present the text is the formatted count, a dash, then the formatted time;
        // with views null only the time part remains.
        holder.tvViewTime.setText((views == null ? "" : Formatter.formatViewNumber(mContext,views) + " - ") + Formatter.formatPublishAt(mContext,time));
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected TextView tvTitle;
        protected TextView tvChannelName;
        protected TextView tvViewTime;
        protected ImageView thumbnailImage;


        ViewHolder(View itemView) {
            super(itemView);
            // The holder itself is the row's click listener, so a tap anywhere on the row reaches
            // onClick.
            itemView.setOnClickListener(this);
            tvTitle = (TextView) itemView.findViewById(R.id.titleItemLearning_textview);
            tvChannelName = (TextView) itemView.findViewById(R.id.channelNameItemLearning_textview);
            tvViewTime = (TextView) itemView.findViewById(R.id.viewsTimeItemLearning_textview);
            thumbnailImage = (ImageView) itemView.findViewById(R.id.thumbnail_learning);
        }

        @Override
        public void onClick(View view) {
            // With no listener taps do nothing; otherwise the position the holder has at the
            // moment of the tap is reported.
            if (itemClickListener != null) {
                itemClickListener.onItemClickListener(view, getPosition());
            }
        }
    }


}
