package com.melrivel.putonghua.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.moor.imkf.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.melrivel.putonghua.activity.PrivacyActivity;

public class PrivacyDialog extends Dialog {
    public OnClickBottomListener onClickBottomListener;
    private TextView messageTv;
    private TextView negtiveBn;
    private QMUIAlphaImageButton positiveBn;

    public interface OnClickBottomListener {
        public abstract void onNegtiveClick();

        public abstract void onPositiveClick();
    }

    public PrivacyDialog(Context context, OnClickBottomListener onClickBottomListener) {
        super(context, 2131820794);
        this.onClickBottomListener = onClickBottomListener;
    }

    private void onAgreeClicked(View view) {
        getContext().getSharedPreferences("LuckyPrivacy", 0).edit().putBoolean("first", false).apply();
        this.onClickBottomListener.onPositiveClick();
        dismiss();
    }

    private void onDisagreeClicked(View view) {
        this.onClickBottomListener.onNegtiveClick();
        dismiss();
    }

    private void initEvent() {
        this.positiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PrivacyDialog.this.onAgreeClicked(view);
            }
        });
        this.negtiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PrivacyDialog.this.onDisagreeClicked(view);
            }
        });
    }

    private void initView() {
        this.negtiveBn = (TextView) findViewById(R.id.negtive_bn);
        this.positiveBn = (QMUIAlphaImageButton) findViewById(R.id.positive_bn);
        this.messageTv = (TextView) findViewById(R.id.message);
    }

    private void refreshView() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append((CharSequence) "(1)《隐私政策》中我们如何收集和使用您的个人信息。\n(2)《隐私政策》中我们如何共享、转让、公开披露您的个人信息。\n用户协议和隐私政策说明：\n阅读完整的《用户协议》和《隐私政策》了解详情信息内容。");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                PrivacyActivity.launch(PrivacyDialog.this.getContext(), 1);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                PrivacyActivity.launch(PrivacyDialog.this.getContext(), 0);
            }
        };
        spannableStringBuilder.setSpan(clickableSpan, 78, 82, 33);
        spannableStringBuilder.setSpan(clickableSpan2, 85, 89, 33);
        this.messageTv.setText(spannableStringBuilder);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#6295FF"));
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#6295FF")), 78, 82, 33);
        spannableStringBuilder.setSpan(foregroundColorSpan, 85, 89, 33);
        this.messageTv.setMovementMethod(LinkMovementMethod.getInstance());
        this.messageTv.setText(spannableStringBuilder);
    }

    public static boolean showPrivacy(Context context, OnClickBottomListener onClickBottomListener) {
        boolean z = context.getSharedPreferences("LuckyPrivacy", 0).getBoolean("first", true);
        if (z) {
            new PrivacyDialog(context, onClickBottomListener).show();
        }
        return z;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131427388);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
        refreshView();
        initEvent();
    }

    @Override
    public void show() {
        super.show();
        refreshView();
    }
}
