/*
 * Drives the friend-related module calls the way users would, switching the logged-in user with
 * login() between steps. Each test checks both the callback replies and the events gathered in
 * events. Account names come from unique(). The accept, refuse and delete application calls depend
 * on an earlier getFriendApplicationList by the same user, so the order of steps inside each test
 * matters.
 */
package com.tx.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.junit.Test;

/** Jobs 11 to 15 (users, friends, friend applications, blacklist, friend groups) through the module. */
public class FriendJobsTest extends ModuleTestBase {

    /**
     * Round-trips the varargs through JSON text to get a JSONArray. users("a","b") gives
     * {"userIdList":["a","b"]}, and users() with no ids gives an empty list.
     */
    private static JSONObject users(String... userIds) {
        JSONObject params = new JSONObject();
        params.put("userIdList", JSONArray.parseArray(JSONArray.toJSONString(userIds)));
        return params;
    }

    /**
     * The id is pasted into JSON text unescaped, so it must not contain a quote or a backslash.
     */
    private static JSONObject user(String userId) {
        return json("{\"userId\":\"" + userId + "\"}");
    }

    /** a asks b, who accepts and adds back; a is logged in again at the end. */
    private void befriend(String a, String b, String remark) {
        login(a);
        module.addFriend(json("{\"userId\":\"" + b + "\",\"friendRemark\":\"" + remark + "\"}"), new Replies());
        login(b);
        // This fetch is needed because acceptFriendApplication looks the application up in the
        // list the fetch caches.
        module.getFriendApplicationList(new Replies());
        module.acceptFriendApplication(json("{\"userId\":\"" + a + "\",\"type\":1}"), new Replies());
        login(a);
    }

    @Test
    public void usersJob() {
        String alice = unique("alice");
        String bob = unique("bob");
        accounts(alice, bob);

        Replies set = new Replies();
        module.setSelfProfile(json("{\"userName\":\"Alice\",\"userAvatar\":\"http://a/face.png\",\"gender\":2}"), set);
        idle();
        assertEquals(0, set.last().getIntValue("code"));
        assertEquals(2, events.ofType("onSelfInfoUpdated").get(0).getIntValue("gender"));

        Replies info = new Replies();
        module.getUsersInfo(users(alice, bob), info);
        // Members come back in userIdList order. Index 0 is alice with her new profile, and index
        // 1 is bob, who never set a profile and is expected to show allowType 1.
        JSONArray members = info.last().getJSONArray("members");
        assertEquals("Alice", members.getJSONObject(0).getString("userName"));
        assertEquals("http://a/face.png", members.getJSONObject(0).getString("userAvatar"));
        assertEquals(2, members.getJSONObject(0).getIntValue("gender"));
        assertEquals(bob, members.getJSONObject(1).getString("userId"));
        assertEquals(1, members.getJSONObject(1).getIntValue("allowType"));
    }

    @Test
    public void friendsJob() {
        String alice = unique("alice");
        String bob = unique("bob");
        String carol = unique("carol");
        accounts(alice, bob, carol);
        befriend(alice, bob, "Bobby");

        Replies list = new Replies();
        module.getFriendList(list);
        // befriend stored the remark Bobby on alice's side, and the entry also carries bob's full
        // profile under userFullInfo.
        JSONObject friend = list.last().getJSONArray("friendList").getJSONObject(0);
        assertEquals(bob, friend.getString("userId"));
        assertEquals("Bobby", friend.getString("friendRemark"));
        assertEquals(bob, friend.getJSONObject("userFullInfo").getString("userId"));

        Replies set = new Replies();
        module.setFriendInfo(json("{\"userId\":\"" + bob + "\",\"friendRemark\":\"Bob B\"}"), set);
        assertEquals(0, set.last().getIntValue("code"));
        assertEquals("Bob B", events.ofType("onFriendInfoChanged").get(0)
                .getJSONArray("infoList").getJSONObject(0).getString("friendRemark"));

        Replies info = new Replies();
        module.getFriendsInfo(users(bob), info);
        JSONObject result = info.last().getJSONArray("friendList").getJSONObject(0);
        // After befriend each side holds the other, which is expected as relation 3.
        assertEquals(3, result.getIntValue("relation"));
        assertEquals("Bob B", result.getJSONObject("friendInfo").getString("friendRemark"));

        Replies deleted = new Replies();
        JSONObject params = users(bob);
        // deleteType 1 is expected to drop bob only from alice's list; the check below shows that
        // bob keeps alice.
        params.put("deleteType", 1);
        module.deleteFromFriendList(params, deleted);
        assertEquals(0, deleted.last().getJSONArray("infos").getJSONObject(0).getIntValue("resultCode"));
        // the mended slip: the event names itself
        assertEquals(bob, events.ofType("onFriendListDeleted").get(0).getJSONArray("userIDList").get(0));

        // one way: alice is still in bob's list
        Replies check = new Replies();
        // With checkType 2, results follow userIdList order. Bob gives 2 because only bob's list
        // still holds alice, and carol gives 0 because neither side holds the other.
        JSONObject checkParams = users(bob, carol);
        checkParams.put("checkType", 2);
        module.checkFriend(checkParams, check);
        JSONArray relations = check.last().getJSONArray("list");
        assertEquals(2, relations.getJSONObject(0).getIntValue("relationType"));
        assertEquals(0, relations.getJSONObject(1).getIntValue("relationType"));
    }

