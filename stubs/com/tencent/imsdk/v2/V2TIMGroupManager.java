// Stands in for the IM SDK's V2TIMGroupManager, over the in-memory IM of stubs/: the server's
// groups, their members and the applications to join them.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

/**
 * Each method that takes a callback answers on the caller's thread before it returns, whereas the
 * SDK answers asynchronously once the server replies.
 */
public class V2TIMGroupManager {

    static final int ERR_PERMISSION_DENIED = 10007;
    static final int ERR_NOT_GROUP_MEMBER = 10007;
    static final int ERR_OWNER_CANNOT_QUIT = 10009;
    static final int ERR_GROUP_NOT_FOUND = 10010;
    static final int ERR_ALREADY_MEMBER = 10013;
    static final int ERR_GROUP_ID_IN_USE = 10021;
    static final int ERR_GROUP_ID_IN_USE_BY_SELF = 10025;

    static final int ROLE_MEMBER = 200;
    static final int ROLE_ADMIN = 300;
    static final int ROLE_OWNER = 400;

    // Results per user of inviteUserToGroup and kickGroupMember.
    static final int RESULT_FAIL = 0;
    static final int RESULT_SUCC = 1;
    static final int RESULT_INVALID = 2;

    // Group tips types.
    static final int TIPS_JOIN = 1;
    static final int TIPS_INVITE = 2;
    static final int TIPS_QUIT = 3;
    static final int TIPS_KICKED = 4;
    static final int TIPS_SET_ADMIN = 5;
    static final int TIPS_CANCEL_ADMIN = 6;
    static final int TIPS_GROUP_INFO_CHANGE = 7;
    static final int TIPS_MEMBER_INFO_CHANGE = 8;

    // Group info change types.
    static final int CHANGE_NAME = 1;
    static final int CHANGE_INTRODUCTION = 2;
    static final int CHANGE_NOTIFICATION = 3;
    static final int CHANGE_FACE_URL = 4;
    static final int CHANGE_OWNER = 5;

    static final int PAGE_SIZE = 100;
    private static final List<String> TYPES = Arrays.asList("Work", "Public", "Meeting", "AVChatRoom");

    static final V2TIMGroupManager INSTANCE = new V2TIMGroupManager();

    private static final class Member {
        final String userID;
        int role;
        String nameCard;
        long muteUntil;
        final long joinTime = now();
        int recvOpt;

        Member(String userID, int role) {
            this.userID = userID;
            this.role = role;
        }
    }

    private static final class Group {
        /** The stored fields: ID, type, name, notification, introduction, face, owner and times. */
        final V2TIMGroupInfo info = new V2TIMGroupInfo();
        final Map<String, Member> members = new LinkedHashMap<>();
    }

    /** A join application; the app object is the one that getGroupApplicationList hands out. */
    private static final class Application {
        final V2TIMGroupApplication app = new V2TIMGroupApplication();
        String handledBy;
        final Set<String> readBy = new HashSet<>();
    }

    /** An error answer: its code and text. */
    private static final class Failure extends Exception {
        final int code;

        Failure(int code, String text) {
            super(text, null, false, false);
            this.code = code;
        }
    }

    private final Map<String, Group> groups = new LinkedHashMap<>();
    private final List<Application> applications = new ArrayList<>();
    private int lastGroupNumber;

