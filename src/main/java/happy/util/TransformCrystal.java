/*
 * Formats a count with the 万 (10,000) or 亿 (100,000,000) unit and two decimals.
 */
package happy.util;

import java.text.DecimalFormat;

public class TransformCrystal {
    public static final DecimalFormat sDf = new DecimalFormat("#.00");

    public static String Transformcrystal(long crytal) {
        String strCrystal = "";
        // Example: 123456 gives "12.35万" and 100000000 gives "1.00亿"; values under 10000,
        // negatives included, print as they are.
        if (crytal >= 100000000) {
            strCrystal = sDf.format((double) crytal / 100000000.0) + "亿";
        } else if (crytal >= 10000) {
            strCrystal = sDf.format((double) crytal / 10000.0) + "万";
        } else {
            strCrystal = crytal + "";
        }
        return strCrystal;
    }
}
