/*
 * Checks the sign-in path of the module's initialize call through the helpers of ModuleTestBase. A
 * good login answers code 0, an empty errMsg and type loginTxIm, and raises exactly one
 * onConnecting and one onConnectSuccess event. An empty userSig answers an error, a missing
 * userSig answers nothing, and an sdkAppId of 0 answers nothing and leaves no user logged in.
 */
package com.tx.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import org.junit.Test;

public class SignInTest extends ModuleTestBase {

    @Test
    public void initializeLogsInAndReportsTheConnectionEvents() {
        JSONObject reply = login(unique("alice"));

        assertEquals(0, reply.getIntValue("code"));
        assertEquals("", reply.getString("errMsg"));
        assertEquals("loginTxIm", reply.getString("type"));
        // Each connection event is counted exactly once, so a login that reports either event
        // twice fails here.
        assertEquals(1, events.ofType("onConnecting").size());
        assertEquals(1, events.ofType("onConnectSuccess").size());
    }

    @Test
    public void signInErrorPaths() {
        Replies emptySig = new Replies();
        // An empty userSig string still produces a loginTxIm reply, but with a non-zero code.
        module.initialize(json("{\"userId\":\"" + unique("bob") + "\",\"userSig\":\"\",\"sdkAppId\":1400000001}"), emptySig);
        assertNotEquals(0, emptySig.last().getIntValue("code"));
        assertEquals("loginTxIm", emptySig.last().getString("type"));

        Replies noSig = new Replies();
        module.initialize(json("{\"userId\":\"" + unique("bob") + "\",\"sdkAppId\":1400000001}"), noSig);
        // With the userSig key left out, no reply arrives at all, so the check is that the list
        // stays empty rather than that an error code comes back.
        assertTrue(noSig.all.isEmpty());

        // sdkAppId 0: initSDK refuses, so nobody is logged in and the next call that needs a
        // login fails.
        String carol = unique("carol");
        Replies noApp = new Replies();
        module.initialize(json("{\"userId\":\"" + carol + "\",\"userSig\":\"sig\",\"sdkAppId\":0}"), noApp);
        idle();
        assertTrue(noApp.all.isEmpty());
        Replies info = new Replies();
        module.getUsersInfo(json("{\"userIdList\":[\"" + carol + "\"]}"), info);
        idle();
        assertNotEquals(0, info.last().getIntValue("code"));
    }
}
