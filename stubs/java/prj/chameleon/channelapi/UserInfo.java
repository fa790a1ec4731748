// Stand-in for the channel framework that loads channel adapters (not rebuilt): the logged-in user.
package prj.chameleon.channelapi;

public class UserInfo {
    public String uid;
    public String name;
    public String sessionID;
}
