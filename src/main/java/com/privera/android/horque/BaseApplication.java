/*
 * An Application subclass that adds nothing to the platform's own.
 */
package com.privera.android.horque;

import android.app.Application;

public class BaseApplication extends Application
{
}
