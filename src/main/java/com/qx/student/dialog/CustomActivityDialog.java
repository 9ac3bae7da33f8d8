/*
 * Shows a yes/no dialog as its own activity. A show method stores the caller's callback in a
 * shared static field and starts the activity, passing the title, the content and any button
 * labels as intent extras. onCreate copies those extras into the layout's views and wires both
 * buttons. Each button takes the stored callback, clears the field, reports cancel or sure, and
 * finishes. Because the callback is static, calling show a second time before the first dialog is
 * answered replaces the first caller's callback.
 */
package com.qx.student.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.util.AppUtils;

import com.qx.student.R;

public class CustomActivityDialog extends Activity {
    public interface DialogCallback{
        void onCancel();
        void onSure();
    }
    /**
     * Shared by every instance. Each show method overwrites it, so only the most recent caller is
     * notified. A button tap clears it before calling it, and it is null after the process is
     * recreated, so both click handlers check it first.
     */
    public static DialogCallback callback;
    /**
     * The show methods and onCreate share these keys. When a show method leaves a key out, the
     * matching extra is read as null.
     */
    public static final String TITLE_KEY="title";
    public static final String CONTENT_KEY="content";
    public static final String CANCEL_TEXT_KEY="cancelText";
    public static final String SURE_TEXT_KEY="sureText";

    public static DialogCallback getCallback() {
        return callback;
    }

    /**
     * Puts only the title and content, so onCreate finds no sure key and the sure button keeps the
     * text from its layout.
     */
    public static void show(Context context,String title,String content,DialogCallback callback){
        CustomActivityDialog.callback=callback;
        Intent intent=new Intent(context,CustomActivityDialog.class);
        Bundle bundle=new Bundle();
        bundle.putString(TITLE_KEY,title);
        bundle.putString(CONTENT_KEY,content);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void showWithCancel(Context context,String title,String cancelText,String content,DialogCallback callback){
        CustomActivityDialog.callback=callback;
        Intent intent=new Intent(context,CustomActivityDialog.class);
        Bundle bundle=new Bundle();
        bundle.putString(TITLE_KEY,title);
        bundle.putString(CANCEL_TEXT_KEY,cancelText);
        bundle.putString(CONTENT_KEY,content);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 可以修改按钮文字
     */
    public static void showWithCancelAndSure(Context context,String title,String cancelText,String sureText,String content,DialogCallback callback){
        CustomActivityDialog.callback=callback;
        Intent intent=new Intent(context,CustomActivityDialog.class);
        Bundle bundle=new Bundle();
        bundle.putString(TITLE_KEY,title);
        bundle.putString(CANCEL_TEXT_KEY,cancelText);
        // Only this method puts the sure key, and that key is what the containsKey test in
        // onCreate looks for.
        bundle.putString(SURE_TEXT_KEY,sureText);
        bundle.putString(CONTENT_KEY,content);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }



    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_activity_dialog);
        // Touching outside the window does not close the dialog.
        setFinishOnTouchOutside(false);
        // A dim amount of 0 leaves the screen behind the dialog undimmed.
        getWindow().setDimAmount(0f);
        String title=getIntent().getStringExtra(TITLE_KEY);
        String cancelText=getIntent().getStringExtra(CANCEL_TEXT_KEY);
        String sureText=null;
        // getExtras is non-null when the activity is started through a show method, because each
        // show method puts a bundle.
        if(getIntent().getExtras().containsKey(SURE_TEXT_KEY)){
            sureText=getIntent().getStringExtra(SURE_TEXT_KEY);
        }
        String context=getIntent().getStringExtra(CONTENT_KEY);
        TextView titleText=findViewById(R.id.dialog_title);
        TextView contentText=findViewById(R.id.dialog_text);
        TextView cancel=findViewById(R.id.dialog_cancel);
        TextView sure=findViewById(R.id.dialog_sure);
        titleText.setText(title);
        contentText.setText(context);
        cancel.setText(cancelText);
        // If AppUtils.isNotBlank rejects sureText, setText is skipped and the sure button keeps
        // its layout label.
        if(AppUtils.isNotBlank(sureText)){
            sure.setText(sureText);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is read and the shared field is cleared before the callback runs.
                // This way, a callback that opens another dialog keeps its new callback, and this
                // handler does not erase it.
                DialogCallback cb=getCallback();
                callback=null;
                if(cb!=null){
                    cb.onCancel();
                }
                finish();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogCallback cb=getCallback();
                callback=null;
                if(cb!=null){
                    cb.onSure();
                }
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key presses are not passed on to the default Activity handling. Every other key is.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
