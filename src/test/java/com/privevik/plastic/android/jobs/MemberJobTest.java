/*
 * Tests the member home page and the user info screen against the test server. member() makes a
 * VIP with a passed corporate certificate: it posts a membership order, settles the pay order with
 * Steps.paid and has ADMIN pass the certificate. The tests then sign in as another user or as the
 * same user. They build MemberHomeActivity or UserInfoActivity with the user id as the long index
 * extra and wait for text with until. The cases cover reaching a member's home from their enquiry
 * and then their info, the refusal to call oneself, and a ranked user's badges staying at one set
 * across reloads.
 */
package com.privevik.plastic.android.jobs;

import static com.privevik.plastic.android.jobs.AdminAuditJobTest.ADMIN;
import static com.privevik.plastic.android.jobs.AdminAuditJobTest.data;
import static com.privevik.plastic.android.jobs.MembershipPayJobTest.until;
import static com.privevik.plastic.android.jobs.Steps.click;
import static com.privevik.plastic.android.jobs.Steps.open;
import static com.privevik.plastic.android.jobs.Steps.paid;
import static com.privevik.plastic.android.jobs.Steps.shown;
import static com.privevik.plastic.android.jobs.Steps.signIn;
import static com.privevik.plastic.android.jobs.Steps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.Screens;
import com.privevik.plastic.android.TestServer;
import com.privevik.plastic.android.mvp.ui.activity.EnquiryActivity;
import com.privevik.plastic.android.mvp.ui.activity.MemberHomeActivity;
import com.privevik.plastic.android.mvp.ui.activity.UserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A member's home page and another user's info. */
@RunWith(RobolectricTestRunner.class)
public class MemberJobTest {

    /** A paid-up VIP member with a passed corporate certificate. */
    static JsonObject member(String phone, String company) throws Exception {
        JsonObject user = TestServer.login(phone);
        // Orders plan id 1, then creates a pay order on channel 2 and settles it, so the user is
        // expected to show as VIP.
        JsonObject order = data("finance/membership/order/new", "{\"id\":1}", user);
        JsonObject pay = data("finance/order/pay/new/membership", "{\"orderId\":" + order.get("id") + ",\"channel\":2}", user);
        paid(pay, user);
        JsonObject cert = data("user/corporation/cert/new", "{\"name\":\"" + company + "\",\"socialCode\":\"91440300MA5F7321XX\"}", user);
        // The corporate certificate is passed by the admin account so the company appears on the
        // member's pages.
        data("user/admin/corporation/cert/audit/ok", "{\"id\":" + cert.get("id") + "}", TestServer.login(ADMIN));
        return user;
    }

    @Test
    public void aVisitorOpensAMembersHomeFromTheirEnquiryAndThenTheirInfo() throws Exception {
        JsonObject owner = member("13900507321", "会员公司7321");
        JsonObject enquiry = data("bid/enquiry/new", "{\"title\":\"会员求购7321\",\"categoryId\":1,\"unitId\":1,\"quantity\":5}", owner);
        // The admin passes the enquiry so that a different user, signed in next, can open it.
        data("bid/admin/enquiry/audit/ok", "{\"id\":" + enquiry.get("id") + "}", TestServer.login(ADMIN));
        signIn("13900507322");
        // EnquiryActivity reads the enquiry id from the long index extra.
        EnquiryActivity detail = Robolectric.buildActivity(EnquiryActivity.class,
                new Intent().putExtra("index", enquiry.get("id").getAsLong())).setup().get();
        until(detail, "会员求购7321");

        // The home is reached from the enquiry's publisher row; the owner shows as 用户7321,
        // matching the last four digits of the phone, with the company name from member().
        MemberHomeActivity home = open(detail, R.id.llItemUserInfo, MemberHomeActivity.class);
        until(home, "用户7321的会员主页");
        until(home, "会员公司7321");
        assertEquals(View.VISIBLE, home.findViewById(R.id.ivMemberSign).getVisibility());

        // The avatar on the home opens the info screen, which must list name, VIP level, corporate
        // certification and company.
        UserInfoActivity info = open(home, R.id.rlAvatar, UserInfoActivity.class);
        until(info, "13900507321");
        String shown = shown(info);
        for (String s : new String[]{"用户7321", "VIP会员", "企业认证", "会员公司7321"}) assertTrue(s, shown.contains(s));
    }

    @Test
    public void aMemberCannotCallThemselvesFromTheirHome() throws Exception {
        JsonObject me = member("13900507323", "会员公司7323");
        signIn("13900507323");
        MemberHomeActivity home = Robolectric.buildActivity(MemberHomeActivity.class,
                new Intent().putExtra("index", me.get("id").getAsLong())).setup().get();
        until(home, "用户7323的会员主页");
        // The owner is viewing their own home, so the phone button must answer with a toast
        // instead of starting a call.
        click(home.findViewById(R.id.llMobile));
        toast("不能给自己打电话！");
    }

    @Test
    public void aRankedUsersHomeAndInfoShowTheBadgesOfTheirScoreOnceForEachLoad() throws Exception {
        signIn("13900507324");
        // User id 1 is an account already on the test server whose home must show exactly two rank
        // badges.
        MemberHomeActivity home = Robolectric.buildActivity(MemberHomeActivity.class, new Intent().putExtra("index", 1L)).setup().get();
        until(home, "塑料达人的会员主页");
        Screens.waitFor(() -> ((ViewGroup) home.findViewById(R.id.llUserRank)).getChildCount() == 2);

        UserInfoActivity info = open(home, R.id.rlAvatar, UserInfoActivity.class);
        Screens.waitFor(() -> info.findViewById(R.id.llRank1).getVisibility() == View.VISIBLE);
        assertEquals(2, ((ViewGroup) info.findViewById(R.id.llRank1)).getChildCount());
        // This score fills only the llRank1 row; rows 0 and 2 stay hidden.
        assertEquals(View.GONE, info.findViewById(R.id.llRank0).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.llRank2).getVisibility());
        assertTrue(((TextView) info.findViewById(R.id.tvRegisterDate)).length() > 0);

        signIn("13700000001");
        // Without an index extra the info screen reports a parameter error as a toast.
        Robolectric.buildActivity(UserInfoActivity.class).setup();
        toast("入参错误！");
        ActivityController<UserInfoActivity> own = Robolectric.buildActivity(UserInfoActivity.class, new Intent().putExtra("index", 1L)).setup();
        Screens.waitFor(() -> own.get().findViewById(R.id.llRank1).getVisibility() == View.VISIBLE);
        // After pause and resume, 40 waitFor passes go by before the check, so a reload that
        // appended badges instead of replacing them would leave more than two children.
        own.pause().resume();
        int[] passes = {0};
        Screens.waitFor(() -> ++passes[0] > 40);
        assertEquals(2, ((ViewGroup) own.get().findViewById(R.id.llRank1)).getChildCount());
    }
}
