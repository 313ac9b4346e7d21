/*
 * Stand-in for the Dropbox Android SDK's sign-in helper (Auth, named i3.a_2 in the code): a() is
 * getOAuth2Token(). No Dropbox sign-in runs here, so there is no token and it answers null.
 */
package i3;

public class a_2 {

	public static String a() {
		return null;
	}
}
