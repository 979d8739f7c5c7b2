package b.f;

class n extends m {

    /**
     * Returns the last valid index of the given char sequence.
     */
    public static final int a(CharSequence receiver) {
        app.jvm.internal.i.b(receiver, "$receiver");
        return receiver.length() - 1;
    }

    /**
     * Finds the first index where pattern matches inside text, walking forward or backward over
     * range1, or returns -1.
     */
    private static final int a(CharSequence text, CharSequence pattern, int startIndex, int endIndex, boolean ignoreCase, boolean backwards) {
        b.d.IntProgression range1;
        if (!backwards) {
            range1 = (b.d.IntProgression) new b.d.IntRange(b.d.d.b(startIndex,0),b.d.d.c(endIndex, text.length()));
        } else {
            range1 = b.d.d.a(b.d.d.c(startIndex, e.a(text)), b.d.d.b(endIndex,0));
        }

        if (text instanceof String && pattern instanceof String) {
            int index = range1.getFirst();
            int end = range1.getLast();
            int increment = range1.getStep();
            // The loop runs only when the range is non-empty in its step direction.
            boolean found = increment > 0 ? index <= end : index >= end;
            while (found) {
                if (e.a((String)pattern, 0, (String)text, index, pattern.length(), ignoreCase)) {
                    return index;
                }

                // Stops on end before stepping, so an end of Integer.MAX_VALUE cannot overflow
                // index.
                if (index == end) {
                    found = false;
                } else {
                    index += increment;
                }
            }
        } else {

            int index = range1.getFirst();
            int end = range1.getLast();
            int increment = range1.getStep();
            boolean found = increment > 0 ? index <= end : index >= end;
            while (found) {
                if (e.a(pattern , 0, text, index, pattern.length(), ignoreCase)) {
                    return index;
                }
                if (index == end) {
                    found = false;
                } else {
                    index += increment;
                }
            }
        }

        return -1;
    }


    static /* synthetic */ int a(CharSequence text, CharSequence pattern, int startIndex, int endIndex, boolean ignoreCase, boolean backwards, int mask, Object marker) {
        // Mask bit 16 resets backwards to its default of false.
        return a(text, pattern, startIndex, endIndex, ignoreCase, (mask & 16) != 0 ? false : backwards);
    }

    public static final int a(CharSequence receiver, String string, int startIndex, boolean ignoreCase) {
        app.jvm.internal.i.b(receiver, "$receiver");
        app.jvm.internal.i.b(string, "string");
        // A case-sensitive search in a String uses String.indexOf directly. Otherwise it searches
        // forward up to the receiver's length.
        return (!ignoreCase && receiver instanceof String) ? ((String) receiver).indexOf(string, startIndex) : a(receiver, (CharSequence) string, startIndex, receiver.length(), ignoreCase, false, 16, null);
    }

    public static /* synthetic */ int a(CharSequence receiver, String string, int startIndex, boolean ignoreCase, int mask, Object marker) {
        // Mask bit 2 defaults startIndex to 0, and bit 4 defaults ignoreCase to false.
        return e.a(receiver, string, (mask & 2) != 0 ? 0 : startIndex, (mask & 4) != 0 ? false : ignoreCase);
    }

    public static final boolean a(CharSequence receiver, int thisOffset, CharSequence other, int otherOffset, int length, boolean ignoreCase) {
        app.jvm.internal.i.b(receiver, "$receiver");
        app.jvm.internal.i.b(other, "other");
        // A negative offset or a region past either end gives false rather than an exception.
        if ((otherOffset >= 0) && (thisOffset >= 0) && (thisOffset <= (receiver.length() - length)) && (otherOffset <= (other.length() - length))) {
            for (int index = 0; index < length; ++index) {
                if (!a_2.a(receiver.charAt(thisOffset + index), other.charAt(otherOffset + index), ignoreCase)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public static final boolean a(CharSequence receiver, CharSequence other, boolean ignoreCase) {
        app.jvm.internal.i.b(receiver, "$receiver");
        app.jvm.internal.i.b(other, "other");
        // True when other occurs anywhere, searching from index 0.
        return (other instanceof String) ? e.a(receiver, (String) other, 0, ignoreCase, 2, null) >= 0 : a(receiver, other, 0, receiver.length(), ignoreCase, false, 16, null) >= 0;
    }

    public static /* synthetic */ boolean a(CharSequence receiver, CharSequence other, boolean ignoreCase, int mask, Object marker) {
        // Mask bit 2 defaults ignoreCase to false.
        return e.a(receiver, other, (mask & 2) != 0 ? false : ignoreCase);
    }


}
