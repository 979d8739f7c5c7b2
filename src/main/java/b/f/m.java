package b.f;

class m extends l {

    public static final boolean a(String receiver, int thisOffset, String other, int otherOffset, int length, boolean ignoreCase) {
        app.jvm.internal.i.b(receiver, "$receiver");
        app.jvm.internal.i.b(other, "other");
        if (!ignoreCase) {
            // Without ignoreCase, a plain case-sensitive region comparison is enough.
            return receiver.regionMatches(thisOffset, other, otherOffset, length);
        }
        return receiver.regionMatches(ignoreCase, thisOffset, other, otherOffset, length);
    }


}
