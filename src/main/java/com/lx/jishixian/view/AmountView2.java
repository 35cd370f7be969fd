/*
 * Quantity stepper built in code from three horizontal TextViews: minus, count and plus. amount is
 * the only state. setGoodsNubber seeds it, while setMaxNum and setGoods_storage set the upper
 * bounds. onClick moves amount by one and notifies the listener only when the value actually
 * changed.
 */
package com.lx.jishixian.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lx.jishixian.utils.ToastFactory;

/**
 * 购物车数量加减：减、数量、加；不小于1，不超过限购数和库存
 */
public class AmountView2 extends LinearLayout implements View.OnClickListener {
    private int amount = 1;
    // 0 表示不限购
    private int maxNum;
    /**
     * MAX_VALUE means no stock limit, and an empty inventory string also sets it.
     */
    private int goodsStorage = Integer.MAX_VALUE;
    private TextView tvAmount;
    private TextView tvMinus;
    private OnAmountChangeListener onAmountChangeListener;

    public AmountView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        tvMinus = addText("-");
        tvAmount = addText("1");
        // Only minus is kept as a field, because onClick treats any other clicked view as plus.
        addText("+").setOnClickListener(this);
        tvMinus.setOnClickListener(this);
    }

    private TextView addText(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        // Converts 28 dp to pixels with the screen density.
        tv.setMinWidth((int) (28 * getResources().getDisplayMetrics().density));
        addView(tv);
        return tv;
    }

    public void setGoodsNubber(String count) {
        // Empty text falls back to 1, and non-numeric text throws NumberFormatException. The value
        // is not checked against the limits.
        amount = TextUtils.isEmpty(count) ? 1 : Integer.parseInt(count);
        tvAmount.setText(String.valueOf(amount));
    }

    public void setGoods_storage(String inventory) {
        goodsStorage = TextUtils.isEmpty(inventory) ? Integer.MAX_VALUE : Integer.parseInt(inventory);
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public void setOnAmountChangeListener(OnAmountChangeListener onAmountChangeListener) {
        this.onAmountChangeListener = onAmountChangeListener;
    }

    @Override
    public void onClick(View v) {
        if (v == tvMinus) {
            // Minus at 1 returns early, so no callback fires.
            if (amount <= 1) {
                return;
            }
            amount--;
        } else if (maxNum != 0 && amount >= maxNum) {
            ToastFactory.getToast(getContext(), "限购" + maxNum + "份").show();
            return;
        } else if (amount >= goodsStorage) {
            ToastFactory.getToast(getContext(), "库存不足").show();
            return;
        } else {
            amount++;
        }
        tvAmount.setText(String.valueOf(amount));
        if (onAmountChangeListener != null) {
            onAmountChangeListener.onAmountChange(this, amount);
        }
    }

    public interface OnAmountChangeListener {
        void onAmountChange(View view, int amount);
    }
}
