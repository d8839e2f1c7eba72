/*
 * Shows a cover image over a video from the same path. setImage stores the path and loads the
 * cover. setVideo plays the stored path, so it must come after setImage; each call builds a fresh
 * VideoView with a media controller and starts it, then hides the cover 400 ms after the player is
 * prepared. setPause shows the cover again and setRestart hides it. Both do nothing until setVideo
 * has run.
 */
package com.privevik.plastic.android.utils.vp;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.dalmenex.utils.MainHandler;

public class AdvanceVideoView extends RelativeLayout {

    private ImageView imageView;
    private VideoView videoView;
    private RelativeLayout videoRela;
    private String path;
    /**
     * Kept for creating the MediaController in setVideo.
     */
    private Context context;

    public AdvanceVideoView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public AdvanceVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public AdvanceVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }


    /**
     * The image view is added after the video container, so it draws on top and covers the video
     * until it is hidden.
     */
    private void initView() {
        videoRela = new RelativeLayout(getContext());
        addView(videoRela, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImage(String path) {
        this.path = path;
        Glide.with(getContext()).load(path).into(imageView);
    }

    public void setPause(){
        if (videoView!=null) {
            videoView.pause();
            imageView.setVisibility(View.VISIBLE);
        }
    }

    public void setRestart(){
        if (videoView!=null) {
            videoView.start();
            imageView.setVisibility(View.GONE);
        }
    }

    public void setVideo(MediaPlayer.OnCompletionListener listener) {
        // Removes the previous VideoView so that only one player sits in the container.
        if (videoView!=null){
            videoRela.removeView(videoView);
            videoView = null;
        }
        videoView = new VideoView(getContext());
        videoView.setVideoPath(path);
        videoView.setBackgroundColor(Color.TRANSPARENT);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoRela.addView(videoView, params);
        videoView.setOnCompletionListener(listener);
        MediaController controller = new MediaController(context);
        videoView.setMediaController(controller);
        videoView.start();
        // Waits 400 ms after preparation before hiding the cover.
        videoView.setOnPreparedListener(mediaPlayer ->
                MainHandler.getInstance().postDelayed(400L, ()->  imageView.setVisibility(View.GONE)));
    }


}