    public void createGroup(V2TIMGroupInfo info, List<V2TIMCreateGroupMemberInfo> memberList, V2TIMValueCallback<String> callback) {
        try {
            String self = self();
            if (!TYPES.contains(info.groupType)) {
                throw new Failure(V2TIMManager.ERR_INVALID_PARAMETERS, "unknown group type: " + info.groupType);
            }
            String groupID = info.groupID;
            if (groupID == null || groupID.isEmpty()) {
                do {
                    groupID = "@TGS#" + (++lastGroupNumber);
                } while (groups.containsKey(groupID));
            } else if (groups.containsKey(groupID)) {
                boolean own = self.equals(groups.get(groupID).info.owner);
                throw new Failure(own ? ERR_GROUP_ID_IN_USE_BY_SELF : ERR_GROUP_ID_IN_USE, "group ID in use: " + groupID);
            }
            Group group = new Group();
            group.info.groupID = groupID;
            group.info.groupType = info.groupType;
            group.info.groupName = info.groupName;
            group.info.notification = info.notification;
            group.info.introduction = info.introduction;
            group.info.faceUrl = info.faceUrl;
            group.info.owner = self;
            group.info.createTime = now();
            group.info.lastInfoTime = group.info.createTime;
            group.members.put(self, new Member(self, ROLE_OWNER));
            for (V2TIMCreateGroupMemberInfo member : memberList == null ? List.<V2TIMCreateGroupMemberInfo>of() : memberList) {
                if (V2TIMManager.getInstance().profile(member.userID) == null) {
                    throw new Failure(V2TIMManager.ERR_USER_NOT_FOUND, "unknown user: " + member.userID);
                }
                if (!group.members.containsKey(member.userID)) {
                    int role = member.role == ROLE_ADMIN ? ROLE_ADMIN : ROLE_MEMBER;
                    group.members.put(member.userID, new Member(member.userID, role));
                }
            }
            groups.put(groupID, group);
            callback.onSuccess(groupID);
            final String id = groupID;
            tell(List.of(self), l -> l.onGroupCreated(id));
        } catch (Failure f) {
            callback.onError(f.code, f.getMessage());
        }
    }

    /**
     * In the SDK, joinGroup, quitGroup and dismissGroup are public methods of V2TIMManager, not of
     * V2TIMGroupManager; here they are package-private members of this class.
     */
    void joinGroup(String groupID, String message, V2TIMCallback callback) {
        try {
            String self = self();
            Group group = find(groupID);
            if (group.members.containsKey(self)) {
                throw new Failure(ERR_ALREADY_MEMBER, "already a member of " + groupID);
            }
            switch (group.info.groupType) {
                case "Work":
                    throw new Failure(ERR_PERMISSION_DENIED, "a Work group takes invitations only");
                case "Public":
                    for (Application a : applications) {
                        if (a.handledBy == null && a.app.groupID.equals(groupID) && a.app.fromUser.equals(self)) {
                            throw new Failure(V2TIMManager.ERR_INVALID_PARAMETERS, "already applied to " + groupID);
                        }
                    }
                    Application a = new Application();
                    a.app.groupID = groupID;
                    a.app.fromUser = self;
                    a.app.requestMsg = message;
                    a.app.addTime = now();
                    applications.add(a);
                    callback.onSuccess();
                    V2TIMGroupMemberInfo applicant = view(group, self);
                    tell(managers(group), l -> l.onReceiveJoinApplication(groupID, applicant, message));
                    return;
                default:
                    group.members.put(self, new Member(self, ROLE_MEMBER));
                    callback.onSuccess();
                    entered(group, self);
            }
        } catch (Failure f) {
            callback.onError(f.code, f.getMessage());
        }
    }

    void quitGroup(String groupID, V2TIMCallback callback) {
        try {
            String self = self();
            Group group = find(groupID);
            Member member = member(group, self);
            if (member.role == ROLE_OWNER) {
                throw new Failure(ERR_OWNER_CANNOT_QUIT, "the owner cannot quit; dismiss or transfer the group");
            }
            V2TIMGroupMemberInfo quitter = view(group, self);
            group.members.remove(self);
            callback.onSuccess();
            tell(List.of(self), l -> l.onQuitFromGroup(groupID));
            tell(group.members.keySet(), l -> l.onMemberLeave(groupID, quitter));
            tips(group, TIPS_QUIT, quitter, List.of(quitter), null, null);
        } catch (Failure f) {
            callback.onError(f.code, f.getMessage());
        }
    }

    void dismissGroup(String groupID, V2TIMCallback callback) {
        try {
            Group group = group(groupID, ROLE_OWNER);
            V2TIMGroupMemberInfo owner = view(group, self());
            groups.remove(groupID);
            applications.removeIf(a -> a.app.groupID.equals(groupID));
            callback.onSuccess();
            tell(group.members.keySet(), l -> l.onGroupDismissed(groupID, owner));
        } catch (Failure f) {
            callback.onError(f.code, f.getMessage());
        }
    }

    public void getJoinedGroupList(V2TIMValueCallback<List<V2TIMGroupInfo>> callback) {
        try {
            String self = self();
            List<V2TIMGroupInfo> joined = new ArrayList<>();
            for (Group group : groups.values()) {
                if (group.members.containsKey(self)) {
                    joined.add(view(group));
                }
            }
            callback.onSuccess(joined);
        } catch (Failure f) {
            callback.onError(f.code, f.getMessage());
        }
    }

