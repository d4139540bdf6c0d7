package com.jalberix.wiatag;

public class OldUtils {
    /**
     * Here mask is a bit position, so isBitSet(5, 2) is true.
     */
    public static boolean isBitSet(int flags, int mask){
        return ((flags >> mask) & 1) != 0;
    }

    public static boolean isBitSet2(int flags, int mask){
        // Here mask is a bit pattern, so isBitSet2(5, 4) is true.
        return (flags & mask) != 0;
    }

    public static int setBit(int pos, int mask, boolean state){

        if (state){
            return pos | (1 << mask);
        } else {
            return pos & ~(1 << mask);
        }
    }
}
