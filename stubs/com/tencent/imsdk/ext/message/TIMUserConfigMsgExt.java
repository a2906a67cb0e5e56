/* Stand-in for the Tencent IM SDK (com.tencent.imsdk), which can't be had here: the message settings of a user's config. */
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMUserConfig;

public class TIMUserConfigMsgExt extends TIMUserConfig {
    public TIMUserConfigMsgExt(TIMUserConfig config) {
        super(config);
    }
}
