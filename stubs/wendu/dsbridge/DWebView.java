// Stand-in for DSBridge's DWebView (wendu.dsbridge), which no registry serves: a WebView that
// keeps the objects whose @JavascriptInterface methods the page may call, one per namespace
// (null is the default one). No script engine runs here, so a caller (a test standing in for the
// page) gets the object with getJavascriptObject and calls its methods as the page would.
package wendu.dsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {
    private final Map<String, Object> mJavascriptObjects = new HashMap<>();

    public DWebView(Context context) {
        super(context);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addJavascriptObject(Object object, String namespace) {
        mJavascriptObjects.put(namespace == null ? "" : namespace, object);
    }

    public Object getJavascriptObject(String namespace) {
        return mJavascriptObjects.get(namespace == null ? "" : namespace);
    }
}
