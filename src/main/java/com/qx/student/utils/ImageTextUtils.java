/*
 * Renders share images as Android bitmaps. There are two cards: a mock-exam score history and a
 * study diary. Each comes in one variant with a bottom promo strip and QR image and one without.
 * Each drawing method sizes a bitmap from the record count and then paints in a fixed order: red
 * header, rounded logo, title, pill subtitle, white card, table rows, a tilted watermark clipped
 * to the card, and optionally the bottom strip. Every size goes through dp2px, so the layout
 * scales with screen density while the pixel width comes from the caller. saveImage writes any
 * bitmap to a DrivingExam pictures folder, and the two Parcelable record classes carry the row
 * data.
 */
package com.qx.student.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.qx.student.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import app.util.DateUtil;

/**
 * 生成图片文字工具
 */
public class ImageTextUtils {

    /**
     * 生成整个页面的成绩分享图片
     * 包含logo、标题、副标题和成绩列表
     * @param context 上下文
     * @param screenWidth 屏幕宽度
     * @param scoreRecords 成绩记录列表
     * @param topImage 右下角二维码图片
     * @return 生成的图片
     */
    public static Bitmap drawScoreCardNoBg(Context context, int screenWidth, List<ScoreRecord> scoreRecords, Bitmap topImage) {
        // A null or empty list returns null, so callers must handle a missing bitmap. Otherwise
        // the list size alone sets the image height, and records are drawn in list order, one row
        // each.
        if (scoreRecords == null || scoreRecords.isEmpty()) return null;

        // === 参数 ===
        int margin = dp2px(context, 10);
        int headerHeight = dp2px(context, 150);  // ===== 顶部背景高度 =====
        int tableWidth = screenWidth - dp2px(context, 20);  // ===== 表格宽度 =====
        int rowHeight = dp2px(context, 45);  // ===== 每行高度 =====
        int paddingTop = dp2px(context, 20);  // ===== 上内边距 =====
        int paddingRight = dp2px(context, 30);  // ===== 底部间距 =====
        int cardRadius = dp2px(context, 12);  // ===== 证书卡片圆角 =====
        int tableHeaderHeight = dp2px(context, 50);  // ===== 表头高度 =====
        int dividerHeight = dp2px(context, 1);  // ===== 分割线高度 =====
        int gap = dp2px(context, 12);  // ===== 表头和分割线间距 =====
        int certPadding = dp2px(context, 20);  // ===== 证书内边距 =====
        int rightImageHeight = dp2px(context, 120);  // ===== 右下角二维码高度 =====
        int rightImageWidth = dp2px(context, 120);  // ===== 右下角二维码宽度 =====

        int tableRows = scoreRecords.size();
        // The card height is the fixed parts plus one rowHeight per record. At density 1 with
        // three records it is 50 + 1 + 12 + 3×45 + 20 + 30 = 248 px. Adding the 150 px header and
        // the 120 px strip gives a bitmap 518 px tall.
        int certHeight = tableHeaderHeight + dividerHeight + gap + tableRows * rowHeight + paddingTop + paddingRight;  // ===== 证书高度 =====
        int totalHeight = headerHeight + certHeight;

        // 右下角二维码高度
        int qrHeight = rightImageHeight;
        // The strip height is added whether or not topImage is null, so the bitmap size does not
        // depend on the QR image.
        totalHeight += qrHeight;

        // createBitmap returns a mutable bitmap, which this Canvas and the second Canvas opened in
        // addWatermarkInner both need. Memory is width × height × 4 bytes, so 1080 × 1554 px takes
        // about 6.7 MB.
        Bitmap result = Bitmap.createBitmap(screenWidth, totalHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // This white fill is what remains visible below the red block, from headerHeight +
        // certHeight down to the bottom edge.
        canvas.drawColor(Color.WHITE);

        // === 顶部背景画板 ===
        Paint headerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        headerPaint.setColor(Color.parseColor("#FF5C5C"));  // ===== 顶部背景颜色 =====
        // Corner radii of 0 make this a plain rectangle covering header and card area, 0 to 398 px
        // in the three-row example. The white card drawn later sits on top of it.
        canvas.drawRoundRect(new RectF(0, 0, screenWidth, headerHeight + certHeight), 0, 0, headerPaint);

        // === 顶部 logo ===
        Bitmap logoBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_logo);
        if (logoBitmap != null) {
            int logoSize = dp2px(context, 60);  // ===== logo大小 =====
            // The logo sits 66 dp left of center and the title 34 dp right of center, so the two
            // read as one group. At 360 px wide and density 1, logoLeft is (360 − 60)/2 − 66 = 84.
            float logoLeft = (screenWidth - logoSize) / 2f - dp2px(context, 66);
            float logoTop = dp2px(context, 20);

            // The rounded copy is made before the original is recycled. The copy is recycled only
            // after drawBitmap has painted its pixels into result, so the logo stays in the
            // output.
            Bitmap roundedCornerBitmap = getRoundedCornerBitmap(logoBitmap, dp2px(context, 15));  // ===== 圆角半径 =====
            logoBitmap.recycle();  // 释放原始位图资源
            canvas.drawBitmap(roundedCornerBitmap, null, new RectF(logoLeft, logoTop, logoLeft + logoSize, logoTop + logoSize), null);
            roundedCornerBitmap.recycle();  // 释放带圆角的位图资源
        }

        // === 顶部文字标题及子标题 ===
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(dp2px(context, 32));  // ===== 标题文字大小 =====
        textPaint.setFakeBoldText(true);
        textPaint.setColor(Color.WHITE);  // ===== 标题文字颜色 =====
        textPaint.setTextAlign(Paint.Align.CENTER);
        // With CENTER alignment, x is the midpoint of the text, here 180 + 34 = 214 px at 360 px
        // width and density 1. The y value of 60 dp is the baseline.
        canvas.drawText("示例驾考", screenWidth / 2f + dp2px(context, 34), dp2px(context, 60), textPaint);  // ===== 标题文字位置 =====

        // === 标题下方背景矩形 ===
        int rectWidth = dp2px(context, 200);  // ===== 标题下方矩形宽度 =====
        int rectHeight = dp2px(context, 30);  // ===== 标题下方矩形高度 =====
        float rectLeft = (screenWidth - rectWidth) / 2f;  // ===== 标题下方矩形x坐标 =====
        float rectTop = dp2px(context, 98);  // ===== 标题下方矩形y坐标 =====

        Paint subTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        subTitlePaint.setColor(0xFFFFD700);  // ===== 标题下方矩形颜色 =====
        // The 60 px radius is more than half the 30 dp height, and the rectangle is drawn as a
        // pill with fully round ends. The radius is in raw pixels, not dp.
        canvas.drawRoundRect(new RectF(rectLeft, rectTop, rectLeft + rectWidth, rectTop + rectHeight), 60f, 60f, subTitlePaint);

        // === 标题下方文字 ===
        Paint subTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        subTextPaint.setTextSize(dp2px(context, 16));  // ===== 标题下方文字大小 =====
        subTextPaint.setColor(0xFFFF0000);  // ===== 标题下方文字颜色 =====
        subTextPaint.setTextAlign(Paint.Align.CENTER);
        // The 120 dp baseline falls inside the 98–128 dp band of the pill drawn just before.
        canvas.drawText("科一科四速成课 不过补偿", screenWidth / 2f, dp2px(context, 120), subTextPaint);  // ===== 标题下方文字位置 =====

        // === 证书画板 ===
        Paint certPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        certPaint.setColor(Color.WHITE);  // ===== 证书颜色 =====
        // The card spans from headerHeight to certPadding above the end of the red block. That
        // leaves a 20 dp red band under it (378 to 398 px in the example), and its left edge
        // starts 1 dp left of margin.
        canvas.drawRoundRect(
                new RectF(
                        margin - dp2px(context, 1),
                        headerHeight,
                        margin + tableWidth,
                        headerHeight + certHeight - certPadding  // ===== 证书下方留出空间给二维码 =====
                ),
                cardRadius, cardRadius, certPaint);

        // === 表头 ===
        Paint tableTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tableTitlePaint.setTextSize(dp2px(context, 22));  // ===== 表头文字大小 =====
        tableTitlePaint.setFakeBoldText(true);
        tableTitlePaint.setColor(0xFF000000);  // ===== 表头文字颜色 =====
        tableTitlePaint.setTextAlign(Paint.Align.CENTER);
        // The title is centered on a fixed x of 120 dp, not on the card. Its baseline is
        // headerHeight + 20 + 25 dp, which is 195 px at density 1.
        canvas.drawText("历史模拟考试成绩", dp2px(context, 120), headerHeight + dp2px(context, 20) + tableHeaderHeight / 2f, tableTitlePaint);  // ===== 表头文字位置 =====

        // === 分割线 ===
        Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(Color.parseColor("#CCCCCC"));  // ===== 分割线颜色 =====
        dividerPaint.setStrokeWidth(dividerHeight);
        // At density 1, lineY is 150 + 50 + 15 = 215, and rows start gap (12 dp) below it, at 227.
        int lineY = headerHeight + tableHeaderHeight + dp2px(context, 15);  // ===== 分割线位置 =====
        canvas.drawLine(margin + dp2px(context, 15), lineY, margin + tableWidth - dp2px(context, 15), lineY, dividerPaint);  // ===== 分割线两侧间距 =====

        // === 表格内容 ===
        int tableTop = lineY + gap;
        Paint tp = new Paint(Paint.ANTI_ALIAS_FLAG);
        tp.setTextSize(dp2px(context, 16));  // ===== 表格文字大小 =====
        tp.setColor(0xFF000000);  // ===== 表格文字颜色 =====

        Paint passPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        passPaint.setTextSize(dp2px(context, 14));  // ===== 合格/不合格文字大小 =====
        passPaint.setFakeBoldText(true);
        int colorGreen = Color.parseColor("#59C877");  // ===== 合格文字颜色 =====
        int colorRed = Color.parseColor("#F64242");  // ===== 不合格文字颜色 =====

        Paint.FontMetrics fm = tp.getFontMetrics();
        // This is the offset from a row's vertical center to the text baseline that centers the
        // glyph box. For FontMetrics top −20 and bottom 5 it gives 25/2 − 5 = 7.5, so the baseline
        // sits 7.5 px below center.
        float baseline = (fm.bottom - fm.top) / 2f - fm.bottom;
        // Four columns share the table width minus 30 dp. At 340 px tableWidth, colWidth is 77.5,
        // and with the per-column nudges in the loop the x positions are 30, 97.5, 195 and 297.5
        // px.
        float colWidth = (tableWidth - dp2px(context, 30)) / 4f;  // ===== 表格列宽 =====
        float startX = dp2px(context, 30);  // ===== 表格文字起始位置 =====

        // Row i is centered at tableTop + i × rowHeight + rowHeight/2. Row 0 in the example is at
        // 227 + 22.5 = 249.5 px, before the baseline offset is added.
        for (int i = 0; i < tableRows; i++) {
            ScoreRecord record = scoreRecords.get(i);
            float centerY = tableTop + i * rowHeight + rowHeight / 2f + baseline;

            // passPaint is shared across rows, so its color must be set on every iteration. pass 0
            // means failed and is red; any other value, not only 1, counts as passed and is green.
            passPaint.setColor(record.pass == 0 ? colorRed : colorGreen);  // ===== 合格文字颜色 =====

            // tp and passPaint keep the default LEFT alignment, so each x is the left edge of the
            // cell text. The score is printed with a 分 suffix.
            canvas.drawText(record.score + "分", startX, centerY, tp);
            canvas.drawText(DateUtil.formatDuration(record.costTime), startX + colWidth - dp2px(context, 10), centerY, tp);
            canvas.drawText(DateUtil.formatMonthDay(record.date), startX + colWidth * 2 + dp2px(context, 10), centerY, tp);
            canvas.drawText(record.pass == 0 ? "不合格" : "合格", startX + colWidth * 3 + dp2px(context, 35), centerY, passPaint);
        }

        // === 水印覆盖证书区域 ===
        addWatermarkInner(context, result, "示例驾考，让学车更简单",
                margin,
                headerHeight,
                margin + tableWidth,
                headerHeight + certHeight - paddingRight);  // ===== 水印底部留出空间 =====

        // === 右下角二维码 ===
        int rightImageTop = headerHeight + certHeight + paddingRight;
        // 绘制底部白色背景
        Paint bottomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The strip starts paddingRight below the red block: 398 + 30 = 428 px in the example,
        // running to 518. The watermark drawn just before is clipped to end 30 dp above the red
        // block (368 px), so the strip does not cover it.
        bottomPaint.setColor(Color.WHITE);
        canvas.drawRect(new RectF(0f, rightImageTop, screenWidth, totalHeight), bottomPaint);

        // 绘制底部圆角
        Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cornerPaint.setColor(Color.WHITE);
        // The arc box side is twice 12 dp. Sweeping 90° from 180 fills the upper-left quarter of
        // the bottom-left box, and sweeping from 270 fills the upper-right quarter of the
        // bottom-right box. useCenter true makes both filled white wedges.
        float cornerRadius = dp2px(context, 12) * 2; // 圆角直径
        // 左下角
        canvas.drawArc(new RectF(
                        0,
                        totalHeight - cornerRadius,
                        cornerRadius,
                        totalHeight),
                180, 90, true, cornerPaint);
        // 右下角
        canvas.drawArc(new RectF(
                        screenWidth - cornerRadius,
                        totalHeight - cornerRadius,
                        screenWidth,
                        totalHeight),
                270, 90, true, cornerPaint);

        // 绘制左侧文字
        float textStartX = dp2px(context, 15);
        // This is bold black 20 dp text with default LEFT alignment, so both strip texts start 15
        // dp from the left edge.
        Paint qrTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        qrTextPaint.setTextSize(dp2px(context, 20));  // ===== 二维码文字大小 =====
        qrTextPaint.setFakeBoldText(true);
        qrTextPaint.setColor(Color.BLACK);  // ===== 二维码文字颜色 =====

        Paint qrSubTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        qrSubTextPaint.setTextSize(dp2px(context, 15));  // ===== 二维码子文字大小 =====
        qrSubTextPaint.setColor(Color.parseColor("#666666"));  // ===== 二维码子文字颜色 =====

        // The baselines sit 32 and 60 dp below the strip top, which is 460 and 488 px in the
        // example.
        float qrTextTop = rightImageTop + dp2px(context, 32);
        float qrSubTextTop = qrTextTop + dp2px(context, 28);

        canvas.drawText("示例驾考，让学车更简单", textStartX, qrTextTop, qrTextPaint);
        canvas.drawText("扫码免费领取科一科四题库>>", textStartX, qrSubTextTop, qrSubTextPaint);

        // 绘制二维码
        if (topImage != null) {
            // The image is placed flush with the right edge of the bitmap.
            float rightImageLeft = screenWidth - rightImageWidth;
            // 垂直居中调整
            float qrCodeTop = rightImageTop + (qrHeight - rightImageWidth) / 2f - dp2px(context, 30);
            // A null source rect scales the whole topImage into the square. The caller's bitmap is
            // only read here, not recycled.
            canvas.drawBitmap(topImage, null,
                    new RectF(rightImageLeft, qrCodeTop, rightImageLeft + rightImageWidth, qrCodeTop + rightImageWidth),
                    null);
        }

        // The caller owns the returned bitmap and recycles it when done.
        return result;
    }

