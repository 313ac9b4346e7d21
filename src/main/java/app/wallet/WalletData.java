package app.wallet;

import com.valmetec.fl10encryption.encryption.Aes256KeyResult;
import com.valmetec.fl10encryption.encryption.OpenSSL_AESKeyHelper;
import com.valmetec.fl10encryption.encryption.OpenSSL_Helper;
import com.valmetec.fl10encryption.encryption.RsaEncryptBase64EncodeResult;

/**
 * Per-account record holding a fresh AES key and that key encrypted with the account's public key.
 * Field initialisers run before either constructor body, whatever their textual order.
 */
public class WalletData {
	
	public WalletData()
    {
		this.accountId = "";
        this.aesKey = null;
        this.encryptedRsaKey = "";
        this.status = "";

        this.email = "";
        this.rsaPrivateKey = "";
        this.privateKeySalt = "";
        this.miscellaneous = "";
	}
	
	public WalletData(OnlineAccount account)
    {
        id = account.getId();

        // A new AES-256 key is generated on every construction. If key generation or RSA
        // encryption reports a non-zero status, aesKey stays null or key stays "".
        Aes256KeyResult aesKeyResult = OpenSSL_AESKeyHelper.GenerateAes256Key();
        if ((aesKeyResult != null) && (aesKeyResult.getStatus() == 0))
        {
            aesKey = aesKeyResult.getKey();
            // the folder key in plain for this session, as WalletFile.getPlainData gives it to EncKeyLib
            plainData = aesKey;

            RsaEncryptBase64EncodeResult rsaEncryptBase64EncodeResult = OpenSSL_Helper.RsaEncryptBase64Encode(aesKey, java.util.Base64.getMimeDecoder().decode(account.getPublicKey()));

            if ((rsaEncryptBase64EncodeResult != null) && (rsaEncryptBase64EncodeResult.getStatus() == 0))
            {
                key = rsaEncryptBase64EncodeResult.getEncoded();
            }
        }

        // Set whether or not encryption succeeded. email, rsaPrivateKey, privateKeySalt and
        // miscellaneous are not copied from the account and stay "".
        shared = "no";
    }
	
	public String accountId = "";
    public byte[] aesKey = null;
    public String encryptedRsaKey = "";
    public String status = "";

    public String email = "";
    public String rsaPrivateKey = "";
    public String privateKeySalt = "";
    public String miscellaneous = "";

    // The folder key file's fields as WalletFile and WalletXml read and write them.
    public String id = "";
    public String key = "";
    public String shared = "";
    public String owner = "";
    public String publicKey = "";
    public String privateKey = "";
    public String wrappingKey = "";
    public byte[] plainData = null;
}
