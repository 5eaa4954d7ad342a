/*
 * Wraps a WebView provider boundary object so calls can go through plain Java types. Adding a
 * message listener wraps the caller's listener in a MessageListenerAdapter and turns it into an
 * InvocationHandler through WebMessageBoundaryFactory, because the provider takes a handler rather
 * than the listener itself; every other method forwards straight to the provider.
 */
package app.webkit;

import android.webkit.WebViewClient;

import java.lang.reflect.InvocationHandler;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

import boundary.WebMessageBoundaryFactory;
import compat.WebViewSupport.WebMessageListener;

public class WebViewProviderAdapter {

    WebViewProviderBoundaryInterface provider;

    public WebViewProviderAdapter(WebViewProviderBoundaryInterface provider) {
        this.provider = provider;
    }

    /**
     * Removing uses the same tag string, so a listener must be added under a tag before
     * removeWebMessageListener can name it.
     */
    public void addWebMessageListener(String tag, String[] allowedOrigins, WebMessageListener listener) {
        final InvocationHandler messageHandler = WebMessageBoundaryFactory.createInvocationHandler(new MessageListenerAdapter(listener));
        provider.addWebMessageListener(tag, allowedOrigins, messageHandler);
    }

    public WebViewClient getWebViewClient() {
        return provider.getWebViewClient();
    }

    public void removeWebMessageListener(String tag) {
        provider.removeWebMessageListener(tag);
    }

    public void setAudioMuted(boolean mute) {
        provider.setAudioMuted(mute);
    }

}
