/*
 * Turns text into Base64-encoded AES ciphertext and back, using a 16-byte key that buildKeyBytes
 * recomputes from fixed starting values on every call, so encrypt and decrypt always use the same
 * key without storing it anywhere. The String and byte-array overloads and encryptText all lead
 * into the same two routines. Every cryptographic failure is passed straight to the caller as a
 * checked exception.
 */
package app.wallet2;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public abstract class AesCrypto {


	/**
	 * Reverses encrypt: Base64-decodes the text, decrypts it with the same derived key and
	 * rebuilds a String with the platform default charset, the same charset encrypt used to get
	 * its bytes.
	 */
	public static String decrypt(String input) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException { 
		Key key = buildKey();
		Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] decodedValue = Base64.decode(input, Base64.DEFAULT);
        byte [] decvalue = cipher.doFinal(decodedValue);
        return new String(decvalue);
	}


	/**
	 * Base64.DEFAULT output can contain line breaks, and decode with the same flag accepts them,
	 * so the two methods round-trip.
	 */
	public static String encrypt(String input) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{     
		Key key = buildKey();
		Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte [] encValue = cipher.doFinal(input.getBytes());
		return Base64.encodeToString(encValue, Base64.DEFAULT);
	}



	// The card screens pass the file's bytes (the Base64 text) straight in.
	public static String decrypt(byte[] input) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		return decrypt(new String(input));
	}

	// The name the cloud sync code uses for encrypt.
	public static String encryptText(String input) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		return encrypt(input);
	}

	private static Key buildKey() {
		return new SecretKeySpec(AesCrypto.buildKeyBytes(), "AES");
	}


	/**
	 * Each byte takes the current value of i, truncated to 8 bits by the cast. Then, if j is even,
	 * j is decremented and subtracted from i; if j is odd, it is incremented and added. The same
	 * 16 bytes therefore come back on every call.
	 */
	public static byte[] buildKeyBytes() {
		int i=120;
		int j=50;

		byte key[] = new byte[16];
		for(int k=0;k<key.length;k++)
		{
			key[k]=(byte)i;
			if(j % 2 == 0)
				i = i - (--j);
			else
				i = i + (++j);
		}
		return key;
	}








}
