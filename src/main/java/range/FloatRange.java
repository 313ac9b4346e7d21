/*
 * Immutable closed float interval, with start and end both included, for Kotlin range APIs.
 */
package range;

import kotlin.ranges.ClosedFloatingPointRange;

final class FloatRange implements ClosedFloatingPointRange<Float> {
   private final float start;
   private final float end;

   public FloatRange(float start, float end) {
      this.start = start;
      this.end = end;
   }

   public Float d() {
      return (Float)this.end;
   }

   public Float b() {
      return (Float)this.start;
   }

   public boolean isEmptyRange() {
      // Written as a negated <= so that a NaN bound also makes the range empty.
      return !(this.start <= this.end);
   }

   public boolean equals(Object other) {
      if (other instanceof FloatRange) {
         // All empty ranges equal one another, so 2..1 equals 5..0. hashCode returns -1 for every
         // empty range to match.
         return this.isEmptyRange() && ((FloatRange)other).isEmptyRange() || this.start == ((FloatRange)other).start && this.end == ((FloatRange)other).end;
      } else {
         return false;
      }
   }

   public int hashCode() {
      return this.isEmptyRange() ? -1 : 31 * Float.floatToIntBits(this.start) + Float.floatToIntBits(this.end);
   }

   public String toString() {
      return this.start + ".." + this.end;
   }
}
