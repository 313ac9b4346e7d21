/*
 * Two shared format objects, both using the device's default locale and time zone.
 */
package app.cloud;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * The date forms of the cloud listings: cloudDateFormat parses a remote "server_modified" value (zone offset X, so
 * "...T10:20:30Z" is UTC); localDateFormat is the form in which remote and local times are compared.
 */
public class CloudDateFormats {

    public static DateFormat cloudDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX");
    /**
     * hh with aa is a 12-hour clock, so 13:05:00 prints as 01:05:00 PM.
     */
    public static DateFormat localDateFormat = new SimpleDateFormat("dd:MM:yyyy hh:mm:ss aa");
}
