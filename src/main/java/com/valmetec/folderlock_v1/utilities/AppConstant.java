package com.valmetec.folderlock_v1.utilities;

import java.util.Arrays;
import java.util.List;

public class AppConstant {
    /**
     * Extensions are lowercase and carry no leading dot, so callers must strip the dot and
     * lowercase before matching.
     */
    public static final List<String> FILE_EXTN = Arrays.asList("jpg", "jpeg", "png");

    // Number of columns of Grid View
    public static final int NUM_OF_COLUMNS = 3;

    // Gridview image padding
    public static final int GRID_PADDING = 8;

    public static final String PHOTO_ALBUM = "photo";

}
