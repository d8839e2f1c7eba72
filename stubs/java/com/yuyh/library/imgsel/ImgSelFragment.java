// Replacement for ImageSelector's ImgSelFragment, written for this project: a grid of the device's
// images; a tap selects one (single mode) or toggles it up to maxNum (multi mode), reported to the
// host activity's Callback.
package com.yuyh.library.imgsel;

import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yuyh.library.imgsel.common.Callback;
import com.yuyh.library.imgsel.common.Constant;

import java.util.ArrayList;
import java.util.List;

public class ImgSelFragment extends Fragment {
    private final List<String> paths = new ArrayList<>();

    public static ImgSelFragment instance() {
        return new ImgSelFragment();
    }

    protected Uri mediaUri() {
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        paths.clear();
        try (Cursor cursor = requireContext().getContentResolver().query(mediaUri(),
                new String[]{MediaStore.MediaColumns.DATA}, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        }
        RecyclerView grid = new RecyclerView(requireContext());
        grid.setLayoutManager(new GridLayoutManager(requireContext(), 3));
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ImageView view = new ImageView(parent.getContext());
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                int size = parent.getResources().getDisplayMetrics().widthPixels / 3;
                view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ImageView view = (ImageView) holder.itemView;
                String path = paths.get(position);
                if (Constant.config != null && Constant.config.loader != null) {
                    Constant.config.loader.displayImage(view.getContext(), path, view);
                }
                view.setColorFilter(Constant.imageList.contains(path) ? 0x88000000 : Color.TRANSPARENT);
                view.setOnClickListener(v -> onPick(path, this, holder.getBindingAdapterPosition()));
            }

            @Override
            public int getItemCount() {
                return paths.size();
            }
        });
        return grid;
    }

    private void onPick(String path, RecyclerView.Adapter<?> adapter, int position) {
        Callback callback = (Callback) requireActivity();
        ImgSelConfig config = Constant.config;
        if (config == null || !config.multiSelect) {
            callback.onSingleImageSelected(path);
        } else if (Constant.imageList.contains(path)) {
            Constant.imageList.remove(path);
            callback.onImageUnselected(path);
        } else if (Constant.imageList.size() >= config.maxNum) {
            Toast.makeText(requireContext(), "最多选择" + config.maxNum + "个", Toast.LENGTH_SHORT).show();
        } else {
            Constant.imageList.add(path);
            callback.onImageSelected(path);
        }
        adapter.notifyItemChanged(position);
    }
}
