package com.jalberix.wiatag;

public class OldUtils {
    /**
     * Here bit is a bit position, so isBitSet(5, 2) is true.
     */
    public static boolean isBitSet(int flags, int bit){
        return ((flags >> bit) & 1) != 0;
    }

    public static boolean isBitSet2(int flags, int mask){
        // Here mask is a bit pattern, so isBitSet2(5, 4) is true.
        return (flags & mask) != 0;
    }

    public static int setBit(int flags, int bit, boolean state){

        if (state){
            return flags | (1 << bit);
        } else {
            return flags & ~(1 << bit);
        }
    }
}
