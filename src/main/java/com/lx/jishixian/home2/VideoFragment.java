/*
 * Stacks a cover image over a VideoView. Tapping the cover hides it and starts the video from the
 * "videoUrl" argument; tapping the video toggles play and pause. While its view exists, the
 * fragment is registered with EventBus and pauses playback on a type-7 message.
 */
package com.lx.jishixian.home2;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.lx.jishixian.common.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 商品视频页：先显示封面，点击后播放；滑出屏幕（消息7）时暂停
 */
public class VideoFragment extends Fragment {
    private VideoView videoView;

    public static VideoFragment newInstance(String videoUrl, String coverUrl) {
        VideoFragment fragment = new VideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("videoUrl", videoUrl);
        bundle.putString("coverUrl", coverUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(getContext());
        videoView = new VideoView(getContext());
        layout.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final ImageView cover = new ImageView(getContext());
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Added after the video, so the cover draws on top and takes the first tap.
        layout.addView(cover, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Glide.with(this).load(getArguments().getString("coverUrl")).into(cover);
        cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cover.setVisibility(View.GONE);
                // The URI is set only on the first tap, so nothing loads until the user asks for
                // it.
                videoView.setVideoURI(Uri.parse(getArguments().getString("videoUrl")));
                videoView.start();
            }
        });
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                }
            }
        });
        // Registered once per created view and unregistered in onDestroyView; the pairing matters
        // because EventBus rejects registering the same object twice.
        EventBus.getDefault().register(this);
        return layout;
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        // Other types and a stopped video are ignored; videoView is set here because events arrive
        // only while registered, which starts after it is created.
        if (event.getMessageType() == 7 && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
