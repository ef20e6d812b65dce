/*
 * Two-button dialog that reports each button press to an OnCloseListener, with confirm true only
 * for dialog_submit. The constructor takes the message, setTitle adds the title, and onCreate
 * copies both into the layout when the dialog is first shown. Pressing a button does not dismiss
 * the dialog; the listener decides that.
 */
package utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.wurenxiangwo.mbo.R;

/**
 * A dialog with a title, a message and two buttons; each button reports to the OnCloseListener
 * whether it was the confirm one.
 */
public class CommomDialog extends Dialog implements View.OnClickListener {
    private String content;
    private String title;
    private OnCloseListener listener;

    /**
     * The title stays null until setTitle is called; a null title shows as empty text.
     */
    public CommomDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.content = content;
        this.listener = listener;
    }

    /**
     * Returns this so it can be chained before show(); a title set after onCreate has run is not
     * shown.
     */
    public CommomDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commom);
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        ((TextView) findViewById(R.id.dialog_content)).setText(content);
        findViewById(R.id.dialog_submit).setOnClickListener(this);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // dialog_cancel, or any other clicked view, reports confirm as false.
        listener.onClick(this, v.getId() == R.id.dialog_submit);
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
