/*
 * Shows channels in a two-column grid, loaded by two chained requests. getDataFromGit fetches one
 * string of channel ids, getData passes it to the channel-info request with the parts statistics,
 * snippet and contentDetails, and the result becomes a new ChannelAdapter whose taps come back to
 * onItemClickListener. The progress body shown at the start is hidden when either request fails,
 * when the id response has no body, and when the second response arrives. When
 * ConstantValue.SHOW_ADS is set, a banner is loaded and replaced by a Facebook banner if it fails,
 * and the lifecycle methods pause, resume and destroy whichever ad views exist.
 */
package com.fennemex.videos.ui.channel;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.fennemex.videos.R;
import com.fennemex.videos.common.constant.ConstantValue;
import com.fennemex.videos.common.entity.ChannelModel;
import com.fennemex.videos.core.manager.network.NetworkManager;
import com.fennemex.videos.core.manager.network.YoutubeConfigs;
import com.fennemex.videos.core.manager.network.g_channels_info.ChannelInfoResponse;
import com.fennemex.videos.core.manager.network.g_github_data.GitDataResponse;
import com.fennemex.videos.ui.base.BaseFragment;
import com.fennemex.videos.ui.base.RecyclerItemClickListener;

import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChannelFragment extends BaseFragment implements RecyclerItemClickListener {

    private RecyclerView recyclerView;
    private ChannelAdapter adapter;
    private List<ChannelModel> channels;
    private AdView mAdView;
    private FrameLayout adsFaceView;
    private com.facebook.ads.AdView adViewFacebook;

    public ChannelFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_channel, container, false);
        initView(rootView);

        return rootView;
    }

    private void initView(View rootView) {

        recyclerView = (RecyclerView) rootView.findViewById(R.id.channel_recyclerView);
        adsFaceView = (FrameLayout)rootView.findViewById(R.id.ads_face_banner) ;

        recyclerView.setHasFixedSize(true);
        // Two columns per row; setHasFixedSize tells RecyclerView that adapter changes do not
        // alter its own size.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),2));
        getDataFromGit();
        if (ConstantValue.SHOW_ADS){
            mAdView = (AdView)rootView.findViewById(R.id.admob_banner_channel_fragment) ;
            mAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .build();
            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener(){
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    // INVISIBLE keeps the banner's space in the layout while the fallback is shown
                    // in ads_face_banner.
                    mAdView.setVisibility(View.INVISIBLE);
                    // The fallback is created only once the first banner fails, so adViewFacebook
                    // stays null otherwise and onDestroy skips it.
                    adViewFacebook = new com.facebook.ads.AdView(getActivity(), getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
                    adViewFacebook.loadAd();
                    adsFaceView.setVisibility(View.VISIBLE);
                    adsFaceView.addView(adViewFacebook);
                }
            });
        }
    }

    private void getDataFromGit(){
        showProgressBody(true);
        NetworkManager.getListChannels(new Callback<GitDataResponse>() {
            @Override
            public void onResponse(Call<GitDataResponse> call, Response<GitDataResponse> response) {
                // A missing body throws here; the progress is then hidden, as on a failure.
                try {
                    getData(response.body().getData());
                }catch (NullPointerException error){
                    error.printStackTrace();
                    showProgressBody(false);
                }
            }

            @Override
            public void onFailure(Call<GitDataResponse> call, Throwable t) {
                // A transport failure on the id request ends the load with an empty grid.
                showProgressBody(false);
            }
        });
    }

    private void getData(String channelsId) {

        NetworkManager.getInfoChannelsById(new Callback<ChannelInfoResponse>(){

            @Override
            public void onResponse(Call<ChannelInfoResponse> call, Response<ChannelInfoResponse> response) {

                // Progress is hidden before parsing, so it goes away even if the body cannot be
                // read.
                showProgressBody(false);

                try {

                    channels = response.body().getData();
                    // If the body or its data is null, this throws and the catch leaves the grid
                    // with no adapter. The adapter gets a read-only view of channels, while
                    // channels itself is kept for click lookups.
                    adapter = new ChannelAdapter(getActivity(), Collections.unmodifiableList(channels),ChannelFragment.this);
                    recyclerView.setAdapter(adapter);

                } catch (Exception error){
                    error.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ChannelInfoResponse> call, Throwable t) {
                showProgressBody(false);
            }
        }, "statistics,snippet,contentDetails", channelsId, YoutubeConfigs.DEVELOPER_KEY);
    }

    @Override
    public void onItemClickListener(View v, int position) {
        // Positions from ChannelAdapter index the same entries, since the adapter shows a view of
        // channels in the same order.
        gotoVideosInChannelFragment(channels.get(position).getId());
    }

    @Override
    public void onPause() {
        // mAdView is only set when SHOW_ADS is on, hence the null checks in the three lifecycle
        // methods.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        if (adViewFacebook != null) {
            adViewFacebook.destroy();
        }
        super.onDestroy();
    }
}
