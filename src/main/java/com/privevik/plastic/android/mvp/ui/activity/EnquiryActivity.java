/*
 * Opens the detail view of one enquiry: the id comes from the "index" intent extra and an
 * EnquiryDetailFragment for it is added to llFragmentContainer, while a missing or non-positive id
 * shows an error and closes the screen.
 */
package com.privevik.plastic.android.mvp.ui.activity;

import com.privevik.plastic.android.R;
import com.privevik.plastic.android.base.BaseActivity;
import com.privevik.plastic.android.bean.Enquiry;
import com.privevik.plastic.android.mvp.ui.fragment.EnquiryDetailFragment;
import com.privevik.plastic.android.utils.UiUtils;

public class EnquiryActivity extends BaseActivity {

    private Enquiry enquiry;
    private EnquiryDetailFragment enquiryFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_enquiry;
    }

    @Override
    protected void initData() {

        enquiry = new Enquiry();
        // A missing extra reads as 0, which fails the check below.
        enquiry.setId(getIntent().getLongExtra("index", 0L));

        if(enquiry.getId() > 0) {
            addFragment();
        } else {
            UiUtils.makeText("数据编号错误！");
            finish();
        }
    }

    private void addFragment() {
        enquiryFragment = EnquiryDetailFragment.newInstance(enquiry.getId());
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.llFragmentContainer, enquiryFragment)
                .commit();
    }
}
