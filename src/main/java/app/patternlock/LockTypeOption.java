/*
 * Plain data holder for one chooser row; all three fields stay 0 or false until set.
 */
package app.patternlock;

/**
 * One row of the lock-type chooser: its label (a string resource), its icon (a drawable) and
 * whether it is the stored lock type. LoginOptionAdapter reads label and icon as resource ids.
 */
public class LockTypeOption
{

    public LockTypeOption()
    {
    }

    /**
     * Holds a drawable resource id; it is 0 until setIcon is called.
     */
    private int icon;
    private int label;
    /**
     * Marks the stored lock type; nothing here keeps other rows from also being selected.
     */
    private boolean selected;

    public int getIcon()
    {
        return icon;
    }

    public int getLabel()
    {
        return label;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void setIcon(int i)
    {
        icon = i;
    }

    public void setLabel(int i)
    {
        label = i;
    }

    public void setSelected(boolean flag)
    {
        selected = flag;
    }
}
