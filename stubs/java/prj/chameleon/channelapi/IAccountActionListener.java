// Stand-in for the channel framework that loads channel adapters (not rebuilt): account events for the game.
package prj.chameleon.channelapi;

public interface IAccountActionListener {
    void onAccountLogout();
}
