/*
 * Renders a shareable study-diary poster into a new ARGB bitmap, and saves bitmaps to the public
 * pictures folder. drawStudyDiary decodes a background resource and paints on one Canvas in a
 * fixed order: an optional centered logo, the header texts, a rounded white card holding a
 * three-column table of StudyRecord rows, a translucent diagonal watermark that addWatermarkInner
 * clips to that card, and a white footer with texts and an optional QR bitmap. Every size passes
 * through dp2px, so the layout scales with screen density, and the output width always equals the
 * background's width. saveImage takes the finished bitmap and a file name whose extension picks
 * the encoder.
 */
package com.qx.student.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class StudyDiaryImageUtils {

    /**
     * Holder for one table row; the three strings go straight to Canvas.drawText in the subject,
     * today-time and progress columns, with no null check.
     */
    public static class StudyRecord {
        public String subject;
        public String todayTime;
        public String progress;

        public StudyRecord(String subject, String todayTime, String progress) {
            this.subject = subject;
            this.todayTime = todayTime;
            this.progress = progress;
        }
    }

    /**
     * 绘制学车日记图片（logo、二维码参数可选）
     */
    public static Bitmap drawStudyDiary(Context context,
                                        int bgResId,
                                        Integer logoResId,
                                        List<StudyRecord> records,
                                        Bitmap qrBitmap) {
        // A null or empty list returns null instead of a table with only a header row; null also
        // comes back when the background cannot be decoded.
        if (records == null || records.isEmpty()) return null;

        Bitmap bg = BitmapFactory.decodeResource(context.getResources(), bgResId);
        if (bg == null) return null;

        // The output keeps the background's pixel width, while its height is derived below from
        // the row count, so the background is drawn unscaled at the top.
        int width = bg.getWidth();
        int padding = dp2px(context, 10);
        int headerHeight = dp2px(context, 150);
        int rowHeight = dp2px(context, 60);
        int tableTitleSpacing = dp2px(context, 30);
        int lineSpacing = dp2px(context, 40);
        int lineWidth = dp2px(context, 1);
        int tableSpacing = dp2px(context, 20);
        // Card bottom is the header band, the title and divider area, one row per record plus one
        // for the column header, and two title spacings. At density 1 with 3 records:
        // 150+40+1+20+60*4+30+30 = 511 px, while the last row ends at 480.
        int tableEndY = headerHeight + lineSpacing + lineWidth + tableSpacing
                + rowHeight * (records.size() + 1) + tableTitleSpacing + tableTitleSpacing;
        // A fixed 140dp footer goes under the card, so the 511 example gives a 651 px tall bitmap.
        int totalHeight = tableEndY + dp2px(context, 140);
        // 白色卡片右边界
        int bgRight = width - dp2px(context, 20) + padding;

        Bitmap finalBitmap = Bitmap.createBitmap(width, totalHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(finalBitmap);

        // The background is drawn first so that everything later paints over it.
        canvas.drawBitmap(bg, 0, 0, null);

        // The logo is optional: a null id or an undecodable resource skips it. It is scaled into
        // an 80dp square centered horizontally 20dp from the top, then recycled once its pixels
        // are on the canvas.
        if (logoResId != null) {
            Bitmap logo = BitmapFactory.decodeResource(context.getResources(), logoResId);
            if (logo != null) {
                int logoSize = dp2px(context, 80);
                RectF logoRect = new RectF(
                        (width - logoSize) / 2f,
                        dp2px(context, 20),
                        (width + logoSize) / 2f,
                        dp2px(context, 20) + logoSize
                );
                canvas.drawBitmap(logo, null, logoRect, null);
                logo.recycle();
            }
        }

        Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setTextSize(dp2px(context, 36));
        titlePaint.setFakeBoldText(true);
        titlePaint.setColor(Color.WHITE);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("晨星驾校", width / 2f, dp2px(context, 65), titlePaint);

        Paint subTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        subTitlePaint.setTextSize(dp2px(context, 18));
        subTitlePaint.setColor(Color.parseColor("#FFD700"));
        subTitlePaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("科一科四速成课 不过补偿", width / 2f, dp2px(context, 110), subTitlePaint);

        Paint whiteBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        whiteBgPaint.setColor(Color.WHITE);
        // The card spans from the end of the header band to tableEndY, so its height grows with
        // the record count.
        RectF whiteBgRect = new RectF(padding, headerHeight, bgRight, tableEndY);
        canvas.drawRoundRect(whiteBgRect, dp2px(context, 16), dp2px(context, 16), whiteBgPaint);

        Paint titlePaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint2.setTextSize(dp2px(context, 32));
        titlePaint2.setFakeBoldText(true);
        titlePaint2.setColor(Color.BLACK);
        titlePaint2.setTextAlign(Paint.Align.LEFT);
        Paint subTitlePaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        subTitlePaint2.setTextSize(dp2px(context, 20));
        subTitlePaint2.setColor(Color.parseColor("#666666"));
        subTitlePaint2.setTextAlign(Paint.Align.LEFT);

        // The card title baseline sits 40dp below the card top and the divider 70dp below it; the
        // table starts 20dp under the divider, which at density 1 puts tableY at 240.
        int titleStartY = headerHeight + dp2px(context, 30);
        int titleY = titleStartY + dp2px(context, 10);
        canvas.drawText("学车日记", dp2px(context, 30), titleY, titlePaint2);
        canvas.drawText("-记录成长，见证进度", dp2px(context, 160), titleY, subTitlePaint2);

        Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.parseColor("#CCCCCC"));
        linePaint.setStrokeWidth(dp2px(context, 1));
        int lineY = titleStartY + dp2px(context, 40);
        canvas.drawLine(padding + dp2px(context, 15), lineY, bgRight - dp2px(context, 15), lineY, linePaint);

        int tableY = lineY + dp2px(context, 20);
        Paint tableDataPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tableDataPaint.setTextSize(dp2px(context, 24));
        tableDataPaint.setColor(Color.BLACK);
        tableDataPaint.setTextAlign(Paint.Align.LEFT);
        Paint tableTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tableTitlePaint.setTextSize(dp2px(context, 26));
        tableTitlePaint.setFakeBoldText(true);
        tableTitlePaint.setColor(Color.BLACK);
        tableTitlePaint.setTextAlign(Paint.Align.LEFT);

        // textOffset moves a baseline so that the text's top-to-bottom box is centered on a row's
        // midpoint; it is measured on the 24dp data paint and reused for the header row.
        Paint.FontMetrics fm = tableDataPaint.getFontMetrics();
        float textOffset = (fm.bottom - fm.top) / 2 - fm.bottom;
        int col1X = dp2px(context, 30);
        int col2X = dp2px(context, 180);
        int col3X = dp2px(context, 350);

        // The header fills row 0 and record i fills row i+1, so with tableY 240 and rowHeight 60,
        // record 0 is centered at 330 before the offset is added.
        float titleTextY = tableY + rowHeight / 2f + textOffset;
        canvas.drawText("培训科目", col1X, titleTextY, tableTitlePaint);
        canvas.drawText("今日学时", col2X, titleTextY, tableTitlePaint);
        canvas.drawText("学时进度", col3X, titleTextY, tableTitlePaint);

        for (int i = 0; i < records.size(); i++) {
            StudyRecord record = records.get(i);
            float rowY = tableY + (i + 1) * rowHeight + rowHeight / 2f + textOffset;
            canvas.drawText(record.subject, col1X, rowY, tableDataPaint);
            canvas.drawText(record.todayTime, col2X, rowY, tableDataPaint);
            canvas.drawText(record.progress, col3X, rowY, tableDataPaint);
        }

        // The watermark is drawn after the table text so the translucent marks overlay it, and
        // before the footer; its clip keeps it inside the card.
        addWatermarkInner(context, finalBitmap, "晨星驾校，学车更简单",
                padding, headerHeight, bgRight, tableEndY);

        Paint bottomBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bottomBgPaint.setColor(Color.WHITE);
        // The footer background covers the full width from tableEndY down, over whatever the
        // background image left there.
        RectF bottomBgRect = new RectF(0, tableEndY, width, totalHeight);
        canvas.drawRect(bottomBgRect, bottomBgPaint);

        Paint roundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        roundPaint.setColor(Color.WHITE);
        int cornerRadius = dp2px(context, 16);
        // These are pie-slice arcs at the two bottom corners, each inside a square twice the
        // corner radius, in the same white as the footer rectangle.
        canvas.drawArc(new RectF(0, totalHeight - cornerRadius * 2, cornerRadius * 2, totalHeight), 180, 90, true, roundPaint);
        canvas.drawArc(new RectF(width - cornerRadius * 2, totalHeight - cornerRadius * 2, width, totalHeight), 270, 90, true, roundPaint);

        int bottomPadding = dp2px(context, 30);
        int bottomTitleY = tableEndY + dp2px(context, 35);
        int bottomSubY = bottomTitleY + dp2px(context, 40);
        Paint btwTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        btwTitlePaint.setTextSize(dp2px(context, 32));
        btwTitlePaint.setFakeBoldText(true);
        btwTitlePaint.setColor(Color.BLACK);
        Paint btwSubPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        btwSubPaint.setTextSize(dp2px(context, 22));
        btwSubPaint.setColor(Color.parseColor("#666666"));
        canvas.drawText("晨星驾校 学车更简单", bottomPadding, bottomTitleY, btwTitlePaint);
        canvas.drawText("扫码免费领取科一科四题库>>", bottomPadding, bottomSubY, btwSubPaint);

        // The QR is optional. It is scaled to a 90dp square 30dp from the right edge and centered
        // in the 140dp footer, so its top is tableEndY + 25dp; it is not recycled here.
        if (qrBitmap != null) {
            int qrSize = dp2px(context, 90);
            int qrLeft = width - qrSize - dp2px(context, 30);
            float qrTop = tableEndY + (dp2px(context, 140) - qrSize) / 2f;
            RectF qrRect = new RectF(qrLeft, qrTop, qrLeft + qrSize, qrTop + qrSize);
            canvas.drawBitmap(qrBitmap, null, qrRect, null);
        }

        // Only the decoded background is recycled; the returned bitmap belongs to the caller.
        bg.recycle();
        return finalBitmap;
    }

    /**
     * Tiles the text over the rectangle in translucent grey (alpha 0x33), rotated 45 degrees
     * counterclockwise about its center, through a separate Canvas on the same bitmap;
     * save/restore wraps the clip and rotation.
     */
    private static void addWatermarkInner(Context context, Bitmap bitmap, String watermarkText,
                                          float rectLeft, float rectTop, float rectRight, float rectBottom) {
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0x33666666);
        paint.setTextSize(dp2px(context, 18));
        paint.setFakeBoldText(true);
        paint.setTextAlign(Paint.Align.CENTER);

        canvas.save();
        canvas.clipRect(rectLeft, rectTop, rectRight, rectBottom);
        float centerX = (rectLeft + rectRight) / 2f;
        float centerY = (rectTop + rectBottom) / 2f;
        canvas.rotate(-45, centerX, centerY);
        float textWidth = paint.measureText(watermarkText);
        // The step is 1.8 text widths both ways, so a 200 px text gives a 360 px step. The loops
        // run one step past each edge, and the clip discards what falls outside.
        int stepX = (int) (textWidth * 1.8f);
        int stepY = stepX;
        for (float y = rectTop - stepY; y < rectBottom + stepY; y += stepY) {
            for (float x = rectLeft - stepX; x < rectRight + stepX; x += stepX) {
                canvas.drawText(watermarkText, x, y, paint);
            }
        }
        canvas.restore();
    }

    /**
     * Adding 0.5 before truncating rounds to nearest: 10dp at density 2.75 is 27.5 + 0.5 = 28 px.
     */
    public static int dp2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Writes into a DrivingExam folder under Pictures, creating the folder if needed and
     * overwriting a file of the same name; open or write failures surface as IOException.
     */
    public static File saveImage(Bitmap bitmap, String fileName) throws IOException {
        File dirFile;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            File picDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            dirFile = new File(picDir, "DrivingExam");
        } else {
            File picDir = Environment.getExternalStorageDirectory();
            dirFile = new File(picDir, "Pictures/DrivingExam");
        }
        if (!dirFile.exists()) dirFile.mkdirs();
        File file = new File(dirFile, fileName);
        FileOutputStream fos = new FileOutputStream(file);
        // The extension test is case-sensitive: .jpg or .jpeg gives JPEG, .webp gives WEBP, and
        // anything else, .JPG included, gives PNG, which ignores the quality 90.
        Bitmap.CompressFormat format = fileName.endsWith(".jpg") || fileName.endsWith(".jpeg")
                ? Bitmap.CompressFormat.JPEG
                : (fileName.endsWith(".webp") ? Bitmap.CompressFormat.WEBP : Bitmap.CompressFormat.PNG);
        bitmap.compress(format, 90, fos);
        fos.flush();
        fos.close();
        return file;
    }
}
