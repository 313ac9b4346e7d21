/*
 * Plain data holder for one wallet entry: a name and encrypted name, size, counts, type, date and
 * time strings, id, order and a selection flag, each read and written through a getter and setter
 * with no checks. The fields other than the selection flag are package-private, so classes in this
 * package can also set them directly.
 */
package com.valmetec.folderlock_v1.wallet;

public class WalletItem {

    /**
     * Boxed but initialised to false, so isSelected never unboxes null unless a caller changes how
     * the field is set.
     */
    private Boolean selected = false;
    String name;
    String encryptedName;
    int size;
    int count;
    int type;
    String date;
    String time;
    int id;
    int order;
    int fileCount;
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getSize() {
        return size;
    }

    public int getCount() {
        return count;
    }

    public int getFileCount() {
        return fileCount;
    }

    public String getTime() {
        return time;
    }

    public int getId() {
        return id;
    }

    public int getOrder() {
        return order;
    }

    public String getDate() {
        return date;
    }

    public String getEncryptedName() {
        return encryptedName;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setFileCount(int fileCount) {
        this.fileCount = fileCount;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setEncryptedName(String encryptedName) {
        this.encryptedName = encryptedName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }
}
