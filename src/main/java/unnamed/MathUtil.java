/*
 * Static helpers that convert, multiply, divide and parse fixed-point numbers and take the sine
 * and cosine of angles, with every result in the same fixed-point scale.
 */
package unnamed;

// Fixed point with 12 fraction bits: 4096 is 1.0; angles are fixed-point degrees.
public class MathUtil
{
    public static final int ONE = 4096;

    public static int toFixed(int n)
    {
        return n << 12;
    }

    public static int fromFixed(int f)
    {
        return f >> 12;
    }

    public static int multiply(int a, int b)
    {
        // The product is formed in a long so two full int values do not overflow before the shift
        // back.
        return (int)(((long)a * b) >> 12);
    }

    public static int divFixed(int a, int b)
    {
        // Division by zero yields 0 instead of throwing.
        if (b == 0)
            return 0;
        return (int)(((long)a << 12) / b);
    }

    public static int abs(int n)
    {
        return n < 0 ? -n : n;
    }

    // "0.85" -> 3481
    public static int parseFixed(String s)
    {
        int dot = s.indexOf('.');
        boolean negative = s.startsWith("-");
        String whole = dot == -1 ? s : s.substring(0, dot);
        if (negative)
            whole = whole.substring(1);
        int result = whole.length() == 0 ? 0 : toFixed(Integer.parseInt(whole));
        if (dot != -1)
        {
            String fraction = s.substring(dot + 1);
            int scale = 1;
            for (int i = fraction.length(); i > 0; i--)
                scale *= 10;
            // The fraction digits are scaled by 10 per digit: "85" has scale 100, so (85 << 12) /
            // 100 gives 3481, added to the whole part 0. A leading minus is stripped and applied
            // at the end, so "-1.5" gives -6144.
            result += (int)(((long)Integer.parseInt(fraction) << 12) / scale);
        }
        return negative ? -result : result;
    }

    public static int sin(int angle)
    {
        // Input and output are both fixed point: toFixed(30) in gives 2048, that is 0.5, out.
        return (int)(Math.sin(Math.toRadians(angle / (double)ONE)) * ONE);
    }

    public static int cos(int angle)
    {
        return (int)(Math.cos(Math.toRadians(angle / (double)ONE)) * ONE);
    }
}
