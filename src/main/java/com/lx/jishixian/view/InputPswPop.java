/*
 * Full-width popup that shows a title and an amount above a six-digit password field. The popup is
 * focusable, so the keyboard can open. Typing the sixth digit dismisses the popup and then passes
 * the password and the input view to the listener. The close button dismisses without calling the
 * listener.
 */
package com.lx.jishixian.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lx.jishixian.R;

/**
 * 输入交易密码弹窗，输满六位后关闭并把密码交给监听
 */
public class InputPswPop extends PopupWindow {

    public InputPswPop(Activity activity, String title, String amount, final OnSuccessListener onSuccessListener) {
        super(LayoutInflater.from(activity).inflate(R.layout.part_pop_input_psw, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        ((TextView) view.findViewById(R.id.tvTitle)).setText(title);
        ((TextView) view.findViewById(R.id.tvAmount)).setText("¥ " + amount);
        view.findViewById(R.id.tvClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        final PayPsdInputView inputView = view.findViewById(R.id.inputView);
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The input view caps text at six characters, so this fires each time the text
                // reaches six. The view still holds those six digits when the listener runs.
                if (s.length() == 6) {
                    // The popup is dismissed before the listener starts its work.
                    dismiss();
                    onSuccessListener.onSuccesss(s.toString(), inputView);
                }
            }
        });
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Asks for the keyboard to show as soon as the popup's window appears.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    public interface OnSuccessListener {
        void onSuccesss(String password, PayPsdInputView inputView);
    }
}
