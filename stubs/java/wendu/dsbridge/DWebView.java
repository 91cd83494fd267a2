/*
 * Small working replacement for dsbridge's DWebView (wendu.dsbridge, not on Maven Central): a
 * WebView that registers Java objects for the page and dispatches the page's calls to their
 * @JavascriptInterface methods. The page reaches it as window._dsbridge.call(method, args), where
 * method is "name" or "namespace.name" and args the JSON text {"data": value}; the answer is the
 * JSON text {"code": 0, "data": result} ({"code": -1} when no such method exists).
 */
package wendu.dsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {

    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(new Bridge(), "_dsbridge");
    }

    public DWebView(Context context) {
        this(context, null);
    }

    /** Registers an object whose @JavascriptInterface methods the page may call; ns null = none. */
    public void addJavascriptObject(Object object, String namespace) {
        if (namespace == null) {
            namespace = "";
        }
        if (object != null) {
            javaScriptNamespaceInterfaces.put(namespace, object);
        }
    }

    /** The object the page reaches as window._dsbridge. */
    public class Bridge {

        @JavascriptInterface
        public String call(String methodName, String argStr) {
            JSONObject ret = new JSONObject();
            try {
                int dot = methodName.lastIndexOf('.');
                Object target = javaScriptNamespaceInterfaces.get(dot < 0 ? "" : methodName.substring(0, dot));
                String name = methodName.substring(dot + 1);
                Object arg = argStr == null ? null : new JSONObject(argStr).opt("data");
                Method method = target == null ? null : target.getClass().getMethod(name, Object.class);
                if (method == null || !method.isAnnotationPresent(JavascriptInterface.class)) {
                    return ret.put("code", -1).toString();
                }
                Object result = method.invoke(target, arg == JSONObject.NULL ? null : arg);
                return ret.put("code", 0).put("data", result).toString();
            } catch (NoSuchMethodException | JSONException e) {
                return "{\"code\":-1}";
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
