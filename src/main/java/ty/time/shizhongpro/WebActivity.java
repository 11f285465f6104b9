/*
 * Displays a web page whose address arrives as the "url" intent extra, which the static start
 * helper puts in. initView reads that extra, creates a progress dialog and calls init. init
 * configures the WebView and installs a client that shows the dialog when a page starts, dismisses
 * it when the page finishes, and injects the hideAdScript JavaScript on resource loads and page
 * finish; it then loads the page. The isStop flag, set in onStop and cleared in onResume, keeps
 * the client from showing the dialog or injecting the finish script after the activity stops.
 */
package ty.time.shizhongpro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

public class WebActivity extends AppCompatActivity {

    private WebView webView;
    private ProgressDialog progressDialog;
    /**
     * True between onStop and the next onResume; read by the WebView client callbacks and by init.
     */
    private boolean isStop = false;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isStop = false;

    }

    /**
     * 跳转到Web页面
     *
     * @param activity
     * @param url      要打开的链接
     */
    public static void start(Activity activity, String url) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    public void initView() {
        url = getIntent().getStringExtra("url");

        webView =  findViewById(R.id.WV_weather);
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("正在加载");
        init();
        Log.e("webview---->", url);
    }

    private void init() {
        WebSettings webSetting = webView.getSettings();
        // Text is drawn at 200 percent of its normal size, on top of the wide viewport and single
        // column layout set below.
        webSetting.setTextZoom(200);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setSupportZoom(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSetting.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {

            /** 当WebView去请求URL里面的资源的时候会调用该函数
             * 作用（和onPageFinished一样）：注入脚本隐藏页面中的广告dom
             * */
            @Override
            public void onLoadResource(WebView view, String url) {
                Log.e("--onLoadResource-->", url);
                super.onLoadResource(view, url);
                // Runs for each resource the page requests, so the script is injected many times
                // per page rather than once, and this path does not check isStop.
                view.loadUrl("javascript:" + hideAdScript());
            }


            //开始加载页面
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Once stopped, no progress dialog is shown for pages that start loading.
                if (isStop) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.show();
                    }
                });
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.e("webview--finish-->", url);
                super.onPageFinished(view, url);
                // Once the activity is stopped, this skips the script but still dismisses the
                // progress dialog shown for this page.
                if (isStop) {
                    progressDialog.dismiss();
                    return;
                }
                view.loadUrl("javascript:" + hideAdScript());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                    }
                });

            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }
        });
        if (isStop) {
            return;
        }
        webView.loadUrl(url);

    }


    /**
     * Builds the injected JavaScript: it hides the element with id 'mbl-marketing-dom' and appends
     * a new, empty script element to the page body.
     */
    private String hideAdScript() {
        return "var newscript = document.createElement(\"script\");" +
                "document.getElementById('mbl-marketing-dom').style.display = 'none';" +
                "document.body.appendChild(newscript);";
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStop = true;
    }
}
