/*
 * Fills in the three certificate forms through the app as a signed-in user and reads the stored
 * certificates back through the server's API. Images come from pickImage, which answers the app's
 * picker with a temporary file. The blue-V form ends on the payment screen, where PayTask's result
 * status decides the outcome: the first test sets it before paying and restores it afterwards, and
 * the second leaves it as found. The last test submits a personal certificate with one side
 * missing.
 */
package com.privevik.plastic.android.jobs;

import static com.privevik.plastic.android.jobs.MembershipPayJobTest.until;
import static com.privevik.plastic.android.jobs.Steps.click;
import static com.privevik.plastic.android.jobs.Steps.confirm;
import static com.privevik.plastic.android.jobs.Steps.find;
import static com.privevik.plastic.android.jobs.Steps.open;
import static com.privevik.plastic.android.jobs.Steps.signIn;
import static com.privevik.plastic.android.jobs.Steps.toast;
import static com.privevik.plastic.android.jobs.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.Screens;
import com.privevik.plastic.android.TestServer;
import com.privevik.plastic.android.mvp.ui.activity.BlueCertActivity;
import com.privevik.plastic.android.mvp.ui.activity.CorporateCertActivity;
import com.privevik.plastic.android.mvp.ui.activity.MyMemberPortActivity;
import com.privevik.plastic.android.mvp.ui.activity.PayBlueCertActivity;
import com.privevik.plastic.android.mvp.ui.activity.PersonalCertActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

/** Personal, corporate and blue-V certificates submitted with images; the blue-V payment. */
@RunWith(RobolectricTestRunner.class)
public class CertJobTest {

    /** Taps an image slot, picks the album in the action sheet and returns a picture from the selector. */
    static void pickImage(Activity a, int slot) throws Exception {
        click(a.findViewById(slot));
        // The clicked list item must have started the picker for a result before
        // getNextStartedActivityForResult reads it below.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).performItemClick(null, 0, 0);
        File photo = File.createTempFile("cert", ".jpg");
        // The file gets four bytes of content; only its path is handed to the app.
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        Intent selector = shadowOf(a).getNextStartedActivityForResult().intent;
        // The path goes back as a one-element string list under "result", with RESULT_OK, for the
        // same request intent the app started.
        shadowOf(a).receiveResult(selector, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("result", new ArrayList<>(Collections.singletonList(photo.getPath()))));
    }

    static JsonObject mine(String kind, JsonObject user) throws Exception {
        // kind is personal, corporation or blue, which forms the path of the signed-in user's own
        // certificate.
        return TestServer.post("user/" + kind + "/cert/info/my", "{}", user).getAsJsonObject("data");
    }

    static PayBlueCertActivity submitBlue(BlueCertActivity blue, String mobile) throws Exception {
        type(blue, R.id.etContactMobile, mobile);
        // Sending comes first so that the server holds a code for this number when it is read
        // below.
        click(blue.findViewById(R.id.tvSendCode));
        toast("验证码发送成功！");
        type(blue, R.id.etCode, TestServer.SERVER.smsCode(mobile));
        toast("验证码校验成功！");
        type(blue, R.id.etBlueName, "蓝V" + mobile);
        type(blue, R.id.etCompanyName, "塑料公司");
        type(blue, R.id.etSocialCode, "91440300MA5F7311XX");
        type(blue, R.id.etContactName, "钱七");
        type(blue, R.id.etContactIdNo, "440300199001017311");
        pickImage(blue, R.id.llLicense);
        // Confirm waits until the upload tip is hidden, which the test takes to mean the upload
        // has finished.
        Screens.waitFor(() -> blue.findViewById(R.id.tvUploadTip).getVisibility() != android.view.View.VISIBLE);
        click(blue.findViewById(R.id.llConfirm));
        // Submitting closes the form and starts the payment screen, which is built from that
        // intent by hand.
        Screens.waitFor(blue::isFinishing);
        Intent next = shadowOf(blue).getNextStartedActivity();
        assertEquals(PayBlueCertActivity.class.getName(), next.getComponent().getClassName());
        PayBlueCertActivity pay = Robolectric.buildActivity(PayBlueCertActivity.class, next).setup().get();
        // The price is awaited so that the payment screen has loaded before the pay row is
        // clicked.
        until(pay, "￥299");
        // The pay row is clicked and the protocol box ticked directly on its CheckBox before
        // confirming.
        click(pay.findViewById(R.id.llPayAli));
        ((CheckBox) pay.findViewById(R.id.cbProtocol)).setChecked(true);
        click(pay.findViewById(R.id.llConfirm));
        // Returns after confirming; the caller checks the toast that reports the payment result.
        confirm();
        return pay;
    }

