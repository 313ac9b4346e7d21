package app.wallet2;

/**
 * A holder for one number record. It has no class comment fields beyond these, and the number is
 * kept as a string, so leading zeros and separators survive.
 */
public class SocialSecurityNumber{

    private int id;
    private String cardName;

    public String getCardName() {
        return cardName;
    }

    public int getId() {
        return id;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getSurName() {
        return surName;
    }

    public String getNumberValue() {
        return numberValue;
    }

    private String givenName;
    private String surName;
    private String numberValue;

    public String getWalletLocation() {
        return walletLocation;
    }

    /**
     * This is stored in fl_wallet_location by SocialSecurityDao.
     */
    private String walletLocation;

    public void setWalletLocation(String walletLocation) {
        this.walletLocation = walletLocation;
    }

    public void setGivenName(String givenName) {
        this.givenName = givenName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNumberValue(String numberValue) {
        this.numberValue = numberValue;
    }

    public void setSurName(String surName) {
        this.surName = surName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }
}
