/*
 * Converts lists of OnlineAccount to and from XML, with one account element per account and eight
 * child fields. toXml builds the text by string formatting and can wrap it in a header and
 * accounts root. fromXml adds that same wrapper when the input lacks it, then walks the events of
 * a pull parser, filling the current account at each field end tag. An account is kept only if
 * every field came back non-empty or non-zero; a parse error ends the walk and keeps what was
 * collected.
 */
package app.wallet;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public abstract class AccountStore {
	
	// tag constants
	private static final String TAG_ACCOUNT = "account";
	private static final String TAG_ID = "id";
	private static final String TAG_EMAIL = "email";
	private static final String TAG_RSA_PUBLIC_KEY = "rsa_public_key";
	private static final String TAG_RSA_PRIVATE_KEY = "rsa_private_key";
	private static final String TAG_PRIVATE_KEY_ITER = "private_key_iter";
	private static final String TAG_PRIVATE_KEY_SALT = "private_key_salt";
	private static final String TAG_PASSWORD_ITER = "password_iter";
	private static final String TAG_MISCELLANEOUS = "miscellaneous";

	public static String toXml(ArrayList<OnlineAccount> accounts, boolean includeHeader) {

		String xml = "";

		// check parameters
		if ((accounts == null) || (accounts.size() == 0)) {
			// A null or empty list gives "" even when includeHeader is true, so no header or root
			// element is written.
			return xml;
		}

		for (int i = 0; i < accounts.size(); i++) {
			OnlineAccount account = accounts.get(i);
			
			// Fields go out in a fixed order; the two iteration counts are plain decimal ints,
			// e.g. 10000 is written as <private_key_iter>10000</private_key_iter>.
			xml += String.format("<%s>%s%s%s%s%s%s%s%s</%s>", TAG_ACCOUNT,
					String.format("<%s>%s</%s>", TAG_ID, escapeXml(account.getAccountId()), TAG_ID),
					String.format("<%s>%s</%s>", TAG_EMAIL, escapeXml(account.getEmail()), TAG_EMAIL),
					String.format("<%s>%s</%s>", TAG_RSA_PUBLIC_KEY, escapeXml(account.getRsaPublicKey()), TAG_RSA_PUBLIC_KEY),
					String.format("<%s>%s</%s>", TAG_RSA_PRIVATE_KEY, escapeXml(account.getRsaPrivateKey()), TAG_RSA_PRIVATE_KEY),
					String.format("<%s>%s</%s>", TAG_PRIVATE_KEY_ITER, String.valueOf(account.getPrivateKeyIter()), TAG_PRIVATE_KEY_ITER),
					String.format("<%s>%s</%s>", TAG_PRIVATE_KEY_SALT, escapeXml(account.getPrivateKeySalt()), TAG_PRIVATE_KEY_SALT),
					String.format("<%s>%s</%s>", TAG_PASSWORD_ITER, String.valueOf(account.getPasswordIter()), TAG_PASSWORD_ITER),
					String.format("<%s>%s</%s>", TAG_MISCELLANEOUS, escapeXml(account.getMiscellaneous()), TAG_MISCELLANEOUS),
					TAG_ACCOUNT);
		}
		
		// This wrapper matches the one fromXml adds when includesHeader is false, so toXml(list,
		// false) text reads back with fromXml(text, false).
		if (includeHeader) {
			xml = String.format("%s%s%s",
				"<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\" ?><!DOCTYPE accounts><accounts version=\"1\">",
				xml,
				"</accounts>");
		}

		return xml;
	}

	private static String escapeXml(String s) {
		if (s == null) {
			return null;
		}
		// & is replaced first so the & inserted for < and > is not escaped again, e.g. "a<b"
		// becomes "a&lt;b". A null field returns null, which String.format writes as the text
		// null.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	public static ArrayList<OnlineAccount> fromXml(String xml, boolean includesHeader) {

		ArrayList<OnlineAccount> accounts = new ArrayList<OnlineAccount>();

		// check parameters
		if (xml == null) {
			return accounts;
		}

		// Empty text, like null, returns an empty list before any parser is built.
		if (xml.isEmpty()) {
			return accounts;
		}

		String xml2 = xml;
		
		if (!includesHeader) {
			xml2 = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\" ?><!DOCTYPE accounts><accounts version=\"1\">" + xml + "</accounts>";
		}

		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();

			xpp.setInput(new StringReader(xml2));
			int eventType = xpp.getEventType();

			// Holds the text seen since the most recent start tag. Each field's end tag stores
			// that text.
			String lastText = "";

			OnlineAccount account = new OnlineAccount();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				String name = xpp.getName();

				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					// Clearing on each start tag makes an empty element such as <email></email>
					// store "" rather than text left from an earlier element.
					lastText = "";
					// A new OnlineAccount starts at each account element, so fields from the previous
					// account do not carry over.
					if (name.equals(TAG_ACCOUNT)) {
						account = new OnlineAccount();
					}
					break;
				case XmlPullParser.TEXT:
					lastText = xpp.getText();
					break;
				case XmlPullParser.END_TAG:
					if (name.equals(TAG_ID)) {
						if (lastText != null) {
							account.setAccountId(lastText);
						}
					} else if (name.equals(TAG_EMAIL)) {
						if (lastText != null) {
							account.setEmail(lastText);
						}
					} else if (name.equals(TAG_RSA_PUBLIC_KEY)) {
						if (lastText != null) {
							account.setRsaPublicKey(lastText);
						}
					} else if (name.equals(TAG_RSA_PRIVATE_KEY)) {
						if (lastText != null) {
							account.setRsaPrivateKey(lastText);
						}
					} else if (name.equals(TAG_PRIVATE_KEY_ITER)) {
						if (lastText != null) {
							// Non-numeric text makes parseInt throw NumberFormatException, which
							// this method does not catch, so it reaches the caller.
							account.setPrivateKeyIter(Integer.parseInt(lastText));
						}
					} else if (name.equals(TAG_PRIVATE_KEY_SALT)) {
						if (lastText != null) {
							account.setPrivateKeySalt(lastText);
						}
					} else if (name.equals(TAG_PASSWORD_ITER)) {
						if (lastText != null) {
							account.setPasswordIter(Integer.parseInt(lastText));
						}
					} else if (name.equals(TAG_MISCELLANEOUS)) {
						if (lastText != null) {
							account.setMiscellaneous(lastText);
						}
					} else if (name.equals(TAG_ACCOUNT)) {
						// An account with any empty string field or a zero iteration count is
						// dropped without notice, e.g. one whose miscellaneous element is empty.
						if (!account.getAccountId().isEmpty() && !account.getEmail().isEmpty() && !account.getRsaPublicKey().isEmpty() && !account.getRsaPrivateKey().isEmpty()
								&& account.getPrivateKeyIter() != 0 && !account.getPrivateKeySalt().isEmpty() && account.getPasswordIter() != 0 && !account.getMiscellaneous().isEmpty()) {
							accounts.add(account);
						}
					}
					break;
				default:
					break;
				}

				eventType = xpp.next();
			}

		} catch (XmlPullParserException e2) {
			// On a malformed document the loop stops; accounts completed before the error are
			// still returned.
			e2.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return accounts;
	}

}
