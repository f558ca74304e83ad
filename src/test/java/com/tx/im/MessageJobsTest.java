/*
 * Tests the messaging side of IMMessageMgr through its JS-callback methods, as the host page calls
 * them. Each test signs in fresh users, sends or changes messages, runs the main looper until
 * idle, and then checks three things: the reply callbacks, the onIMMessage event stream kept in
 * events, and pages of history or conversations. Events pile up over a whole test, so tests count
 * or slice them by type instead of expecting a clean stream. Signing in again with login switches
 * which user the shared in-memory IM acts as.
 */
package com.tx.im;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MessageJobsTest extends ModuleTestBase {

    /**
     * Sends a text to userId and returns the last reply, or null if none came. The id and text go
     * into the JSON unescaped, so they must hold no quotes or backslashes.
     */
    private JSONObject sendText(String userId, String text) {
        Replies reply = new Replies();
        module.sendC2CTextMessage(json("{\"userId\":\"" + userId + "\",\"textMsg\":\"" + text + "\"}"), reply);
        idle();
        return reply.last();
    }

    /**
     * Finds a public method by name with the (JSONObject, JSCallback) signature and runs it on the
     * current module. A wrong name throws NoSuchMethodException, and an exception inside the
     * method comes back wrapped in InvocationTargetException.
     */
    private JSONObject call(String method, String options) throws Exception {
        Replies reply = new Replies();
        IMMessageMgr.class.getMethod(method, JSONObject.class, com.taobao.weex.bridge.JSCallback.class)
                .invoke(module, json(options), reply);
        idle();
        return reply.last();
    }

    /**
     * Writes an all-black PNG of the given size to the cache directory, replacing any file of that
     * name. Tests later check the width and height the module reports against these numbers.
     */
    private static File image(String name, int width, int height) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /**
     * For ASCII content the byte length equals the string length, so file("voice.m4a", "sound")
     * gives the size of 5 that the sound test expects.
     */
    private static File file(String name, String content) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), content.getBytes("UTF-8"));
        return file;
    }

    private List<JSONObject> history(String userId, int count, String msgId) throws Exception {
        // A null msgId leaves the key out, which continues from where the previous page ended. An
        // empty msgId starts again from the newest message.
        String anchor = msgId == null ? "" : ",\"msgId\":\"" + msgId + "\"";
        JSONObject reply = call("getC2CHistoryMessageList", "{\"userId\":\"" + userId + "\",\"count\":" + count + anchor + "}");
        // Every history call in these tests must succeed, so a failed page stops the test here and
        // never reaches a missing msgs array.
        assertEquals(0, reply.getIntValue("code"));
        return reply.getJSONArray("msgs").toJavaList(JSONObject.class);
    }

    @Test
    public void messageEventsGoToTheListenerCallbackFirstAndNowhereAfterRemoval() {
        String alice = unique("alice");
        login(alice);
        sendText(alice, "one");
        // With no advanced listener added, received text goes to the onIMMessage callback.
        assertEquals(1, events.ofType("V2TIM_ELEM_TYPE_TEXT").size());

        Replies messages = new Replies();
        module.addAdvancedMsgListener(messages);
        sendText(alice, "two");
        assertEquals("two", messages.ofType("V2TIM_ELEM_TYPE_TEXT").get(0).getString("msg"));
        // Once a listener is added, it takes the text and events stays at one.
        assertEquals(1, events.ofType("V2TIM_ELEM_TYPE_TEXT").size());

        module.removeAdvancedMsgListener();
        sendText(alice, "three");
        // After removal, neither callback hears "three".
        assertEquals(1, messages.ofType("V2TIM_ELEM_TYPE_TEXT").size());
        assertEquals(1, events.ofType("V2TIM_ELEM_TYPE_TEXT").size());
    }

    @Test
    public void eachSenderAnswersWithItsOwnName() throws Exception {
        String bob = unique("bob");
        String alice = unique("alice");
        login(bob);
        login(alice);
        String to = "\"userId\":\"" + bob + "\"";
        // Bob signs in and then Alice, so Alice sends each of these to Bob. Each reply's type
        // names the method that answered.
        assertEquals(0, sendText(bob, "hi").getIntValue("code"));
        assertEquals("sendC2CCustomMessage", call("sendC2CCustomMessage", "{" + to + ",\"customMsg\":\"{}\"}").getString("type"));
        assertEquals("sendFaceMessage", call("sendFaceMessage", "{" + to + ",\"faceIndex\":2,\"faceData\":\"smile\"}").getString("type"));
        JSONObject location = call("sendLocationMessage", "{" + to + ",\"des\":\"home\",\"longitude\":116.4,\"latitude\":39.9}");
        assertEquals(0, location.getIntValue("code"));
        assertEquals("sendLocationMessage", location.getString("type"));
        assertEquals(0, call("sendTextAtMessage", "{" + to + ",\"textMsg\":\"hey\",\"userIdList\":[\"" + bob + "\"]}").getIntValue("code"));

        // An empty msgId pages from the newest, so index 0 is the text-at message and index 4 is
        // the first "hi".
        List<JSONObject> sent = history(bob, 10, "");
        assertEquals(5, sent.size());
        assertEquals(bob, sent.get(0).getJSONArray("groupAtUserList").getString(0));
        // The option is sent as "des" but read back as "desc" in locationElem.
        assertEquals("home", sent.get(1).getJSONObject("locationElem").getString("desc"));
        assertEquals(2, sent.get(2).getJSONObject("faceElem").getIntValue("faceIndex"));
        assertEquals("{}", sent.get(3).getJSONObject("customElem").getString("customMsg"));
        assertEquals("hi", sent.get(4).getJSONObject("textElem").getString("msg"));

        JSONObject missing = call("sendImageMessage", "{" + to + ",\"path\":\"/no/such/file.png\"}");
        assertNotEquals(0, missing.getIntValue("code"));
        // A failed image send still answers, with an empty msgId and a nonzero code.
        assertEquals("", missing.getString("msgId"));
        // With no userId, the text send fails.
        assertNotEquals(0, call("sendC2CTextMessage", "{\"textMsg\":\"to nobody\"}").getIntValue("code"));
    }

    @Test
    public void receivedMediaIsDownloadedOnceAndThenReportedFromTheFile() throws Exception {
        String alice = unique("alice");
        login(alice);
        File photo = image("photo.png", 4, 3);
        Replies sending = new Replies();
        module.sendImageMessage(json("{\"userId\":\"" + alice + "\",\"path\":\"" + photo + "\"}"), sending);
        idle();
        // The first progress reply already reports 100.
        assertEquals(100, sending.ofType("sendImageMessageProgress").get(0).getIntValue("progress"));
        List<JSONObject> images = events.ofType("V2TIM_ELEM_TYPE_IMAGE");
        // The first image event gives totalSize. The last one carries the downloaded file, whose
        // bytes must match the sent PNG, and the 4 by 3 size.
        assertEquals(photo.length(), images.get(0).getLongValue("totalSize"));
        JSONObject done = images.get(images.size() - 1);
        assertEquals(4, done.getIntValue("width"));
        assertEquals(3, done.getIntValue("height"));
        assertEquals(photo.length(), done.getIntValue("size"));
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(new File(done.getString("path")).toPath()));

        // The same bytes keep the same uuid, so the second message finds the file already there.
        int before = events.ofType("V2TIM_ELEM_TYPE_IMAGE").size();
        module.sendImageMessage(json("{\"userId\":\"" + alice + "\",\"path\":\"" + photo + "\"}"), new Replies());
        idle();
        // Only the events added by the second send count, so the list is sliced from before to the
        // current end.
        List<JSONObject> again = events.ofType("V2TIM_ELEM_TYPE_IMAGE").subList(before, events.ofType("V2TIM_ELEM_TYPE_IMAGE").size());
        assertEquals(1, again.size());
        assertEquals(done.getString("path"), again.get(0).getString("path"));
        // A single event with no curSize shows no download progress: the second message is
        // reported straight from the existing file.
        assertFalse(again.get(0).containsKey("curSize"));

        call("sendSoundMessage", "{\"userId\":\"" + alice + "\",\"path\":\"" + file("voice.m4a", "sound") + "\",\"duration\":3}");
        List<JSONObject> sounds = events.ofType("V2TIM_ELEM_TYPE_SOUND");
        assertEquals(3, sounds.get(sounds.size() - 1).getIntValue("duration"));
        assertEquals(5, sounds.get(sounds.size() - 1).getIntValue("size"));

        File clip = file("clip.mp4", "video bytes");
        call("sendVideoMessage", "{\"userId\":\"" + alice + "\",\"path\":\"" + clip + "\",\"type\":\"mp4\",\"duration\":7,\"snapshotPath\":\"" + image("snap.png", 2, 5) + "\"}");
        List<JSONObject> snapshots = events.ofType("V2TIM_ELEM_TYPE_VIDEO_SNAPSHOT");
        // The snapshot is 2 wide and 5 high, so its height of 5 tells it apart from its width.
        assertEquals(5, snapshots.get(snapshots.size() - 1).getIntValue("height"));
        List<JSONObject> videos = events.ofType("V2TIM_ELEM_TYPE_VIDEO");
        JSONObject video = videos.get(videos.size() - 1);
        assertEquals(7, video.getIntValue("duration"));
        assertEquals("video bytes", new String(Files.readAllBytes(new File(video.getString("path")).toPath()), "UTF-8"));

        call("sendFileMessage", "{\"userId\":\"" + alice + "\",\"path\":\"" + file("notes.txt", "notes") + "\",\"fileName\":\"notes.txt\"}");
        List<JSONObject> files = events.ofType("V2TIM_ELEM_TYPE_FILE");
        assertEquals("notes", new String(Files.readAllBytes(new File(files.get(files.size() - 1).getString("path")).toPath()), "UTF-8"));
    }

    @Test
    public void messagesAreRevokedMarkedReadAndDeleted() throws Exception {
        String alice = unique("alice");
        login(alice);
        String first = sendText(alice, "first").getString("msgId");
        String second = sendText(alice, "second").getString("msgId");

        JSONObject revoked = call("revokeMessage", "{\"msgId\":\"" + first + "\"}");
        assertEquals(0, revoked.getIntValue("code"));
        // Revoking raises an onRecvMessageRevoked event that names the revoked msgId.
        assertEquals(first, events.ofType("onRecvMessageRevoked").get(0).getString("msgId"));
        assertNotEquals(0, call("revokeMessage", "{\"msgId\":\"no-such-id\"}").getIntValue("code"));

        String conversation = "{\"conversationId\":\"c2c_" + alice + "\"}";
        // Both messages Alice sent to herself count as unread, the revoked one included.
        assertEquals(2, call("getConversation", conversation).getJSONObject("conversation").getIntValue("unreadCount"));
        assertEquals(0, call("markC2CMessageAsRead", "{\"userId\":\"" + alice + "\"}").getIntValue("code"));
        assertEquals(0, call("getConversation", conversation).getJSONObject("conversation").getIntValue("unreadCount"));

        assertEquals(0, call("deleteMessageFromLocalStorage", "{\"msgId\":\"" + second + "\"}").getIntValue("code"));
        List<JSONObject> left = history(alice, 10, "");
        assertEquals(1, left.size());
        // The revoked message stays in history. Only the deleted one is gone.
        assertEquals(first, left.get(0).getString("msgId"));
        // Deleting the same msgId again fails, because it no longer exists.
        assertNotEquals(0, call("deleteMessageFromLocalStorage", "{\"msgId\":\"" + second + "\"}").getIntValue("code"));
    }

    @Test
    public void aSecondPageOnTheSignedInClientSendsRevokesAndPages() throws Exception {
        String alice = unique("alice");
        login(alice);
        // A new module with no login and no onIMMessage callback still sends and revokes as Alice.
        // The sign-in lives in the IM state, not in the module.
        module = new IMMessageMgr();
        module.mWXSDKInstance = new WXSDKInstance(RuntimeEnvironment.getApplication());

        String sent = sendText(alice, "from page two").getString("msgId");
        assertEquals(0, call("revokeMessage", "{\"msgId\":\"" + sent + "\"}").getIntValue("code"));
        assertEquals(sent, history(alice, 5, "").get(0).getString("msgId"));
        // An unknown group still gets a reply, typed with the method name.
        assertEquals("getGroupHistoryMessageList", call("getGroupHistoryMessageList", "{\"groupId\":\"" + unique("none") + "\",\"count\":1,\"msgId\":\"\"}").getString("type"));
    }

    @Test
    public void historyPagesFromTheAnchorAndStartsAgainOnEmptyMsgId() throws Exception {
        String bob = unique("bob");
        String alice = unique("alice");
        login(bob);
        login(alice);
        String one = sendText(bob, "1").getString("msgId");
        sendText(bob, "2");
        String three = sendText(bob, "3").getString("msgId");

        assertEquals(three, history(bob, 2, "").get(0).getString("msgId"));
        // After the page [3, 2], leaving out msgId continues with the one message left.
        List<JSONObject> next = history(bob, 2, null);
        assertEquals(1, next.size());
        assertEquals(one, next.get(0).getString("msgId"));
        // msgId names a cached message: the page starts below it.
        assertEquals("2", history(bob, 1, three).get(0).getJSONObject("textElem").getString("msg"));
        // The empty msgId resets paging to the newest message.
        assertEquals(three, history(bob, 2, "").get(0).getString("msgId"));
        // A count of zero is refused with a nonzero code.
        assertNotEquals(0, call("getC2CHistoryMessageList", "{\"userId\":\"" + bob + "\",\"count\":0}").getIntValue("code"));
    }

    @Test
    public void oneOwnImageShowsItsPathAndAReceivedOneItsSizes() throws Exception {
        String bob = unique("bob");
        String alice = unique("alice");
        login(bob);
        login(alice);
        File photo = image("shared.png", 6, 2);
        call("sendImageMessage", "{\"userId\":\"" + bob + "\",\"path\":\"" + photo + "\"}");
        JSONObject own = history(bob, 1, "").get(0).getJSONObject("imageElem");
        // The sender sees its own image by the local path, with an empty imageList.
        assertEquals(photo.toString(), own.getString("path"));
        assertTrue(own.getJSONArray("imageList").isEmpty());

        // Signing in as Bob turns Alice's message into a received one. It then shows imageList
        // sizes (6 wide, the file's length) instead of a path.
        login(bob);
        JSONObject received = history(alice, 1, "").get(0);
        assertFalse(received.getBooleanValue("isSelf"));
        JSONArray images = received.getJSONObject("imageElem").getJSONArray("imageList");
        assertEquals(6, images.getJSONObject(0).getIntValue("width"));
        assertEquals(photo.length(), images.getJSONObject(0).getIntValue("size"));
    }

    @Test
    public void conversationsListNewestFirstAndAreDeleted() throws Exception {
        String bob = unique("bob");
        String alice = unique("alice");
        login(bob);
        login(alice);
        sendText(bob, "to bob");
        sendText(alice, "to me");

        // nextSeq 0 starts at the newest conversation. With count 1, only Alice's own conversation
        // comes back, because it was sent to last. The reply's nextSeq is passed back to fetch the
        // rest.
        JSONObject page = call("getConversationList", "{\"nextSeq\":0,\"count\":1}");
        JSONObject newest = page.getJSONArray("conversationList").getJSONObject(0);
        assertEquals("c2c_" + alice, newest.getString("conversationId"));
        assertEquals(1, newest.getIntValue("unreadCount"));
        assertEquals("to me", newest.getJSONObject("lastMessage").getJSONObject("textElem").getString("msg"));
        JSONObject rest = call("getConversationList", "{\"nextSeq\":" + page.getLongValue("nextSeq") + ",\"count\":5}");
        assertEquals(bob, rest.getJSONArray("conversationList").getJSONObject(0).getString("showName"));

        assertEquals(0, call("deleteConversation", "{\"conversationId\":\"c2c_" + bob + "\"}").getIntValue("code"));
        JSONObject gone = call("getConversation", "{\"conversationId\":\"c2c_" + bob + "\"}");
        assertNotEquals(0, gone.getIntValue("code"));
        // A missing conversation still answers with its type and a nonzero code.
        assertEquals("getConversation", gone.getString("type"));
        // A second delete of the same conversation fails.
        assertNotEquals(0, call("deleteConversation", "{\"conversationId\":\"c2c_" + bob + "\"}").getIntValue("code"));
    }

    @Test
    public void groupMessagesAreSentInsertedAndMarkedRead() throws Exception {
        String bob = unique("bob");
        String alice = unique("alice");
        String team = unique("team");
        login(bob);
        login(alice);
        // Alice creates a Work group with Bob as its member and sends to it as the creator.
        call("createGroupWithMemberList", "{\"groupType\":\"Work\",\"groupId\":\"" + team + "\",\"groupName\":\"Team\",\"memberList\":[{\"userId\":\"" + bob + "\"}]}");
        String group = "\"groupId\":\"" + team + "\"";
        assertEquals(0, call("sendGroupTextMessage", "{" + group + ",\"textMsg\":\"hello team\"}").getIntValue("code"));
        assertEquals(0, call("sendGroupCustomMessage", "{" + group + ",\"customMsg\":\"data\"}").getIntValue("code"));
        // The inserted local message takes Bob as sender, as shown on page one.
        assertEquals(0, call("insertGroupMessageToLocalStorage", "{" + group + ",\"textMsg\":\"note\",\"userId\":\"" + bob + "\"}").getIntValue("code"));
        assertNotEquals(0, call("sendGroupTextMessage", "{\"groupId\":\"no-such-group\",\"textMsg\":\"x\"}").getIntValue("code"));

        // Newest first: the inserted note, then the custom message.
        JSONObject page = call("getGroupHistoryMessageList", "{" + group + ",\"count\":2,\"msgId\":\"\"}");
        List<JSONObject> msgs = page.getJSONArray("msgs").toJavaList(JSONObject.class);
        assertEquals(bob, msgs.get(0).getString("sender"));
        assertEquals("note", msgs.get(0).getJSONObject("textElem").getString("msg"));
        assertEquals("data", msgs.get(1).getJSONObject("customElem").getString("customMsg"));

        login(bob);
        String conversation = "{\"conversationId\":\"group_" + team + "\"}";
        // As Bob, the unread count is 2, although the group now holds three messages.
        assertEquals(2, call("getConversation", conversation).getJSONObject("conversation").getIntValue("unreadCount"));
        assertEquals(0, call("markGroupMessageAsRead", "{" + group + "}").getIntValue("code"));
        assertEquals(0, call("getConversation", conversation).getJSONObject("conversation").getIntValue("unreadCount"));
        assertNotEquals(0, call("markGroupMessageAsRead", "{\"groupId\":\"no-such-group\"}").getIntValue("code"));
    }
}
