/*
 * Turns a drawn pattern of 3x3 grid points into a digit string, and performs a hard exit that is
 * recorded in preferences.
 */
package app.patternlock;

import android.content.Context;
import android.graphics.Point;
import android.preference.PreferenceManager;

import java.util.Iterator;
import java.util.List;

public abstract class PatternUtils
{

    // Maps a cell of the 3x3 grid to its keypad digit, row by row.
    public static String pointToDigit(Point point)
    {
        // x is the column and y the row, so the digit is 3y + x + 1: (2, 1) gives 6, and points
        // outside 0 to 2 give an empty string.
        if(point.x == 0 && point.y == 0)
            return "1";
        if(point.x == 0 && point.y == 1)
            return "4";
        if(point.x == 0 && point.y == 2)
            return "7";
        if(point.x == 1 && point.y == 0)
            return "2";
        if(point.x == 1 && point.y == 1)
            return "5";
        if(point.x == 1 && point.y == 2)
            return "8";
        if(point.x == 2 && point.y == 0)
            return "3";
        if(point.x == 2 && point.y == 1)
            return "6";
        return point.x != 2 || point.y != 2 ? "" : "9";
    }

    public static String patternToString(List list)
    {
        StringBuilder stringbuilder = new StringBuilder();
        Iterator iterator = list.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            // The list must hold Point objects; any other element fails the cast.
            Point point = (Point)iterator.next();
            stringbuilder.append(pointToDigit(point));
        } while(true);
        return stringbuilder.toString();
    }

    public static void exitAppHard(Context context)
    {
    	// All default preferences are wiped and exited_hard is set to true; commit writes
    	// synchronously, so the flag is stored before System.exit ends the process.
    	PreferenceManager.getDefaultSharedPreferences(context).edit().clear().putBoolean("exited_hard", true).commit();
        System.exit(-1);
    }
}
