/*
 * Builds and reads a fixed 8192-byte wallet container: a 20-byte magic text, a big-endian XML
 * offset and length in bytes 20 to 23, two more header bytes, and the XML from offset 40 on. The
 * XML carries the WalletData fields, converted through WalletXml. decrypt recovers the protected
 * bytes with OpenSSL_Helper RSA and AES calls and caches them in data.plainData, which
 * getPlainData reuses. A null data makes toBytes, getPlainData and decrypt return null, and
 * parseBytes sets data to null when parsing throws.
 */
package app.wallet;

import com.valmetec.fl10encryption.encryption.Base64DecodeAesDecryptResult;
import com.valmetec.fl10encryption.encryption.Base64DecodeRsaDecryptResult;
import com.valmetec.fl10encryption.encryption.OpenSSL_Helper;
import com.valmetec.fl10encryption.manager.AccountVault;

import api.model.WrappingKeyFetcher;

import java.util.Arrays;

public class WalletFile {
    public String fileName = "";
    public WalletData data = new WalletData();

    public WalletFile(String fileName) {

        this.fileName = fileName;
    }

    public byte[] toBytes() {
        if (data == null) {
            return null;
        }

        // Fixed-size buffer: bytes past the XML stay zero, and parseBytes and hasMagic reject
        // anything shorter than 8192.
        byte[] output = new byte[8192];

        // header: 20-byte magic, XML offset at 20-21, XML length at 22-23
        System.arraycopy("FL10                ".getBytes(), 0, output, 0, 20);

        // Big-endian offset 0*256+40 = 40, where the XML is copied below and where parseBytes
        // starts reading.
        output[20] = 0;
        output[21] = 40;

        String xml = WalletXml.toXml(data);
        // Big-endian split of the length, e.g. 300 gives byte 22 = 1 and byte 23 = 300-256 = 44;
        // the count is in chars, and that many bytes of the encoded XML are copied.
        int xmlSize = xml.length();
        output[22] = (byte)(xmlSize / 256);
        output[23] = (byte)(xmlSize - (xmlSize / 256) * 256);

        System.arraycopy(xml.getBytes(), 0, output, 40, xmlSize);

        // Bytes 24 and 25 are what parseBytes reads back as type and sub_type.
        output[24] = 32;
        output[25] = 0;

        return output;
    }

    public WalletFile(OnlineAccount owner, String fileName) {

        data = new WalletData(owner);
        this.fileName = fileName;
    }

    /**
     * data is null when the XML fails fromXml's checks, so toBytes, getPlainData and decrypt then
     * return null.
     */
    public WalletFile(CipherPair rec) {

        WalletData data = WalletXml.fromXml(rec.xml);
        this.fileName = rec.fileName;
        this.data = data;
    }

    /**
     * Decrypts for the account AccountVault.getSelectedAccount returns and keeps the bytes in
     * data.plainData; a failed attempt leaves it null, so the next call tries again.
     */
    public byte[] getPlainData() {
        if (data == null) {
            return null;
        }
        if (data.plainData == null) {
            data.plainData = decrypt(AccountVault.getSelectedAccount());
        }

        return data.plainData;
    }

