/*
 * Shows a URL passed as an argument in a WebView built in code, with JavaScript and zoom enabled.
 * A client inspects each resource request. When the host contains "marketplace.example" and the
 * path starts with "/trans-", the full URL goes to FragmentSetter to open the transfer result
 * screen. When the host is one of the two short-link hosts, the link is resolved through Firebase
 * Dynamic Links and the result is loaded into the same WebView. Every request is then returned as
 * null, so the WebView still performs its own loading.
 */
package me.syviria.android.app.fragments.webview;

import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import me.syviria.android.app.fragments.handler.FragmentSetter;

public class WebViewFragment extends Fragment {

    private final static String URL = "url";
    public final static String TAG = WebViewFragment.class.getSimpleName();
    /**
     * The URL read from the arguments; null when none was given, in which case nothing is loaded.
     */
    String loadedUrl;
    /**
     * Kept in a field so the dynamic-link listener can attach the same client again after loading
     * the resolved link.
     */
    private WebViewClient client;


    public static WebViewFragment newInstance(String url) {
        WebViewFragment sampleFragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(URL, url);
        sampleFragment.setArguments(args);
        return sampleFragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Created directly rather than inflated, and returned as the fragment's whole view.
        WebView webView = new WebView(getActivity());

        try {
            loadedUrl = getArguments().getString(URL);

            if (loadedUrl != null) {
                webView.loadUrl(loadedUrl);
            }

            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);

            client = new WebViewClient() {
                @Nullable
                @Override
                public WebResourceResponse shouldInterceptRequest(final WebView view, final WebResourceRequest request) {
                    Uri url = request.getUrl();
                    String uri = url.toString();

                    if(uri.contains("marketplace.example")){
                    }
                    // A URL without a host returns early, which also keeps the getHost calls below
                    // from running on null.
                    if (url.getHost() == null) {
                        return null;
                    }
                    if(url.getHost().contains("marketplace.example") && url.getPath().startsWith("/trans-") ){
                        System.out.println("HERE!!!");
                        FragmentSetter.getInstance(getActivity()).setTransferFragment(url.toString());
                        return null;
                    }
                    // Short links are resolved through Firebase Dynamic Links and then loaded in this WebView
                    if(url.getHost().equalsIgnoreCase("shortlinks.example") || url.getHost().equalsIgnoreCase("applinks.example")){
                        FirebaseDynamicLinks.getInstance().getDynamicLink(url).addOnSuccessListener(new OnSuccessListener<PendingDynamicLinkData>() {
                            @Override
                            public void onSuccess(PendingDynamicLinkData data) {
                                // A lookup that finds no deep link leaves the WebView where it is.
                                if (data == null || data.getLink() == null) {
                                    return;
                                }else {
                                    view.loadUrl(data.getLink().toString());
                                    // Attaching the stored client again keeps later requests going
                                    // through this same interception.
                                    if(client != null) {
                                        view.setWebViewClient(client);
                                    }
                                }
                            }
                        });
                    }
                    // Null means no substitute response, so the WebView loads the request itself,
                    // matched ones included.
                    return null;
                }
            };
            webView.setWebViewClient(client);
        } catch (Exception ex) {
            System.out.println("WebView Error: " + ex.getMessage());

            System.out.println("Stack trace!");

            StackTraceElement[] stElements = ex.getStackTrace();
            for (StackTraceElement i : stElements) {
                System.out.println(i.toString());
            }
        }
        return webView;
    }

}
