/*
 * Holds one card entry: int ids for itself, its wallet folder, its card type and a card-type id,
 * plus a name and a creation date kept as a String. Accessors only read or overwrite these fields.
 */
package com.valmetec.folderlock_v1.wallets;

public class WalletCardEnt {

	private int _id;
	private int _wallet_folder_id;
	/**
	 * _card_type and _card_type_id are separate ints set independently; this class gives no
	 * meaning to either number and does not check that they agree.
	 */
	private int _card_type;
	private int _card_type_id;
	private String _card_name;
	private String _CreateDate;
	
	
	public String getCreateDate() {
		return _CreateDate;
	}
	public int getId() {
		return _id;
	}
	public String getcard_name() {
		return _card_name;
	}
	public int getcard_type() {
		return _card_type;
	}
	public int getcard_type_id() {
		return _card_type_id;
	}
	public int getwallet_folder_id() {
		return _wallet_folder_id;
	}
	public void setCreateDate(String createDate) {
		_CreateDate = createDate;
	}
	public void setId(int id) {
		_id = id;
	}
	public void setcard_name(String cardName) {
		_card_name = cardName;
	}
	public void setcard_type(int cardType) {
		_card_type = cardType;
	}
	public void setcard_type_id(int cardTypeId) {
		_card_type_id = cardTypeId;
	}
	public void setwallet_folder_id(int walletFolderId) {
		_wallet_folder_id = walletFolderId;
	}
}
