// Stand-in for the channel's sign-in and billing SDK, which no registry serves and which is not
// rebuilt. It signs in local guest accounts, never takes a payment, and logs role reports.
package channel;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class ChannelSdk {

    private static final String TAG = "ChannelSdk";

    private JSONObject account;

    public void init(String proCode, String proKey) {
        Log.i(TAG, "init " + proCode);
    }

    /** Signs in a local guest, or keeps the one signed in, and answers with the account. */
    public String login() {
        try {
            if (account == null) {
                account = new JSONObject()
                        .put("uid", "guest-" + UUID.randomUUID())
                        .put("token", UUID.randomUUID().toString());
            }
            return account.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Signs the current guest out and a new one in. */
    public String switchAccount() {
        account = null;
        return login();
    }

    /** Answers unpaid, with the order it was given. */
    public String pay(String order) {
        try {
            return new JSONObject().put("order", order).put("paid", false).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void reportRole(String role) {
        Log.i(TAG, "role " + role);
    }
}
