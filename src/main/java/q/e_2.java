package q;

public final class e_2 {
    public static boolean l(char[] chars, char ch) {
        for (char c : chars) if (c == ch) return true;
        return false;
    }
}
