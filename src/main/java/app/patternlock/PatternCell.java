package app.patternlock;

/**
 * A plain holder of three fields; LoginOptionAdapter reads row and column as resource ids.
 */
public class PatternCell
{

    public PatternCell()
    {
    }

    private int column;
    private int row;
    private boolean selected;

    public int getColumn()
    {
        return column;
    }

    public int getRow()
    {
        return row;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void setColumn(int i)
    {
        column = i;
    }

    public void setRow(int i)
    {
        row = i;
    }

    public void setSelected(boolean flag)
    {
        selected = flag;
    }
}
