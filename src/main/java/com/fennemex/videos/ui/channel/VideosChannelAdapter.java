/*
 * Binds a paged list of SearchModel videos into rows and places ad slots among them. A null entry
 * in the list marks a loading row: getItemViewType maps it to VIEW_PROG and a progress layout,
 * while other entries get the full video row with title, channel name, thumbnail and a formatted
 * publish time. Binding the last real entry calls lastItemListener.onLastItem, which lets the
 * owner fetch the next page into the same list it passed in. On every seventh row starting at
 * position 1 the row's native ad slot is loaded, with a Facebook native ad as the fallback when
 * that load fails.
 */
package com.fennemex.videos.ui.channel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.fennemex.videos.R;
import com.fennemex.videos.common.constant.ConstantValue;
import com.fennemex.videos.common.entity.SearchModel;
import com.fennemex.videos.common.entity.SnippetVideo;
import com.fennemex.videos.common.utils.Formatter;
import com.fennemex.videos.ui.base.RecyclerItemClickListener;
import com.fennemex.videos.ui.base.RecyclerLastItemListener;

import java.util.ArrayList;
import java.util.List;

public class VideosChannelAdapter extends RecyclerView.Adapter{

    /**
     * These view type values must match what getItemViewType returns and what onCreateViewHolder
     * tests.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    private List<SearchModel> videos;
    private final RecyclerItemClickListener itemClickListener;
    private final RecyclerLastItemListener lastItemListener;

    private Context mContext;
    /**
     * Built once and reused by every ad slot; it stays null when ads are off, which the slot check
     * in onBindViewHolder also tests.
     */
    private AdRequest request ;

