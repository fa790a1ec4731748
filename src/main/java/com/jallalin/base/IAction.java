/*
 * Contract for a runnable action whose listener receives either a JSON result or an error message.
 */
package com.jallalin.base;

import org.json.JSONObject;

public interface IAction {
    void run();

    interface ActionListener {
        void callback(JSONObject json, IAction action);

        void error(String message, IAction action);
    }
}
