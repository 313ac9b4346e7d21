package ads.lite;

/**
 * Immutable name and value pair exposed through the mute-reason interface.
 */
public final class NameValuePair extends MuteThisAdReasonStub {
   private final String name;
   private final String value;

   public NameValuePair(String name, String value) {
      this.name = name;
      this.value = value;
   }

   @Override
   public final String getName() {
      return this.name;
   }

   @Override
   public final String getValue() {
      return this.value;
   }
}
