// Replacement for ImageTrans, written for this project: a full-screen pager of the images, loaded
// through the ImageLoad with the progress view until each is done; a tap closes it.
package it.liuting.imagetrans;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import it.liuting.imagetrans.listener.ImageLoad;
import it.liuting.imagetrans.listener.ProgressViewGet;
import it.liuting.imagetrans.listener.SourceImageViewGet;

import java.util.ArrayList;
import java.util.List;

public class ImageTrans {
    private final Context context;
    private List<String> images = new ArrayList<>();
    private int nowIndex;
    private SourceImageViewGet sourceImageViewGet;
    private ImageLoad imageLoad;
    private ProgressViewGet progressViewGet;
    private ImageTransAdapter adapter;
    private ITConfig config = new ITConfig();

    private ImageTrans(Context context) {
        this.context = context;
    }

    public static ImageTrans with(Context context) {
        return new ImageTrans(context);
    }

    public ImageTrans setImageList(List<String> images) {
        this.images = images;
        return this;
    }

    public ImageTrans setNowIndex(int nowIndex) {
        this.nowIndex = nowIndex;
        return this;
    }

    public ImageTrans setSourceImageView(SourceImageViewGet sourceImageViewGet) {
        this.sourceImageViewGet = sourceImageViewGet;
        return this;
    }

    public ImageTrans setImageLoad(ImageLoad imageLoad) {
        this.imageLoad = imageLoad;
        return this;
    }

    public ImageTrans setProgressBar(ProgressViewGet progressViewGet) {
        this.progressViewGet = progressViewGet;
        return this;
    }

    public ImageTrans setAdapter(ImageTransAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    public ImageTrans setConfig(ITConfig config) {
        this.config = config;
        return this;
    }

    public void show() {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = createPage(dialog, position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
                if (imageLoad != null) {
                    imageLoad.cancel(images.get(position), images.get(position) + position);
                }
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (adapter != null) {
                    adapter.onPageSelected(position);
                }
            }
        });
        pager.setCurrentItem(nowIndex, false);
        root.addView(pager);
        if (adapter != null) {
            View overlay = adapter.onCreateView(root, pager, dialog);
            if (overlay != null) {
                root.addView(overlay);
            }
        }
        dialog.setContentView(root);
        dialog.setOnDismissListener(d -> {
            if (adapter != null) {
                adapter.onCloseTransStart();
            }
        });
        dialog.show();
        // No opening transition runs here, so onOpenTransEnd comes right after show. ImageTrans
        // calls it only once the image has finished animating open from its source view.
        if (adapter != null) {
            adapter.onOpenTransEnd();
        }
    }

    @SuppressWarnings("unchecked")
    private View createPage(Dialog dialog, int position) {
        String url = images.get(position);
        FrameLayout page = new FrameLayout(context);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(v -> {
            if (adapter == null || !adapter.onClick(v, position)) {
                dialog.dismiss();
            }
        });
        page.addView(imageView);
        ImageView source = sourceImageViewGet == null ? null : sourceImageViewGet.getImageView(position);
        boolean cached = imageLoad != null && imageLoad.isCached(url);
        if (source != null && !(config.noThumbWhenCached && cached)) {
            imageView.setImageDrawable(source.getDrawable());
        }
        View progress = progressViewGet == null ? null : progressViewGet.getProgress(context);
        if (progress != null) {
            page.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        if (imageLoad != null) {
            imageLoad.loadImage(url, new ImageLoad.LoadCallback() {
                @Override
                public void progress(float value) {
                    if (progress != null) {
                        progressViewGet.onProgressChange(progress, value);
                    }
                }

                @Override
                public void loadFinish(Drawable drawable) {
                    imageView.setImageDrawable(drawable);
                    page.removeView(progress);
                }
            }, imageView, url + position);
        }
        return page;
    }
}
