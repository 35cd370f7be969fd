/*
 * Opens the system share chooser with plain text from the given activity.
 */
package com.lx.jishixian.utils;

import android.app.Activity;
import android.content.Intent;

public class ShareUtils {
    private Activity activity;

    public ShareUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * 系统分享：标题、文字和链接（imageUrl 纯文本分享用不上）
     */
    public void share(String url, String title, String text, String imageUrl) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The URL is appended to the text after one space, so the message reads "text url".
        intent.putExtra(Intent.EXTRA_TEXT, text + " " + url);
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
