// Stands in for the IM SDK's V2TIMFriendshipManager, over the in-memory IM of stubs/: each user's
// friend list with remarks, friend applications, blacklist and friend groups, kept here.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class V2TIMFriendshipManager {

    static final int ERR_SVR_FRIENDSHIP_INVALID_PARAMETERS = 30001;
    static final int ERR_SVR_FRIENDSHIP_ACCOUNT_NOT_FOUND = 30003;
    static final int ERR_SVR_FRIENDSHIP_IN_SELF_BLACKLIST = 30515;
    static final int ERR_SVR_FRIENDSHIP_ALLOW_TYPE_DENY_ANY = 30516;
    static final int ERR_SVR_FRIENDSHIP_IN_PEER_BLACKLIST = 30525;
    static final int ERR_SVR_FRIENDSHIP_ALLOW_TYPE_NEED_CONFIRM = 30539;
    static final int ERR_SVR_FRIENDSHIP_DEL_NONFRIEND = 31704;

    static final V2TIMFriendshipManager INSTANCE = new V2TIMFriendshipManager();

    /** A friend request waiting for its target's answer. */
    private static class Pending {
        String from;
        String to;
        String remark;
        String wording;
        String source;
        long addTime;
    }

    /** Each user's friend list: friend ID to the remark given, in the order added. */
    private final Map<String, Map<String, String>> friends = new HashMap<>();
    private final Map<String, Set<String>> blackLists = new HashMap<>();
    /** Each user's friend groups: name to the friends in it. */
    private final Map<String, Map<String, Set<String>>> groups = new HashMap<>();
    /** Pending applications, oldest first. */
    private final List<Pending> applications = new ArrayList<>();

    /** The one slot; every event it hears is about the logged-in user, who makes every change. */
    V2TIMFriendshipListener friendListener;

    public void setFriendListener(V2TIMFriendshipListener listener) {
        friendListener = listener;
    }

    public void getFriendList(V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
        if (notLoggedIn(callback)) {
            return;
        }
        String self = self();
        List<V2TIMFriendInfo> list = new ArrayList<>();
        for (String userID : friendsOf(self).keySet()) {
            list.add(info(self, userID));
        }
        callback.onSuccess(list);
    }

    public void getFriendsInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendInfoResult>> callback) {
        if (notLoggedIn(callback)) {
            return;
        }
        String self = self();
        List<V2TIMFriendInfoResult> list = new ArrayList<>();
        for (String userID : ids(userIDList)) {
            V2TIMFriendInfoResult result = new V2TIMFriendInfoResult();
            if (V2TIMManager.getInstance().profile(userID) == null) {
                result.resultCode = ERR_SVR_FRIENDSHIP_ACCOUNT_NOT_FOUND;
                result.resultInfo = "unknown user: " + userID;
            } else {
                result.resultInfo = "";
                result.relation = relation(self, userID);
                result.friendInfo = info(self, userID);
            }
            list.add(result);
        }
        callback.onSuccess(list);
    }

    /** Sets the remark of a friend in the logged-in user's list. */
    public void setFriendInfo(V2TIMFriendInfo info, V2TIMCallback callback) {
        if (notLoggedIn(callback)) {
            return;
        }
        String self = self();
        if (!friendsOf(self).containsKey(info.userID)) {
            callback.onError(ERR_SVR_FRIENDSHIP_DEL_NONFRIEND, "not a friend: " + info.userID);
            return;
        }
        // Only the remark is stored; the friend custom fields that the IM SDK's setFriendInfo also
        // writes are not kept here.
        if (info.friendRemark != null) {
            friendsOf(self).put(info.userID, info.friendRemark);
        }
        callback.onSuccess();
        if (friendListener != null) {
            friendListener.onFriendInfoChanged(Collections.singletonList(info(self, info.userID)));
        }
    }

    /**
     * By the target's allowType: 0 makes a friend at once (both ways for addType 2), 1 files an
     * application (result code 30539), 2 refuses (30516).
     */
    public void addFriend(V2TIMFriendAddApplication application, V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        if (notLoggedIn(callback)) {
            return;
        }
        String self = self();
        String to = application.userID;
        V2TIMUserFullInfo target = V2TIMManager.getInstance().profile(to);
        if (target == null) {
            callback.onError(ERR_SVR_FRIENDSHIP_ACCOUNT_NOT_FOUND, "unknown user: " + to);
            return;
        }
        if (to.equals(self)) {
            callback.onError(ERR_SVR_FRIENDSHIP_INVALID_PARAMETERS, "cannot add oneself");
            return;
        }
        if (friendsOf(self).containsKey(to)) {
            callback.onSuccess(result(to, ERR_SVR_FRIENDSHIP_INVALID_PARAMETERS, "already a friend"));
        } else if (blackListOf(self).contains(to)) {
            callback.onSuccess(result(to, ERR_SVR_FRIENDSHIP_IN_SELF_BLACKLIST, "in your blacklist"));
        } else if (blackListOf(to).contains(self)) {
            callback.onSuccess(result(to, ERR_SVR_FRIENDSHIP_IN_PEER_BLACKLIST, "you are in the user's blacklist"));
        } else if (target.allowType == 2) {
            callback.onSuccess(result(to, ERR_SVR_FRIENDSHIP_ALLOW_TYPE_DENY_ANY, "the user accepts no friends"));
        } else if (target.allowType == 0) {
            friendsOf(self).put(to, application.friendRemark);
            if (application.addType == 2 && !friendsOf(to).containsKey(self)) {
                friendsOf(to).put(self, null);
            }
            callback.onSuccess(result(to, 0, ""));
            if (friendListener != null) {
                friendListener.onFriendListAdded(Collections.singletonList(info(self, to)));
            }
        } else {
            Pending pending = pending(self, to);
            if (pending == null) {
                pending = new Pending();
                pending.from = self;
                pending.to = to;
                applications.add(pending);
            }
            pending.remark = application.friendRemark;
            pending.wording = application.addWording;
            pending.source = application.addSource;
            pending.addTime = System.currentTimeMillis() / 1000;
            callback.onSuccess(result(to, ERR_SVR_FRIENDSHIP_ALLOW_TYPE_NEED_CONFIRM, "application sent"));
            if (friendListener != null) {
                friendListener.onFriendApplicationListAdded(Collections.singletonList(view(pending, self)));
            }
        }
    }

    /** deleteType 1 takes the users out of one's own list, 2 also takes one out of theirs. */
    public void deleteFromFriendList(List<String> userIDList, int deleteType, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        if (notLoggedIn(callback)) {
            return;
        }
        if (deleteType != 1 && deleteType != 2) {
            callback.onError(V2TIMManager.ERR_INVALID_PARAMETERS, "deleteType must be 1 or 2");
            return;
        }
        String self = self();
        List<V2TIMFriendOperationResult> results = new ArrayList<>();
        List<String> deleted = new ArrayList<>();
        for (String userID : ids(userIDList)) {
            boolean mine = unfriend(self, userID);
            boolean theirs = deleteType == 2 && unfriend(userID, self);
            if (mine) {
                deleted.add(userID);
            }
            results.add(mine || theirs ? result(userID, 0, "")
                    : result(userID, ERR_SVR_FRIENDSHIP_DEL_NONFRIEND, "not a friend"));
        }
        callback.onSuccess(results);
        if (friendListener != null && !deleted.isEmpty()) {
            friendListener.onFriendListDeleted(deleted);
        }
    }

    /** checkType 1 tells only whether each is in one's own list; 2 tells the relation both ways. */
    public void checkFriend(List<String> userIDList, int checkType, V2TIMValueCallback<List<V2TIMFriendCheckResult>> callback) {
        if (notLoggedIn(callback)) {
            return;
        }
        if (checkType != 1 && checkType != 2) {
            callback.onError(V2TIMManager.ERR_INVALID_PARAMETERS, "checkType must be 1 or 2");
            return;
        }
        String self = self();
        List<V2TIMFriendCheckResult> results = new ArrayList<>();
        for (String userID : ids(userIDList)) {
            V2TIMFriendCheckResult result = new V2TIMFriendCheckResult();
            result.userID = userID;
            if (V2TIMManager.getInstance().profile(userID) == null) {
                result.resultCode = ERR_SVR_FRIENDSHIP_ACCOUNT_NOT_FOUND;
                result.resultInfo = "unknown user";
            } else {
                result.resultInfo = "";
                result.resultType = relation(self, userID) & (checkType == 1 ? 1 : 3);
            }
            results.add(result);
        }
        callback.onSuccess(results);
    }

    /** The applications to (type 1) and from (type 2) the logged-in user, oldest first. */
    public void getFriendApplicationList(V2TIMValueCallback<V2TIMFriendApplicationResult> callback) {
        if (notLoggedIn(callback)) {
            return;
        }
        String self = self();
        V2TIMFriendApplicationResult result = new V2TIMFriendApplicationResult();
        result.friendApplicationList = new ArrayList<>();
        for (Pending pending : applications) {
            if (self.equals(pending.from) || self.equals(pending.to)) {
                result.friendApplicationList.add(view(pending, self));
            }
        }
        callback.onSuccess(result);
    }

    /** responseType 0 puts the logged-in user in the applicant's list, 1 also the applicant in theirs. */
    public void acceptFriendApplication(V2TIMFriendApplication application, int responseType, V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        if (notLoggedIn(callback)) {
            return;
        }
        if (responseType != 0 && responseType != 1) {
            callback.onError(V2TIMManager.ERR_INVALID_PARAMETERS, "responseType must be 0 or 1");
            return;
        }
        String self = self();
        Pending pending = application.type == 1 ? find(application) : null;
        if (pending == null) {
            callback.onError(ERR_SVR_FRIENDSHIP_INVALID_PARAMETERS, "no such application to you");
            return;
        }
        applications.remove(pending);
        if (!friendsOf(pending.from).containsKey(self)) {
            friendsOf(pending.from).put(self, pending.remark);
        }
        boolean added = responseType == 1 && !friendsOf(self).containsKey(pending.from);
        if (added) {
            friendsOf(self).put(pending.from, null);
        }
        callback.onSuccess(result(pending.from, 0, ""));
        if (friendListener != null) {
            if (added) {
                friendListener.onFriendListAdded(Collections.singletonList(info(self, pending.from)));
            }
            friendListener.onFriendApplicationListDeleted(Collections.singletonList(pending.from));
        }
    }

    public void refuseFriendApplication(V2TIMFriendApplication application, V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        if (notLoggedIn(callback)) {
            return;
        }
        Pending pending = application.type == 1 ? find(application) : null;
        if (pending == null) {
            callback.onError(ERR_SVR_FRIENDSHIP_INVALID_PARAMETERS, "no such application to you");
            return;
        }
        applications.remove(pending);
        callback.onSuccess(result(pending.from, 0, ""));
        if (friendListener != null) {
            friendListener.onFriendApplicationListDeleted(Collections.singletonList(pending.from));
        }
    }

    /** Removes an application to or from the logged-in user. */
    public void deleteFriendApplication(V2TIMFriendApplication application, V2TIMCallback callback) {
        if (notLoggedIn(callback)) {
            return;
        }
        Pending pending = find(application);
        if (pending == null) {
            callback.onError(ERR_SVR_FRIENDSHIP_INVALID_PARAMETERS, "no such application");
            return;
        }
        applications.remove(pending);
        callback.onSuccess();
        if (friendListener != null) {
            friendListener.onFriendApplicationListDeleted(Collections.singletonList(application.userID));
        }
    }

    /**
     * No read state is kept, so this only answers success and fires onFriendApplicationListRead;
     * the IM SDK also marks the pending applications read so that their unread count drops to
     * zero.
     */
    public void setFriendApplicationRead(V2TIMCallback callback) {
        if (notLoggedIn(callback)) {
            return;
        }
        callback.onSuccess();
        if (friendListener != null) {
            friendListener.onFriendApplicationListRead();
        }
    }

    /** Blacklisting ends any friendship and pending application between the two. */
    public void addToBlackList(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        if (notLoggedIn(callback)) {
            return;
        }
        String self = self();
        List<V2TIMFriendOperationResult> results = new ArrayList<>();
        List<V2TIMFriendInfo> added = new ArrayList<>();
        List<String> unfriended = new ArrayList<>();
        List<String> dropped = new ArrayList<>();
        for (String userID : ids(userIDList)) {
            if (V2TIMManager.getInstance().profile(userID) == null) {
                results.add(result(userID, ERR_SVR_FRIENDSHIP_ACCOUNT_NOT_FOUND, "unknown user"));
                continue;
            }
            if (userID.equals(self)) {
                results.add(result(userID, ERR_SVR_FRIENDSHIP_INVALID_PARAMETERS, "cannot blacklist oneself"));
                continue;
            }
            if (blackListOf(self).add(userID)) {
                if (unfriend(self, userID)) {
                    unfriended.add(userID);
                }
                unfriend(userID, self);
                for (Iterator<Pending> it = applications.iterator(); it.hasNext(); ) {
                    Pending pending = it.next();
                    if (pending.from.equals(self) && pending.to.equals(userID)
                            || pending.from.equals(userID) && pending.to.equals(self)) {
                        it.remove();
                        dropped.add(userID);
                    }
                }
                added.add(info(self, userID));
            }
            results.add(result(userID, 0, ""));
        }
        callback.onSuccess(results);
        if (friendListener != null) {
            if (!added.isEmpty()) {
                friendListener.onBlackListAdd(added);
            }
            if (!unfriended.isEmpty()) {
                friendListener.onFriendListDeleted(unfriended);
            }
            if (!dropped.isEmpty()) {
                friendListener.onFriendApplicationListDeleted(dropped);
            }
        }
    }

    public void deleteFromBlackList(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        if (notLoggedIn(callback)) {
            return;
        }
        List<V2TIMFriendOperationResult> results = new ArrayList<>();
        List<String> deleted = new ArrayList<>();
        for (String userID : ids(userIDList)) {
            if (blackListOf(self()).remove(userID)) {
                deleted.add(userID);
                results.add(result(userID, 0, ""));
            } else {
                results.add(result(userID, ERR_SVR_FRIENDSHIP_INVALID_PARAMETERS, "not in the blacklist"));
            }
        }
        callback.onSuccess(results);
        if (friendListener != null && !deleted.isEmpty()) {
            friendListener.onBlackListDeleted(deleted);
        }
    }

    public void getBlackList(V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
        if (notLoggedIn(callback)) {
            return;
        }
        String self = self();
        List<V2TIMFriendInfo> list = new ArrayList<>();
        for (String userID : blackListOf(self)) {
            list.add(info(self, userID));
        }
        callback.onSuccess(list);
    }

    /** A new group of the given name, with those of the users who are friends. */
    public void createFriendGroup(String groupName, List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        if (notLoggedIn(callback)) {
            return;
        }
        if (groupName == null || groupName.isEmpty()) {
            callback.onError(V2TIMManager.ERR_INVALID_PARAMETERS, "a friend group needs a name");
            return;
        }
        Map<String, Set<String>> mine = groupsOf(self());
        if (mine.containsKey(groupName)) {
            callback.onError(ERR_SVR_FRIENDSHIP_INVALID_PARAMETERS, "friend group exists: " + groupName);
            return;
        }
        Set<String> group = new LinkedHashSet<>();
        mine.put(groupName, group);
        callback.onSuccess(addMembers(group, userIDList));
    }

    /** The named groups, or all of them where no name is given. */
    public void getFriendGroups(List<String> groupNameList, V2TIMValueCallback<List<V2TIMFriendGroup>> callback) {
        if (notLoggedIn(callback)) {
            return;
        }
        Map<String, Set<String>> mine = groupsOf(self());
        List<String> names = ids(groupNameList);
        if (names.isEmpty()) {
            names.addAll(mine.keySet());
        }
        List<V2TIMFriendGroup> list = new ArrayList<>();
        for (String name : names) {
            if (!mine.containsKey(name)) {
                callback.onError(ERR_SVR_FRIENDSHIP_INVALID_PARAMETERS, "unknown friend group: " + name);
                return;
            }
            V2TIMFriendGroup group = new V2TIMFriendGroup();
            group.name = name;
            group.friendCount = mine.get(name).size();
            list.add(group);
        }
        callback.onSuccess(list);
    }

    public void deleteFriendGroup(List<String> groupNameList, V2TIMCallback callback) {
        if (notLoggedIn(callback)) {
            return;
        }
        Map<String, Set<String>> mine = groupsOf(self());
        List<String> names = ids(groupNameList);
        if (names.isEmpty()) {
            callback.onError(V2TIMManager.ERR_INVALID_PARAMETERS, "no friend group named");
            return;
        }
        for (String name : names) {
            if (!mine.containsKey(name)) {
                callback.onError(ERR_SVR_FRIENDSHIP_INVALID_PARAMETERS, "unknown friend group: " + name);
                return;
            }
        }
        mine.keySet().removeAll(names);
        callback.onSuccess();
    }

    public void renameFriendGroup(String oldName, String newName, V2TIMCallback callback) {
        if (notLoggedIn(callback)) {
            return;
        }
        Map<String, Set<String>> mine = groupsOf(self());
        if (!mine.containsKey(oldName)) {
            callback.onError(ERR_SVR_FRIENDSHIP_INVALID_PARAMETERS, "unknown friend group: " + oldName);
            return;
        }
        if (newName == null || newName.isEmpty() || mine.containsKey(newName)) {
            callback.onError(ERR_SVR_FRIENDSHIP_INVALID_PARAMETERS, "the new name is empty or used: " + newName);
            return;
        }
        mine.put(newName, mine.remove(oldName));
        callback.onSuccess();
    }

    public void addFriendsToFriendGroup(String groupName, List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        if (notLoggedIn(callback)) {
            return;
        }
        Set<String> group = groupsOf(self()).get(groupName);
        if (group == null) {
            callback.onError(ERR_SVR_FRIENDSHIP_INVALID_PARAMETERS, "unknown friend group: " + groupName);
            return;
        }
        callback.onSuccess(addMembers(group, userIDList));
    }

    public void deleteFriendsFromFriendGroup(String groupName, List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        if (notLoggedIn(callback)) {
            return;
        }
        Set<String> group = groupsOf(self()).get(groupName);
        if (group == null) {
            callback.onError(ERR_SVR_FRIENDSHIP_INVALID_PARAMETERS, "unknown friend group: " + groupName);
            return;
        }
        List<V2TIMFriendOperationResult> results = new ArrayList<>();
        for (String userID : ids(userIDList)) {
            results.add(group.remove(userID) ? result(userID, 0, "")
                    : result(userID, ERR_SVR_FRIENDSHIP_INVALID_PARAMETERS, "not in the group"));
        }
        callback.onSuccess(results);
    }

    /** The remark that owner gave userID, or null where userID is no friend of owner's. */
    String friendRemark(String owner, String userID) {
        Map<String, String> list = friends.get(owner);
        return list == null ? null : list.get(userID);
    }

    /** Whether owner has userID in the blacklist. */
    boolean inBlackList(String owner, String userID) {
        Set<String> list = blackLists.get(owner);
        return list != null && list.contains(userID);
    }

    private static String self() {
        return V2TIMManager.getInstance().loginUser;
    }

    private static boolean notLoggedIn(V2TIMCallback callback) {
        if (self() == null) {
            callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
        }
        return self() == null;
    }

    private static boolean notLoggedIn(V2TIMValueCallback<?> callback) {
        if (self() == null) {
            callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
        }
        return self() == null;
    }

    /** The IDs of a list from the caller, whose entries may be of any type, or none for null. */
    private static List<String> ids(List<?> list) {
        List<String> ids = new ArrayList<>();
        if (list != null) {
            for (Object id : list) {
                ids.add(String.valueOf(id));
            }
        }
        return ids;
    }

    private Map<String, String> friendsOf(String owner) {
        return friends.computeIfAbsent(owner, k -> new LinkedHashMap<>());
    }

    private Set<String> blackListOf(String owner) {
        return blackLists.computeIfAbsent(owner, k -> new LinkedHashSet<>());
    }

    private Map<String, Set<String>> groupsOf(String owner) {
        return groups.computeIfAbsent(owner, k -> new LinkedHashMap<>());
    }

    /** 1 where userID is in owner's list, plus 2 where owner is in userID's. */
    private int relation(String owner, String userID) {
        return (friendsOf(owner).containsKey(userID) ? 1 : 0) | (friendsOf(userID).containsKey(owner) ? 2 : 0);
    }

    /** Takes userID out of owner's list and friend groups; answers whether it was there. */
    private boolean unfriend(String owner, String userID) {
        for (Set<String> group : groupsOf(owner).values()) {
            group.remove(userID);
        }
        boolean was = friendsOf(owner).containsKey(userID);
        friendsOf(owner).remove(userID);
        return was;
    }

    /** userID as owner sees it: remark, owner's groups that hold it, and its profile. */
    private V2TIMFriendInfo info(String owner, String userID) {
        V2TIMFriendInfo info = new V2TIMFriendInfo();
        info.userID = userID;
        info.friendRemark = friendRemark(owner, userID);
        info.friendGroups = new ArrayList<>();
        for (Map.Entry<String, Set<String>> group : groupsOf(owner).entrySet()) {
            if (group.getValue().contains(userID)) {
                info.friendGroups.add(group.getKey());
            }
        }
        info.userProfile = V2TIMManager.getInstance().profile(userID);
        return info;
    }

    /** Adds those of the users who are friends of the logged-in user, a result for each. */
    private List<V2TIMFriendOperationResult> addMembers(Set<String> group, List<String> userIDList) {
        List<V2TIMFriendOperationResult> results = new ArrayList<>();
        for (String userID : ids(userIDList)) {
            if (friendsOf(self()).containsKey(userID)) {
                group.add(userID);
                results.add(result(userID, 0, ""));
            } else {
                results.add(result(userID, ERR_SVR_FRIENDSHIP_DEL_NONFRIEND, "not a friend"));
            }
        }
        return results;
    }

    private static V2TIMFriendOperationResult result(String userID, int code, String info) {
        V2TIMFriendOperationResult result = new V2TIMFriendOperationResult();
        result.userID = userID;
        result.resultCode = code;
        result.resultInfo = info;
        return result;
    }

    private Pending pending(String from, String to) {
        for (Pending pending : applications) {
            if (pending.from.equals(from) && pending.to.equals(to)) {
                return pending;
            }
        }
        return null;
    }

    /** The stored application that the logged-in user got from its list, or null. */
    private Pending find(V2TIMFriendApplication application) {
        String self = self();
        if (application.userID == null || !self.equals(application.owner)) {
            return null;
        }
        return application.type == 1 ? pending(application.userID, self)
                : application.type == 2 ? pending(self, application.userID) : null;
    }

    /** The application as viewer sees it: type 1 to the viewer, 2 from it. */
    private static V2TIMFriendApplication view(Pending pending, String viewer) {
        V2TIMFriendApplication application = new V2TIMFriendApplication();
        boolean incoming = viewer.equals(pending.to);
        application.owner = viewer;
        application.userID = incoming ? pending.from : pending.to;
        application.type = incoming ? 1 : 2;
        V2TIMUserFullInfo profile = V2TIMManager.getInstance().profile(application.userID);
        application.nickname = profile.nickName;
        application.faceUrl = profile.faceUrl;
        application.addTime = pending.addTime;
        application.addSource = pending.source;
        application.addWording = pending.wording;
        return application;
    }
}
