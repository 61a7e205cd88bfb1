/*
 * Shows, in a WebView, the agreement page for the customer whose id comes in the "Id" extra, and
 * lets the user save downloads and print the page. onCreate builds the URL from WebClientService's
 * agreement base plus the parsed id. callingWeb then shows a progress dialog, configures and loads
 * the WebView, and installs a download listener and the print button handler. When a page finishes
 * loading, the progress dialog closes and printWeb is set, and only after that does the print
 * button work. Printing goes through PrintManager, and onResume reports the resulting job's state
 * once per print.
 */
package com.jalrilia.loanlockerbd.activity;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.MenuItem;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.jalrilia.loanlockerbd.R;
import com.jalrilia.loanlockerbd.webutils.WebClientService;

public class DownloadUserAgreementActivity extends AppCompatActivity {
    private WebView agreementWebView;
    private Button printView;
    private String customerId;
    private String url;
    /**
     * Null until the first onPageFinished, then the loaded WebView; the print button reads null as
     * a page that is not ready.
     */
    WebView printWeb;
    /**
     * The last job handed to PrintManager; onResume reads it together with printBtnPressed.
     */
    PrintJob printJob;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_user_agreement);
        setToolbar();
        initView();
        callingWeb();
    }

    private void initView() {
        agreementWebView = findViewById(R.id.agreementView);
        printView = findViewById(R.id.printView);
        customerId = getIntent().getStringExtra("Id");
        // The "Id" extra must be a decimal integer string, because parseInt throws otherwise and
        // this runs inside onCreate. Parsing also normalises the id, so "007" produces the
        // agreement base followed by "7".
        url = WebClientService.getWebServiceAgreementUrl() + Integer.parseInt(customerId);

    }

    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_keyboard_arrow_left_24);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarTitle.setText(getString(R.string.lbldownoadagreement));
    }

    private void callingWeb() {
        // The dialog stays up until onPageFinished dismisses it.
        WebClientService.showProgressDialog(this, getString(R.string.please_wait));
        //calling webview methods

        WebSettings webSettings = agreementWebView.getSettings();
        // JavaScript is enabled for the agreement page. The wide viewport with overview mode fits
        // the page to the screen width, and the zoom settings let the user enlarge it.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        agreementWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view,url);
                WebClientService.dismissProgressDialog();
                printWeb = agreementWebView;
            }
        });

        // The WebViewClient is set before loadUrl, so the first page finish is caught and closes
        // the progress dialog.
        agreementWebView.loadUrl(url);

        // on below line download listener for webview
        agreementWebView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // on below line passing the url to our download manager.
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

                // on below line setting title to our download request
                request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimetype));

                // on below line setting description to our download request
                request.setDescription(getString(R.string.downloading_file));

                // on below line enabling notification and passing url and content disposition.
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                // The file name guessed from the URL, Content-Disposition and MIME type serves
                // both as the notification title and as the file name in the public Downloads
                // folder.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimetype));

                // on below line getting download service and initializing our download manager.
                DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

                // on below line enqueuing our download request.
                downloadManager.enqueue(request);
                // on below line displaying a toast message.
                Toast.makeText(getApplicationContext(), R.string.downloading, Toast.LENGTH_SHORT).show();
                // broadcast receiver for download completion
                BroadcastReceiver onComplete = new BroadcastReceiver() {

                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // on below line displaying a toast message
                        Toast.makeText(getApplicationContext(), R.string.downloading_complete, Toast.LENGTH_SHORT).show();
                    }
                };
                // A new receiver for the system download-complete broadcast is registered each
                // time a download starts, and it shows a toast for any such broadcast it gets.
                // From Android 13, registerReceiver takes an exported or not-exported flag, hence
                // the version branch.
                IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(onComplete, filter, Context.RECEIVER_EXPORTED);
                else registerReceiver(onComplete, filter);
            }
        });
        printView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Printing needs a loaded page and API 21 or later; each other case only shows a
                // toast.
                if (printWeb != null) {
                    //print is available only android lollipop
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        PrintTheWebPage(printWeb);
                    } else {
                        Toast.makeText(DownloadUserAgreementActivity.this, R.string.not_available_for_device_below_android_lollipop, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(DownloadUserAgreementActivity.this, R.string.webpage_not_fully_loaded, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Set when a print starts and cleared once onResume has reported, so the status toast appears
     * only on the first resume after printing.
     */
    boolean printBtnPressed = false;

    private void PrintTheWebPage(WebView printWeb) {
        // The job name is the app name, "_user_agreement_" and the string returned by
        // generateRandom(6).
        String randomString = WebClientService.generateRandom(6);
        printBtnPressed = true;
        //create object of print manager in android app
        PrintManager printManager = (PrintManager) getSystemService(PRINT_SERVICE);

        //create object of print adapter
        String jobName = getString(R.string.app_name) + " _user_agreement_" + randomString;
        PrintDocumentAdapter printAdapter = printWeb.createPrintDocumentAdapter(jobName);

        //provide name to document
        //show dialog to user for select and initiate print
        printJob = printManager.print(jobName, printAdapter, new PrintAttributes.Builder().build());


    }


    @Override
    protected void onResume() {
        super.onResume();
        if (printJob != null && printBtnPressed) {

            // States are tested in a fixed order, and only the first match is shown; if none
            // matches, no toast appears but the flag is still cleared.
            if (printJob.isCompleted()) {
                Toast.makeText(this, R.string.print_completed, Toast.LENGTH_SHORT).show();
            } else if (printJob.isStarted()) {
                Toast.makeText(this, R.string.print_started, Toast.LENGTH_SHORT).show();
            } else if (printJob.isBlocked()) {
                Toast.makeText(this, R.string.print_blocked, Toast.LENGTH_SHORT).show();
            } else if (printJob.isCancelled()) {
                Toast.makeText(this, R.string.print_cancelled, Toast.LENGTH_SHORT).show();
            } else if (printJob.isFailed()) {
                Toast.makeText(this, R.string.print_failed, Toast.LENGTH_SHORT).show();
            } else if (printJob.isQueued()) {
                Toast.makeText(this, R.string.print_queued, Toast.LENGTH_SHORT).show();
            }
            printBtnPressed = false;
        }
    }


    private void checkDownloadPermission() {
        // When the system says a rationale should be shown, only a toast explains the permission;
        // otherwise the permission is requested with request code 100.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(this, R.string.write_external_storage_permission_allows_us_to_save_files_please_allow_this_permission_in_app_settings, Toast.LENGTH_LONG).show();

        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow arrives as android.R.id.home and closes the screen; the item is still
        // passed on to super.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
