package b.c.a;

/**
 * A function of three arguments.
 */
public interface d<P1, P2, P3, R> {

    R a(P1 p1, P2 p2, P3 p3);
}
