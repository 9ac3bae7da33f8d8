/*
 * Shows a PDF named by a URL. The file is first downloaded on a background thread into the app's
 * external cache directory and then rendered with PDFView on the UI thread. toActivity writes the
 * "title" and "url" extras that onInitObject reads. A bad status or an exception during download
 * reveals the failure layout, whose button leaves the screen.
 */
package com.qx.student.activity.student;

import com.github.barteksc.pdfviewer.util.FitPolicy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rendatro.ui.component.TitleBar;
import com.github.barteksc.pdfviewer.PDFView;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PdfViewerActivity extends BaseActivity {
    private static final String TAG = "PdfViewerActivity";
    private TitleBar mTitlebar;
    private PDFView pdfView;
    /**
     * A failure panel that showFail makes visible. Its btn_iknow button calls onBackPressed.
     */
    private View lay_fail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_viewer);

        onInitView();
        onInitObject();
    }

    /**
     * Both extras are optional. With no "url" nothing is downloaded, and only the failure panel's
     * default visibility decides what is shown.
     */
    private void onInitObject() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("title")) {
            mTitlebar.setTitleName(bundle.getString("title"));
        }
        if (bundle != null && bundle.containsKey("url")) {
            downLoad(bundle.getString("url"));
        }
    }

    private void onInitView() {
        mTitlebar = findViewById(R.id.title);
        mTitlebar.bindActivity(this);
        pdfView = findViewById(R.id.pdfView);
        lay_fail = findViewById(R.id.lay_fail);
        findViewById(R.id.btn_iknow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Configures vertical scrolling, fit-to-width pages starting at page 0, and no password. Any
     * exception while setting up the load is printed, and nothing else is shown to the user.
     */
    private void showpdf(File file) {
        try {
            pdfView.fromFile(file).enableSwipe(true).swipeHorizontal(false).enableDoubletap(true).defaultPage(0).
                    enableAnnotationRendering(false).password(null).scrollHandle(null).enableAntialiasing(true).spacing(0).
                    autoSpacing(false).pageFitPolicy(FitPolicy.WIDTH).fitEachPage(false).pageSnap(false).pageFling(false).nightMode(false).load();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The "title" and "url" keys written here must match the ones onInitObject reads.
     */
    public static void toActivity(Context maContext, String title, String contractUrl) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(maContext, PdfViewerActivity.class);
        bundle.putString("title", title);
        bundle.putString("url", contractUrl);
        intent.putExtras(bundle);
        maContext.startActivity(intent);
    }

    public void downLoad(final String path) {
        // Computed on the calling thread, before the worker starts. The file name is added later
        // from the URL.
        final String savePath = this.getExternalCacheDir() + "/";
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection urlConnection = null;
                InputStream inputStream = null;
                FileOutputStream fileOutputStream = null;
                try {
                    URL url = new URL(path);
                    urlConnection = (HttpURLConnection) url
                            .openConnection();
                    // Connect and read each time out after 5000 ms. A timeout lands in the catch
                    // block and shows the failure panel.
                    urlConnection.setReadTimeout(5000);
                    urlConnection.setConnectTimeout(5000);
                    urlConnection.setRequestProperty("Charset", "UTF-8");
                    urlConnection.setRequestMethod("GET");
                    // Only HTTP 200 writes a file. Any other status, or an exception, shows
                    // the failure layout.
                    if (urlConnection.getResponseCode() == 200) {
                        // 输入流
                        inputStream = urlConnection.getInputStream();
                        fileOutputStream = null;// 文件输出流
                        if (inputStream != null) {
                            // The file is named after the text following the URL's last '/'; a
                            // path ending in /files/contract.pdf saves as contract.pdf. A later
                            // download with the same name overwrites it.
                            final File file = new File(savePath, path.substring(path.lastIndexOf("/") + 1));// 下载路径
                            fileOutputStream = new FileOutputStream(file);
                            byte[] buffer = new byte[1024];// 缓冲数组
                            int ch = -1;
                            // Copies the body in 1024-byte chunks, writing only the bytes actually
                            // read in each chunk, until read returns -1.
                            while ((ch = inputStream.read(buffer)) != -1) {
                                fileOutputStream.write(buffer, 0, ch);
                            }
                            // This code runs on the worker thread, so rendering is posted to the
                            // UI thread, where PDFView must be touched.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showpdf(file);
                                }
                            });
                        }
                        // The stream is closed here and again in finally. A second close on a
                        // FileOutputStream has no effect.
                        if (fileOutputStream != null) {
                            fileOutputStream.flush();
                            fileOutputStream.close();
                        }
                    } else {
                        showFail();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showFail();
                } finally {
                    // Runs on every outcome: both streams are closed, with close errors ignored,
                    // and the connection is released.
                    try {
                        if (fileOutputStream != null) fileOutputStream.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (inputStream != null) inputStream.close();
                    } catch (IOException e) {
                    }
                    if (urlConnection != null) urlConnection.disconnect();
                }
            }
        }).start();
    }

    /**
     * Called from the download thread, so the visibility change is posted to the UI thread.
     */
    private void showFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                lay_fail.setVisibility(View.VISIBLE);
            }
        });
    }

    private void startDown(final String url) {
        reqDialogShow();
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Connection", "close")
                .build();
        OkHttpClient client = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .build();
        final Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        reqDialogDismiss();
                        showToast("下载失败" + e.getMessage());
                        lay_fail.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream is = null;
                OutputStream os = null;
                if (response.isSuccessful()) {
                    reqDialogDismiss();
                    lay_fail.setVisibility(View.INVISIBLE);
                    byte[] buf = new byte[2048];
                    int len;
                    String savePath = PdfViewerActivity.this.getExternalCacheDir() + "/";
                    try {
                        is = response.body().byteStream();
                        response.body().contentLength();
                        File file = new File(savePath, url.substring(url.lastIndexOf("/") + 1));
                        os = new FileOutputStream(file);
                        while ((len = is.read(buf)) != -1) {
                            os.write(buf, 0, len);
                        }
                        os.flush();
                        showpdf(file);
                    } catch (Exception e) {
                        startDown(url);// 失败后重新下载
                    } finally {
                        try {
                            if (is != null) is.close();
                        } catch (IOException e) {
                        }
                        try {
                            if (os != null) os.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        });
    }
}
