/*
 * Checks presenters' network handling through their views alone: each view is a dynamic proxy that
 * logs every callback into calls, and the tests poll that log. Successful and refused uploads, a
 * found and a missing enquiry, and a token the server rejects are run against the test server. The
 * last test reroutes the app's HTTP config to a host that cannot resolve, then calls onError
 * directly to check how each failure is classed.
 */
package com.privevik.plastic.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonSyntaxException;
import com.privevik.plastic.android.bean.Enquiry;
import com.privevik.plastic.android.bean.SmsLog;
import com.privevik.plastic.android.http.ApiResult;
import com.privevik.plastic.android.http.ApiService;
import com.privevik.plastic.android.http.ErrorSubscriber;
import com.privevik.plastic.android.http.HttpConfig;
import com.privevik.plastic.android.http.NetError;
import com.privevik.plastic.android.http.RetrofitHelper;
import com.privevik.plastic.android.http.RxTransformers;
import com.privevik.plastic.android.mvp.presenter.QuotationPresenter;
import com.privevik.plastic.android.mvp.presenter.SmsPresenter;
import com.privevik.plastic.android.mvp.ui.activity.LoginActivity;
import com.privevik.plastic.android.utils.UserManager;

import app.contract.QuotationContract2;
import app.contract.SettingsContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** The rules every presenter's call rests on: what reaches the view on success, business error and 401. */
@RunWith(RobolectricTestRunner.class)
public class NetworkRulesTest {
    /**
     * Each entry is a method name followed by Arrays.toString of its arguments; for example,
     * showSettingUpdated called with 7 becomes "showSettingUpdated[7]".
     */
    private final List<String> calls = new ArrayList<>();

    /** A view that records the callbacks it gets. */
    private <T> T view(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
            // Every view method gets null back, so the contracts used here must not return
            // primitives, which would fail on unboxing.
            return null;
        }));
    }

    @Before
    public void pointTheAppAtTheServer() {
        assertNotNull(TestServer.URL);
    }

    private boolean called(String prefix) {
        // A prefix match, so a test can check a method name alone or a name with the start of its
        // argument list.
        return calls.stream().anyMatch(c -> c.startsWith(prefix));
    }

    @Test
    public void handleResultGivesTheViewSuccessOrTheServersMessage() {
        SmsPresenter presenter = new SmsPresenter(RuntimeEnvironment.getApplication(), view(SettingsContract.SettingsView.class));
        SmsLog log = new SmsLog();
        log.setMobile("13900090001");
        presenter.uploadSmsLog(log, 7);
        // The request number passed to uploadSmsLog comes back as showSettingUpdated's argument,
        // which ties the callback to this call.
        Screens.waitFor(() -> called("showSettingUpdated[7]"));
        // A mobile number the server refuses; the test expects the server's exact message to be
        // handed to showMessage.
        log.setMobile("12");
        presenter.uploadSmsLog(log, 8);
        Screens.waitFor(() -> called("showMessage[手机号码不正确]"));
    }

    @Test
    public void checkResponseShowsTheFoundEnquiryOrTheServersMessage() throws Exception {
        // The enquiry is created through the API so that the presenter asks for an id the server
        // knows.
        String id = TestServer.post("bid/enquiry/new", "{\"title\":\"检查\",\"categoryId\":1,\"unitId\":1}",
                TestServer.login("13900090002")).getAsJsonObject("data").get("id").getAsString();
        QuotationPresenter presenter = new QuotationPresenter(RuntimeEnvironment.getApplication(), view(QuotationContract2.QuotationView.class));
        Enquiry enquiry = new Enquiry();
        enquiry.setId(Long.valueOf(id));
        presenter.getConsumerEnquiry(enquiry);
        Screens.waitFor(() -> called("showConsumerEnquiry"));
        // An id the test expects the server not to find, so its error text should reach
        // showMessage.
        enquiry.setId(-1L);
        presenter.getConsumerEnquiry(enquiry);
        Screens.waitFor(() -> called("showMessage"));
    }

    @Test
    public void anExpiredLoginShowsNoMessageAndOpensLogin() {
        // A token the server does not accept, which the test expects to lead to the login screen
        // and a cleared token.
        UserManager.getInstance().setToken("expired");
        new SmsPresenter(RuntimeEnvironment.getApplication(), view(SettingsContract.SettingsView.class)).getMySmsCode(9);
        Screens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(UserManager.getInstance().getToken() == null || UserManager.getInstance().getToken().isEmpty());
        // One more looper pass lets any late callback land before the check that none arrived.
        Screens.waitFor(() -> true);
        assertTrue(calls.toString(), calls.stream().noneMatch(c -> c.startsWith("showMessage") || c.startsWith("showSettingUpdated")));
    }

    @Test
    public void errorSubscriberMapsAnUnknownHostAndUnreadableJson() {
        HttpConfig app = RxTransformers.getHttpConfig();
        // Every method except getBaseUrl is forwarded to the real config; the .invalid host never
        // resolves, so the call fails before reaching any server.
        RetrofitHelper.init((HttpConfig) Proxy.newProxyInstance(HttpConfig.class.getClassLoader(), new Class<?>[]{HttpConfig.class},
                (proxy, method, args) -> method.getName().equals("getBaseUrl") ? "http://nowhere.invalid/" : method.invoke(app, args)));
        // An array so the anonymous subscriber can write to it; -1 remains only if onNetError
        // never ran.
        int[] type = {-1};
        ErrorSubscriber<ApiResult> subscriber = new ErrorSubscriber<ApiResult>() {
            @Override
            protected void onNetError(NetError error) {
                type[0] = error.getType();
            }

            @Override
            public void onNext(ApiResult result) {
            }
        };
        try {
            new RetrofitHelper().getRetrofit(false).create(ApiService.class)
                    .sendSmsCode(RequestBody.create(MediaType.parse("application/json"), "{}"))
                    .cast(ApiResult.class).subscribe(subscriber);
        } finally {
            // Restored even when subscribing throws, so later tests reach the test server again.
            RetrofitHelper.init(app);
        }
        assertEquals(1, type[0]);
        // onError is called directly to feed in exceptions the network did not produce: JSON parse
        // errors must give type 0, and anything else type 5.
        subscriber.onError(new JsonSyntaxException("not json"));
        assertEquals(0, type[0]);
        subscriber.onError(new IllegalStateException());
        assertEquals(5, type[0]);
    }
}
