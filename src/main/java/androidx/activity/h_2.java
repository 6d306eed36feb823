package androidx.activity;

public final class h_2 {
    public static String r(String first, String second) {
        return first + second;
    }
}
