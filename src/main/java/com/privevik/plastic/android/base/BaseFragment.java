/*
 * Base fragment that records its host activity when its view is created and offers login and
 * real-name certification checks. checkLogin prompts and opens LoginActivity when the stored token
 * is empty. checkCertification passes when the user's cert level is set and nonzero; otherwise it
 * shows a dialog whose confirm button opens PersonalCertActivity.
 */
package com.privevik.plastic.android.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalmenex.utils.DialogBuilder;
import com.dalmenex.utils.StringUtils;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.mvp.ui.activity.LoginActivity;
import com.privevik.plastic.android.mvp.ui.activity.PersonalCertActivity;
import com.privevik.plastic.android.utils.UiUtils;
import com.privevik.plastic.android.utils.UserManager;

import androidx.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

public abstract class BaseFragment extends AbstractFragment {
    /**
     * Set in onCreateView, so it is null before the view exists; checkCertification builds its
     * dialog with it.
     */
    protected Activity activity;
    /**
     * Fixed values here, unlike the API-dependent ones in BaseActivity.
     */
    protected long enterAnimDuration = 200, exitAnimDuration = 500;

    private void onCertClick(View v) {
        startActivitySimple(PersonalCertActivity.class);
    }

    /**
     * Returns false for an empty token, after the prompt and the LoginActivity launch.
     */
    public boolean checkLogin() {
        boolean isLogin = !StringUtils.isEmpty(UserManager.getInstance().getToken());
        if (!isLogin) {
            UiUtils.makeText(getString(R.string.please_login));
            startActivitySimple(LoginActivity.class);
        }
        return isLogin;
    }

    public boolean checkCertification() {
        // A null or 0 cert level counts as uncertified. For example, level 2 returns true, while
        // level 0 shows the dialog and returns false right away, without waiting for a button
        // press.
        if (UserManager.getInstance().getUser().getCertLevel() != null && UserManager.getInstance().getUser().getCertLevel() != 0) {
            return true;
        } else {
            DialogBuilder dialogBuilder = new DialogBuilder(activity);
            dialogBuilder.builder()
                    .setTitle(getString(R.string.system_prompt))
                    .setMessage("您还没有完成实名认证，现在去认证吗？")
                    .setPositiveButton(getString(R.string.confirm), this::onCertClick)
                    .setCancelable(true)
                    .setNegativeButton(getString(R.string.cancel), null).show();
            return false;
        }
    }


    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