    @Test
    public void friendApplicationsJob() {
        String alice = unique("alice");
        String bob = unique("bob");
        String carol = unique("carol");
        accounts(alice, bob, carol);

        Replies add = new Replies();
        // The onFriendApplicationListAdded event fires on alice's side and names bob, the user who
        // was asked.
        module.addFriend(json("{\"userId\":\"" + bob + "\",\"addWording\":\"hi\",\"addSource\":\"search\"}"), add);
        assertEquals(0, add.last().getIntValue("code"));
        assertEquals(bob, events.ofType("onFriendApplicationListAdded").get(0)
                .getJSONArray("applicationList").getJSONObject(0).getString("userId"));

        login(bob);
        Replies pending = new Replies();
        module.getFriendApplicationList(pending);
        JSONObject application = pending.last().getJSONArray("friendList").getJSONObject(0);
        assertEquals(alice, application.getString("userId"));
        assertEquals("search", application.getString("addSource"));
        // From bob's side alice's request is type 1; later, carol's own sent request shows as type
        // 2 on her side.
        assertEquals(1, application.getIntValue("type"));

        module.setFriendApplicationRead(new Replies());
        assertEquals(1, events.ofType("onFriendApplicationListRead").size());

        Replies accept = new Replies();
        module.acceptFriendApplication(json("{\"userId\":\"" + alice + "\",\"type\":1}"), accept);
        assertEquals(0, accept.last().getIntValue("code"));
        // One accept fires both onFriendListAdded and onFriendApplicationListDeleted for alice.
        assertEquals(alice, events.ofType("onFriendListAdded").get(0)
                .getJSONArray("infoList").getJSONObject(0).getString("userId"));
        // Note the casing: this event uses userIdList, while onFriendListDeleted and the blacklist
        // events use userIDList.
        assertEquals(alice, events.ofType("onFriendApplicationListDeleted").get(0).getJSONArray("userIdList").get(0));

        // carol asks bob twice: bob refuses the first, carol deletes the second (a send-out one)
        login(carol);
        module.addFriend(user(bob), new Replies());
        login(bob);
        // Bob fetches again so that carol's new request is in the cache that refuse searches.
        module.getFriendApplicationList(new Replies());
        Replies refuse = new Replies();
        module.refuseFriendApplication(user(carol), refuse);
        assertEquals(0, refuse.last().getIntValue("code"));
        login(carol);
        // Carol asks again after the refusal. As the sender, she can delete her own request once
        // it is in her fetched list.
        module.addFriend(user(bob), new Replies());
        Replies own = new Replies();
        module.getFriendApplicationList(own);
        assertEquals(2, own.last().getJSONArray("friendList").getJSONObject(0).getIntValue("type"));
        Replies delete = new Replies();
        module.deleteFriendApplication(user(bob), delete);
        assertEquals(0, delete.last().getIntValue("code"));
        // own is reused, so last() is the newest reply, from this second fetch.
        module.getFriendApplicationList(own);
        assertTrue(own.last().getJSONArray("friendList").isEmpty());
    }

