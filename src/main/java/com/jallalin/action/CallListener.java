/*
 * Action that forwards a JSON payload to an SDK listener registered under a given name, both taken
 * from its "name" and "data" parameters. An unknown name is ignored, and in every case the
 * action's own listener then receives an empty object.
 */
package com.jallalin.action;

import com.jallalin.SDKListener;
import com.jallalin.base.Action;
import com.jallalin.base.ISDK;

import org.json.JSONObject;

public class CallListener extends Action{
    //监听器名称参数名称
    private static final String NAME = "name";
    //监听器参数名称
    private static final String DATA = "data";

    //构造函数
    public CallListener(ISDK sdkEntity,String[]params,ActionListener listener,Object invoke){
        super(sdkEntity,params,listener,invoke);

    }
    @Override
    public void action() throws Exception {
        String name = getParams().get(NAME);
        //找到对应的监听器
        SDKListener listener = getSDK().getSDKListener(name);
        if (listener != null) {
            // 调用该对应的监听器
            String data = getParams().get(DATA);
            // An empty data string is treated as "{}" so JSONObject can parse it. Text that is not
            // valid JSON throws JSONException out of action().
            if (data.isEmpty()){
                data = "{}";
            }
            JSONObject json = new JSONObject(data);
            listener.onComplete(json);
        }
        getListener().callback(new JSONObject(), this);
    }

    @Override
    public String[] getParamNames() {
        return new String[] { NAME,DATA };
    }
}
