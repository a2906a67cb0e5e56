/* Stand-in for the Tencent IM SDK (com.tencent.imsdk), which can't be had here: refreshes of the local data. */
package com.tencent.imsdk;

import java.util.List;

public interface TIMRefreshListener {
    void onRefresh();

    void onRefreshConversation(List<TIMConversation> conversations);
}
