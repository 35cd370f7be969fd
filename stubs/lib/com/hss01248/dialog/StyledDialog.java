// Stand-in for DialogUtil StyledDialog: only the two-button alert this app shows.
package com.hss01248.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.hss01248.dialog.interfaces.MyDialogListener;

public class StyledDialog {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx;
    }

    public static Builder buildIosAlert(CharSequence title, CharSequence msg, MyDialogListener listener) {
        return new Builder(context, title, msg, listener);
    }

    public static class Builder {
        private final Context context;
        private final CharSequence title;
        private final CharSequence msg;
        private final MyDialogListener listener;
        private int color1;
        private int color2;
        private String text1 = "取消";
        private String text2 = "确定";

        Builder(Context context, CharSequence title, CharSequence msg, MyDialogListener listener) {
            this.context = context;
            this.title = title;
            this.msg = msg;
            this.listener = listener;
        }

        /** Colour resource ids of the first and second button (0 keeps the default); the third has no button here. */
        public Builder setBtnColor(int btn1Color, int btn2Color, int btn3Color) {
            color1 = btn1Color;
            color2 = btn2Color;
            return this;
        }

        public Builder setBtnText(String btn1, String btn2) {
            text1 = btn1;
            text2 = btn2;
            return this;
        }

        /**
         * This stub shows a plain platform AlertDialog, with the first text on the negative button
         * and the second on the positive one, where DialogUtil draws its own iOS-style alert
         * layout.
         */
        public AlertDialog show() {
            AlertDialog.Builder b = new AlertDialog.Builder(context).setMessage(msg)
                    .setNegativeButton(text1, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.onFirst();
                        }
                    })
                    .setPositiveButton(text2, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.onSecond();
                        }
                    });
            if (!TextUtils.isEmpty(title)) {
                b.setTitle(title);
            }
            AlertDialog dialog = b.show();
            if (color1 != 0) {
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, color1));
            }
            if (color2 != 0) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, color2));
            }
            return dialog;
        }
    }
}
