package com.jallalin.action;

import com.jallalin.base.Action;
import com.jallalin.base.ISDK;

public class HDPause extends Action {

    public HDPause(ISDK sdkEntity, String[] params,
                   ActionListener listener, Object invoke) {
        super(sdkEntity, params, listener, invoke);
    }

    @Override
    public void action() throws Exception {
    }

    @Override
    public String[] getParamNames() {
        return new String[0];
    }


}
