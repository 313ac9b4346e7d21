package ads.lite;

/**
 * Immutable name and value pair exposed through the mute-reason interface: a() gives the name,
 * b() the value.
 */
public final class NameValuePair extends MuteThisAdReasonStub {
   private final String name;
   private final String value;

   public NameValuePair(String name, String value) {
      this.name = name;
      this.value = value;
   }

   @Override
   public final String a() {
      return this.name;
   }

   @Override
   public final String b() {
      return this.value;
   }
}
