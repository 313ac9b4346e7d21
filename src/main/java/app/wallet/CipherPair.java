/*
 * Pairs a wallet file name with XML that WalletFile(CipherPair) parses.
 */
package app.wallet;

public class CipherPair {
    public String fileName;
    public String xml;

    public CipherPair(String fileName, String xml) {
        this.fileName = fileName;
        this.xml = xml;
    }
}
