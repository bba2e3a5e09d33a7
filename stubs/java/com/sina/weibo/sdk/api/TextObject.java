/* Plain stand-in for the Weibo SDK's TextObject (the Weibo service is not rebuilt). */
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
    public String title;
    public String actionUrl;
}
