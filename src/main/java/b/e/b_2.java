package b.e;

/**
 * Reference to a class.
 */
public interface b_2<T> {
}
