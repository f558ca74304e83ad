/*
 * Plain data holder with no logic; unset fields stay null.
 */
package com.tx.im;

/**
 * 一个群成员（观众）的资料，群成员进出事件用它转给 JS。
 */
public class AudienceInfo {
    public String userID;
    public String userName;
    public String userAvatar;
}