    public void getGroupsInfo(List<String> groupIDList, V2TIMValueCallback<List<V2TIMGroupInfoResult>> callback) {
        try {
            self();
            nonEmpty(groupIDList);
            List<V2TIMGroupInfoResult> results = new ArrayList<>();
            for (Object id : groupIDList) {
                V2TIMGroupInfoResult result = new V2TIMGroupInfoResult();
                Group group = groups.get(String.valueOf(id));
                if (group == null) {
                    result.resultCode = ERR_GROUP_NOT_FOUND;
                    result.resultMessage = "unknown group: " + id;
                } else {
                    result.resultMessage = "";
                    result.groupInfo = view(group);
                }
                results.add(result);
            }
            callback.onSuccess(results);
        } catch (Failure f) {
            callback.onError(f.code, f.getMessage());
        }
    }

    public void setGroupInfo(V2TIMGroupInfo info, V2TIMCallback callback) {
        try {
            Group group = group(info.groupID, ROLE_ADMIN);
            List<V2TIMGroupChangeInfo> changes = new ArrayList<>();
            if (info.groupName != null) {
                group.info.groupName = info.groupName;
                changes.add(change(CHANGE_NAME, info.groupName));
            }
            if (info.introduction != null) {
                group.info.introduction = info.introduction;
                changes.add(change(CHANGE_INTRODUCTION, info.introduction));
            }
            if (info.notification != null) {
                group.info.notification = info.notification;
                changes.add(change(CHANGE_NOTIFICATION, info.notification));
            }
            if (info.faceUrl != null) {
                group.info.faceUrl = info.faceUrl;
                changes.add(change(CHANGE_FACE_URL, info.faceUrl));
            }
            callback.onSuccess();
            if (!changes.isEmpty()) {
                infoChanged(group, changes);
            }
        } catch (Failure f) {
            callback.onError(f.code, f.getMessage());
        }
    }

    public void setReceiveMessageOpt(String groupID, int opt, V2TIMCallback callback) {
        try {
            Group group = group(groupID, ROLE_MEMBER);
            if (opt < 0 || opt > 2) {
                throw new Failure(V2TIMManager.ERR_INVALID_PARAMETERS, "opt must be 0, 1 or 2");
            }
            group.members.get(self()).recvOpt = opt;
            callback.onSuccess();
        } catch (Failure f) {
            callback.onError(f.code, f.getMessage());
        }
    }

    public void getGroupMemberList(String groupID, int filter, long nextSeq, V2TIMValueCallback<V2TIMGroupMemberInfoResult> callback) {
        try {
            Group group = group(groupID, ROLE_MEMBER);
            int role = filter == 1 ? ROLE_OWNER : filter == 2 ? ROLE_ADMIN : filter == 4 ? ROLE_MEMBER : 0;
            if ((filter != 0 && role == 0) || nextSeq < 0) {
                throw new Failure(V2TIMManager.ERR_INVALID_PARAMETERS, "filter must be 0, 1, 2 or 4 and nextSeq >= 0");
            }
            List<V2TIMGroupMemberFullInfo> found = new ArrayList<>();
            for (Member member : group.members.values()) {
                if (role == 0 || member.role == role) {
                    found.add(view(group, member.userID));
                }
            }
            int from = (int) Math.min(nextSeq, found.size());
            int to = Math.min(from + PAGE_SIZE, found.size());
            V2TIMGroupMemberInfoResult result = new V2TIMGroupMemberInfoResult();
            result.memberInfoList = new ArrayList<>(found.subList(from, to));
            result.nextSeq = to < found.size() ? to : 0;
            callback.onSuccess(result);
        } catch (Failure f) {
            callback.onError(f.code, f.getMessage());
        }
    }

    public void getGroupMembersInfo(String groupID, List<String> memberList, V2TIMValueCallback<List<V2TIMGroupMemberFullInfo>> callback) {
        try {
            Group group = group(groupID, ROLE_MEMBER);
            nonEmpty(memberList);
            List<V2TIMGroupMemberFullInfo> found = new ArrayList<>();
            for (Object userID : memberList) {
                if (group.members.containsKey(String.valueOf(userID))) {
                    found.add(view(group, String.valueOf(userID)));
                }
            }
            callback.onSuccess(found);
        } catch (Failure f) {
            callback.onError(f.code, f.getMessage());
        }
    }

