// Stand-in for the channel framework that loads channel adapters (not rebuilt): the login answer to the game.
package prj.chameleon.channelapi;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonMaker {

    public static JSONObject makeLoginResponse(String uid, String name, String sessionID, String channel,
                                               boolean guest, String extra) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("uid", uid);
        json.put("name", name);
        json.put("token", sessionID);
        json.put("channel", channel);
        json.put("guest", guest);
        json.put("extra", extra);
        return json;
    }
}
