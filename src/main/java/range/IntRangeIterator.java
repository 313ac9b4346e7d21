/*
 * Steps an int from first toward last by step, yielding each value once with both ends included.
 */
package range;

import java.util.NoSuchElementException;

import kotlin.collections.j0_2;

public final class IntRangeIterator extends j0_2 {
   private final int step;
   private final int last;
   private boolean hasNextValue;
   private int nextValue;

   public IntRangeIterator(int first, int last, int step) {
      this.step = step;
      this.last = last;
      boolean hasElements = false;
      if (step > 0) {
         hasElements = first <= last;
      } else {
         hasElements = first >= last;
      }

      this.hasNextValue = hasElements;
      // For an empty range, nextValue is set to last with hasNextValue false, so the first call to
      // a() throws NoSuchElementException.
      this.nextValue = this.hasNextValue ? first : last;
   }

   public int a() {
      int value = this.nextValue;
      // Stopping depends on nextValue landing exactly on last: first 1, last 7 and step 3 yield 1,
      // 4, 7.
      if (value == this.last) {
         if (this.hasNextValue) {
            this.hasNextValue = false;
         } else {
            throw new NoSuchElementException();
         }
      } else {
         this.nextValue += this.step;
      }

      return value;
   }

   public boolean hasNext() {
      return this.hasNextValue;
   }
}