    /**
     * 生成整个页面的成绩分享图片
     * 包含logo、标题、副标题和成绩列表
     * @param context 上下文
     * @param screenWidth 屏幕宽度
     * @param scoreRecords 成绩记录列表
     * @return 生成的图片
     */
    public static Bitmap drawScoreCardNoBgNoBottom(Context context, int screenWidth, List<ScoreRecord> scoreRecords) {
        // This variant has no bottom strip, so the bitmap is exactly header plus card, and the red
        // block reaches the bottom edge.
        if (scoreRecords == null || scoreRecords.isEmpty()) return null;

        // === 参数 ===
        int margin = dp2px(context, 10);
        int headerHeight = dp2px(context, 150);  // ===== 顶部背景高度 =====
        int tableWidth = screenWidth - dp2px(context, 20);  // ===== 表格宽度 =====
        int rowHeight = dp2px(context, 45);  // ===== 每行高度 =====
        int paddingTop = dp2px(context, 20);  // ===== 上内边距 =====
        int paddingRight = dp2px(context, 30);  // ===== 底部间距 =====
        int cardRadius = dp2px(context, 12);  // ===== 证书卡片圆角 =====
        int tableHeaderHeight = dp2px(context, 50);  // ===== 表头高度 =====
        int dividerHeight = dp2px(context, 1);  // ===== 分割线高度 =====
        // With gap 0, tableTop equals lineY, so the first row starts right at the divider.
        int gap = dp2px(context, 0);  // ===== 表头和分割线间距 =====
        int certPadding = dp2px(context, 20);  // ===== 证书内边距 =====


        int tableRows = scoreRecords.size();
        // With three records at density 1 this is 50 + 1 + 0 + 135 + 20 + 30 = 236 px, for a total
        // height of 386.
        int certHeight = tableHeaderHeight + dividerHeight + gap + tableRows * rowHeight + paddingTop + paddingRight;  // ===== 证书高度 =====
        int totalHeight = headerHeight + certHeight;
        Bitmap result = Bitmap.createBitmap(screenWidth, totalHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);

        // === 顶部背景画板 ===
        Paint headerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        headerPaint.setColor(Color.parseColor("#FF5C5C"));  // ===== 顶部背景颜色 =====
        // Here the red block covers the entire bitmap, so the white from drawColor ends up fully
        // painted over.
        canvas.drawRoundRect(new RectF(0, 0, screenWidth, headerHeight + certHeight), 0, 0, headerPaint);

        // === 顶部 logo ===
        Bitmap logoBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_logo);
        if (logoBitmap != null) {
            int logoSize = dp2px(context, 60);  // ===== logo大小 =====
            float logoLeft = (screenWidth - logoSize) / 2f - dp2px(context, 66);
            float logoTop = dp2px(context, 20);

            // The rounded copy is recycled only after drawBitmap has painted it into result.
            Bitmap roundedCornerBitmap = getRoundedCornerBitmap(logoBitmap, dp2px(context, 15));  // ===== 圆角半径 =====
            logoBitmap.recycle();  // 释放原始位图资源
            canvas.drawBitmap(roundedCornerBitmap, null, new RectF(logoLeft, logoTop, logoLeft + logoSize, logoTop + logoSize), null);
            roundedCornerBitmap.recycle();  // 释放带圆角的位图资源
        }

