package b.d;

/**
 * Int values from first to last, stepping by step (1 upward, -1 downward).
 */
public class IntProgression {

    private final int first;
    private final int last;
    private final int step;

    public IntProgression(int first, int last, int step) {
        if (step == 0) throw new IllegalArgumentException("Step must be non-zero.");
        this.first = first;
        this.last = last;
        this.step = step;
    }

    public final int getFirst() {
        return this.first;
    }

    public final int getLast() {
        return this.last;
    }

    public final int getStep() {
        return this.step;
    }

    public boolean isEmpty() {
        return this.step > 0 ? this.first > this.last : this.first < this.last;
    }
}
