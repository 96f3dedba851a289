/*
 * Shows either the user agreement or the privacy policy in a WebView, with a matching title, based
 * on the "isProtocol" intent extra. onCreate sets the window flags and status bar colour, inflates
 * the layout and binds views with ButterKnife before calling loadContent, because loadContent
 * writes to the bound title and WebView. The back button finishes the activity.
 */
package chat.appointment.play.Zimui.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import chat.appointment.play.R;
import chat.appointment.play.Zimutils.AppUtils;

public class ZimTermsActivity extends AppCompatActivity {
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.webview)
    WebView mWebView;

    private String url = "";

    private void loadContent(){
        // Only the exact string "yes" selects the user agreement; any other value of the extra
        // selects the privacy policy.
        if(getIntent().getStringExtra("isProtocol").equals("yes")){
            mTitle.setText("用户协议");
            url = "http://chat-host.example/user/app/useragreement.html";
        }else{
            mTitle.setText("隐私政策");
            url= "http://chat-host.example/user/app/privacy.html";
        }
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        mWebView.setVerticalScrollBarEnabled(false);
        // A plain WebViewClient keeps links that are followed inside this WebView instead of
        // handing them to an outside browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the shared AppUtils.secureScreen flag is set, FLAG_SECURE keeps the window out of
        // screenshots and non-secure displays.
        if (AppUtils.secureScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        // setStatusBarColor exists only from API 21, so older devices keep the default bar colour.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.select_page_top));
        }
        setContentView(R.layout.activity_terms);

        // Binding must follow setContentView so the annotated fields find their views in the
        // inflated layout.
        ButterKnife.bind(this);

        loadContent();

    }

    @OnClick({R.id.back})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.back:
                finish();
        }
    }
}