        // === 顶部文字标题及子标题 ===
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(dp2px(context, 32));  // ===== 标题文字大小 =====
        textPaint.setFakeBoldText(true);
        textPaint.setColor(Color.WHITE);  // ===== 标题文字颜色 =====
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("示例驾考", screenWidth / 2f + dp2px(context, 34), dp2px(context, 60), textPaint);  // ===== 标题文字位置 =====

        // === 标题下方背景矩形 ===
        int rectWidth = dp2px(context, 200);  // ===== 标题下方矩形宽度 =====
        int rectHeight = dp2px(context, 30);  // ===== 标题下方矩形高度 =====
        float rectLeft = (screenWidth - rectWidth) / 2f;  // ===== 标题下方矩形x坐标 =====
        float rectTop = dp2px(context, 98);  // ===== 标题下方矩形y坐标 =====

        Paint subTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        subTitlePaint.setColor(0xFFFFD700);  // ===== 标题下方矩形颜色 =====
        canvas.drawRoundRect(new RectF(rectLeft, rectTop, rectLeft + rectWidth, rectTop + rectHeight), 60f, 60f, subTitlePaint);

        // === 标题下方文字 ===
        Paint subTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        subTextPaint.setTextSize(dp2px(context, 16));  // ===== 标题下方文字大小 =====
        subTextPaint.setColor(0xFFFF0000);  // ===== 标题下方文字颜色 =====
        subTextPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("科一科四速成课 不过补偿", screenWidth / 2f, dp2px(context, 120), subTextPaint);  // ===== 标题下方文字位置 =====

