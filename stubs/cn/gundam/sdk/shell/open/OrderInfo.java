// Stand-in for the game platform's SDK: what a pay event carries.
package cn.gundam.sdk.shell.open;

public class OrderInfo {
}
