/*
 * Holds a single permission-name string constant for other code to reference.
 */
package com.privera.android.horque;

public final class Manifest {

    public static final class permission {
        public static final String baidu ="baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.cmcm.killshotbravo.baidu";
    }

}
