/*
 * Compares byte arrays so that, for equal lengths, the work done does not depend on where they
 * differ.
 */
package app.crypto;

public abstract class ConstantTimeBytes
{

    // Accumulates all differences instead of returning at the first mismatch.
    public static boolean constantTimeEquals(byte abyte0[], byte abyte1[])
    {
        boolean flag = false;
        // A length mismatch returns false at once; only the contents are scanned in full.
        if(abyte0.length != abyte1.length)
        {
            return flag;
        } else
        {
            int i = 0;
            byte byte0 = 0;
            do
            {
                flag = false;
                if((long)i >= (long)abyte0.length)
                    break;
                byte0 |= abyte0[i] ^ abyte1[i];
                i++;
            } while(true);
            if(byte0 == 0)
                flag = true;
            return flag;
        }
    }
}
