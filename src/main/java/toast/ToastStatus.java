/*
 * The kinds a ToastBuilder toast can carry; show() ignores it.
 */
package toast;

public enum ToastStatus { SUCCESS, ERROR, WARNING, INFO }
