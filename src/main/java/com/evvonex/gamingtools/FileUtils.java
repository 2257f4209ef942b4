/*
 * Measures the data partition with StatFs: each method multiplies a block count by the block size,
 * available blocks for free space and all blocks for the total, giving bytes.
 */
package com.evvonex.gamingtools;

import android.os.Environment;
import android.os.StatFs;

/**
 * Sizes of the internal storage, the data partition, in bytes.
 */
public class FileUtils {

    public static long getAvailableInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    public static long getTotalInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }
}
