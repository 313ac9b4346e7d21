/*
 * Orders MediaItem objects for sorting by one of three keys chosen at construction.
 */
package app.gallery;

import java.io.File;
import java.util.Comparator;
import java.util.Locale;

public class MediaItemComparator implements Comparator {
	// 0 = by name (descending), 1 = by date, otherwise by file size
	int sortType;
	public MediaItemComparator(int sortTyp)
	{
		sortType = sortTyp;
	}
	public int  compareItems(MediaItem first, MediaItem second)
	{   
		if(sortType == 0)
		{
			// Upper-casing in the default locale makes the order ignore case. The reversed compare
			// puts "Banana" before "apple", since "BANANA" compares above "APPLE".
			String s1 = (first.getName()).toUpperCase(Locale.getDefault());
			String s2 = (second.getName()).toUpperCase(Locale.getDefault());
			return s2.compareTo(s1);
		}
		else if(sortType == 1)
		{	
			MediaItem fileObj1 = first;
			MediaItem fileObj2 = second;
			// Details text is compared character by character, ascending, so the order follows the
			// string's layout.
			int flag= fileObj1.getDetails().compareTo(fileObj2.getDetails());            
            
            return flag;
		}
		else
		{	 File parent1 = new File(first.getPath());
            File parent2 = new File(second.getPath());
            // Lengths are compared as long values;
            // a missing file has length 0.
            Long i = parent1.length();
            Long j = parent2.length();
            return i.compareTo(j);
		}
		
	}
	@Override
	public int compare(Object arg0, Object arg1) {
		MediaItem first = (MediaItem) arg0;
		MediaItem second = (MediaItem) arg1;
		return compareItems(first, second);		
	}

}
