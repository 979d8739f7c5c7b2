package b.f;

/**
 * Base of the string helpers in m, n and e.
 */
class l {
}
