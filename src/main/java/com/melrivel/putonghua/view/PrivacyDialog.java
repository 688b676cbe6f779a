/*
 * Shows a non-cancellable consent dialog whose text links to the user agreement and privacy
 * policy, and records agreement so it keeps appearing only until the user agrees. showPrivacy
 * reads the "first" flag from the "LuckyPrivacy" preferences and shows the dialog while it is
 * true. Agreeing clears the flag and calls onPositiveClick; disagreeing calls onNegativeClick and
 * leaves the flag, so the dialog returns on the next check. Both buttons dismiss the dialog
 * afterwards.
 */
package com.melrivel.putonghua.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.melrivel.putonghua.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.melrivel.putonghua.activity.PrivacyActivity;

public class PrivacyDialog extends Dialog {
    /**
     * Must be non-null: both button handlers call it without a check.
     */
    public OnClickBottomListener onClickBottomListener;
    private TextView messageTv;
    private TextView negativeButton;
    private QMUIAlphaImageButton positiveButton;

    public interface OnClickBottomListener {
        void onNegativeClick();

        void onPositiveClick();
    }

    public PrivacyDialog(Context context, OnClickBottomListener onClickBottomListener) {
        super(context, R.style.PrivacyDialog);
        this.onClickBottomListener = onClickBottomListener;
    }

    private void onAgreeClicked(View view) {
        // The flag is written before the listener runs, and apply() updates the in-memory
        // preferences at once, so a listener that calls showPrivacy again gets false.
        getContext().getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE).edit().putBoolean("first", false).apply();
        this.onClickBottomListener.onPositiveClick();
        dismiss();
    }

    private void onDisagreeClicked(View view) {
        this.onClickBottomListener.onNegativeClick();
        dismiss();
    }

    private void initEvent() {
        this.positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PrivacyDialog.this.onAgreeClicked(view);
            }
        });
        this.negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PrivacyDialog.this.onDisagreeClicked(view);
            }
        });
    }

    private void initView() {
        this.negativeButton = findViewById(R.id.negtive_bn);
        this.positiveButton = findViewById(R.id.positive_bn);
        this.messageTv = findViewById(R.id.message);
    }

    /**
     * The span offsets are hard-coded: [78,82) and [85,89) cover the four-character titles inside
     * the brackets of the last line, so any edit to the text requires recounting them.
     */
    private void refreshView() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("(1)《隐私政策》中我们如何收集和使用您的个人信息。\n(2)《隐私政策》中我们如何共享、转让、公开披露您的个人信息。\n用户协议和隐私政策说明：\n阅读完整的《用户协议》和《隐私政策》了解详情信息内容。");
        ClickableSpan userAgreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Argument 1 opens the user agreement title, while the other span passes 0 for the
                // privacy policy.
                PrivacyActivity.launch(PrivacyDialog.this.getContext(), 1);
            }
        };
        ClickableSpan privacyPolicySpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                PrivacyActivity.launch(PrivacyDialog.this.getContext(), 0);
            }
        };
        spannableStringBuilder.setSpan(userAgreementSpan, 78, 82, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(privacyPolicySpan, 85, 89, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.messageTv.setText(spannableStringBuilder);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#6295FF")), 78, 82, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#6295FF")), 85, 89, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not route taps to the ClickableSpans.
        this.messageTv.setMovementMethod(LinkMovementMethod.getInstance());
        // TextView stores a copy of the text, so the colour spans added after the first setText
        // appear only after setting it again.
        this.messageTv.setText(spannableStringBuilder);
    }

    /**
     * Returns true when the dialog was shown, so callers can hold back their own startup until a
     * listener callback fires.
     */
    public static boolean showPrivacy(Context context, OnClickBottomListener onClickBottomListener) {
        boolean firstTime = context.getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE).getBoolean("first", true);
        if (firstTime) {
            new PrivacyDialog(context, onClickBottomListener).show();
        }
        return firstTime;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_privacy);
        // Both calls keep the dialog open until a button is pressed; neither outside taps nor back
        // dismiss it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
        refreshView();
        // Runs after initView because it uses the button fields found there.
        initEvent();
    }

    @Override
    public void show() {
        // On the first show, super.show runs onCreate, which already builds the text, so it is
        // built twice; later shows of the same instance rebuild it.
        super.show();
        refreshView();
    }
}
