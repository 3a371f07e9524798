/*
 * Displays the web page carried by a push message in a WebView and decides where the user lands
 * when leaving it. onCreate reads an enterType and a parcelable message from the launching intent
 * and records whether the app was started by a push. It then calls initViews, which configures the
 * WebView, starts loading the message URL and attaches the client, chrome, download and button
 * listeners. Load progress travels as messages to progressHandler: what 0 marks a reset and what 1
 * an update. On back or a script-closed window, MainActivity1_4 is started first when enterType is
 * 0, or when a push launch found launchMode 0.
 */
package com.evrovan.wallpaper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrovan.wallpaper.mainUiMechanism.EmptyView;
import com.evrovan.wallpaper.push.PushMessage;
import com.evrovan.wallpaper.util.Logger;

import java.lang.reflect.InvocationTargetException;

/**
 * 推送页面
 */

public class PushWebViewActivity extends Activity {
    final static String logTag = PushWebViewActivity.class.getSimpleName();

    WebView webView;//显示url
    ProgressBar progressBar; // 进度条
    EmptyView emptyView;

    private ImageButton backButton;
    TextView titleView;

    /**
     * Read from the intent extra "enterType" in onCreate, defaulting to 0. onBackPressed treats 0,
     * 1 and 2 as entries that walk the page history and any other value as finish-immediately; 0
     * also reopens MainActivity1_4 once history runs out.
     */
    int enterType = 0;

    private TextView closeText;
    /**
     * 消息实例
     */
    PushMessage pushMessage;

    /**
     * Receives what 0 to reset the progress display and what 1 with the percentage in both arg1
     * and arg2; it is handed this activity at construction.
     */
    Handler progressHandler = new PushProgressHandler(this);
    boolean loadFailed;

    /**
     * Clears loadFailed and posts a what-0 message before loadUrl, so the progress state is reset
     * before the new load begins reporting.
     */
    final void loadPage(WebView webView, String url) {
        loadFailed = false;
        progressHandler.sendEmptyMessage(0);
        webView.loadUrl(url);
    }

    /**
     * Looks up a public no-argument WebView method by name through reflection and calls it on
     * webView. When the method does not exist, cannot be accessed or throws, the exception is only
     * logged and the caller continues. Does nothing while webView is null.
     */
    private void invokeWebViewMethod(String name) {
        if (webView != null) {
            try {
                WebView.class.getMethod(name).invoke(webView);
            } catch (NoSuchMethodException e) {
                Log.i("No such method: " + name, e.toString());
            } catch (IllegalAccessException e) {
                Log.i("Illegal Access: " + name, e.toString());
            } catch (InvocationTargetException e) {
                Log.d("Invocation Target Exception: " + name, e.toString());
            }
        }
    }

    /**
     * 初始化界面控件并加载推送消息的网页
     */
    @SuppressLint("NewApi")
    private void initViews() {
        // find:
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        backButton = (ImageButton) findViewById(R.id.ib_back);

        webView = (WebView) findViewById(R.id.push_webview);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); // 设置webview滚动条的样式

        titleView = (TextView) findViewById(R.id.tv_title);

        emptyView = (EmptyView) findViewById(R.id.empty);
        emptyView.setBtnOnClickListener(new PushShareClickListener(PushWebViewActivity.this));

