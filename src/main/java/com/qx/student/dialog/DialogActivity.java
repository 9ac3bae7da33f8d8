/*
 * Shows an image in a modal activity, lets the user mark locations on it, and returns those
 * locations to the caller. show stores the callback in a static field and passes the title and the
 * encoded image bytes as extras. onCreate decodes the bytes and uses the result as the background
 * of a PictureTagLayout. Cancel reports onCancel and sure reports the layout's location list; both
 * then finish the activity.
 */
package com.qx.student.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.qx.student.R;
import com.qx.student.utils.FastClickUtil;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.ToastUtils;
import com.qx.student.widget.PictureTagLayout;

import java.util.List;

public class DialogActivity extends Activity {
    public interface DialogResultCallback{
        void onCancel();
        void onSure(List<String> data);
    }
    /**
     * Overwritten by each show call. It is null after the process is recreated, so both handlers
     * check it first.
     */
    public static DialogResultCallback callback;
    public static final String TITLE_KEY="title";
    public static final String DATA_KEY="data";//图片数据

    public static DialogResultCallback getCallback() {
        return callback;
    }

    public static void show(Context context, String title, byte[] data, DialogResultCallback callback){
        DialogActivity.callback=callback;
        Intent intent=new Intent(context,DialogActivity.class);
        Bundle bundle=new Bundle();
        bundle.putString(TITLE_KEY,title);
        bundle.putByteArray(DATA_KEY,data);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_pic_check_dialog);
        // Touching outside the window does not close the dialog, and the dim amount of 0 leaves
        // the screen behind it undimmed.
        setFinishOnTouchOutside(false);
        getWindow().setDimAmount(0f);
        String title=getIntent().getStringExtra(TITLE_KEY);
        byte[] data=getIntent().getByteArrayExtra(DATA_KEY);

        TextView titleText=findViewById(R.id.dialog_title);
        PictureTagLayout pictureTagLayout=findViewById(R.id.ptl_img);
        TextView cancel=findViewById(R.id.dialog_cancel);
        TextView sure=findViewById(R.id.dialog_sure);
        titleText.setText(title);
        // The whole byte array is decoded. The bitmap becomes the layout's background, so the
        // marked locations sit on top of the image.
        Bitmap bitmap= BitmapFactory.decodeByteArray(data,0,data.length);
        pictureTagLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that FastClickUtil reports as too quick are ignored.
                if(FastClickUtil.isFastClick())return;
                if(getCallback()!=null){
                    getCallback().onCancel();
                }
                finish();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If ListUtils.isEmpty holds for the locations, a toast asks the user to choose
                // and the dialog stays open without calling the callback.
                if(ListUtils.isEmpty(pictureTagLayout.getLocations())){
                    ToastUtils.show("请选择");
                    return;
                }
                if(getCallback()!=null){
                    // getLocations is read again here and handed to onSure. finish runs whether or
                    // not a callback is set.
                    getCallback().onSure(pictureTagLayout.getLocations());
                }
                finish();
            }
        });
    }
}
