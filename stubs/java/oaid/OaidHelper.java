// Plain stand-in for the MSA OAID helper, written for this project: not the real SDK.
// It answers that the device has no OAID support.
package oaid;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class OaidHelper {
    private final OaidCallback callback;

    public OaidHelper(OaidCallback callback, String libName) {
        this.callback = callback;
    }

    public void requestDeviceIds(Context context, boolean isGetOAID, boolean isGetVAID, boolean isGetAAID) {
        Map<String, String> result = new HashMap<>();
        result.put("support", "false");
        callback.onOaidResult(result);
    }

    public interface OaidCallback {
        void onOaidResult(Map<String, String> result);

        void onOaidError();
    }
}
