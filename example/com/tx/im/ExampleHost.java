/*
 * Runs a script of JS-style calls against one IMMessageMgr under Robolectric and prints each
 * callback answer. Each script line is split at its first space into a method name and an optional
 * JSON value. The name is matched by reflection to a @JSMethod. Every JSCallback parameter gets a
 * printer, and every other parameter gets the parsed value. After each call the main looper is
 * drained, so answers posted to it print before the next line runs.
 */
package com.tx.im;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Does the host's part: loads the IMMessageMgr module on a Weex instance and makes the calls of a
 * file (system property "calls", default example/calls.txt), one a line, as `method` or
 * `method <one JSON value>`. Each answer prints as `method -> <json>`. Blank lines and lines
 * starting with # are skipped.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    @Test
    public void run() throws Exception {
        IMMessageMgr module = new IMMessageMgr();
        // mWXSDKInstance must be set before the first call, because the module builds its manager
        // from this instance's context.
        module.mWXSDKInstance = new WXSDKInstance(RuntimeEnvironment.getApplication());
        String calls = System.getProperty("calls", "example/calls.txt");
        for (String line : Files.readAllLines(Paths.get(calls), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            int space = line.indexOf(' ');
            String name = space < 0 ? line : line.substring(0, space);
            // Example: `getConversation {"conversationId":"c1"}` gives the name getConversation
            // and a JSONObject, while a bare `getFriendList` gives a null value.
            Object value = space < 0 ? null : JSON.parse(line.substring(space + 1).trim());
            call(module, name, value);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void call(IMMessageMgr module, String name, Object value) throws Exception {
        for (Method method : IMMessageMgr.class.getMethods()) {
            if (method.getName().equals(name) && method.isAnnotationPresent(JSMethod.class)) {
                Class<?>[] types = method.getParameterTypes();
                Object[] args = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    // A method with two non-callback parameters would get the same parsed value in
                    // both of them.
                    args[i] = types[i] == JSCallback.class ? printer(name) : value;
                }
                method.invoke(module, args);
                return;
            }
        }
        // Reached when no public @JSMethod has this name, so a misspelt line prints this and the
        // script goes on.
        System.out.println(name + " -> no such call");
    }

    private static JSCallback printer(final String name) {
        return new JSCallback() {
            @Override
            public void invoke(Object data) {
                // MapSortField orders map keys, so the printed output stays the same from run to
                // run.
                System.out.println(name + " -> " + JSON.toJSONString(data, SerializerFeature.MapSortField));
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                invoke(data);
            }
        };
    }
}