        // === 证书画板 ===
        Paint certPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        certPaint.setColor(Color.WHITE);  // ===== 证书颜色 =====
        // The card bottom sits certPadding (20 dp) above the bitmap's bottom edge, leaving a red
        // band there.
        canvas.drawRoundRect(
                new RectF(
                        margin - dp2px(context, 1),
                        headerHeight,
                        margin + tableWidth,
                        headerHeight + certHeight - certPadding
                ),
                cardRadius, cardRadius, certPaint);

        // === 表头 ===
        Paint tableTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tableTitlePaint.setTextSize(dp2px(context, 22));  // ===== 表头文字大小 =====
        tableTitlePaint.setFakeBoldText(true);
        tableTitlePaint.setColor(0xFF000000);  // ===== 表头文字颜色 =====
        tableTitlePaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("历史模拟考试成绩", dp2px(context, 120), headerHeight + dp2px(context, 20) + tableHeaderHeight / 2f, tableTitlePaint);  // ===== 表头文字位置 =====

        // === 分割线 ===
        Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(Color.parseColor("#CCCCCC"));  // ===== 分割线颜色 =====
        dividerPaint.setStrokeWidth(dividerHeight);
        int lineY = headerHeight + tableHeaderHeight + dp2px(context, 15);  // ===== 分割线位置 =====
        canvas.drawLine(margin + dp2px(context, 15), lineY, margin + tableWidth - dp2px(context, 15), lineY, dividerPaint);  // ===== 分割线两侧间距 =====

        // === 表格内容 ===
        int tableTop = lineY + gap;
        Paint tp = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The row text is 14 dp here, not 16 as in the card with the strip, and the baseline
        // offset below is measured from this size.
        tp.setTextSize(dp2px(context, 14));  // ===== 表格文字大小 =====
        tp.setColor(0xFF000000);  // ===== 表格文字颜色 =====

        Paint passPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        passPaint.setTextSize(dp2px(context, 14));  // ===== 合格/不合格文字大小 =====
        passPaint.setFakeBoldText(true);
        int colorGreen = Color.parseColor("#59C877");  // ===== 合格文字颜色 =====
        int colorRed = Color.parseColor("#F64242");  // ===== 不合格文字颜色 =====

        Paint.FontMetrics fm = tp.getFontMetrics();
        float baseline = (fm.bottom - fm.top) / 2f - fm.bottom;
        float colWidth = (tableWidth - dp2px(context, 30)) / 4f;  // ===== 表格列宽 =====
        float startX = dp2px(context, 30);  // ===== 表格文字起始位置 =====

        for (int i = 0; i < tableRows; i++) {
            ScoreRecord record = scoreRecords.get(i);
            // Row 0 is centered at lineY + 22.5 px at density 1 (237.5 px with lineY 215), plus
            // the baseline offset.
            float centerY = tableTop + i * rowHeight + rowHeight / 2f + baseline;

            passPaint.setColor(record.pass == 0 ? colorRed : colorGreen);  // ===== 合格文字颜色 =====

            canvas.drawText(record.score + "分", startX, centerY, tp);
            canvas.drawText(DateUtil.formatDuration(record.costTime), startX + colWidth - dp2px(context, 10), centerY, tp);
            canvas.drawText(DateUtil.formatMonthDay(record.date), startX + colWidth * 2 + dp2px(context, 10), centerY, tp);
            canvas.drawText(record.pass == 0 ? "不合格" : "合格", startX + colWidth * 3 + dp2px(context, 35), centerY, passPaint);
        }

        // === 水印覆盖证书区域 ===
        addWatermarkInner(context, result, "示例驾考，让学车更简单",
                margin,
                headerHeight,
                margin + tableWidth,
                headerHeight + certHeight - paddingRight);  // ===== 水印底部留出空间 =====


