// Stand-in for the game platform's SDK: its events reach the @Subscribe methods of a receiver.
package cn.gundam.sdk.shell.even;

public abstract class SDKEventReceiver {
}
