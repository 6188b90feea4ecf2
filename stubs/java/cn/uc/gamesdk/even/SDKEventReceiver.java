/*
 * Stand-in for the UC game SDK's event receiver: the SDK calls its @Subscribe methods.
 */
package cn.uc.gamesdk.even;

public abstract class SDKEventReceiver {
}
