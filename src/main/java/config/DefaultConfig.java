/*
 * Provides one shared Config whose values are null or empty, built once through a private
 * constructor.
 */
package config;

import java.util.Collection;

import kotlin.collections.r_2;

final class DefaultConfig extends Config {
   public static final DefaultConfig instance = new DefaultConfig();

   private DefaultConfig() {
      super(null, null, null, Defaults.create(), (Collection)r_2.j(), (Collection)r_2.j(), null);
   }
}
