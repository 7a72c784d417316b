/*
 * Stand-in for the ad and transition SDK's listener interface, with only what the game uses.
 */
package smapps;

public interface ScreenHelperListener {

    void restoreState();

    void onIdle();
}