        //webview 功能设置
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setSupportZoom(true);  //支持缩放
        webSettings.setBuiltInZoomControls(true);   //启用内置缩放装置
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);   //允许JS自动打开窗口
        webSettings.setPluginState(WebSettings.PluginState.ON);   //启用插件
        //API 11及以上才有 setDisplayZoomControls
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            webSettings.setDisplayZoomControls(false);  //隐藏原生的缩放控件
        }
        //允许JS自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // The URL is loaded only when the intent carried a message with a non-null URL; otherwise
        // the WebView is still fully configured but shows nothing.
        if (null != pushMessage && null != pushMessage.getUrl()) {
            loadPage(webView, pushMessage.getUrl());
        }

        webView.setWebViewClient(new PushWebViewClient(this));

        webView.setWebChromeClient(new WebChromeClient() {
                                       @Override
                                       public void onCloseWindow(WebView window) {
                                           super.onCloseWindow(window);
                                           // Fired when page script closes its window. With
                                           // enterType 0, or with a push launch while the
                                           // application's launchMode is 0, the main screen is
                                           // opened before this activity finishes. The static flag
                                           // is cleared so later instances do not repeat this.
                                           if (enterType == 0 || (((WallpaperApplication) getApplicationContext()).launchMode == 0 && isFromPushLaunch)) {
                                               startActivity(new Intent(PushWebViewActivity.this, MainActivity1_4.class));
                                               isFromPushLaunch = false;
                                           }
                                           PushWebViewActivity.this.finish();
                                       }

                                       @Override
                                       public void onProgressChanged(WebView view,
                                               int newProgress) {
                                           super.onProgressChanged(view, newProgress);
                                           // Progress 0 resets the display; any other value, e.g.
                                           // 40, is posted as obtainMessage(1, 40, 40).
                                           if (newProgress == 0) {
                                               progressHandler.sendEmptyMessage(0);
                                           } else {
                                               progressHandler
                                               .sendMessage(progressHandler.obtainMessage(
                                                           1, newProgress, newProgress));
                                           }
                                       }

                                       @Override
                                       public void onReceivedTitle(WebView webView,
                                               String newTitle) {
                                           super.onReceivedTitle(webView, newTitle);
                                           // Page titles replace the toolbar title as they arrive.
                                           titleView.setText(newTitle);
                                       }

                                   }

                                  );
        webView.setDownloadListener(new PushDownloadListener(this));
        backButton.setOnClickListener(new PushWebViewBackListener(this));

        closeText = (TextView) findViewById(R.id.tv_close);
        closeText.setOnClickListener(new PushWebViewCloseListener(this));

    }

    /**
     * 判断是那个跳转类型
     *
     * @param  :code
     * @return int
     */
    protected int parseType(String code) {
        // Maps a numeric code string to a jump type: null or empty gives 0, 101 gives 0, 102 to
        // 105 give 1 to 4, and any other number gives 5. A non-numeric string such as "abc" fails
        // to parse and leaves all at 0, which also falls to the default and returns 5.
        int type = 0;
        if (!TextUtils.isEmpty(code)) {
            int all = 0;
            try {
                all = Integer.valueOf(code);
            } catch (NumberFormatException e) {
            }

            switch (all) {

                case 101:
                    break;

                case 102:
                    type = 1;
                    break;

                case 103:
                    type = 2;
                    break;

                case 104:
                    type = 3;
                    break;

                case 105:
                    type = 4;
                    break;
                default:
                    type = 5;
                    break;

            }
        }
        return type;
    }


    @Override
    public void onBackPressed() {
        // Entry types 0 to 2 walk back through the page history first; only when none is left does
        // the activity leave, possibly opening MainActivity1_4. Any other type finishes at once
        // without consulting history.
        switch (enterType) {

            case 0:
            case 1:
            case 2:

                if (webView.canGoBack()) {
                    //如果显示的网页可以goback（回退），则goback，相当于点击网页中的回退按钮
                    webView.goBack();
                } else {
                    //TODO 时机是否合适？
                    if (((WallpaperApplication)getApplicationContext()).launchMode
                            == 0 && isFromPushLaunch) {
                        // On a push launch with launchMode 0, the main screen is opened, this
                        // activity is removed from the application's list and the shared flag is
                        // cleared, all before the default back handling finishes it.
                        startActivity(new Intent(this, MainActivity1_4.class));
                        ((WallpaperApplication) getApplicationContext()).removeActivity(
                            PushWebViewActivity.this);
                        isFromPushLaunch = false;
                    } else if (enterType == 0) {
                        startActivity(new Intent(this, MainActivity1_4.class));
                    }
                    super.onBackPressed();
                }
                break;

            default:
                finish();
                break;
        }

    }

    /**
     * Static, so shared by every instance. onCreate sets it from the application's pushLaunched
     * flag; the back and close paths clear it after opening the main screen.
     */
    static boolean isFromPushLaunch = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_web_view);

        enterType = getIntent().getIntExtra("enterType", 0);

        // The switch has only a default branch, so every enterType runs the same setup.
        switch (enterType) {
            default:
                pushMessage = getIntent().getParcelableExtra("message");
                initViews();
                ((WallpaperApplication) getApplicationContext()).addActivity(PushWebViewActivity.this);
                // Copies the application's pushLaunched flag and then clears it, so only the first
                // instance created after a push launch sees true.
                if (((WallpaperApplication) getApplicationContext()).pushLaunched) {
                    isFromPushLaunch = true;
                } else {
                    isFromPushLaunch = false;
                }
                ((WallpaperApplication) getApplicationContext()).pushLaunched = false;
                break;
        }

        Logger.debug(logTag,"onCreate is executed");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The reflective onDestroy is forwarded before destroy() so the call reaches a live
        // WebView; clearCache(true) also removes cached files on disk.
        invokeWebViewMethod("onDestroy");
        if (null != webView) {
            webView.clearCache(true);
            webView.destroy();
        }
        Logger.debug(logTag,"onDestroy is executed");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.debug(logTag,"onNewIntent is executed");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // pauseTimers applies to the whole process, pausing JavaScript timers of every WebView,
        // which is why onResume must call resumeTimers.
        webView.pauseTimers();
        // When finishing, the page is replaced with about:blank and the content view with an empty
        // FrameLayout, detaching the WebView from the window before onDestroy destroys it.
        if (isFinishing()) {
            webView.loadUrl("about:blank");
            setContentView(new FrameLayout(this));
        }
        invokeWebViewMethod("onPause");
        Logger.debug(logTag,"onPause is executed");
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.resumeTimers();
        invokeWebViewMethod("onResume");
        Logger.debug(logTag,"onResume is executed");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops any load still in progress when the screen leaves view.
        webView.stopLoading();
        invokeWebViewMethod("onStop");
        Logger.debug(logTag,"onStop is executed");
    }
}
