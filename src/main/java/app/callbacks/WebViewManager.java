/*
 * Holds one shared WebViewManager whose PopupChromeClient serves pages that open new windows. For
 * each request it builds a WebView with JavaScript enabled, shows it inside an AlertDialog and
 * hands it back through the WebViewTransport in the request message. context and userAgent must be
 * set on the manager before a popup is created. The webView and dialog fields always refer to the
 * latest popup.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class WebViewManager {

    public static WebViewManager instance = null;
    public WebView cookieWebView, webView;
    public Context context;
    public View anchorView;
    public String userAgent;

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static WebViewManager getInstance() {
        if (instance == null) {
            instance = new WebViewManager();
        }
        return instance;
    }

    public int state = 0;
    public AlertDialog dialog;

    /**
     * As an inner class it reads and overwrites the manager's webView and dialog fields.
     */
    public final class PopupChromeClient extends WebChromeClient {

        @Override
        public void onCloseWindow(WebView view) {
            try {
                // Each step has its own try, so an error while destroying the WebView does not
                // stop the dialog from being dismissed.
                webView.destroy();
            } catch(Exception e) {
                Log.d("Destroyed with Error ", e.getStackTrace().toString());
            }
            try {
                dialog.dismiss();
            } catch (Exception e) {
                Log.d("Dismissed with Error: ", e.getStackTrace().toString());
            }
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            webView = new WebView(context);
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
            // Giving the popup its own PopupChromeClient lets it open further popups. Each one
            // replaces the fields, so closing acts on the newest popup.
            webView.setWebChromeClient(new PopupChromeClient());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSaveFormData(true);
            webView.getSettings().setUserAgentString(userAgent + "yourAppName");

            dialog = new AlertDialog.Builder(context).create();
            dialog.setTitle("");
            dialog.setView(webView);
            // The button destroys whatever webView the manager holds at the moment of the click.
            dialog.setButton("Close", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    webView.destroy();
                    dialog.dismiss();
                }
            });
            dialog.show();
            // Clearing these flags after show lets the WebView in the dialog take focus and bring
            // up the soft keyboard.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setAcceptThirdPartyCookies(webView, true);
            cookieManager.setAcceptThirdPartyCookies(cookieWebView, true);

            // Putting the new WebView into the transport and sending the message makes the
            // requesting page load the popup into it. Returning true reports that a window was
            // created.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(webView);
            resultMsg.sendToTarget();
            return true;
        }
    }

}
