/* Stand-in for the Tencent IM SDK (com.tencent.imsdk), which can't be had here: a data type of its own, with nothing the wrapper reads. */
package com.tencent.imsdk.ext.message;

public class TIMMessageLocator {
}