    public void setGroupMemberInfo(String groupID, V2TIMGroupMemberFullInfo info, V2TIMCallback callback) {
        try {
            Group group = group(groupID, ROLE_MEMBER);
            Member target = member(group, info.userID);
            if (!target.userID.equals(self())) {
                manageable(group, target);
            }
            // Only the name card is taken from info; the SDK's setGroupMemberInfo also stores the
            // member's custom fields.
            target.nameCard = info.nameCard;
            callback.onSuccess();
            V2TIMGroupMemberInfo changed = view(group, target.userID);
            tips(group, TIPS_MEMBER_INFO_CHANGE, view(group, self()), List.of(changed), null, null);
        } catch (Failure f) {
            callback.onError(f.code, f.getMessage());
        }
    }

    public void muteGroupMember(String groupID, String userID, int seconds, V2TIMCallback callback) {
        try {
            Group group = group(groupID, ROLE_ADMIN);
            Member target = member(group, userID);
            manageable(group, target);
            if (seconds < 0) {
                throw new Failure(V2TIMManager.ERR_INVALID_PARAMETERS, "seconds must be >= 0");
            }
            target.muteUntil = seconds == 0 ? 0 : now() + seconds;
            callback.onSuccess();
            V2TIMGroupMemberChangeInfo change = new V2TIMGroupMemberChangeInfo();
            change.userID = userID;
            change.muteTime = seconds;
            List<V2TIMGroupMemberChangeInfo> changes = List.of(change);
            tell(group.members.keySet(), l -> l.onMemberInfoChanged(groupID, changes));
            tips(group, TIPS_MEMBER_INFO_CHANGE, view(group, self()), List.of(view(group, userID)), null, changes);
        } catch (Failure f) {
            callback.onError(f.code, f.getMessage());
        }
    }

    public void inviteUserToGroup(String groupID, List<String> userList, V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>> callback) {
        try {
            // Any member may invite to a Work group; to the others, the owner and admins.
            Group group = group(groupID, ROLE_MEMBER);
            group(groupID, "Work".equals(group.info.groupType) ? ROLE_MEMBER : ROLE_ADMIN);
            nonEmpty(userList);
            List<V2TIMGroupMemberOperationResult> results = new ArrayList<>();
            List<V2TIMGroupMemberInfo> invited = new ArrayList<>();
            for (Object id : userList) {
                String userID = String.valueOf(id);
                int result = RESULT_SUCC;
                if (V2TIMManager.getInstance().profile(userID) == null) {
                    result = RESULT_FAIL;
                } else if (group.members.containsKey(userID)) {
                    result = RESULT_INVALID;
                } else {
                    group.members.put(userID, new Member(userID, ROLE_MEMBER));
                    invited.add(view(group, userID));
                }
                results.add(result(userID, result));
            }
            callback.onSuccess(results);
            if (!invited.isEmpty()) {
                V2TIMGroupMemberInfo op = view(group, self());
                tell(group.members.keySet(), l -> l.onMemberInvited(groupID, op, invited));
                tips(group, TIPS_INVITE, op, invited, null, null);
            }
        } catch (Failure f) {
            callback.onError(f.code, f.getMessage());
        }
    }

    public void kickGroupMember(String groupID, List<String> memberList, String reason, V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>> callback) {
        try {
            Group group = group(groupID, ROLE_ADMIN);
            nonEmpty(memberList);
            Set<String> concerned = new HashSet<>(group.members.keySet());
            List<V2TIMGroupMemberOperationResult> results = new ArrayList<>();
            List<V2TIMGroupMemberInfo> kicked = new ArrayList<>();
            for (Object id : memberList) {
                String userID = String.valueOf(id);
                int result = RESULT_FAIL;
                Member target = group.members.get(userID);
                if (target != null && mayManage(group, target)) {
                    kicked.add(view(group, userID));
                    group.members.remove(userID);
                    result = RESULT_SUCC;
                }
                results.add(result(userID, result));
            }
            callback.onSuccess(results);
            if (!kicked.isEmpty()) {
                V2TIMGroupMemberInfo op = view(group, self());
                tell(concerned, l -> l.onMemberKicked(groupID, op, kicked));
                tips(group, TIPS_KICKED, op, kicked, null, null);
            }
        } catch (Failure f) {
            callback.onError(f.code, f.getMessage());
        }
    }

