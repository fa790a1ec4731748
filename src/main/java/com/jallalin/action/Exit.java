/*
 * Action for an exit request that closes nothing itself. It only reports
 * {"message":"exit","bounced":"true"} to its listener and leaves the response to the caller. It
 * overrides Login's action without calling it.
 */
package com.jallalin.action;

import com.jallalin.base.ISDK;

import org.json.JSONException;
import org.json.JSONObject;

public class Exit extends Login {
    public Exit(ISDK entity, String[] params, ActionListener listener, Object invoke) {
        super(entity, params, listener, invoke);
    }

    public void action(){
        final JSONObject json = new JSONObject();
        try{
            json.put("message","exit");
            json.put("bounced","true");
            getListener().callback(json,this);
        }catch(JSONException e){
            e.printStackTrace();
        }
    }

    public String[] getParamNames(){
        return new String[]{};
    }
}
