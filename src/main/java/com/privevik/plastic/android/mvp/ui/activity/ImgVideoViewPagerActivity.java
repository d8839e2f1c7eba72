/*
 * Shows a full-screen swipeable gallery of images and videos. The "data" extra holds a JSON array
 * of ImagePath; each entry is turned into an Advance, and the list goes to AdvanceView starting at
 * the "index" extra. The banner is paused and resumed along with the activity lifecycle.
 */
package com.privevik.plastic.android.mvp.ui.activity;

import android.graphics.Color;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.base.BaseActivity;
import com.privevik.plastic.android.bean.ImagePath;
import com.privevik.plastic.android.enume.MediaTypeEnum;
import com.privevik.plastic.android.utils.vp.Advance;
import com.privevik.plastic.android.utils.vp.AdvanceView;

import java.util.ArrayList;
import java.util.List;

public class ImgVideoViewPagerActivity extends BaseActivity {

    private AdvanceView banner;
    private List<Advance> advances = new ArrayList<>();

    private void initViews() {
        initTitleBar();
        titleText.setText("");

        banner = findViewById(R.id.banner);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_img_video;
    }


    @Override
    protected void initData() {
        initViews();
        setStatusBarPadding();
        titleBar.setBackgroundColor(Color.BLACK);

        String data = getIntent().getStringExtra("data");
        int index = getIntent().getIntExtra("index", 0);

        // Gson parses the text into a List<ImagePath>, and the cast to ArrayList relies on Gson
        // building an ArrayList for a List type.
        ArrayList<ImagePath> resources = (ArrayList<ImagePath>) GsonUtils.fromJson(data, new TypeToken<List<ImagePath>>() {
        }.getType());
        for (ImagePath resource : resources) {
            Advance advance = new Advance();
            // Images use the web path with type "2" and videos the video path with type "1". An
            // entry of any other type is still added with no path or type, so positions stay
            // aligned with index.
            if (resource.getType().equals(MediaTypeEnum.图片.getValue())) {
                advance.setPath(resource.getWebPath());
                advance.setType("2");
            } else  if (resource.getType().equals(MediaTypeEnum.视频.getValue())) {
                advance.setPath(resource.getVideoPath());
                advance.setType("1");
            }
            advances.add(advance);
        }

        banner.setData(advances,index);
    }

    @Override
    protected void onPause() {
        super.onPause();
        banner.setPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        banner.setResume();
    }

}
