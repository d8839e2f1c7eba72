/*
 * Hosts a stock detail fragment for the id read from the "index" long extra, passing along the
 * optional "action" string. An id of zero or less, including a missing extra, which defaults to 0,
 * shows an error toast and finishes the screen instead.
 */
package com.privevik.plastic.android.mvp.ui.activity;

import com.privevik.plastic.android.R;
import com.privevik.plastic.android.base.BaseActivity;
import com.privevik.plastic.android.bean.Stock;
import com.privevik.plastic.android.mvp.ui.fragment.StockDetailFragment;
import com.privevik.plastic.android.utils.UiUtils;

/**
 * 直接以Fragment的方式添加一个商品详情的Fragment
 */
public class StockActivity extends BaseActivity {
    private Stock stock;
    private String action = null;
    private StockDetailFragment detailFragment;

    /**
     * Reached only after initData has found the id positive.
     */
    private void showDetailFragment() {
        detailFragment = StockDetailFragment.newInstance(stock.getId(), action);
        getSupportFragmentManager().beginTransaction().add(R.id.llFragmentContainer, detailFragment).commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stock;
    }

    @Override
    protected void initData() {
        stock = new Stock();
        stock.setId(getIntent().getLongExtra("index", 0L));
        action = getIntent().getStringExtra("action");
        if (stock.getId() > 0L) {
            showDetailFragment();
        } else {
            UiUtils.makeText("数据编号错误！");
            finish();
        }
    }
}
