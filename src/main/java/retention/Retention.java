/*
 * Lists three retention levels and keeps an entries list built once from values() when the enum
 * class is initialized.
 */
package retention;

import kotlin.enums.EnumEntries;

import enums.EnumEntriesFactory;

public enum Retention {
   SOURCE,
   BINARY,
   RUNTIME;

   private static final EnumEntries entries = EnumEntriesFactory.create(values());
}