    @Test
    public void blacklistJob() {
        String alice = unique("alice");
        String bob = unique("bob");
        String carol = unique("carol");
        accounts(alice, bob, carol);
        befriend(alice, bob, "");

        Replies add = new Replies();
        module.addToBlackList(users(bob), add);
        // Blacklisting bob, who is a friend, fires onBlackListAdded and also removes him from the
        // friend list.
        assertEquals(0, add.last().getJSONArray("blackList").getJSONObject(0).getIntValue("resultCode"));
        assertEquals(1, events.ofType("onBlackListAdded").size());
        assertEquals(bob, events.ofType("onFriendListDeleted").get(0).getJSONArray("userIDList").get(0));
        Replies list = new Replies();
        module.getBlackList(list);
        assertEquals(bob, list.last().getJSONArray("blackList").getJSONObject(0).getString("userId"));

        // bob's message and friend request are refused
        login(bob);
        Replies send = new Replies();
        module.sendC2CTextMessage(json("{\"userId\":\"" + alice + "\",\"textMsg\":\"hello\"}"), send);
        idle();
        // The send reply is picked by its type tag instead of with last(); a blocked sender gets a
        // non-zero code.
        assertNotEquals(0, send.ofType("sendC2CTextMessage").get(0).getIntValue("code"));
        module.addFriend(user(alice), new Replies());
        login(alice);
        Replies applications = new Replies();
        module.getFriendApplicationList(applications);
        // Bob's request never reaches alice, so her fetched list is empty.
        assertTrue(applications.last().getJSONArray("friendList").isEmpty());

        Replies delete = new Replies();
        module.deleteFromBlackList(users(bob, carol), delete);
        // Results follow userIdList order. Bob is removed, carol was never listed and fails, and
        // only bob is named in onBlackListDeleted.
        JSONArray results = delete.last().getJSONArray("deleteBlackList");
        assertEquals(0, results.getJSONObject(0).getIntValue("resultCode"));
        assertNotEquals(0, results.getJSONObject(1).getIntValue("resultCode"));
        assertEquals(bob, events.ofType("onBlackListDeleted").get(0).getJSONArray("userIDList").get(0));
    }

    @Test
    public void friendGroupsJob() {
        String alice = unique("alice");
        String bob = unique("bob");
        String carol = unique("carol");
        accounts(alice, bob, carol);
        befriend(alice, bob, "");

        Replies create = new Replies();
        module.createFriendGroup(json("{\"groupName\":\"work\",\"userIdList\":[\"" + carol + "\"]}"), create);
        // Carol is not alice's friend, so her entry fails, yet the group is still made; creating
        // work again fails as a duplicate.
        assertNotEquals(0, create.last().getJSONArray("friendList").getJSONObject(0).getIntValue("resultCode"));
        Replies again = new Replies();
        module.createFriendGroup(json("{\"groupName\":\"work\"}"), again);
        assertNotEquals(0, again.last().getIntValue("code"));

        Replies add = new Replies();
        module.addFriendsToFriendGroup(json("{\"groupName\":\"work\",\"userIdList\":[\"" + bob + "\"]}"), add);
        assertEquals(bob, add.last().getJSONArray("friendGroupList").getJSONObject(0).getString("userId"));
        Replies friends = new Replies();
        module.getFriendList(friends);
        assertEquals("work", friends.last().getJSONArray("friendList").getJSONObject(0).getJSONArray("friendGroups").get(0));

        Replies rename = new Replies();
        module.renameFriendGroup(json("{\"oldName\":\"work\",\"newName\":\"team\"}"), rename);
        assertEquals(0, rename.last().getIntValue("code"));
        Replies groups = new Replies();
        module.getFriendGroupList(json("{}"), groups);
        JSONObject team = groups.last().getJSONArray("friendGroupList").getJSONObject(0);
        assertEquals("team", team.getString("groupName"));
        // userCount is 1 because bob is the one friend added, and the count survives the rename.
        assertEquals(1, team.getIntValue("userCount"));

        module.deleteFriendsFromFriendGroup(json("{\"groupName\":\"team\",\"userIdList\":[\"" + bob + "\"]}"), new Replies());
        module.getFriendGroupList(json("{\"groupNameList\":[\"team\"]}"), groups);
        // Removing the last member leaves the group in place with userCount 0. It goes only after
        // deleteFriendGroup, when asking for it by name fails.
        assertEquals(0, groups.last().getJSONArray("friendGroupList").getJSONObject(0).getIntValue("userCount"));

        Replies delete = new Replies();
        module.deleteFriendGroup(json("{\"groupNameList\":[\"team\"]}"), delete);
        assertEquals(0, delete.last().getIntValue("code"));
        module.getFriendGroupList(json("{\"groupNameList\":[\"team\"]}"), groups);
        assertNotEquals(0, groups.last().getIntValue("code"));
    }

