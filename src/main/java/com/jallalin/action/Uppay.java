/*
 * Starts UPPayActivity with the tn parameter and returns at once; the payment result comes later
 * through Callback. The constructor stores each new instance in the static entity field, so the
 * most recently built Uppay is the one reachable from outside for that callback.
 */
package com.jallalin.action;

import android.content.Intent;

import com.jallalin.action.uppay.UPPayActivity;
import com.jallalin.base.Action;
import com.jallalin.base.IAction;
import com.jallalin.base.ISDK;

import org.json.JSONException;
import org.json.JSONObject;

public class Uppay extends Action {
    public static Uppay entity = null;

    public Uppay(ISDK sdkEntity, String[] params, IAction.ActionListener listener, Object invoke) {
        super(sdkEntity, params, listener, invoke);
        entity = this;
    }

    @Override
    public void action() throws Exception {
        Intent intent = new Intent(getSDK().getContext(), UPPayActivity.class);
        intent.putExtra("tn", getParams().get("tn"));
        getSDK().getContext().startActivity(intent);
    }

    @Override
    public String[] getParamNames() {
        return new String[]{
                "tn"
        };
    }


    /**
     * msg must be JSON text. Text that fails to parse is printed, and the caller then gets no
     * callback.
     */
    public void Callback(String msg) {
        if (getListener() != null) {
            try {
                getListener().callback(new JSONObject(msg), this);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
