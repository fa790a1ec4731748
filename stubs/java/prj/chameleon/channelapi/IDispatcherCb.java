// Stand-in for the channel framework that loads channel adapters (not rebuilt): a call's answer to the game.
package prj.chameleon.channelapi;

import org.json.JSONObject;

public interface IDispatcherCb {
    void onFinished(int retCode, JSONObject data);
}