        // Nothing is drawn after the watermark in this variant, so it sits on top of the table
        // rows.
        return result;
    }

    /**
     * Tiles text at 0x33 alpha (about 20% opacity) in a tilted grid over one rectangle of an
     * existing bitmap. It opens its own Canvas, so the bitmap must be mutable. Callers run it
     * after the table, so rows show through the faint text, and anything drawn afterwards covers
     * it.
     */
    private static void addWatermarkInner(Context context, Bitmap bitmap, String text,
                                          float left, float top, float right, float bottom) {

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0x33666666);  // ===== 水印文字颜色 =====
        paint.setTextSize(dp2px(context, 16));  // ===== 水印文字大小 =====
        paint.setFakeBoldText(true);
        paint.setTextAlign(Paint.Align.CENTER);

        canvas.save();
        // The clip is set before the rotation, so it stays axis-aligned to the card while the text
        // grid is tilted. Text crossing the clip edge is cut off.
        canvas.clipRect(left, top, right, bottom);
        // A −20° rotation about the rectangle's center tilts rows counterclockwise on screen, so
        // each line rises to the right.
        canvas.rotate(-20, (left + right) / 2f, (top + bottom) / 2f);

        float width = paint.measureText(text);
        // Spacing scales with the measured text width and is truncated to int. A 176 px wide
        // string gives hGap 193 and vGap 88.
        int hGap = (int) (width * 1.1f);  // ===== 水印横向间距 =====
        int vGap = (int) (width * 0.5f);  // ===== 水印纵向间距 =====

        // Coordinates are in the rotated frame. Starting one gap before top and left, and running
        // one gap past right, keeps the clipped corners filled after rotation.
        for (float y = top - vGap; y < bottom; y += vGap) {
            for (float x = left - hGap; x < right + hGap; x += hGap) {
                canvas.drawText(text, x, y, paint);
            }
        }

        // Restoring drops the clip and rotation set after save.
        canvas.restore();
    }

    /**
     * 生成整个页面的学车日记分享图片
     * 包含logo、标题、副标题和学车记录
     *
     * @param context      上下文
     * @param screenWidth  屏幕宽度
     * @param studyRecords 学车记录列表
     * @param topImage     二维码图片
     * @return 生成的图片
     */
    public static Bitmap drawStudyDiary(Context context, int screenWidth, List<StudyRecord> studyRecords, Bitmap topImage) {
        // A null or empty list returns null. Otherwise the list size fixes the card height.
        if (studyRecords == null || studyRecords.isEmpty()) return null;

        // === 参数 ===
        int margin = dp2px(context, 10);
        int headerHeight = dp2px(context, 150);  // ===== 顶部背景高度 =====
        int tableWidth = screenWidth - dp2px(context, 20);  // ===== 表格宽度 =====
        int rowHeight = dp2px(context, 50);  // ===== 每行高度 =====
        int headerRowHeight = dp2px(context, 30);  // ===== 标题区额外高度 =====
        int certPadding = dp2px(context, 30);  // ===== 证书内边距 =====
        int bottomPadding = dp2px(context, 20);  // ===== 底部内边距 =====
        int cardRadius = dp2px(context, 12);  // ===== 证书卡片圆角 =====
        int cardHeaderHeight = dp2px(context, 40);  // ===== 卡片标题高度 =====
        int dividerHeight = dp2px(context, 1);  // ===== 分割线高度 =====
        int gap = dp2px(context, 10);  // ===== 表头和分割线间距 =====

        int imageHeight = dp2px(context, 120);  // ===== 图片高度 =====
        int imageWidth = dp2px(context, 120);  // ===== 图片宽度 =====

        // 计算证书高度（根据记录数量动态计算）
        int totalRows = studyRecords.size();
        // The content holds headerRowHeight plus one row for the column headings and one per
        // record. Three records at density 1 give 30 + 4×50 = 230 px.
        int cardContentHeight = headerRowHeight + ((totalRows + 1) * rowHeight); // 标题区额外高度 + 表头行 + 数据行
        // Continuing the example, 40 + 1 + 10 + 230 + 30 = 311 px. With the 150 px header and 120
        // px image strip, the bitmap is 581 px tall.
        int certHeight = cardHeaderHeight + dividerHeight + gap + cardContentHeight + certPadding;  // ===== 证书高度 =====

        // 右下角 topImage 高度
        int totalHeight = headerHeight + certHeight + imageHeight;

        Bitmap result = Bitmap.createBitmap(screenWidth, totalHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);

        // === 顶部背景画板 ===
        Paint headerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        headerPaint.setColor(Color.parseColor("#FF5C5C"));
        // The red block runs from 0 to headerHeight + certHeight, which is 461 px in the example.
        canvas.drawRoundRect(new RectF(0, 0, screenWidth, headerHeight + certHeight), 0, 0, headerPaint);

        // === 顶部 logo ===
        Bitmap logoBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_logo);
        if (logoBitmap != null) {
            int logoSize = dp2px(context, 60);
            float logoLeft = (screenWidth - logoSize) / 2f - dp2px(context, 66);
            float logoTop = dp2px(context, 20);

            Bitmap roundedCornerBitmap = getRoundedCornerBitmap(logoBitmap, dp2px(context, 15));
            logoBitmap.recycle();  // 释放原始位图资源
            canvas.drawBitmap(roundedCornerBitmap, null, new RectF(logoLeft, logoTop, logoLeft + logoSize, logoTop + logoSize), null);
            roundedCornerBitmap.recycle();  // 释放带圆角的位图资源
        }

        // === 顶部文字标题及子标题 ===
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(dp2px(context, 32));
        textPaint.setFakeBoldText(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("示例驾考", screenWidth / 2f + dp2px(context, 34), dp2px(context, 60), textPaint);

        // === 标题下方背景矩形 ===
        int rectWidth = dp2px(context, 200);
        int rectHeight = dp2px(context, 30);
        float rectLeft = (screenWidth - rectWidth) / 2f;
        float rectTop = dp2px(context, 98);

        Paint subTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        subTitlePaint.setColor(0xFFFFD700);
        canvas.drawRoundRect(new RectF(rectLeft, rectTop, rectLeft + rectWidth, rectTop + rectHeight), 60f, 60f, subTitlePaint);

        // === 标题下方文字 ===
        Paint subTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        subTextPaint.setTextSize(dp2px(context, 16));
        subTextPaint.setColor(0xFFFF0000);
        subTextPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("科一科四速成课 不过补偿", screenWidth / 2f, dp2px(context, 120), subTextPaint);

        // === 证书卡片 ===
        Paint certPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        certPaint.setColor(Color.WHITE);
        // The card spans 150 to 461 − 20 = 441 px in the example, leaving a red band below it.
        canvas.drawRoundRect(
                new RectF(
                        margin - dp2px(context, 1),
                        headerHeight,
                        margin + tableWidth,
                        headerHeight + certHeight - bottomPadding
                ),
                cardRadius, cardRadius, certPaint
        );

        // === 卡片标题 ===
        Paint cardTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cardTitlePaint.setTextSize(dp2px(context, 30));
        cardTitlePaint.setFakeBoldText(true);
        cardTitlePaint.setColor(Color.BLACK);
        cardTitlePaint.setTextAlign(Paint.Align.LEFT);
        // LEFT alignment starts the title 30 dp in. Its baseline is headerHeight + 20 + 30 dp,
        // which is 200 px at density 1.
        canvas.drawText("学车日记", dp2px(context, 30), headerHeight + cardHeaderHeight / 2f+dp2px(context, 30), cardTitlePaint);

        Paint SubTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        SubTextPaint.setTextSize(dp2px(context, 16));
        SubTextPaint.setFakeBoldText(true);
        SubTextPaint.setColor(Color.GRAY);
        SubTextPaint.setTextAlign(Paint.Align.LEFT);
        // The subtitle starts at a fixed 160 dp, so its distance from the title depends on how
        // wide the 30 dp title renders.
        canvas.drawText("记录进度，见证成长", dp2px(context, 160), headerHeight + cardHeaderHeight / 2f+dp2px(context, 25), SubTextPaint);

        // === 分割线 ===
        Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(Color.parseColor("#CCCCCC"));
        dividerPaint.setStrokeWidth(dividerHeight);
        // lineY is 150 + 40 + 30 = 220 px at density 1, and the table starts gap below it, at 230.
        int lineY = headerHeight + cardHeaderHeight + dp2px(context, 30);
        canvas.drawLine(margin + dp2px(context, 15), lineY, margin + tableWidth - dp2px(context, 15), lineY, dividerPaint);

        // === 表格内容 ===
        int tableStartY = lineY + gap;

        // 表头绘制
        Paint tp = new Paint(Paint.ANTI_ALIAS_FLAG);
        tp.setTextSize(dp2px(context, 16));  // ===== 表格文字大小 =====
        tp.setColor(0xFF000000);  // ===== 表格文字颜色 =====

        Paint headerPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        headerPaint2.setTextSize(dp2px(context, 17));  // ===== 表头文字大小 =====
        headerPaint2.setFakeBoldText(true);
        headerPaint2.setColor(0xFF000000);

        // 计算列宽
        float totalColumnWidth = tableWidth - dp2px(context, 0);
        // Three equal columns span the full tableWidth, starting 30 dp in. At 340 px this gives
        // column x values of 30, 143.3 and 256.7 px.
        float colWidth = totalColumnWidth / 3f;
        float colStartX = dp2px(context, 30);
        float col2StartX = colStartX + colWidth;
        float col3StartX = colWidth + col2StartX;

        // 计算文本垂直居中位置
        Paint.FontMetrics headerFm = tp.getFontMetrics();
        // The vertical centering offsets are computed the same way as on the score card, from the
        // font metrics of tp.
        float headerBaseline = (headerFm.bottom - headerFm.top) / 2f - headerFm.bottom;
        float rowBaseline = (tp.getFontMetrics().bottom - tp.getFontMetrics().top) / 2f - tp.getFontMetrics().bottom;

        // 绘制表头
        float headerY = tableStartY + rowHeight / 2f + headerBaseline;
        canvas.drawText("培训科目", colStartX, headerY, headerPaint2);
        canvas.drawText("今日学时", col2StartX, headerY, headerPaint2);
        canvas.drawText("累计学时", col3StartX, headerY, headerPaint2);

        // 绘制数据行
        for (int i = 0; i < studyRecords.size(); i++) {
            StudyRecord record = studyRecords.get(i);
            // Record i uses slot i + 1, below the headings. Record 0 is centered at 230 + 50 + 25
            // = 305 px and record 2 at 405, inside a card that ends at 441.
            float rowY = tableStartY + (i + 1) * rowHeight + rowHeight / 2f + rowBaseline;

            // The subject code is turned into a label. The two time values are printed as raw ints
            // with a 分钟 suffix.
            canvas.drawText(getSubjectName(record.subject), colStartX, rowY, tp);
            canvas.drawText(record.dailyDuration + "分钟", col2StartX, rowY, tp);
            canvas.drawText(record.totaltime + "分钟", col3StartX, rowY, tp);
        }

        // === 水印 ===
        addWatermarkInner(context, result, "示例驾考，让学车更简单",
                margin, headerHeight,
                margin + tableWidth, headerHeight + certHeight - certPadding);

        // === 右下角图片 ===
        int rightImageTop = headerHeight + certHeight + certPadding;
        // 绘制白色背景
        Paint bottomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The strip starts certPadding below the red block: 461 + 30 = 491 px, down to 581. The
        // watermark clip ends certPadding above the red block, at 431.
        bottomPaint.setColor(Color.WHITE);
        canvas.drawRect(new RectF(0, rightImageTop, screenWidth, totalHeight), bottomPaint);

        // 绘制底部圆角
        Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cornerPaint.setColor(Color.WHITE);
        float cornerRadius = dp2px(context, 12) * 2;

        // 左底圆角
        canvas.drawArc(new RectF(
                        0,
                        totalHeight - cornerRadius,
                        cornerRadius,
                        totalHeight),
                180, 90, true, cornerPaint);

        // 右底圆角
        canvas.drawArc(new RectF(
                        screenWidth - cornerRadius,
                        totalHeight - cornerRadius,
                        screenWidth,
                        totalHeight),
                270, 90, true, cornerPaint);

        // === 左侧文字 ===
        float textStartX = dp2px(context, 15);
        // No color is set, so this paint uses Paint's default opaque black.
        Paint qrTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        qrTextPaint.setTextSize(dp2px(context, 20));
        qrTextPaint.setFakeBoldText(true);

        Paint qrSubTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        qrSubTextPaint.setTextSize(dp2px(context, 15));
        qrSubTextPaint.setColor(Color.parseColor("#666666"));

        // The baselines are 28 and 56 dp below the strip top, which is 519 and 547 px in the
        // example.
        float qrTextY = rightImageTop + dp2px(context, 28);
        canvas.drawText("示例驾考，让学车更简单", textStartX, qrTextY, qrTextPaint);
        canvas.drawText("扫码免费领取科一科四题库>>", textStartX, qrTextY + dp2px(context, 28), qrSubTextPaint);

        // === 二维码图片 ===
        if (topImage != null) {
            float imageLeft = screenWidth - imageWidth;
            // The image top is 491 − 30 = 461 px, where the red block ends, and its 120 dp bottom
            // lands on totalHeight, 581.
            float imageTopPos = rightImageTop + (imageHeight - imageWidth) / 2f - dp2px(context, 30);
            canvas.drawBitmap(topImage, null,
                    new RectF(imageLeft, imageTopPos, imageLeft + imageWidth, imageTopPos + imageWidth),
                    null);
        }

        return result;
    }

    /**
     * 生成整个页面的学车日记分享图片
     * 包含logo、标题、副标题和学车记录
     *
     * @param context      上下文
     * @param screenWidth  屏幕宽度
     * @param studyRecords 学车记录列表
     * @return 生成的图片
     */
    public static Bitmap drawStudyDiaryWithoutBottom(Context context, int screenWidth, List<StudyRecord> studyRecords) {
        // Same guard: a null or empty list yields null, and the bitmap has no bottom strip.
        if (studyRecords == null || studyRecords.isEmpty()) return null;

        // === 参数 ===
        int margin = dp2px(context, 10);
        int headerHeight = dp2px(context, 150);  // ===== 顶部背景高度 =====
        int tableWidth = screenWidth - dp2px(context, 20);  // ===== 表格宽度 =====
        int rowHeight = dp2px(context, 50);  // ===== 每行高度 =====
        int headerRowHeight = dp2px(context, 30);  // ===== 标题区额外高度 =====
        int certPadding = dp2px(context, 30);  // ===== 证书内边距 =====
        int bottomPadding = dp2px(context, 20);  // ===== 底部内边距 =====
        int cardRadius = dp2px(context, 12);  // ===== 证书卡片圆角 =====
        int cardHeaderHeight = dp2px(context, 40);  // ===== 卡片标题高度 =====
        int dividerHeight = dp2px(context, 1);  // ===== 分割线高度 =====
        // With gap 0, tableStartY equals lineY.
        int gap = dp2px(context, 0);  // ===== 表头和分割线间距 =====

        // 计算证书高度（根据记录数量动态计算）
        int totalRows = studyRecords.size();
        int cardContentHeight = headerRowHeight + ((totalRows + 1) * rowHeight); // 标题区额外高度 + 表头行 + 数据行
        // With three records at density 1 this is 40 + 1 + 0 + 230 + 30 = 301 px, for a total of
        // 451 with the header.
        int certHeight = cardHeaderHeight + dividerHeight + gap + cardContentHeight + certPadding;  // ===== 证书高度 =====

        int totalHeight = headerHeight + certHeight;

        Bitmap result = Bitmap.createBitmap(screenWidth, totalHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);

        // === 顶部背景画板 ===
        Paint headerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        headerPaint.setColor(Color.parseColor("#FF5C5C"));
        canvas.drawRoundRect(new RectF(0, 0, screenWidth, headerHeight + certHeight), 0, 0, headerPaint);

        // === 顶部 logo ===
        Bitmap logoBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_logo);
        if (logoBitmap != null) {
            int logoSize = dp2px(context, 60);
            float logoLeft = (screenWidth - logoSize) / 2f - dp2px(context, 66);
            float logoTop = dp2px(context, 20);

            Bitmap roundedCornerBitmap = getRoundedCornerBitmap(logoBitmap, dp2px(context, 15));
            logoBitmap.recycle();  // 释放原始位图资源
            canvas.drawBitmap(roundedCornerBitmap, null, new RectF(logoLeft, logoTop, logoLeft + logoSize, logoTop + logoSize), null);
            roundedCornerBitmap.recycle();  // 释放带圆角的位图资源
        }

        // === 顶部文字标题及子标题 ===
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(dp2px(context, 32));
        textPaint.setFakeBoldText(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("示例驾考", screenWidth / 2f + dp2px(context, 34), dp2px(context, 60), textPaint);

        // === 标题下方背景矩形 ===
        int rectWidth = dp2px(context, 200);
        int rectHeight = dp2px(context, 30);
        float rectLeft = (screenWidth - rectWidth) / 2f;
        float rectTop = dp2px(context, 98);

        Paint subTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        subTitlePaint.setColor(0xFFFFD700);
        canvas.drawRoundRect(new RectF(rectLeft, rectTop, rectLeft + rectWidth, rectTop + rectHeight), 60f, 60f, subTitlePaint);

        // === 标题下方文字 ===
        Paint subTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        subTextPaint.setTextSize(dp2px(context, 16));
        subTextPaint.setColor(0xFFFF0000);
        subTextPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("科一科四速成课 不过补偿", screenWidth / 2f, dp2px(context, 120), subTextPaint);

        // === 证书卡片 ===
        Paint certPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        certPaint.setColor(Color.WHITE);
        canvas.drawRoundRect(
                new RectF(
                        margin - dp2px(context, 1),
                        headerHeight,
                        margin + tableWidth,
                        headerHeight + certHeight - bottomPadding
                ),
                cardRadius, cardRadius, certPaint
        );

        // === 卡片标题 ===
        Paint cardTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cardTitlePaint.setTextSize(dp2px(context, 30));
        cardTitlePaint.setFakeBoldText(true);
        cardTitlePaint.setColor(Color.BLACK);
        cardTitlePaint.setTextAlign(Paint.Align.LEFT);
        // Here the title is placed using headerRowHeight: baseline 150 + 30 + 30 = 210 px, and the
        // subtitle at 205 px.
        canvas.drawText("学车日记", dp2px(context, 30), headerHeight + headerRowHeight + dp2px(context, 30), cardTitlePaint);

        Paint SubTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        SubTextPaint.setTextSize(dp2px(context, 16));
        SubTextPaint.setFakeBoldText(true);
        SubTextPaint.setColor(Color.GRAY);
        SubTextPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("记录进度，见证成长", dp2px(context, 160), headerHeight + headerRowHeight + dp2px(context, 25), SubTextPaint);

        // === 分割线 ===
        Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(Color.parseColor("#CCCCCC"));
        dividerPaint.setStrokeWidth(dividerHeight);
        // lineY is 150 + 30 + 40 = 220 px at density 1. Rows start right on it because gap is 0.
        int lineY = headerHeight + headerRowHeight + cardHeaderHeight;
        canvas.drawLine(margin + dp2px(context, 15), lineY, margin + tableWidth - dp2px(context, 15), lineY, dividerPaint);

        // === 表格内容 ===
        int tableStartY = lineY + gap;

        // 表头绘制
        Paint tp = new Paint(Paint.ANTI_ALIAS_FLAG);
        tp.setTextSize(dp2px(context, 16));  // ===== 表格文字大小 =====
        tp.setColor(0xFF000000);  // ===== 表格文字颜色 =====

        Paint headerPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        headerPaint2.setTextSize(dp2px(context, 17));  // ===== 表头文字大小 =====
        headerPaint2.setFakeBoldText(true);
        headerPaint2.setColor(0xFF000000);

        // 计算列宽
        float totalColumnWidth = tableWidth - dp2px(context, 0);
        float colWidth = totalColumnWidth / 3f;
        float colStartX = dp2px(context, 30);
        float col2StartX = colStartX + colWidth;
        float col3StartX = colWidth + col2StartX;

        // 计算文本垂直居中位置
        Paint.FontMetrics headerFm = tp.getFontMetrics();
        float headerBaseline = (headerFm.bottom - headerFm.top) / 2f - headerFm.bottom;
        float rowBaseline = (tp.getFontMetrics().bottom - tp.getFontMetrics().top) / 2f - tp.getFontMetrics().bottom;

        // 绘制表头
        float headerY = tableStartY + rowHeight / 2f + headerBaseline;
        canvas.drawText("培训科目", colStartX, headerY, headerPaint2);
        canvas.drawText("今日学时", col2StartX, headerY, headerPaint2);
        canvas.drawText("累计学时", col3StartX, headerY, headerPaint2);

        // 绘制数据行
        for (int i = 0; i < studyRecords.size(); i++) {
            StudyRecord record = studyRecords.get(i);
            // Record i is centered at 220 + (i + 1) × 50 + 25. Record 0 is at 295 px and record 2
            // at 395, inside a card ending at 431.
            float rowY = tableStartY + (i + 1) * rowHeight + rowHeight / 2f + rowBaseline;

            canvas.drawText(getSubjectName(record.subject), colStartX, rowY, tp);
            canvas.drawText(record.dailyDuration + "分钟", col2StartX, rowY, tp);
            canvas.drawText(record.totaltime + "分钟", col3StartX, rowY, tp);
        }

        // === 水印 ===
        addWatermarkInner(context, result, "示例驾考，让学车更简单",
                margin, headerHeight,
                margin + tableWidth, headerHeight + certHeight - certPadding);

        // The watermark clip bottom is 451 − 30 = 421 px, and nothing is drawn after it.
        return result;
    }


    // 根据科目编号获取科目显示文本
    private static String getSubjectName(String subjectName) {
        String subject;
        // A switch on a String throws NullPointerException when subjectName is null. Matching is
        // exact, so only "1" to "4" map to labels.
        switch (subjectName) {
            case "1":
                subject = "科目一";
                break;
            case "2":
                subject = "科目二";
                break;
            case "3":
                subject = "科目三";
                break;
            case "4":
                subject = "科目四";
                break;
            default:
                // Any other code gives an empty string, which leaves that subject cell blank.
                subject = "";
                break;
        }
        return subject;
    }

    // 生成圆角位图
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float radius) {
        // A null input returns null rather than throwing.
        if (bitmap == null) return null;

        // The output matches the input size, and ARGB_8888 lets the cut corners be fully
        // transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        paint.setAntiAlias(true);

        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        // The default opaque paint draws a rounded mask. Only its alpha matters for the next step.
        canvas.drawRoundRect(rectF, radius, radius, paint);

        // SRC_IN keeps source pixels only where the mask has alpha, so the corners outside the
        // rounded rect stay transparent. The input is not recycled here; the caller owns both
        // bitmaps.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rectF, paint);

        return output;
    }

    /**
     * 将dp转换为px
     * @param context 上下文
     * @param dpValue dp值
     * @return px值
     */
    public static int dp2px(Context context, int dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. Density 2.75 × 10 dp = 27.5
        // becomes 28, and density 3 × 15 dp = 45.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }


    /**
     * 保存图片为文件，兼容Android 10及以上版本
     * 根据扩展名选择压缩格式（jpg/jpeg、webp，其余为png）
     * @param bitmap   要保存的图片
     * @param fileName 文件名，包含扩展名
     * @return 保存的文件对象
     */
    public static File saveImage(Bitmap bitmap, String fileName) throws IOException {

        File file;
        // API 29 and above save to the public Pictures directory; older versions build the same
        // path by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10及以上版本，使用公共图片目录
            File externalDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            // Images go into a DrivingExam subfolder of the public Pictures directory.
            File saveDir = new File(externalDir, "DrivingExam");
            if (!saveDir.exists()) {
                // If the folder cannot be created, opening the stream below throws
                // FileNotFoundException, an IOException that propagates to the caller.
                saveDir.mkdirs();
            }
            file = new File(saveDir, fileName);
        } else {
            // Android 10以下版本，使用传统存储方式
            File saveDir = new File(Environment.getExternalStorageDirectory(), "Pictures/DrivingExam");
            // The path is the external storage root plus Pictures/DrivingExam, created if missing.
            if (!saveDir.exists()) {
                saveDir.mkdirs();
            }
            file = new File(saveDir, fileName);
        }

            // Opening the stream truncates any existing file with this name, so saving twice under
            // one name overwrites it. The stream is opened before the try, so a failure here
            // leaves nothing open.
            FileOutputStream fos = new FileOutputStream(file);
        // 设置压缩格式
        Bitmap.CompressFormat format;
        // Suffix matching is case-sensitive, so "a.JPG" falls through and is written as PNG.
        if (fileName.endsWith(".jpg") || fileName.endsWith(".jpeg")) {
            format = Bitmap.CompressFormat.JPEG;
        } else if (fileName.endsWith(".webp")) {
            format = Bitmap.CompressFormat.WEBP;
        } else {
            format = Bitmap.CompressFormat.PNG;
        }
        // 设置压缩质量（0-100，数值越大质量越高但文件越大）
        int quality = 90;
        try {
            // PNG is lossless and ignores the quality of 90. flush runs after compress, and the
            // finally block closes the stream even if compress or flush throws.
            bitmap.compress(format, quality, fos);
            fos.flush();
        } finally {
            fos.close();
        }
        // The returned File points at the path that was written.
        return file;
    }

    /**
     * 生成学车日记记录数据类
     */
    public  static  class StudyRecord implements Parcelable {
        /**
         * A subject code that getSubjectName maps to a label; "1" to "4" are recognized.
         */
        public String subject;
        /**
         * Shown in the 累计学时 column with a 分钟 suffix.
         */
        public int totaltime;
        /**
         * Parceled and exposed through its getter and setter, but neither diary drawing method
         * reads it.
         */
        public int periodTotaltime;
        /**
         * Shown in the 今日学时 column with a 分钟 suffix.
         */
        public int dailyDuration;

        // Getter和Setter方法
        public int getDailyDuration(){
            return dailyDuration;
        }

        public int getPeriodTotaltime(){
            return periodTotaltime;
        }

        public String getSubject(){
            return subject;
        }

        public int getTotaltime(){
            return totaltime;
        }


        public void setDailyDuration(int dailyDuration){
            this.dailyDuration = dailyDuration;
        }

        public void setPeriodTotaltime(int periodTotaltime){
            this.periodTotaltime = periodTotaltime;
        }

        public void setSubject(String subject){
            this.subject = subject;
        }

        public void setTotaltime(int totaltime){
            this.totaltime = totaltime;
        }

        // Parcelable实现
        @Override
        public int describeContents() {
            // Returning 0 declares that no file descriptors are carried in the parcel.
            return 0;
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            // The write order (subject, totaltime, periodTotaltime, dailyDuration) must match the
            // read order in the Parcel constructor. Reordering the ints would silently swap their
            // values.
            dest.writeString(subject);
            dest.writeInt(totaltime);
            dest.writeInt(periodTotaltime);
            dest.writeInt(dailyDuration);
        }

        /**
         * Android's Parcel locates this static CREATOR field to rebuild instances and arrays.
         */
        public static final Creator<StudyRecord> CREATOR = new Creator<StudyRecord>() {
            @Override
            public StudyRecord createFromParcel(Parcel source) {
                return new StudyRecord(source);
            }

            @Override
            public StudyRecord[] newArray(int size) {
                return new StudyRecord[size];
            }
        };

        /**
         * Reads fields in exactly the order writeToParcel writes them.
         */
        public StudyRecord(Parcel source) {
            subject = source.readString();
            totaltime = source.readInt();
            periodTotaltime = source.readInt();
            dailyDuration = source.readInt();
        }

        /**
         * Leaves subject null and all ints at 0. A record drawn with a null subject makes
         * getSubjectName throw.
         */
        public StudyRecord() {

        }
    }

    /**
     * 成绩记录类
     */
    public static class ScoreRecord implements Parcelable {
        public int score;
        /**
         * 0 is drawn as a red 不合格; any other value is drawn as a green 合格.
         */
        public int pass;
        /**
         * Passed to DateUtil.formatMonthDay for the third column.
         */
        public String date;
        /**
         * Passed to DateUtil.formatDuration for the second column.
         */
        public int costTime;

        // Parcelable实现
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order (score, pass, date, costTime) must match the read order in the
            // Parcel constructor.
            dest.writeInt(score);
            dest.writeInt(pass);
            dest.writeString(date);
            dest.writeInt(costTime);
        }

        public static final Creator<ScoreRecord> CREATOR = new Creator<ScoreRecord>() {
            @Override
            public ScoreRecord createFromParcel(Parcel source) {
                return new ScoreRecord(source);
            }

            @Override
            public ScoreRecord[] newArray(int size) {
                return new ScoreRecord[size];
            }
        };

        /**
         * The parameters take costTime third and date fourth, unlike the field and parcel order.
         * Since the types differ, a swapped call does not compile.
         */
        public ScoreRecord(int score, int pass, int costTime, String date) {
            this.score = score;
            this.pass = pass;
            this.date = date;
            this.costTime = costTime;
        }

        /**
         * Reads score, pass, date, costTime in the same order writeToParcel writes them.
         */
        public ScoreRecord(Parcel source) {
            score = source.readInt();
            pass = source.readInt();
            date = source.readString();
            costTime = source.readInt();
        }

        /**
         * Leaves date null and all ints at 0, so pass 0 makes such a record draw as failed.
         */
        public ScoreRecord() {

        }
    }
}
