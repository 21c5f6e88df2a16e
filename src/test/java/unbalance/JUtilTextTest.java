/*
 * Checks JUtil's text measuring and drawing in a 120 by 80 pixel area at text size 20.
 * getTextPixels output is read as row-major ARGB ints, where a pixel is ink when its alpha byte is
 * nonzero; ink reduces it to a bounding box and inkBands to a count of inked row runs. The
 * alignment flags and newlines are checked only by where that ink lands, e.g. 0x20 | 0x08 must put
 * it near the top-left corner.
 */
package unbalance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JUtilTextTest {
    private static final int W = 120;
    private static final int H = 80;
    private static final int SIZE = 20;

    /** {minX, minY, maxX, maxY} of the pixels that are not transparent. */
    private static int[] ink(int[] pixels) {
        // Starts inverted, so an array with no ink comes back as {120, 80, -1, -1}.
        int[] box = {W, H, -1, -1};
        for (int i = 0; i < pixels.length; i++) {
            // The unsigned shift leaves just the alpha byte, 0 to 255, whatever the colour bits.
            if ((pixels[i] >>> 24) != 0) {
                // i % W is the column and i / W the row; i = 250 gives x 10, y 2.
                box[0] = Math.min(box[0], i % W);
                box[1] = Math.min(box[1], i / W);
                box[2] = Math.max(box[2], i % W);
                box[3] = Math.max(box[3], i / W);
            }
        }
        return box;
    }

    /** How many separate bands of rows hold ink. */
    private static int inkBands(int[] pixels) {
        int bands = 0;
        boolean inBand = false;
        for (int y = 0; y < H; y++) {
            boolean any = false;
            for (int x = 0; x < W; x++) {
                any |= (pixels[y * W + x] >>> 24) != 0;
            }
            // A band is counted on the first inked row after a blank one, so a blank line between
            // text lines splits bands.
            if (any && !inBand) {
                bands++;
            }
            inBand = any;
        }
        return bands;
    }

    @Test
    public void textSizesFollowTheFont() {
        int one = JUtil.getTextWidth("W", SIZE);
        assertTrue(one > 0);
        assertTrue(JUtil.getTextWidth("WWW", SIZE) >= 3 * one);
        int height = JUtil.getTextHeight("W", SIZE);
        assertTrue(height >= SIZE);
        // Height is a line height, not the glyphs' extent: "W" and "gy" with descenders give the
        // same value.
        assertEquals(height, JUtil.getTextHeight("gy", SIZE));
        assertTrue(JUtil.getTextHeight("W", 2 * SIZE) > height);
    }

    @Test
    public void textPixelsFollowTheAlignmentBits() {
        int[] topLeft = ink(JUtil.getTextPixels("II", W, H, SIZE, 0x20 | 0x08));
        int[] center = ink(JUtil.getTextPixels("II", W, H, SIZE, 0));
        int[] bottomRight = ink(JUtil.getTextPixels("II", W, H, SIZE, 0x40 | 0x10));

        assertTrue(topLeft[0] < 5);
        assertTrue(topLeft[1] < 5);
        assertTrue(bottomRight[2] > W - 5);
        // The bottom of the ink must fall within the last line height of the area.
        assertTrue(bottomRight[3] > H - JUtil.getTextHeight("II", SIZE));
        // Centred ink has min + max equal to the area size, e.g. columns 50 and 70 sum to 120.
        assertTrue(Math.abs((center[0] + center[2]) - W) < 5);
        assertTrue(Math.abs((center[1] + center[3]) - H) < 10);
    }

    @Test
    public void textPixelsSplitLinesAtNewlines() {
        int[] one = JUtil.getTextPixels("II", W, H, SIZE, 0x20 | 0x08);
        int[] two = JUtil.getTextPixels("II\nII", W, H, SIZE, 0x20 | 0x08);
        int[] emptyMiddle = JUtil.getTextPixels("II\n\nII", W, H, SIZE, 0x20 | 0x08);
        assertEquals(1, inkBands(one));
        assertEquals(2, inkBands(two));
        // The empty middle line draws nothing but still takes a line, so there are two bands and
        // the last line ends two line heights below the single-line case.
        assertEquals(2, inkBands(emptyMiddle));
        int lineHeight = JUtil.getTextHeight("II", SIZE);
        assertEquals(ink(one)[3] + lineHeight, ink(two)[3]);
        assertEquals(ink(one)[3] + 2 * lineHeight, ink(emptyMiddle)[3]);
    }
}
