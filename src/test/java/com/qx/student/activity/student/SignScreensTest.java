/*
 * Tests for the training sign-in flow and its related screens, run as the student signed in by
 * OrderScreensTest and signed out after each test. The queue screen takes a SignInfoBean parsed
 * with Gson from JSON shaped like the server's answer. It shows a rank or a handling message and
 * moves on to TrainActivity after the photo upload. Signature, result, PDF, scan and share screens
 * are each opened with their extras, and their text, visibility, results or started intents are
 * checked.
 */
package com.qx.student.activity.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.qx.student.R;
import com.qx.student.Screens;
import com.qx.student.bean.SignInfoBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Signing for training and sharing: the scan screen, the sign-in queue, the signature page and its result with the
 * record sheet, and the share page of an invitation code.
 */
@RunWith(RobolectricTestRunner.class)
public class SignScreensTest {

    @Before
    public void setUp() {
        OrderScreensTest.signIn();
    }

    @After
    public void tearDown() {
        OrderScreensTest.signOut();
    }

    @Test
    public void signQueueShowsTheStudentsPlaceOrThatItIsBeingHandled() throws Exception {
        // Each row is a ranks value and the queue text it should give: a positive rank names the
        // place, -2 means the request is being handled.
        String[][] rows = {{"3", "当前排在第3位,请您耐心等侯!"}, {"-2", "处理中,请您耐心等侯!"}};
        for (String[] row : rows) {
            // The bean as the app reads it from the server's answer.
            SignInfoBean sign = new com.google.gson.Gson().fromJson("{\"ranks\":\"" + row[0] + "\",\"telphone\":\""
                    + OrderScreensTest.PHONE + "\",\"trainCode\":\"T1\"}", SignInfoBean.class);
            // The bean goes into the "SignInfoBean" extra, as the scan flow passes it.
            SignQueueActivity a = Screens.open(SignQueueActivity.class, new Intent().putExtra("SignInfoBean", sign));
            assertEquals(row[1], OrderScreensTest.text(a, R.id.tv_queue));
            // Each queue screen is finished before the next row opens its own.
            a.finish();
        }
        // The sign-in photo, sent as TrainPhotoActivity sends it: the queue then goes on to the sign-in's result.
        java.io.File photo = java.io.File.createTempFile("IMG_", ".jpg");
        // The upload is sent with latitude 31.2 and longitude 121.5 through QrCodeBiz, and the
        // test waits for its callback.
        StudentSignIn.<com.qx.student.bean.BaseRespense>call(cb -> app.api.QrCodeBiz.uploadStuPhoto(photo, OrderScreensTest.PHONE, "", 31.2, 121.5, "1", cb));
        // ranks "0" with signType "1" opens the queue after the upload, and the next started
        // screen must be TrainActivity.
        SignQueueActivity a = Screens.open(SignQueueActivity.class, new Intent().putExtra("SignInfoBean", new com.google.gson.Gson().fromJson(
                "{\"ranks\":\"0\",\"telphone\":\"" + OrderScreensTest.PHONE + "\"}", SignInfoBean.class)).putExtra("signType", "1"));
        assertEquals(TrainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signaturePagePledgesInTheStudentsNameAndOnlyReturnsTheSignatureForAContract() {
        SignatureActivity a = Screens.open(SignatureActivity.class, new Intent().putExtra("face", "/tmp/face.jpg"));
        // The pledge wraps the signed-in student's name in 【】.
        assertEquals("本人【学员2222】承诺以下签名真实可信", OrderScreensTest.text(a, R.id.tv_name));
        // Without a type the button is not labelled 完成.
        assertEquals(false, "完成".equals(OrderScreensTest.text(a, R.id.btn_submit)));

        // With type "hetong" the button becomes 完成, the contract mode that hands the signature
        // back.
        a = Screens.open(SignatureActivity.class, new Intent().putExtra("face", "/tmp/face.jpg").putExtra("type", "hetong"));
        assertEquals("完成", OrderScreensTest.text(a, R.id.btn_submit));
    }

    @Test
    public void signResultOpensTheRecordSheetOrHidesItForASignatureAlone() {
        // With a pdfurl the preview button is shown.
        SignResultActivity a = Screens.open(SignResultActivity.class, new Intent().putExtra("pdfurl", "http://127.0.0.1:8089/pdf/r1.pdf"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_preview).getVisibility());
        a.findViewById(R.id.btn_preview).performClick();
        Intent pdf = shadowOf(a).getNextStartedActivity();
        assertEquals(PdfViewerActivity.class.getName(), pdf.getComponent().getClassName());
        // The same address is passed on unchanged in the viewer's "url" extra.
        assertEquals("http://127.0.0.1:8089/pdf/r1.pdf", pdf.getStringExtra("url"));

        // The viewer opens with only the title it was given by the result screen, and its words
        // must start with that sheet's name.
        PdfViewerActivity viewer = Screens.open(PdfViewerActivity.class, new Intent().putExtra("title", pdf.getStringExtra("title")));
        assertTrue(Screens.texts(viewer).startsWith("培训记录考核单"));

        // type "1" marks a signature alone, so the record-sheet button is hidden.
        a = Screens.open(SignResultActivity.class, new Intent().putExtra("type", "1"));
        assertEquals(View.GONE, a.findViewById(R.id.btn_preview).getVisibility());
    }

    @Test
    public void scanScreenHandsTheDecodedCodeBackToItsCaller() {
        ScanQRCodeActivity a = Screens.open(ScanQRCodeActivity.class, new Intent());
        // The right side of the title bar offers picking an image from the album.
        assertEquals("相册", ((android.widget.TextView) a.findViewById(R.id.scan_r_code_titlebar).findViewById(R.id.title_right_text)).getText().toString());
        // The decoded text is fed straight to the callback the scanner would call.
        a.onResultCallback("https://h5.example/sign?code=T1");
        assertTrue(a.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The code is returned under "SCAN_RESULT" with RESULT_OK, and the screen closes.
        assertEquals("https://h5.example/sign?code=T1", shadowOf(a).getResultIntent().getStringExtra("SCAN_RESULT"));
    }

    @Test
    public void sharePageTitleAndTabsFollowTheCodesType() {
        // Each row holds the code's link, the expected title and the expected number of tabs. For
        // example, type=4 gives 助学大使 and one tab.
        String[][] rows = {
                {"https://h5.example/share?type=1", "蓝桥驾培优惠领取", "3"},
                {"https://h5.example/share?type=3", "蓝桥驾培助学员邀请", "2"},
                {"https://h5.example/share?type=4", "蓝桥驾培助学大使邀请", "1"},
        };
        for (String[] row : rows) {
            ShareQRCodeActivity a = Screens.open(ShareQRCodeActivity.class, new Intent().putExtra("qr_code_content", row[0]));
            assertEquals(row[1], OrderScreensTest.title(a, R.id.titleBar));
            // The link is the failure message, so a failing row names itself.
            assertEquals(row[0], Integer.parseInt(row[2]),
                    ((androidx.viewpager.widget.ViewPager) a.findViewById(R.id.share_qr_code_viewpager)).getAdapter().getCount());
        }
    }
}
