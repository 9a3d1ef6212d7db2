/*
 * Wraps one shared Random for bounded integers and converts between ints, shorts and byte arrays.
 */
package unnamed;

import java.util.Random;

/**
 * Random number and byte conversion helpers.
 */
public final class RandomUtil {

    private static Random random = new Random();

    /**
     * Returns a random number below max when zeroBased is set, otherwise from
     * 1 to max.
     */
    public static int nextRandom(int max, boolean zeroBased) {
        // max must be positive or Random.nextInt throws; nextRandom(360, false), for example,
        // yields 1 to 360.
        if (zeroBased == false) {
            return (random.nextInt(max)) + 1;
        } else {
            return random.nextInt(max);
        }
    }

   /**
    * Little-endian: buffer[0] is the lowest byte, so {1, 0, 0, 0} gives 1.
    */
   public final static int bytesToInt(byte[] buffer) {
                return ((buffer[3] & 0xFF) << 24)
                           + ((buffer[2] & 0xFF) << 16)
                           + ((buffer[1] & 0xFF) << 8)
                           + (buffer[0] & 0xFF);
   }

   
    public final static short bytesToShort(byte[] buffer) {
        // buffer[1] is the high byte and keeps its sign; {0x34, 0x12} gives 0x1234.
        return (short) ((buffer[1] << 8) + (0xFF & buffer[0]));
    }


    public static byte[] intToBytes(int sourceNumber) {
        byte[] buffer = new byte[4];

        // Big-endian: buffer[0] is the highest byte, so 1 gives {0, 0, 0, 1}.
        buffer[0] = (byte)((sourceNumber >> 24) & 0xFF);
        buffer[1] = (byte)((sourceNumber >> 16) & 0xFF);
        buffer[2] = (byte)((sourceNumber >> 8) & 0xFF);
        buffer[3] = (byte)(sourceNumber & 0xFF);
        return buffer;
    }
}
