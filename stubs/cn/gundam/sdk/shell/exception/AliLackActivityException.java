// Stand-in for the game platform's SDK: a call without an Activity.
package cn.gundam.sdk.shell.exception;

public class AliLackActivityException extends Exception {
}
