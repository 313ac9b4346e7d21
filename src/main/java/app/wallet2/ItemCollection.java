/*
 * Holds a name and a raw-typed List together with a count that is set separately, never derived
 * from or checked against the list's size.
 */
package app.wallet2;

import java.util.List;

public class ItemCollection {

    private List items;
    private int count;
    private String name;

    public List getItems() {
        return items;
    }

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }
}