    /**
     * Returns null on any missing field, id mismatch or non-zero helper status. For no, data.id
     * must equal the owner's id and key is RSA-decrypted with the owner's private key; for yes, a
     * wrapping key RSA-decrypted with that private key AES-decrypts privateKey, and the resulting
     * private key RSA-decrypts key.
     */
    public byte[] decrypt(OnlineAccount owner) {
        if (owner == null || data == null || data.id.isEmpty() ||
                data.key.isEmpty() || data.shared.isEmpty()) {
            return null;
        }
        if (!data.shared.equals("yes") && !data.shared.equals("no")) {
            return null;
        }
        if (data.shared == "yes" && (data.owner.isEmpty() || data.publicKey.isEmpty() ||
                data.privateKey.isEmpty() || data.wrappingKey.isEmpty())) {
            return null;
        }

        Base64DecodeRsaDecryptResult dres1 = null;
        Base64DecodeRsaDecryptResult dres2 = null;
        Base64DecodeAesDecryptResult ares = null;

        if (data.shared.equals("no")) {
            if (!data.id.equals(owner.getId())) {
                return null;
            }
            dres1 = OpenSSL_Helper.Base64DecodeRsaDecrypt(data.key, owner.getPrivateKeyBytes());
            if (dres1 == null || dres1.getStatus() != 0) {
                return null;
            }
            data.plainData = dres1.getData();
            return data.plainData;
        }

        if (data.shared.equals("yes")) {
            byte[] wrkey = null;
            // The listed owner unwraps the stored wrappingKey; any other account gets its own
            // wrapped copy from WrappingKeyFetcher by its id and the wallet id, and a null or
            // empty answer ends decryption.
            if (data.owner.equals(owner.getId())) {
                dres1 = OpenSSL_Helper.Base64DecodeRsaDecrypt(data.wrappingKey, owner.getPrivateKeyBytes());
                if (dres1 == null || dres1.getStatus() != 0) {
                    return null;
                }
                wrkey = dres1.getData();

                ares = OpenSSL_Helper.Base64DecodeAesDecrypt(data.privateKey, wrkey);
                if (ares == null || ares.getStatus() != 0) {
                    return null;
                }
                byte[] privk = ares.getData();

                dres2 = OpenSSL_Helper.Base64DecodeRsaDecrypt(data.key, privk);
                if (dres2 == null || dres2.getStatus() != 0) {
                    return null;
                }

                data.plainData = dres2.getData();
                return data.plainData;
            }
            else {
                String wrapping_key = WrappingKeyFetcher.fetchWrappingKey(owner.getId(), data.id);
                if (wrapping_key == null || wrapping_key.isEmpty()) {
                    return null;
                }

                dres1 = OpenSSL_Helper.Base64DecodeRsaDecrypt(wrapping_key, owner.getPrivateKeyBytes());
                if (dres1 == null || dres1.getStatus() != 0) {
                    return null;
                }
                wrkey = dres1.getData();

                ares = OpenSSL_Helper.Base64DecodeAesDecrypt(data.privateKey, wrkey);
                if (ares == null || ares.getStatus() != 0) {
                    return null;
                }
                byte[] privk = ares.getData();

                dres2 = OpenSSL_Helper.Base64DecodeRsaDecrypt(data.key, privk);
                if (dres2 == null || dres2.getStatus() != 0) {
                    return null;
                }

                data.plainData = dres2.getData();
                return data.plainData;
            }
        }

        return null;
    }

    /**
     * True only for a text of at least 8192 chars whose first 20 chars equal the magic that
     * toBytes writes.
     */
    public boolean hasMagic(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        if (text.length() < 8192) {
            return false;
        }
        if (text.substring(0, 20).equals("FL10                ")) {
            return true;
        }
        return false;
    }

    /**
     * Reads offset and length from bytes 20 to 23, e.g. 0 and 40 give pos 40, and parses that
     * slice as ASCII XML; returns false and drops any held data when parsing throws, and false
     * when fromXml rejects the fields.
     */
    public boolean parseBytes(byte[] data) {
        if (data == null) {
            return false;
        }
        if (data.length < 8192) {
            return false;
        }
        int pos = (data[20] & 0xff) * 256 + (data[21] & 0xff);
        int len = (data[22] & 0xff) * 256 + (data[23] & 0xff);

        byte type = data[24];
        byte sub_type = data[25];

        byte[] sub_data = new byte[len];

        sub_data = Arrays.copyOfRange(data, pos, pos + len);

        try {
            this.data = WalletXml.fromXml(new String(sub_data, "ASCII"));
        }
        catch (Exception e) {
            e.printStackTrace();
            this.data = null;
            return false;
        }

        if (this.data == null) {
            return false;
        }

        return true;
    }
}