    public void setGroupMemberRole(String groupID, String userID, int role, V2TIMCallback callback) {
        try {
            Group group = group(groupID, ROLE_OWNER);
            Member target = member(group, userID);
            if ((role != ROLE_ADMIN && role != ROLE_MEMBER) || target.role == ROLE_OWNER) {
                throw new Failure(V2TIMManager.ERR_INVALID_PARAMETERS, "the role must be 300 or 200, of a member other than the owner");
            }
            target.role = role;
            callback.onSuccess();
            V2TIMGroupMemberInfo op = view(group, self());
            List<V2TIMGroupMemberInfo> members = List.of(view(group, userID));
            if (role == ROLE_ADMIN) {
                tell(group.members.keySet(), l -> l.onGrantAdministrator(groupID, op, members));
            } else {
                tell(group.members.keySet(), l -> l.onRevokeAdministrator(groupID, op, members));
            }
            tips(group, role == ROLE_ADMIN ? TIPS_SET_ADMIN : TIPS_CANCEL_ADMIN, op, members, null, null);
        } catch (Failure f) {
            callback.onError(f.code, f.getMessage());
        }
    }

    public void transferGroupOwner(String groupID, String userID, V2TIMCallback callback) {
        try {
            Group group = group(groupID, ROLE_OWNER);
            Member target = member(group, userID);
            if (target.role == ROLE_OWNER) {
                throw new Failure(V2TIMManager.ERR_INVALID_PARAMETERS, "already the owner: " + userID);
            }
            group.members.get(self()).role = ROLE_MEMBER;
            target.role = ROLE_OWNER;
            group.info.owner = userID;
            callback.onSuccess();
            infoChanged(group, List.of(change(CHANGE_OWNER, userID)));
        } catch (Failure f) {
            callback.onError(f.code, f.getMessage());
        }
    }

    public void getGroupApplicationList(V2TIMValueCallback<V2TIMGroupApplicationResult> callback) {
        try {
            String self = self();
            V2TIMGroupApplicationResult result = new V2TIMGroupApplicationResult();
            result.groupApplicationList = new ArrayList<>();
            for (Application a : visibleApplications()) {
                V2TIMUserFullInfo profile = V2TIMManager.getInstance().profile(a.app.fromUser);
                a.app.fromUserNickName = profile.nickName;
                a.app.fromUserFaceUrl = profile.faceUrl;
                a.app.toUser = groups.get(a.app.groupID).info.owner;
                a.app.handleStatus = a.handledBy == null ? 0 : a.handledBy.equals(self) ? 2 : 1;
                result.groupApplicationList.add(a.app);
            }
            callback.onSuccess(result);
        } catch (Failure f) {
            callback.onError(f.code, f.getMessage());
        }
    }

    public void acceptGroupApplication(V2TIMGroupApplication application, String reason, V2TIMCallback callback) {
        handle(application, true, reason, callback);
    }

    public void refuseGroupApplication(V2TIMGroupApplication application, String reason, V2TIMCallback callback) {
        handle(application, false, reason, callback);
    }

    public void setGroupApplicationRead(V2TIMCallback callback) {
        try {
            String self = self();
            for (Application a : visibleApplications()) {
                a.readBy.add(self);
            }
            callback.onSuccess();
        } catch (Failure f) {
            callback.onError(f.code, f.getMessage());
        }
    }

    /** The IDs of the group's members, or null for an unknown group. */
    List<String> memberIDs(String groupID) {
        Group group = groups.get(groupID);
        return group == null ? null : new ArrayList<>(group.members.keySet());
    }

    /** The information of the group as the logged-in user sees it, or null for an unknown group. */
    V2TIMGroupInfo groupInfo(String groupID) {
        Group group = groups.get(groupID);
        return group == null ? null : view(group);
    }

    /** The member's name card in the group, or null. */
    String nameCard(String groupID, String userID) {
        Group group = groups.get(groupID);
        Member member = group == null ? null : group.members.get(userID);
        return member == null ? null : member.nameCard;
    }

