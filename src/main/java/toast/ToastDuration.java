/*
 * The two lengths a ToastBuilder toast can take.
 */
package toast;

public enum ToastDuration { SHORT, LONG }