    public VideosChannelAdapter(Context context, List<SearchModel> videos, RecyclerItemClickListener itemClickListener, RecyclerLastItemListener lastItemListener) {
        if (videos != null) {
            this.videos = videos;
        }
        else {
            this.videos = new ArrayList<>();
        }
        this.itemClickListener = itemClickListener;
        this.lastItemListener = lastItemListener;
        mContext = context;
        // Without SHOW_ADS no request exists and no slot ever loads an ad.
        if (ConstantValue.SHOW_ADS) {
            request = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;

        // Any other type, that is VIEW_PROG for null entries, gets the progress row, which binds
        // nothing.
        if (viewType == VIEW_ITEM) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_videos_channel, parent, false);
            viewHolder = new ViewHolder(view);

        } else {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_small, parent, false);
            viewHolder = new ProgressViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderBase, int position) {

        final SearchModel video = videos.get(position);

        // Loading rows are null, so only real entries reach the cast to ViewHolder below.
        if(video !=null) {

            ViewHolder holder = (ViewHolder) holderBase;

            SnippetVideo snippetVideo = video.getSnippet();

            if (snippetVideo != null) {

                final String title = snippetVideo.getTitle();
                // Empty text is set explicitly because holders are recycled; skipping it would
                // leave a previous row's title showing.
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

                // Prefers the medium thumbnail and falls back to the default one; if both are
                // absent the recycled view's load is cleared and no_thumbnail shown.
                if (snippetVideo.getThumbnails().getMedium()!=null){
                    urlThumnail = snippetVideo.getThumbnails().getMedium().getUrl();
                }else if (snippetVideo.getThumbnails().getmDefault()!=null){
                    urlThumnail = snippetVideo.getThumbnails().getmDefault().getUrl();
                }

                if (urlThumnail != null && !urlThumnail.isEmpty()) {
                    Glide.with(mContext)
                            .load(urlThumnail)
                            .placeholder(R.drawable.loading_thumbnail)
                            .error(R.drawable.no_thumbnail)
                            .fitCenter()
                            .into(holder.thumbnailImage);
                } else {
                    // Clearing cancels any load still pending for this recycled view, so it cannot
                    // overwrite the fallback image later.
                    Glide.clear(holder.thumbnailImage);
                    holder.thumbnailImage.setImageResource(R.drawable.no_thumbnail);
                }

                String time =  snippetVideo.getPublishedAt();
                setViewsTime(holder,time);
            }

            if (holder.adView != null) {
                // Ad slots are positions where position % 7 == 1, namely 1, 8, 15 and so on. For
                // example position 8 gives 8 % 7 = 1 and loads an ad, while position 7 gives 0 and
                // hides both ad views.
                if (ConstantValue.SHOW_ADS && request != null && (position % 7 == 1)) {
                    holder.adView.setVisibility(View.VISIBLE);
                    // The ad is requested again on each bind of a slot position, including when a
                    // recycled row scrolls back into view.
                    holder.adView.loadAd(request);
                    holder.adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            // Only when the first ad fails is a Facebook native ad created;
                            // frameFb is made visible only once that ad has loaded.
                            final NativeAd nativeAdFacebook = new NativeAd(mContext, mContext.getString(R.string.fb_native));
                            nativeAdFacebook.loadAd();
                            com.facebook.ads.AdListener listenerFb = new com.facebook.ads.AdListener() {
                                @Override
                                public void onError(Ad ad, AdError adError) {

                                }

                                @Override
                                public void onAdLoaded(Ad ad) {
                                    holder.frameFb.setVisibility(View.VISIBLE);
                                    View adView = NativeAdView.render(mContext, nativeAdFacebook, NativeAdView.Type.HEIGHT_120);
                                    // A recycled holder may still hold an earlier ad, which this one
                                    // replaces.
                                    holder.frameFb.removeAllViews();
                                    holder.frameFb.addView(adView);
                                }

                                @Override
                                public void onAdClicked(Ad ad) {

                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {

                                }
                            };
                            nativeAdFacebook.setAdListener(listenerFb);
                        }
                    });
                } else {
                    // Non-slot rows hide both ad views, so a recycled holder that showed an ad
                    // earlier does not carry it over.
                    holder.adView.setVisibility(View.GONE);
                    holder.frameFb.setVisibility(View.GONE);
                }
            }

            // Only a non-null entry can trigger this, so the null loading row at the end never
            // asks for another page; the owner also guards against repeat calls while a page
            // loads.
            if(position == (videos.size()-1)){
                lastItemListener.onLastItem();
            }
        }

    }

    private  void setViewsTime(final ViewHolder holder, final String time) {

        String publishedAt  = time;
        // Formatter.formatPublishAt always receives a string here, never null.
        if(time == null){
            publishedAt = "";
        }

        holder.tvViewTime.setText(Formatter.formatPublishAt(mContext,publishedAt) );

    }

    @Override
    public int getItemViewType(int position) {

        // A null entry is the loading row the owner appends while the next page is fetched.
        return (videos.get(position) != null) ? VIEW_ITEM : VIEW_PROG;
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
        protected NativeExpressAdView adView;
        protected FrameLayout frameFb;

        ViewHolder(View itemView) {
            super(itemView);
            // Taps on a video row report getPosition(), which indexes the owner's list; progress
            // rows have no click listener.
            itemView.setOnClickListener(this);
            tvTitle = (TextView) itemView.findViewById(R.id.titleItemVideosChannel_textview);
            tvChannelName = (TextView) itemView.findViewById(R.id.channelNameItemVideosChannel_textview);
            tvViewTime = (TextView) itemView.findViewById(R.id.viewsTimeItemVideosChannel_textview);
            thumbnailImage = (ImageView) itemView.findViewById(R.id.thumbnail_item_videos_channel);
            adView = (NativeExpressAdView) itemView.findViewById(R.id.admob_native_itemVideoChannel);
            frameFb = (FrameLayout) itemView.findViewById(R.id.native_facebook_itemVideoChannel) ;

        }

        @Override
        public void onClick(View view) {
            if(itemClickListener!=null) {
                itemClickListener.onItemClickListener(view,getPosition());
            }

        }
    }

    /**
     * Holds the progress_small layout for the null loading row and binds no data.
     */
    class ProgressViewHolder extends RecyclerView.ViewHolder {

        ProgressViewHolder(View v) {
            super(v);
        }
    }
}
