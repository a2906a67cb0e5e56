/* Stand-in for the Tencent IM SDK (com.tencent.imsdk), which can't be had here: a message, a list of elements. */
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<>();

    /** 0 when the element was added, non-zero for none. */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elements.add(elem);
        return 0;
    }
}