    @Test
    public void acceptLooksTheApplicationUpInTheCacheByUserId() {
        String alice = unique("alice");
        String bob = unique("bob");
        String carol = unique("carol");
        accounts(alice, bob, carol);
        module.addFriend(user(bob), new Replies());
        login(bob);
        // nothing fetched yet: each call sends the blank application, which fails
        Replies unfetched = new Replies();
        module.acceptFriendApplication(user(alice), unfetched);
        module.refuseFriendApplication(user(alice), unfetched);
        module.deleteFriendApplication(user(alice), unfetched);
        // Each call answers exactly once, which gives three replies, all failed.
        assertEquals(3, unfetched.all.size());
        for (JSONObject reply : unfetched.all) {
            assertNotEquals(0, reply.getIntValue("code"));
        }
        module.getFriendApplicationList(new Replies());

        // no cached application from carol: the blank one is sent and refused
        Replies none = new Replies();
        module.acceptFriendApplication(user(carol), none);
        assertNotEquals(0, none.last().getIntValue("code"));

        Replies first = new Replies();
        module.acceptFriendApplication(user(alice), first);
        assertEquals(0, first.last().getIntValue("code"));
        // the cache still holds alice's application, which is gone from the server
        Replies stale = new Replies();
        module.acceptFriendApplication(user(alice), stale);
        assertNotEquals(0, stale.last().getIntValue("code"));
    }

    @Test
    public void friendEventsGoToTheFriendCallbackFirstAndNowhereAfterRemoval() {
        String alice = unique("alice");
        String bob = unique("bob");
        accounts(alice, bob);
        Replies friendEvents = new Replies();
        // setFriendListener routes friend events to this callback and away from events.
        module.setFriendListener(friendEvents);

        module.addFriend(user(bob), new Replies());
        module.getFriendApplicationList(new Replies());
        // The fetch puts alice's own sent request into the cache, so the delete can find it.
        module.deleteFriendApplication(user(bob), new Replies());
        assertEquals(1, friendEvents.ofType("onFriendApplicationListAdded").size());
        // the mended slip: this event follows friendCallFunc too
        assertEquals(1, friendEvents.ofType("onFriendApplicationListDeleted").size());
        assertTrue(events.ofType("onFriendApplicationListAdded").isEmpty());
        assertTrue(events.ofType("onFriendApplicationListDeleted").isEmpty());

        module.removeFriendListener();
        module.addFriend(user(bob), new Replies());
        // After removal the new application event reaches neither callback: the counts stay at 1
        // and 0.
        assertEquals(1, friendEvents.ofType("onFriendApplicationListAdded").size());
        assertTrue(events.ofType("onFriendApplicationListAdded").isEmpty());
    }

    @Test
    public void eachCallKindAnswersItsErrors() {
        String alice = unique("alice");
        String bob = unique("bob");
        accounts(alice, bob);
        String nobody = unique("nobody");

        // The failing calls are a missing user, adding oneself, an unknown user, a non-friend
        // three times, a user with no request and an absent friend group.
        Replies replies = new Replies();
        module.getUsersInfo(users(nobody), replies);
        module.addFriend(user(alice), replies);
        module.addFriend(user(nobody), replies);
        module.setFriendInfo(json("{\"userId\":\"" + bob + "\",\"friendRemark\":\"B\"}"), replies);
        module.deleteFromFriendList(users(bob), replies);
        module.checkFriend(users(bob), replies);
        // This fetch answers into its own Replies, so it is not among the 8 counted. It only fills
        // the cache so that refusing bob, who sent nothing, finds no entry.
        module.getFriendApplicationList(new Replies());
        module.refuseFriendApplication(user(bob), replies);
        module.renameFriendGroup(json("{\"oldName\":\"" + nobody + "\",\"newName\":\"x\"}"), replies);
        assertEquals(8, replies.all.size());
        for (JSONObject reply : replies.all) {
            // The reply text is the assert message, so a failure shows which call succeeded.
            assertNotEquals(reply.toJSONString(), 0, reply.getIntValue("code"));
        }
    }
}