    /** The member's receive option for the group (0, 1 or 2). */
    int recvOpt(String groupID, String userID) {
        Group group = groups.get(groupID);
        Member member = group == null ? null : group.members.get(userID);
        return member == null ? 0 : member.recvOpt;
    }

    private void handle(V2TIMGroupApplication application, boolean accept, String reason, V2TIMCallback callback) {
        try {
            String self = self();
            Application found = null;
            for (Application a : visibleApplications()) {
                if (a.app == application) {
                    found = a;
                }
            }
            if (found == null || found.handledBy != null) {
                throw new Failure(V2TIMManager.ERR_INVALID_PARAMETERS, found == null ? "no such application" : "already handled");
            }
            Group group = groups.get(application.groupID);
            String applicant = application.fromUser;
            if (accept && group.members.containsKey(applicant)) {
                throw new Failure(ERR_ALREADY_MEMBER, applicant + " is already a member");
            }
            found.handledBy = self;
            application.handleResult = accept ? 1 : 0;
            application.handledMsg = reason;
            if (accept) {
                group.members.put(applicant, new Member(applicant, ROLE_MEMBER));
            }
            callback.onSuccess();
            V2TIMGroupMemberInfo op = view(group, self);
            tell(List.of(applicant), l -> l.onApplicationProcessed(group.info.groupID, op, accept, reason));
            if (accept) {
                entered(group, applicant);
            }
        } catch (Failure f) {
            callback.onError(f.code, f.getMessage());
        }
    }

    /** The applications to groups that the logged-in user owns or administers. */
    private List<Application> visibleApplications() {
        String self = V2TIMManager.getInstance().loginUser;
        List<Application> visible = new ArrayList<>();
        for (Application a : applications) {
            if (managers(groups.get(a.app.groupID)).contains(self)) {
                visible.add(a);
            }
        }
        return visible;
    }

    private List<String> managers(Group group) {
        List<String> managers = new ArrayList<>();
        for (Member member : group.members.values()) {
            if (member.role >= ROLE_ADMIN) {
                managers.add(member.userID);
            }
        }
        return managers;
    }

    /** Tells the members that userID has entered, and leaves a join tips message. */
    private void entered(Group group, String userID) {
        List<V2TIMGroupMemberInfo> entered = List.of(view(group, userID));
        tell(group.members.keySet(), l -> l.onMemberEnter(group.info.groupID, entered));
        tips(group, TIPS_JOIN, entered.get(0), entered, null, null);
    }

    /** Tells the members of the changed group info, and leaves a tips message. */
    private void infoChanged(Group group, List<V2TIMGroupChangeInfo> changes) {
        group.info.lastInfoTime = now();
        tell(group.members.keySet(), l -> l.onGroupInfoChanged(group.info.groupID, changes));
        tips(group, TIPS_GROUP_INFO_CHANGE, view(group, V2TIMManager.getInstance().loginUser), null, changes, null);
    }

    private void tips(Group group, int type, V2TIMGroupMemberInfo op, List<V2TIMGroupMemberInfo> members,
            List<V2TIMGroupChangeInfo> changes, List<V2TIMGroupMemberChangeInfo> memberChanges) {
        V2TIMGroupTipsElem tips = new V2TIMGroupTipsElem();
        tips.type = type;
        tips.opMember = op;
        tips.memberList = members;
        tips.groupChangeInfoList = changes;
        tips.memberChangeInfoList = memberChanges;
        tips.memberCount = group.members.size();
        V2TIMMessageManager.INSTANCE.sendGroupTips(group.info.groupID, op.userID, tips);
    }

    /** Calls the event on the logged-in user's group listener if that user is one of those concerned. */
    private void tell(Collection<String> concerned, Consumer<V2TIMGroupListener> event) {
        V2TIMGroupListener listener = V2TIMManager.getInstance().groupListener;
        String self = V2TIMManager.getInstance().loginUser;
        if (listener != null && self != null && concerned.contains(self)) {
            event.accept(listener);
        }
    }

