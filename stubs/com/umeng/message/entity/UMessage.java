/* Stand-in for Umeng's push SDK: a pushed message, read from its JSON. */
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {
    public String icon;
    public String title;
    public String text;

    public UMessage(JSONObject json) {
        icon = json.optString("icon");
        title = json.optString("title");
        text = json.optString("text");
    }
}
