package b.f;

/**
 * String helpers: every public call of l, m and n, reached as e.
 */
public final class e extends n {

    private e() {
    }
}