    @Test
    public void personalCorporateAndPaidBlueCertificatesWaitForAudit() throws Exception {
        JsonObject user = signIn("13900507311");
        MyMemberPortActivity port = Robolectric.buildActivity(MyMemberPortActivity.class).setup().get();
        until(port, "非VIP会员");

        PersonalCertActivity personal = open(port, R.id.llPersonCert, PersonalCertActivity.class);
        pickImage(personal, R.id.llCardFront);
        Screens.waitFor(() -> personal.findViewById(R.id.tvUploadTip).getVisibility() != android.view.View.VISIBLE);
        pickImage(personal, R.id.llCardBack);
        Screens.waitFor(() -> personal.findViewById(R.id.tvUploadTip2).getVisibility() != android.view.View.VISIBLE);
        click(personal.findViewById(R.id.llConfirm));
        toast("提交成功！");
        JsonObject cert = mine("personal", user);
        // A new personal certificate reads status 0 on the server, and its image field holds a URL
        // under the server's upload path.
        assertEquals(0, cert.get("status").getAsInt());
        assertTrue(cert.get("idCardBackImg").getAsString().startsWith(TestServer.URL + "upload/img/"));

        CorporateCertActivity corporate = Robolectric.buildActivity(CorporateCertActivity.class).setup().get();
        type(corporate, R.id.etName, "塑料公司");
        type(corporate, R.id.etSocialCode, "91440300MA5F7311XX");
        pickImage(corporate, R.id.llLicense);
        Screens.waitFor(() -> corporate.findViewById(R.id.tvUploadTip).getVisibility() != android.view.View.VISIBLE);
        click(corporate.findViewById(R.id.llConfirm));
        Screens.waitFor(corporate::isFinishing);
        JsonObject company = mine("corporation", user);
        assertEquals("塑料公司", company.get("name").getAsString());
        assertTrue(company.get("licenseImgs").getAsString().startsWith(TestServer.URL + "upload/img/"));

        BlueCertActivity blue = open(port, R.id.llBlueVCert, BlueCertActivity.class);
        // Set before paying and reset in finally, so a failure here does not leave later tests
        // with "9000".
        PayTask.setResultStatus("9000");
        try {
            submitBlue(blue, "13900507311");
            toast("支付成功");
        } finally {
            PayTask.setResultStatus("6001");
        }
        // After the paid flow, the blue-V certificate reads status 0, the same as the other new
        // certificates.
        assertEquals(0, mine("blue", user).get("status").getAsInt());
        BlueCertActivity again = Robolectric.buildActivity(BlueCertActivity.class).setup().get();
        until(again, "待审核");
    }

    @Test
    public void anUnpaidBlueCertificateStaysWaitingForPayment() throws Exception {
        JsonObject user = signIn("13900507312");
        // No status is set here; the test relies on PayTask holding "6001", the value the first
        // test restores.
        submitBlue(Robolectric.buildActivity(BlueCertActivity.class).setup().get(), "13900507312");
        toast("用户中途取消");
        // The unpaid certificate is expected at status 4.
        assertEquals(4, mine("blue", user).get("status").getAsInt());
        BlueCertActivity again = Robolectric.buildActivity(BlueCertActivity.class).setup().get();
        until(again, "去支付认证服务费");
    }

    @Test
    public void submittingWithoutTheBackOfTheIdCardAsksForIt() throws Exception {
        signIn("13900507313");
        PersonalCertActivity personal = Robolectric.buildActivity(PersonalCertActivity.class).setup().get();
        pickImage(personal, R.id.llCardFront);
        Screens.waitFor(() -> personal.findViewById(R.id.tvUploadTip).getVisibility() != android.view.View.VISIBLE);
        // Confirming with only the front picked must give the toast below instead of submitting.
        click(personal.findViewById(R.id.llConfirm));
        toast("请上传您的身份背面照片！");
    }
}
