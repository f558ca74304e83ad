/*
 * Exercises the group, member and group-application module calls against accounts named by
 * unique(). It switches users with login() to test both owner and member rights. Most calls go
 * through ask(), which runs a module method reference with options from single-quoted JSON text,
 * drains queued work with idle() and returns the last reply. Replies are checked alongside the
 * events collected in events. Two tests also call IMAdvancedMessageMgr directly, with Profiles
 * recording what a Java caller receives.
 */
package com.tx.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Jobs 8 to 10: groups, group members and group applications, through the module. */
public class GroupJobsTest extends ModuleTestBase {

    /** Calls a module method that takes options and a callback; answers its reply. */
    private JSONObject ask(BiConsumer<JSONObject, JSCallback> call, String options) {
        // Fits any method shaped (JSONObject, JSCallback), for example module::createGroup; last()
        // is the newest reply after idle().
        Replies reply = new Replies();
        call.accept(json(options), reply);
        idle();
        return reply.last();
    }

    /** Calls a module method that takes only a callback; answers its reply. */
    private JSONObject ask(Consumer<JSCallback> call) {
        Replies reply = new Replies();
        call.accept(reply);
        idle();
        return reply.last();
    }

    /**
     * Pulls one key from each element in order: [{userId:a},{userId:b}] with "userId" gives [a,
     * b], and an empty array gives an empty list.
     */
    private static List<String> ids(JSONArray list, String key) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ids.add(list.getJSONObject(i).getString(key));
        }
        return ids;
    }

    private static void assertFails(JSONObject reply) {
        // The reply text is the failure message, so a wrong success shows its whole reply.
        assertNotEquals(reply.toJSONString(), 0, reply.getIntValue("code"));
    }

    /** A JS-free callback for the Java callers; keeps the last answer or error code. */
    private static class Profiles implements TIMValueCallBack<List<TIMUserProfile>> {
        /**
         * Stays null unless onSuccess runs, which memberCallErrors checks.
         */
        List<TIMUserProfile> profiles;
        /**
         * Stays 0 unless onError runs.
         */
        int errorCode;

        @Override
        public void onError(int code, String desc) {
            errorCode = code;
        }

        @Override
        public void onSuccess(List<TIMUserProfile> profiles) {
            this.profiles = profiles;
        }
    }

    @Test
    public void groupsJob() {
        String alice = unique("alice"), bob = unique("bob"), work = unique("work");
        accounts(alice, bob);

        // No groupId is given, so the id of the created group is read from the reply.
        JSONObject meeting = ask(module::createGroup, "{'groupType':'Meeting','groupName':'Standup'}");
        assertEquals(0, meeting.getIntValue("code"));
        String meetingId = meeting.getString("groupId");
        // Events spell the key groupID, while replies use groupId.
        assertEquals(meetingId, events.ofType("onGroupCreated").get(0).getString("groupID"));
        assertEquals(0, ask(module::createGroupWithMemberList, "{'groupType':'Work','groupId':'" + work
                + "','groupName':'Team','memberList':[{'userId':'" + bob + "','role':300}]}").getIntValue("code"));

        // Entries follow groupIdList order, so index 1 is work. It is owned by alice, its creator,
        // with memberCount 2 for alice and bob.
        JSONObject info = ask(module::getGroupsInfo, "{'groupIdList':['" + meetingId + "','" + work + "']}");
        assertEquals(0, info.getIntValue("code"));
        assertEquals("", info.getString("errMsg"));
        JSONObject workInfo = info.getJSONArray("groupInfoList").getJSONObject(1).getJSONObject("info");
        assertEquals(alice, workInfo.getString("owner"));
        assertEquals(2, workInfo.getIntValue("memberCount"));

        assertEquals(0, ask(module::setGroupInfo, "{'groupId':'" + work + "','groupName':'Crew','notification':'hi'}").getIntValue("code"));
        // Changing the name and the notification in one call gives two entries in a single
        // onGroupInfoChanged.
        assertEquals(2, events.ofType("onGroupInfoChanged").get(0).getJSONArray("changeInfoList").size());
        assertEquals(0, ask(module::setReceiveMessageOpt, "{'groupId':'" + work + "','opt':2}").getIntValue("code"));

        login(bob);
        assertEquals(0, ask(module::joinGroup, "{'groupId':'" + meetingId + "'}").getIntValue("code"));
        assertEquals(bob, events.ofType("onGroupMemberEnter").get(0).getString("userId"));
        // Bob has been in work since creation and is in the meeting by joining; the list is
        // expected in this order.
        assertEquals(Arrays.asList(meetingId, work), ids(ask(module::getJoinedGroupList).getJSONArray("groupList"), "groupId"));
        assertEquals(0, ask(module::quitGroup, "{'groupId':'" + meetingId + "'}").getIntValue("code"));
        assertEquals(meetingId, events.ofType("onQuitFromGroup").get(0).getString("groupID"));
        // Bob is a plain member of work, so he cannot delete it.
        assertFails(ask(module::deleteGroup, "{'groupId':'" + work + "'}"));

        login(alice);
        assertEquals(0, ask(module::deleteGroup, "{'groupId':'" + work + "'}").getIntValue("code"));
        assertEquals(work, events.ofType("onGroupDestroyed").get(0).getString("groupID"));
        Replies destroyed = new Replies();
        // destroyGroup takes the bare id. Together with the deleteGroup above, two groups are
        // destroyed, hence two events.
        module.destroyGroup(meetingId, destroyed);
        idle();
        assertEquals(0, destroyed.last().getIntValue("code"));
        assertEquals(2, events.ofType("onGroupDestroyed").size());
    }

    @Test
    public void groupMembersJob() {
        String alice = unique("alice"), bob = unique("bob"), carol = unique("carol"), group = unique("work");
        accounts(alice, bob, carol);
        ask(module::setSelfProfile, "{'userName':'Alice','userAvatar':'a.png'}");
        ask(module::createGroupWithMemberList, "{'groupType':'Work','groupId':'" + group
                + "','memberList':[{'userId':'" + bob + "'},{'userId':'" + carol + "'}]}");
        String inGroup = "{'groupId':'" + group + "',";

        // filter 0 with nextSeq 0 lists all three members in the order they were added, and a
        // returned nextSeq of 0 is expected.
        JSONObject all = ask(module::getGroupMemberList, inGroup + "'filter':0,'nextSeq':0}");
        assertEquals(Arrays.asList(alice, bob, carol), ids(all.getJSONArray("members"), "userId"));
        assertEquals(0, all.getLongValue("nextSeq"));
        assertEquals("Alice", all.getJSONArray("members").getJSONObject(0).getString("userName"));
        // filter 1 keeps only alice. nextSeq 1 starts after the first member, leaving bob and
        // carol.
        assertEquals(Arrays.asList(alice), ids(ask(module::getGroupMemberList, inGroup + "'filter':1}").getJSONArray("members"), "userId"));
        assertEquals(Arrays.asList(bob, carol), ids(ask(module::getGroupMemberList, inGroup + "'nextSeq':1}").getJSONArray("members"), "userId"));
        assertEquals(Arrays.asList(bob), ids(ask(module::getGroupMembersInfo, inGroup + "'memberList':['" + bob + "']}").getJSONArray("members"), "userId"));

        assertEquals(0, ask(module::setGroupMemberInfo, inGroup + "'userId':'" + bob + "','nameCard':'Bobby'}").getIntValue("code"));
        assertEquals(0, ask(module::muteGroupMember, inGroup + "'userId':'" + bob + "','stime':60}").getIntValue("code"));
        // Muting for 60 and then setting 0 gives two onMemberInfoChanged events, carrying 60 and
        // then 0.
        assertEquals(0, ask(module::setGroupMemberMuteTime, inGroup + "'userId':'" + bob + "','stime':0}").getIntValue("code"));
        List<JSONObject> muted = events.ofType("onMemberInfoChanged");
        assertEquals(60, muted.get(0).getJSONArray("changeInfoList").getJSONObject(0).getIntValue("muteTime"));
        assertEquals(0, muted.get(1).getJSONArray("changeInfoList").getJSONObject(0).getIntValue("muteTime"));

        JSONObject kicked = ask(module::kickGroupMember, inGroup + "'userIdList':['" + carol + "','" + alice + "']}");
        // results lists every requested user in request order, but only carol leaves. Alice, the
        // caller and owner, stays, so onMemberKicked names carol alone.
        assertEquals(Arrays.asList(carol, alice), ids(kicked.getJSONArray("results"), "userId"));
        assertEquals(Arrays.asList(carol), ids(events.ofType("onMemberKicked").get(0).getJSONArray("memberList"), "userId"));
        assertEquals(0, ask(module::inviteUserToGroup, inGroup + "'userIdList':['" + carol + "']}").getIntValue("code"));
        assertEquals(Arrays.asList(carol), ids(events.ofType("onMemberInvited").get(0).getJSONArray("memberList"), "userId"));
        // Role 300 and then 200 grants and then revokes bob's admin role, with one event each.
        ask(module::setGroupMemberRole, inGroup + "'userId':'" + bob + "','role':300}");
        ask(module::setGroupMemberRole, inGroup + "'userId':'" + bob + "','role':200}");
        assertEquals(bob, events.ofType("onGrantAdministrator").get(0).getJSONArray("memberList").getJSONObject(0).getString("userId"));
        assertEquals(1, events.ofType("onRevokeAdministrator").size());
        assertEquals(0, ask(module::transferGroupOwner, inGroup + "'userId':'" + bob + "'}").getIntValue("code"));
        JSONObject info = ask(module::getGroupsInfo, "{'groupIdList':['" + group + "']}");
        assertEquals(bob, info.getJSONArray("groupInfoList").getJSONObject(0).getJSONObject("info").getString("owner"));

        // name card, mute, unmute, kick, invite, grant, revoke, transfer: a tips message each
        assertEquals(8, events.ofType("V2TIM_ELEM_TYPE_GROUP_TIPS").size());
        JSONArray history = ask(module::getGroupHistoryMessageList, inGroup + "'count':20,'msgId':''}").getJSONArray("msgs");
        assertEquals(8, history.size());
        assertEquals(7, history.getJSONObject(0).getJSONObject("groupTipsElem").getIntValue("type"));

        // The Java callers: at most maxSize members' profiles, and the users named.
        IMAdvancedMessageMgr manager = new IMAdvancedMessageMgr(RuntimeEnvironment.getApplication());
        Profiles members = new Profiles();
        // The group now holds alice, bob and carol, who was invited back. maxSize 2 keeps the
        // first two: alice, with the nickname set at the start, and bob.
        manager.getGroupMembers(group, 2, members);
        idle();
        assertEquals(2, members.profiles.size());
        assertEquals("Alice", members.profiles.get(0).getNickName());
        assertEquals(bob, members.profiles.get(1).getIdentifier());
        Profiles named = new Profiles();
        // getUserProfile's answer is read without idle(), unlike getGroupMembers above.
        manager.getUserProfile(new ArrayList<>(Arrays.asList(carol)), named);
        assertEquals(carol, named.profiles.get(0).getIdentifier());
    }

    @Test
    public void groupApplicationsJob() {
        String alice = unique("alice"), bob = unique("bob"), carol = unique("carol"), group = unique("public");
        accounts(alice, bob, carol);
        // In a Public group the joins below each return code 0 but only queue an application, so
        // membership changes only when alice handles them.
        ask(module::createGroup, "{'groupType':'Public','groupId':'" + group + "'}");
        for (String user : Arrays.asList(bob, carol)) {
            login(user);
            assertEquals(0, ask(module::joinGroup, "{'groupId':'" + group + "'}").getIntValue("code"));
        }

        login(alice);
        JSONArray applications = ask(module::getGroupApplicationList).getJSONArray("groupApplicationList");
        assertEquals(Arrays.asList(bob, carol), ids(applications, "fromUser"));
        assertEquals(0, applications.getJSONObject(0).getIntValue("handleStatus"));
        // The index points into the list fetched just above, where 0 is bob and 1 is carol.
        assertEquals(0, ask(module::acceptGroupApplication, "{'index':0,'reason':'welcome'}").getIntValue("code"));
        assertEquals(bob, events.ofType("onGroupMemberEnter").get(0).getString("userId"));
        assertEquals(0, ask(module::refuseGroupApplication, "{'index':1}").getIntValue("code"));
        assertEquals(0, ask(module::setGroupApplicationRead).getIntValue("code"));

        // Only the accepted bob joined; carol's refused request left her out.
        assertEquals(Arrays.asList(alice, bob), ids(ask(module::getGroupMemberList, "{'groupId':'" + group + "'}").getJSONArray("members"), "userId"));
        applications = ask(module::getGroupApplicationList).getJSONArray("groupApplicationList");
        // Handled applications show handleStatus 2, with handleResult 1 for bob's accept and 0 for
        // carol's refuse.
        assertEquals(2, applications.getJSONObject(0).getIntValue("handleStatus"));
        assertEquals(1, applications.getJSONObject(0).getIntValue("handleResult"));
        assertEquals(0, applications.getJSONObject(1).getIntValue("handleResult"));
    }

    @Test
    public void destroyGroupBeforeLoginGetsNoReply() {
        login(unique("alice"));
        String group = ask(module::createGroup, "{'groupType':'Meeting'}").getString("groupId");
        // A second module gets its own manager, which no login has initialized.
        IMMessageMgr fresh = new IMMessageMgr();
        fresh.mWXSDKInstance = new WXSDKInstance(RuntimeEnvironment.getApplication());

        Replies reply = new Replies();
        fresh.destroyGroup(group, reply);
        idle();

        // No reply arrives at all, and the group survives: its info entry still has code 0.
        assertTrue(reply.all.isEmpty());
        JSONObject info = ask(module::getGroupsInfo, "{'groupIdList':['" + group + "']}");
        assertEquals(0, info.getJSONArray("groupInfoList").getJSONObject(0).getIntValue("code"));
    }

    @Test
    public void applicationIndexOutOfRangeFails() {
        String alice = unique("alice"), bob = unique("bob"), group = unique("public");
        accounts(alice, bob);
        ask(module::createGroup, "{'groupType':'Public','groupId':'" + group + "'}");
        login(bob);
        ask(module::joinGroup, "{'groupId':'" + group + "'}");
        login(alice);
        // nothing fetched yet: the blank application is sent and fails
        assertFails(ask(module::acceptGroupApplication, "{'index':0}"));
        // After the fetch the list holds only bob's request, so index 1 and index -1 are both out
        // of range.
        assertEquals(1, ask(module::getGroupApplicationList).getJSONArray("groupApplicationList").size());

        assertFails(ask(module::acceptGroupApplication, "{'index':1}"));
        assertFails(ask(module::refuseGroupApplication, "{'index':-1}"));
    }

    @Test
    public void groupCallbackTakesPriorityUntilRemoved() {
        login(unique("alice"));
        Replies groupEvents = new Replies();
        // setGroupListener takes group events away from events.
        module.setGroupListener(groupEvents);

        ask(module::createGroup, "{'groupType':'Meeting'}");
        assertEquals(1, groupEvents.ofType("onGroupCreated").size());
        assertTrue(events.ofType("onGroupCreated").isEmpty());

        module.removeGroupListener();
        ask(module::createGroup, "{'groupType':'Meeting'}");
        // After removal, the new group's event reaches neither callback.
        assertEquals(1, groupEvents.ofType("onGroupCreated").size());
        assertTrue(events.ofType("onGroupCreated").isEmpty());
    }

    @Test
    public void groupCallErrors() {
        String alice = unique("alice"), bob = unique("bob"), work = unique("work");
        accounts(alice, bob);
        ask(module::createGroupWithMemberList, "{'groupType':'Work','groupId':'" + work + "','memberList':[{'userId':'" + bob + "'}]}");
        String inWork = "{'groupId':'" + work + "'}";

        // The failures are a taken group id, an unknown group type, an unknown group, and alice
        // quitting work, which she owns.
        assertFails(ask(module::createGroup, "{'groupType':'Work','groupId':'" + work + "'}"));
        assertFails(ask(module::createGroup, "{'groupType':'Club'}"));
        assertFails(ask(module::joinGroup, "{'groupId':'" + unique("none") + "'}"));
        assertFails(ask(module::quitGroup, inWork));
        // An unknown id does not fail the whole call: the top code is 0, and the entry carries its
        // own code 10010.
        JSONObject unknown = ask(module::getGroupsInfo, "{'groupIdList':['" + unique("none") + "']}");
        assertEquals(0, unknown.getIntValue("code"));
        assertEquals(10010, unknown.getJSONArray("groupInfoList").getJSONObject(0).getIntValue("code"));
        // opt 3 is rejected, while opt 2 passed in groupsJob.
        assertFails(ask(module::setReceiveMessageOpt, "{'groupId':'" + work + "','opt':3}"));

        login(bob);
        // Bob has been in work since creation, so joining fails; as a plain member he also cannot
        // rename or delete the group.
        assertFails(ask(module::joinGroup, inWork));
        assertFails(ask(module::setGroupInfo, "{'groupId':'" + work + "','groupName':'Mine'}"));
        assertFails(ask(module::deleteGroup, inWork));
    }

    @Test
    public void memberCallErrors() {
        String alice = unique("alice"), bob = unique("bob"), carol = unique("carol"), work = unique("work");
        accounts(alice, bob, carol);
        ask(module::createGroupWithMemberList, "{'groupType':'Work','groupId':'" + work + "','memberList':[{'userId':'" + bob + "'}]}");
        String inWork = "{'groupId':'" + work + "',";

        assertFails(ask(module::getGroupMemberList, "{'groupId':'" + unique("none") + "'}"));
        // role 400 is rejected, while 300 and 200 passed. Carol is not in work, so ownership
        // cannot go to her.
        assertFails(ask(module::setGroupMemberRole, inWork + "'userId':'" + bob + "','role':400}"));
        assertFails(ask(module::transferGroupOwner, inWork + "'userId':'" + carol + "'}"));
        Profiles unknownUser = new Profiles();
        // getUserProfile for an unknown user reports through onError.
        new IMAdvancedMessageMgr(RuntimeEnvironment.getApplication()).getUserProfile(new ArrayList<>(Arrays.asList(unique("nobody"))), unknownUser);
        assertNotEquals(0, unknownUser.errorCode);

        login(bob);
        assertFails(ask(module::getGroupMembersInfo, "{'groupId':'" + unique("none") + "','memberList':['" + bob + "']}"));
        // Bob, a plain member, cannot change, mute or kick alice, the owner.
        assertFails(ask(module::setGroupMemberInfo, inWork + "'userId':'" + alice + "','nameCard':'Boss'}"));
        assertFails(ask(module::muteGroupMember, inWork + "'userId':'" + alice + "','stime':60}"));
        assertFails(ask(module::kickGroupMember, inWork + "'userIdList':['" + alice + "']}"));
        login(carol);
        // Carol is outside the group, so she cannot invite anyone, herself included.
        assertFails(ask(module::inviteUserToGroup, inWork + "'userIdList':['" + carol + "']}"));
        // A failed member fetch reaches the Java caller as an error.
        Profiles notMember = new Profiles();
        new IMAdvancedMessageMgr(RuntimeEnvironment.getApplication()).getGroupMembers(work, 5, notMember);
        idle();
        // onSuccess never ran, so profiles keeps its initial null.
        assertEquals(null, notMember.profiles);
        assertNotEquals(0, notMember.errorCode);
    }
}
