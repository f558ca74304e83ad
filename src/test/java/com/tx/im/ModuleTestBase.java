package com.tx.im;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Drives the IMMessageMgr module as the host does: one module on the application context, JS
 * callbacks that keep every answer, and the main looper run until idle after each call. The
 * in-memory IM lives as long as the JVM, so each test names its own users with unique().
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ModuleTestBase {

    /**
     * Static, so numbering runs across every test in the JVM, which keeps ids apart while the
     * in-memory IM outlives each test.
     */
    private static int sNextId;

    protected IMMessageMgr module;
    /** What the onIMMessage callback heard. */
    protected Replies events;

    /** A JS callback that keeps every answer. */
    protected static class Replies implements JSCallback {
        public final List<JSONObject> all = new ArrayList<>();

        @Override
        public void invoke(Object data) {
            // Every answer must be a JSONObject, or the cast throws ClassCastException.
            all.add((JSONObject) data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            // Keep-alive answers such as progress and pushed events are recorded like one-shot
            // answers.
            all.add((JSONObject) data);
        }

        public JSONObject last() {
            // Null when nothing has answered yet.
            return all.isEmpty() ? null : all.get(all.size() - 1);
        }

        /** The answers of the given type. */
        public List<JSONObject> ofType(String type) {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject json : all) {
                // Answers with no type never match and are skipped.
                if (type.equals(json.getString("type"))) {
                    found.add(json);
                }
            }
            return found;
        }
    }

    @Before
    public void startModule() {
        module = new IMMessageMgr();
        module.mWXSDKInstance = new WXSDKInstance(RuntimeEnvironment.getApplication());
        events = new Replies();
        // Registered before any call, so every pushed event from the test is recorded.
        module.onIMMessage(events);
    }

    /** A user or group ID that no other test uses. */
    protected static String unique(String name) {
        // The number is shared by all names, e.g. unique("bob") then unique("alice") gives bob_1
        // and alice_2 in a fresh JVM.
        return name + "_" + (++sNextId);
    }

    protected static JSONObject json(String text) {
        return JSON.parseObject(text);
    }

    protected static void idle() {
        // Runs the work queued on the main looper, so callbacks posted there have fired before
        // assertions read them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in on this client and answers the loginTxIm reply. */
    protected JSONObject login(String userId) {
        Replies reply = new Replies();
        JSONObject options = new JSONObject();
        options.put("userId", userId);
        // The signature is derived from the id, e.g. "sig-alice_1".
        options.put("userSig", "sig-" + userId);
        options.put("sdkAppId", 1400000001);
        options.put("logLevel", 3);
        module.initialize(options, reply);
        idle();
        return reply.last();
    }

    /** Signs in each user once, so that the accounts exist, ending logged in as the first. */
    protected void accounts(String... userIds) {
        // Reverse order leaves userIds[0] signed in last, e.g. accounts(a, b) signs in b, then a.
        for (int i = userIds.length - 1; i >= 0; i--) {
            login(userIds[i]);
        }
    }
}