    /** The group's information as the logged-in user sees it. */
    private V2TIMGroupInfo view(Group group) {
        V2TIMGroupInfo stored = group.info;
        V2TIMGroupInfo info = new V2TIMGroupInfo();
        info.groupID = stored.groupID;
        info.groupType = stored.groupType;
        info.groupName = stored.groupName;
        info.notification = stored.notification;
        info.introduction = stored.introduction;
        info.faceUrl = stored.faceUrl;
        info.owner = stored.owner;
        info.createTime = stored.createTime;
        info.lastInfoTime = stored.lastInfoTime;
        info.memberCount = group.members.size();
        String self = V2TIMManager.getInstance().loginUser;
        Member me = self == null ? null : group.members.get(self);
        // Only the logged-in user of the one client is online.
        info.onlineCount = me == null ? 0 : 1;
        info.joinTime = me == null ? 0 : me.joinTime;
        Map<String, V2TIMMessageManager.Conversation> conversations = V2TIMMessageManager.INSTANCE.conversations.get(self);
        V2TIMMessageManager.Conversation conversation = conversations == null ? null : conversations.get("group_" + stored.groupID);
        if (conversation != null) {
            for (V2TIMMessage msg : conversation.messages) {
                info.lastMessageTime = Math.max(info.lastMessageTime, msg.timestamp);
            }
        }
        return info;
    }

    /** The user as a member of the group, seen by the logged-in user. */
    private V2TIMGroupMemberFullInfo view(Group group, String userID) {
        V2TIMGroupMemberFullInfo info = new V2TIMGroupMemberFullInfo();
        info.userID = userID;
        V2TIMUserFullInfo profile = V2TIMManager.getInstance().profile(userID);
        if (profile != null) {
            info.nickName = profile.nickName;
            info.faceUrl = profile.faceUrl;
        }
        String self = V2TIMManager.getInstance().loginUser;
        info.friendRemark = self == null ? null : V2TIMFriendshipManager.INSTANCE.friendRemark(self, userID);
        Member member = group.members.get(userID);
        if (member != null) {
            info.nameCard = member.nameCard;
            info.role = member.role;
            info.muteUntil = member.muteUntil;
            info.joinTime = member.joinTime;
        }
        return info;
    }

    private static V2TIMGroupChangeInfo change(int type, String value) {
        V2TIMGroupChangeInfo change = new V2TIMGroupChangeInfo();
        change.type = type;
        change.value = value;
        return change;
    }

    private static V2TIMGroupMemberOperationResult result(String userID, int result) {
        V2TIMGroupMemberOperationResult operation = new V2TIMGroupMemberOperationResult();
        operation.memberID = userID;
        operation.result = result;
        return operation;
    }

    /** The logged-in user. */
    private static String self() throws Failure {
        String self = V2TIMManager.getInstance().loginUser;
        if (self == null) {
            throw new Failure(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
        }
        return self;
    }

    private Group find(String groupID) throws Failure {
        Group group = groups.get(groupID);
        if (group == null) {
            throw new Failure(ERR_GROUP_NOT_FOUND, "unknown group: " + groupID);
        }
        return group;
    }

    private static Member member(Group group, String userID) throws Failure {
        Member member = group.members.get(userID);
        if (member == null) {
            throw new Failure(ERR_NOT_GROUP_MEMBER, userID + " is not a member of " + group.info.groupID);
        }
        return member;
    }

    /** The group, after checking that the logged-in user is a member with at least the role. */
    private Group group(String groupID, int role) throws Failure {
        String self = self();
        Group group = find(groupID);
        if (member(group, self).role < role) {
            throw new Failure(ERR_PERMISSION_DENIED, "permission denied in " + groupID);
        }
        return group;
    }

    /** Whether the logged-in user may manage the target: the owner anyone else, an admin common members. */
    private static boolean mayManage(Group group, Member target) {
        Member op = group.members.get(V2TIMManager.getInstance().loginUser);
        return (op.role == ROLE_OWNER && target != op) || (op.role == ROLE_ADMIN && target.role == ROLE_MEMBER);
    }

    private static void manageable(Group group, Member target) throws Failure {
        if (!mayManage(group, target)) {
            throw new Failure(ERR_PERMISSION_DENIED, "permission denied for " + target.userID);
        }
    }

    private static void nonEmpty(List<?> list) throws Failure {
        if (list == null || list.isEmpty()) {
            throw new Failure(V2TIMManager.ERR_INVALID_PARAMETERS, "the list is empty");
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
