/*
 * Supplies a shared handler whose convert turns any value into a Date through
 * DateConverter.toDate, with no registry attached.
 */
package json.mapper;

import java.util.Date;

import convert.DateConverter;

public abstract class DateTypeHandler extends JsonTypeHandler {

    protected DateTypeHandler() {
        super(null);
    }

    public static JsonTypeHandler dateHandler = new SimpleTypeHandler(null) {
        @Override
        public Date convert(Object value) {
            return DateConverter.toDate(value);
        }
    };
}
