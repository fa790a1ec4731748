package com.jallalin.action.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Base64;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.jallalin.base.IAction;
import com.jallalin.cyrpt.DES;
import com.jallalin.utils.BaseInfo;
import com.jallalin.utils.Cache;
import com.hodo.reportsdk.utils.LogUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint({"SetJavaScriptEnabled", "DefaultLocale"})
public class HDWebView extends WebView {
    // Owning window; it supplies the dialog, the injected parameters and the toolbar state that
    // loadUrl switches.
    private IHDWebViewWindow window = null;

    // Appended to the default user agent after a space, so page and server code can see it in the
    // user agent string.
    private final static String UA_KEY = "JALLALIN";

    // Name of the window property that registerParams fills and window._GetValue reads.
    private final static String SDK_INIT_PARAMS = "_SDK_INIT_PARAMS";

    // window must be non-null: loadUrl, getDialog and loadAction all call through it.
    public HDWebView(Context context, IHDWebViewWindow window) {
        super(context);
        this.window = window;
        init();
    }

    @SuppressWarnings("deprecation")
	private void init() {
        // 设置WebViewClient
        super.setWebViewClient(new HDWebViewClient());
        setWebChromeClient(new HDWebChromeClient(this));


        // 启用JS脚本
        getSettings().setJavaScriptEnabled(true);
        // 添加HDSDK标记



        getSettings().setUserAgentString(getSettings().getUserAgentString() + " " + UA_KEY);
        getSettings().setUseWideViewPort(true);//启用广泛的视口
        getSettings().setSupportZoom(true); //支持缩放
       
        getSettings().setLoadWithOverviewMode(true);//适应内容大小



        // The initial scale is given in percent, so 100 means no zoom.
        setInitialScale(100); //初始缩放到100

      
    }
    
    
    // Calls super directly, so loads with extra headers skip the scheme routing and the toolbar,
    // background and cache changes of loadUrl(String).
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders)
    {
    	super.loadUrl(url, additionalHttpHeaders);    	 	
    }
    
    public void registerJS(){
    	 // 注入基本信息
        String script = "window.SDK_BASEINFO=" + BaseInfo.getAttributesString() + ";";
        //SDK信息加密
        String s  = DES.encryptDES(BaseInfo.getAttributesString());
        //注入加密后的值window.SDK_S
        script += "window.SDK_S='"+ s +"';";

        // 注入_SDK对象
        script += "window._SDK=function(action,params,callback){"+
			        "var url='hodo://'+action;"+
			        "if(params){"+
			        "url+='?'+encodeURIComponent(JSON.stringify(params))};"+
			
			        "if(callback){"+
			        "var callback_name='_jallalin_callback_'+(new Date()).valueOf()+(parseInt(100000*Math.random()).valueOf());"+

			        "window[callback_name]=callback;"+
			        "url+='#'+callback_name};"+
			
			        "var iframe=document.createElement('iframe');"+
			        "iframe.src=url;"+
			        "var body=document.getElementsByTagName('body');"+
			        "body[0].appendChild(iframe);"+
			        "body[0].removeChild(iframe)};";

        // 注入Callback
        script += "window._callback=function(callback_name,returnValue){"+
        			"var callback=window[callback_name];"+
        			"if(callback!=undefined){"+
        			"callback(returnValue);"+
			        "window[callback_name]=null}};";

        // 注入SetAppValue
        script += "window._SetAppValue=function(name,value){"+
        			"window._SDK('SetAppValue',[name,value])};";

        // 注入GetAppValue
        script += "window._GetAppValue=function(name,callback){"+
        			"window._SDK('GetAppValue',[name],function(obj){"+
			        "if(callback)callback(obj.v)})};";

        // 注入SetSDValue
        script += "window._SetSDValue=function(name,value){"+
			        "window._SDK('SetSDValue',[name,value])};";

        // 注入GetSDValue
        script += "window._GetSDValue=function(name,callback){"+
			        "window._SDK('GetSDValue',[name],function(obj){"+
			        "if(callback){callback(obj.v)}})};";

        // 注入GetValue
        script += "window._GetValue=function(name){"+
			        "var v=undefined;" +
			        "eval(\"v = window." + SDK_INIT_PARAMS + "."+"\"+name);"+
			        "return v};";

        // 注入SetValue
        script += "window._SetValue=function(name,value){"+
			        "window._SDK('SetValue',[name,value])};";

        // 注入Listener
        script += "window._Listener=function(name,data){" +
        			"window._SDK('CallListener',[name,data])};";


        // 注入log
        script += "window._pLog=function(message){" +
                "window._SDK('Log',[message])};";

        // Goes through superLoadUrl so injecting script does not switch the toolbar, background
        // and cache mode as loadUrl would. registerParams follows because _GetValue reads
        // window._SDK_INIT_PARAMS by eval, e.g. _GetValue('a.b') evaluates
        // window._SDK_INIT_PARAMS.a.b.
        superLoadUrl("javascript:" + script);
        registerParams();
    }
    @Override
    public void loadUrl(String url) {
        LogUtils.logInfo(HDWebView.class,"每次页面变化都会load的 ： " + url);
        // Schemes are compared ignoring case; a URL that does not parse as a URI matches none of
        // the checks and takes the last branch.
        if (HDWebView.isActionRequest(url)) { // 如果是Action请求
            loadAction(url);
        } else if(HDWebView.isCacheRequest(url)){
            this.getWebViewWindow().setToolbar(false);
            this.setBackgroundColor(Color.TRANSPARENT);
            this.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            loadCache(url);
        } else if(HDWebView.isLocalRequest(url)){
            this.getWebViewWindow().setToolbar(false);
            this.setBackgroundColor(Color.TRANSPARENT);
            this.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            superLoadUrl(url);
        }else {
            this.getWebViewWindow().setToolbar(true);
            this.setBackgroundColor(Color.WHITE);

            this.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            superLoadUrl(url);
        }
    }

    // Writes the merged map from the window's getParams into window._SDK_INIT_PARAMS; every key
    // and value is a string because the map is Map<String, String>.
    public void registerParams() {
        JSONObject json = new JSONObject(this.getWebViewWindow().getParams());
        superLoadUrl("javascript:window." + SDK_INIT_PARAMS  +  "=" + json.toString() + ";");
    }

    public ISDKDialog getDialog(){
        return this.getWebViewWindow().getDialog();
    }
    
    public IHDWebViewWindow getWebViewWindow() {
        return window;
    }


    // A URL that is not a valid URI is only logged, and nothing loads.
    public void loadCache(String url){
        try {
            URI uri = new URI(url);
            loadCache(uri);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    // Cache.get answers through the listener: the literal "error" selects the built-in error page,
    // and any other string is loaded as a URL through superLoadUrl.
    public void loadCache(URI uri){
        final HDWebView webView = this;
        Cache.get(uri, new Cache.CacheListener() {
            @Override
            public void onComplete(String data) {

                // Undoes the cache-branch settings of loadUrl: the toolbar goes back on, the
                // background turns white and the cache mode returns to LOAD_CACHE_ELSE_NETWORK.
                if(data.equals("error")){
                    webView.getWebViewWindow().setToolbar(true);
                    HDWebView.this.setBackgroundColor(Color.WHITE);
                    HDWebView.this.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

                    // The close button and _Back both call _SDK('Remove'), which exists on this
                    // page only after registerJS has defined _SDK there.
                    String errHtml = "<!DOCTYPE html>"+
                            "<html lang=\"en\">" +
                            "<head>"+
                            "<meta charset=\"utf-8\"/>"+
                            "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\"><title>Page Not Found :(</title>" +
                            "<style>"+
                            "      ::-moz-selection {"+
                            "        background: #b3d4fc;"+
                            "        text-shadow: none;"+
                            "      }"+
                            "      ::selection {"+
                            "        background: #b3d4fc;"+
                            "        text-shadow: none;"+
                            "      }"+
                            "      html {"+
                            "        padding: 15px;"+
                            "        font-size: 14px;"+
                            "        line-height: 1.4;"+
                            "        color: #737373;"+
                            "        background: #f0f0f0;"+
                            "        -webkit-text-size-adjust: 100%;"+
                            "        -ms-text-size-adjust: 100%;"+
                            "      }"+
                            "      html,"+
                            "      input {"+
                            "        font-family: \"Helvetica Neue\", Helvetica, Arial, sans-serif;"+
                            "      }"+
                            "      body {"+
                            "        max-width: 400px;"+
                            "        padding: 20px 15px 50px;"+
                            "        border: 1px solid #b3b3b3;"+
                            "        border-radius: 4px;"+
                            "        margin: 0 auto;"+
                            "        box-shadow: 0 1px 10px #a7a7a7, inset 0 1px 0 #fff;"+
                            "        background: #fcfcfc;"+
                            "      }"+
                            "      h1 {"+
                            "        margin: 0 10px;"+
                            "        font-size: 24px;"+
                            "        text-align: center;"+
                            "      }"+
                            "      h1 span {"+
                            "        color: #bbb;"+
                            "      }"+
                            "      h3 {"+
                            "        margin: 1.5em 0 0.5em;"+
                            "      }"+
                            "      p {"+
                            "        margin: 1em 0;"+
                            "      }"+
                            "      ul {"+
                            "        padding: 0 0 0 15px;"+
                            "        margin: 1em 0;"+
                            "      }"+
                            "      .container {"+
                            "        max-width: 300px;"+
                            "        margin: 0 auto;"+
                            "      }"+
                            "      button {"+
                            "        padding: 10px 18px;"+
                            "        border: 1px solid #ccc;"+
                            "        border-radius: 3px;"+
                            "        margin-top: 12px;"+
                            "        color: #333;"+
                            "        background-color: #fff;"+
                            "      }"+
                            "      .btn {"+
                            "        text-align: center;"+
                            "      }"+
                            "</style>"+
                            "</head>"+
                            "<body>"+
                            "<div class=\"container\">"+
                            "<h1>无法显示此网页<span>:(</span></h1>"+
                            "<p>很抱歉，但是你想查看的页面出错。</p>"+
                            "<p>出现这样可能是因为: 未连接到互联网或网络配置不正确.</p>"+
                            "<div class=\"btn\">"+
                            "<button onclick=\"closeWin()\">关闭窗口</button>"+
                            "</div></div></body>"+
                            "<script>  function closeWin () {    _SDK('Remove');  }  function _Back () {" +
                            "  _SDK('Remove');  }" +
                            "</script>"+
                            "</html>";

                    // The page is passed as Base64 of its UTF-8 bytes with encoding "base64", so
                    // the Chinese text and characters such as # and % are not read as URL syntax.
                    webView.loadData(Base64.encodeToString(errHtml.getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING),
                            "text/html; charset=UTF-8", "base64");
                }else{
                    webView.superLoadUrl(data);
                }
            }
        });
    }

    // Loads through WebView.loadUrl directly, skipping this class's scheme routing; it is used for
    // javascript: snippets and for URLs that have already been routed.
    public void superLoadUrl(String url){
        super.loadUrl(url);
    }
    
    // An invalid URI is only logged; no action runs and no callback fires.
    public void loadAction(String url) {
    	 
        try {
            URI uri = new URI(url);
            loadAction(uri);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    // The host is the action name, and the query, already percent-decoded by URI.getQuery, must be
    // a JSON array. Each element becomes a string through toString, so nested arrays or objects
    // arrive as JSON text: ["k",{"x":1},3] gives "k", "{\"x\":1}" and "3". Without a query the
    // action gets an empty array.
    public void loadAction(URI uri){

    	LogUtils.logInfo(HDWebView.class, "load的Action:" + uri.toString());
        String action = uri.getHost();
        String[] params = new String[0];

        try {
            if ((uri.getQuery() != null) && (!uri.getQuery().isEmpty())) {
                JSONArray jsonParams = new JSONArray(uri.getQuery());
                ArrayList<String> tmp = new ArrayList<String>();
                for (int i = 0; i < jsonParams.length(); i++) {
                    //参数可能为数组类型
                    Object obj  = jsonParams.get(i);
                    tmp.add(obj.toString());
                }
                params = tmp.toArray(new String[tmp.size()]);
            }
        } catch (Exception e) {
            // Params that are not a JSON array run no action.
            e.printStackTrace();
            return;
        }

        // Captured for the listener, because inside the anonymous class this refers to the
        // listener.
        final HDWebView view = this;

        // The window, the action name, the parameters and the listener go to the SDK held by the
        // dialog, and the results come back through callback or error.
        getDialog().getSDK().action(getWebViewWindow(), action, params,
                new IAction.ActionListener() {
                    @Override
                    public void callback(JSONObject json, IAction action) {
                        // The fragment holds the callback name that _SDK added; without one the
                        // result is dropped. JSONObject.quote turns the name into a valid JS
                        // string literal, and the result JSON is inserted as an object literal.
                        String callback_name = uri.getFragment();
                        if ((callback_name != null) && (!callback_name.isEmpty())) {

                            String jsScript = "javascript:_callback(" + JSONObject.quote(callback_name) + ","+json.toString() +")";

                            view.superLoadUrl(jsScript);
                        }
                    }

                    @Override
                    public void error(String message, IAction action) {
                        // For example "msg--Pay--[\"a\"]": it is quoted into a JS string, shown
                        // with alert and then logged.
                        String errorText = message + "--" + uri.getHost() + "--" + uri.getQuery();
                        String jsScript = "javascript:alert(" + JSONObject.quote(errorText) + ")";
                        view.superLoadUrl(jsScript);
                        LogUtils.logInfo(HDWebView.class,  errorText);
                    }
                });
    }

    public static boolean isActionRequest(URI uri) {
        String protocol = uri.getScheme();
        return (protocol != null) && (protocol.toLowerCase().equals("hodo"));
    }

    public static boolean isCacheRequest(URI uri) {
        String protocol = uri.getScheme();
        return (protocol != null) && (protocol.toLowerCase().equals("cache"));
    }
    // Returns false, after logging, when the string is not a valid URI; the other String overloads
    // below do the same.
    public static boolean isActionRequest(String url) {
        boolean result =  false;
        try{
            URI uri = new URI(url);
            result = isActionRequest(uri);
        }catch(URISyntaxException e){
            e.printStackTrace();
        }
        return result;
    }
    public static boolean isCacheRequest(String url) {
        boolean result =  false;
        try{
            URI uri = new URI(url);
            result = isCacheRequest(uri);
        }catch(URISyntaxException e){
            e.printStackTrace();
        }
        return result;
    }

    //本地文件的路径
    public static boolean isLocalRequest(String url) {
        boolean result =  false;
        try{
            URI uri = new URI(url);
            result = isLocalRequest(uri);
        }catch(URISyntaxException e){
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isLocalRequest(URI uri){
        String protocol = uri.getScheme();
        return (protocol != null) && (protocol.toLowerCase().equals("file"));
    }
 
}
