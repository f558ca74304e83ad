// Stands in for the IM SDK's V2TIMConversationResult (a page of conversations), over the in-memory IM of stubs/.
package com.tencent.imsdk.v2;

import java.util.List;

/**
 * Unlike the SDK's result, this stub has no isFinished().
 */
public class V2TIMConversationResult {

    long nextSeq;
    List<V2TIMConversation> conversationList;

    public long getNextSeq() {
        return nextSeq;
    }

    public List<V2TIMConversation> getConversationList() {
        return conversationList;
    }
}
