/*
 * Reads big-endian 16-bit values from a binary file at an offset computed from lineNo and returns
 * them as a short array. Returns null after logging when opening, seeking or reading fails, such
 * as a read past the end of the file.
 */
package app.chart;

import java.io.File;
import java.io.RandomAccessFile;

public class ShortFileReader {
    public static short[] read2(String filename, int lineNo) {
        File file = new File(filename);
        try {
            RandomAccessFile raf = new RandomAccessFile(file, "r");
            // read2 seeks lineNo * 2 bytes and reads two shorts, e.g. lineNo 3 starts at byte 6.
            raf.seek(lineNo * 2);
            short a = raf.readShort();
            short b = raf.readShort();
            raf.close();
            return new short[]{a, b};
        } catch (Exception e) {
            Logger.error(e);
        }
        return null;
    }

    public static short[] read8(String filename, int lineNo) {
        File file = new File(filename);
        try {
            RandomAccessFile raf = new RandomAccessFile(file, "r");
            // read8 seeks lineNo * 8 bytes and reads eight shorts, e.g. lineNo 3 starts at byte
            // 24.
            raf.seek(lineNo * 2 * 4);
            short a = raf.readShort();
            short b = raf.readShort();
            short c = raf.readShort();
            short d = raf.readShort();

            short e = raf.readShort();
            short f = raf.readShort();
            short g = raf.readShort();
            short h = raf.readShort();

            raf.close();
            return new short[]{a, b, c, d, e, f, g, h};
        } catch (Exception e) {
            Logger.error(e);
        }
        return null;
    }
}
