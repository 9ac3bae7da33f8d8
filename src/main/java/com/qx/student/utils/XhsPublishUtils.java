/*
 * Opens a note-publishing app through its URI schemes, either on a blank post or with text or an
 * image filled in. Each public method calls startActivity, and if that throws, for example because
 * no app handles the link, it falls back to toMarket. toMarket shows a toast and opens the app's
 * store page, or its website if no store app responds.
 */
package com.qx.student.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class XhsPublishUtils {

    private static void toMarket(Context context) {
        Toast.makeText(context, "请先安装小红书", Toast.LENGTH_SHORT).show();
        try {
            Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + "com.xingin.xhs"));
            // If no store app handles the market link, the exception leads to the website instead.
            context.startActivity(marketIntent);
        } catch (Exception e) {
            // 显示小红书官网
            Intent webIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.xiaohongshu.com/"));
            context.startActivity(webIntent);
        }
    }

    public static void toPublishPage(Context context) {
        try {
            //打开小红书发布页
            Uri uri = Uri.parse("xhsdiscover://post");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch (Exception e) {
            toMarket(context);
        }
    }


    public static void toPublishWithText(Context context, String title, String desc) {
        try {
            // Uri.encode escapes the title and description, so spaces, '&' or '=' in them cannot
            // break the query.
            Uri uri = Uri.parse("xhs://post/edit?title="
                    + Uri.encode(title) + "&content=" + Uri.encode(desc));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch (Exception e) {
            toMarket(context);
        }
    }

    public static void toPublishWithImage(Context context, Uri imageUri, String text) {
        try {
            Uri uri = Uri.parse("xhs://post/edit?content="
                    + Uri.encode(text) + "&image=" + Uri.encode(imageUri.toString()));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch (Exception e) {
            toMarket(context);
        }
    }

}
