package b.c.a;

/**
 * A function of two arguments.
 */
public interface c<P1, P2, R> {

    R a(P1 p1, P2 p2);
}
